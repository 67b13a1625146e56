// Stand-in for the Facebook Android SDK's GraphRequest (a sign-in service). The Graph API
// cannot be reached, so a "me" request answers with an error and no JSON, unless a test has
// prepared the profile with setMeResponse and a user is signed in (AccessToken current).
// The callback runs on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static volatile JSONObject preparedMe;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Test hook: the profile a "me" request answers for a signed-in user (null: none). */
    public static void setMeResponse(JSONObject me) {
        preparedMe = me;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        JSONObject me = preparedMe;
        GraphResponse response;
        if (accessToken == null) {
            response = new GraphResponse(null, "no access token");
        } else if (me == null) {
            response = new GraphResponse(null, "Graph API not reachable");
        } else {
            response = new GraphResponse(me, null);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }
}
