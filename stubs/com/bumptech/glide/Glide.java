// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): entry point. Loads started for an
// Activity or Fragment are not delivered once it is destroyed or detached.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        if (context instanceof Activity) {
            return with((Activity) context);
        }
        return new RequestManager(context, null);
    }

    public static RequestManager with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        return new RequestManager(activity, activity);
    }

    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new NullPointerException(
                    "You cannot start a load on a fragment before it is attached or after it is destroyed");
        }
        return new RequestManager(context, fragment);
    }
}
