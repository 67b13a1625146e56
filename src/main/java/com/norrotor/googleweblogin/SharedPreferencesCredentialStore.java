package com.norrotor.googleweblogin;

import android.content.SharedPreferences;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;

/** Keeps the Google access token in the given SharedPreferences. */
public class SharedPreferencesCredentialStore implements CredentialStore {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String EXPIRES_IN = "expires_in";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String SCOPE = "scope";

    private final SharedPreferences prefs;

    public SharedPreferencesCredentialStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public AccessTokenResponse read() {
        AccessTokenResponse response = new AccessTokenResponse();
        response.accessToken = prefs.getString(ACCESS_TOKEN, "");
        response.expiresIn = prefs.getLong(EXPIRES_IN, 0);
        response.refreshToken = prefs.getString(REFRESH_TOKEN, "");
        response.scope = prefs.getString(SCOPE, "");
        return response;
    }

    @Override
    public void write(AccessTokenResponse response) {
        prefs.edit()
                .putString(ACCESS_TOKEN, response.accessToken)
                .putLong(EXPIRES_IN, response.expiresIn == null ? 0 : response.expiresIn)
                .putString(REFRESH_TOKEN, response.refreshToken)
                .putString(SCOPE, response.scope)
                .apply();
    }

    @Override
    public void clearCredentials() {
        prefs.edit().remove(ACCESS_TOKEN).remove(EXPIRES_IN).remove(REFRESH_TOKEN).remove(SCOPE).apply();
    }
}
