package com.norrotor.beans;

/** Reply of GetUberToken: the access token for the ride-estimates service. */
public class UberTokenResponse {
    public boolean success;
    public String errorMessage;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String accessToken;
        private String tokenType;

        public String getAccessToken() {
            return accessToken;
        }

        public String getTokenType() {
            return tokenType;
        }
    }
}
