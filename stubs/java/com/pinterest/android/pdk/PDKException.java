// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.PDKException (the PDK is not
// served by any registry here): the error a PDKCallback's onFailure receives, with the HTTP-like
// status code of the failed call (401 when no user is logged in, 404 for an unknown board).
package com.pinterest.android.pdk;

public class PDKException extends Exception {
    private final int statusCode;

    public PDKException(String message) {
        this(0, message);
    }

    PDKException(int statusCode, String message) {
        super(statusCode != 0 ? statusCode + ": " + message : message);
        this.statusCode = statusCode;
    }

    int statusCode() {
        return statusCode;
    }
}
