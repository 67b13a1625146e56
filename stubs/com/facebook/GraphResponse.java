// Stand-in for the Facebook Android SDK's GraphResponse (a sign-in service): the JSON body of
// a Graph API answer, null when the request failed.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + (error != null ? "error=" + error : "json=" + jsonObject) + "}";
    }
}
