// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.PDKClient (the PDK is not
// served by any registry here). It talks to no server: login grants an access token for the
// requested scopes and keeps it with the user's boards and pins in this client's memory, and every
// call is answered from that state, synchronously on the calling thread. A call that needs a user
// while none is logged in fails through the callback's onErrorResponse with a 401 response (whose
// default hands a 401 PDKException to onFailure); writing needs the "write_public" scope (403) and
// createPin an existing board of the user (404). The only member here that the app does not call
// is createBoard, which is how a board comes to exist.
package com.pinterest.android.pdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PDKClient {
    private static final String TAG = "PDK";
    private static PDKClient instance;
    private static boolean debugMode;

    private String appId;
    private Context context;
    private String accessToken;
    private String userUid;
    private final Set<String> scopes = new HashSet<>();
    private final List<PDKBoard> boards = new ArrayList<>();
    private long nextUid = 1;

    private PDKClient() {
    }

    public static synchronized PDKClient configureInstance(Context context, String appId) {
        PDKClient client = getInstance();
        client.appId = appId;
        client.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return client;
    }

    public static synchronized PDKClient getInstance() {
        if (instance == null) {
            instance = new PDKClient();
        }
        return instance;
    }

    public static void setDebugMode(boolean debugMode) {
        PDKClient.debugMode = debugMode;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

    public void onConnect(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        log("connected, " + (accessToken != null ? "logged in as " + userUid : "no user logged in"));
    }

    public void login(Context context, List<String> permissions, PDKCallback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.onFailure(new PDKException("Please configure the app id with PDKClient.configureInstance first"));
            return;
        }
        accessToken = UUID.randomUUID().toString();
        if (userUid == null) {
            userUid = newUid();
        }
        scopes.clear();
        if (permissions != null) {
            scopes.addAll(permissions);
        }
        log("login of " + userUid + " with scopes " + scopes);
        callback.onSuccess(new PDKResponse(userUid, null, null));
    }

    /**
     * The stand-in's login finishes in login() itself and starts no OAuth activity, so there is
     * never a pending login for an activity result to finish; a result is only logged.
     */
    public void onOauthResponse(int requestCode, int resultCode, Intent data) {
        log("oauth response " + requestCode + "/" + resultCode + (accessToken != null ? ", logged in" : ", not logged in"));
    }

    public void getMe(PDKCallback callback) {
        if (failsWithoutUser(callback)) {
            return;
        }
        callback.onSuccess(new PDKResponse(userUid, null, null));
    }

    public void getMyBoards(String fields, PDKCallback callback) {
        if (failsWithoutUser(callback)) {
            return;
        }
        log("boards (" + fields + ") of " + userUid + ": " + boards.size());
        callback.onSuccess(new PDKResponse(userUid, boards, null));
    }

    public void createBoard(String name, String desc, PDKCallback callback) {
        if (failsWithoutUser(callback) || failsWithoutScope("write_public", callback)) {
            return;
        }
        if (name == null || name.isEmpty()) {
            callback.onFailure(new PDKException("Board name may not be empty"));
            return;
        }
        PDKBoard board = new PDKBoard(newUid(), name, desc);
        boards.add(board);
        callback.onSuccess(new PDKResponse(userUid, Collections.singletonList(board), null));
    }

    public void createPin(String note, String boardId, String imageUrl, String link, PDKCallback callback) {
        if (failsWithoutUser(callback) || failsWithoutScope("write_public", callback)) {
            return;
        }
        if (note == null || note.isEmpty() || boardId == null || imageUrl == null || imageUrl.isEmpty()) {
            callback.onFailure(new PDKException("Board Id, note, Image cannot be empty"));
            return;
        }
        for (PDKBoard board : boards) {
            if (board.getUid().equals(boardId)) {
                PDKPin pin = new PDKPin(newUid(), boardId, note, imageUrl, link);
                board.pins.add(pin);
                log("pinned " + pin);
                callback.onSuccess(new PDKResponse(userUid, null, pin));
                return;
            }
        }
        fail(callback, 404, "Board not found: " + boardId);
    }

    private boolean failsWithoutUser(PDKCallback callback) {
        if (accessToken == null) {
            fail(callback, 401, "Authorization failed: no user is logged in");
            return true;
        }
        return false;
    }

    private boolean failsWithoutScope(String scope, PDKCallback callback) {
        if (!scopes.contains(scope)) {
            fail(callback, 403, "Authorization failed: the login lacks the scope " + scope);
            return true;
        }
        return false;
    }

    private static void fail(PDKCallback callback, int statusCode, String message) {
        log("failed with " + statusCode + ": " + message);
        byte[] body = ("{\"status\": \"failure\", \"code\": " + statusCode + ", \"message\": \"" + message + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        callback.onErrorResponse(new VolleyError(new NetworkResponse(statusCode, body, Collections.emptyMap(), false)));
    }

    private synchronized String newUid() {
        return String.valueOf(nextUid++);
    }
}
