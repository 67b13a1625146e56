// Stand-in for Google Sign-In's GoogleSignIn (served, but sign-in needs Google Play services on
// the device, and its androidx resources don't compile with the aapt here). Sign-in never
// succeeds by itself: any result Intent gives a task failing with ApiException 12501 (cancelled),
// unless it is an Intent a test built with resultIntentFor(account).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private static final String EXTRA_ID = "signin.id";
    private static final String EXTRA_EMAIL = "signin.email";
    private static final String EXTRA_GIVEN_NAME = "signin.givenName";
    private static final String EXTRA_FAMILY_NAME = "signin.familyName";
    private static final String EXTRA_SERVER_AUTH_CODE = "signin.serverAuthCode";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME),
                data.getStringExtra(EXTRA_SERVER_AUTH_CODE)));
    }

    /** Test hook: a sign-in result Intent carrying the given account. */
    public static Intent resultIntentFor(GoogleSignInAccount account) {
        return new Intent()
                .putExtra(EXTRA_ID, account.getId())
                .putExtra(EXTRA_EMAIL, account.getEmail())
                .putExtra(EXTRA_GIVEN_NAME, account.getGivenName())
                .putExtra(EXTRA_FAMILY_NAME, account.getFamilyName())
                .putExtra(EXTRA_SERVER_AUTH_CODE, account.getServerAuthCode());
    }
}
