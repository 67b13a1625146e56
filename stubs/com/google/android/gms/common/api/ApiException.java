// Stand-in for Google Play services' ApiException (Google Maven, not reachable here): a failed
// call with its status code (e.g. 12501 when sign-in was cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
