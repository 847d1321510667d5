// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.PDKCallback (the PDK is not
// served by any registry here): the callback of every PDKClient call. Callers override what they
// need: onSuccess, onFailure, and Volley's onErrorResponse for a failed request (which by default
// hands a PDKException with the error's status code to onFailure).
package com.pinterest.android.pdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PDKCallback implements Response.ErrorListener {

    public void onSuccess(PDKResponse response) {
    }

    public void onFailure(PDKException exception) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        String message = error.getMessage();
        if (message == null && error.networkResponse != null && error.networkResponse.data != null) {
            message = new String(error.networkResponse.data);
        }
        onFailure(new PDKException(status, String.valueOf(message)));
    }
}
