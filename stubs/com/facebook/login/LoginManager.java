// Stand-in for the Facebook Android SDK's LoginManager (a sign-in service). It never signs
// anyone in by itself: a login answers onCancel() to the registered callback on the main thread,
// unless a test prepared a result with setNextResult, which is then delivered once to
// onSuccess (and its token becomes the current AccessToken).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile FacebookCallback<LoginResult> callback;
    private volatile LoginResult nextResult;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the result the next login delivers instead of a cancel (null: cancel). */
    public static void setNextResult(LoginResult result) {
        INSTANCE.nextResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        LoginResult result = nextResult;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                AccessToken.setCurrentAccessToken(result.getAccessToken());
                if (target != null) {
                    target.onSuccess(result);
                }
            } else if (target != null) {
                target.onCancel();
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
