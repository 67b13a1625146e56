// Stand-in for the Adjust SDK (an ad service): keeps tracked events in a static list that
// tests can read and logs them with android.util.Log; nothing is sent. There is no advertising
// id or Adjust device id here, so the id callbacks answer null, synchronously on the caller.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {

    private static final String TAG = "Adjust";
    private static final List<AdjustEvent> TRACKED = Collections.synchronizedList(new ArrayList<>());
    private static volatile AdjustConfig config;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        log("initSdk token=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        TRACKED.add(event);
        log("trackEvent " + event);
    }

    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        listener.onGoogleAdIdRead(null);
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(null);
    }

    /** Events tracked so far, oldest first. */
    public static List<AdjustEvent> trackedEvents() {
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }

    public static void clearTrackedEvents() {
        TRACKED.clear();
    }

    private static void log(String message) {
        AdjustConfig current = config;
        if (current == null || current.logLevel != LogLevel.SUPPRESS) {
            Log.d(TAG, message);
        }
    }
}
