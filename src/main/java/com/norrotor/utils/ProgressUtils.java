package com.norrotor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's one loading indicator: a spinner in a small dialog that the user cannot dismiss. A
 * new showLoader replaces the one showing; hideLoader does nothing when none shows.
 */
public final class ProgressUtils {

    private static Dialog sLoader;

    private ProgressUtils() {
    }

    public static void showLoader(Activity activity) {
        hideLoader();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog loader = new Dialog(activity);
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(new ProgressBar(activity));
        loader.setCancelable(false);
        loader.setCanceledOnTouchOutside(false);
        Window window = loader.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loader.show();
        sLoader = loader;
    }

    public static void hideLoader() {
        Dialog loader = sLoader;
        sLoader = null;
        if (loader != null && loader.isShowing()) {
            try {
                loader.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone, and the loader with it.
            }
        }
    }
}
