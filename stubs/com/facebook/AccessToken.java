// Stand-in for the Facebook Android SDK's AccessToken (a sign-in service): the current token
// is null until a (test-prepared) login succeeds, and is cleared by LoginManager.logOut().
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
