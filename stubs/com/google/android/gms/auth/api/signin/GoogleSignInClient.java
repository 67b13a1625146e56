// Stand-in for Google Sign-In's GoogleSignInClient (served, but sign-in needs Google Play
// services on the device). The sign-in Intent names no installed activity; whatever result comes
// back is read by GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {

    /** Action of the Intent returned by getSignInIntent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("packageName", context.getPackageName())
                .putExtra("requestEmail", options.isEmailRequested());
    }

    /** Nobody is ever signed in through this stand-in, so there is nothing to undo. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
