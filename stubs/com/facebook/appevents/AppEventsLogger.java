// Stand-in for the Facebook Android SDK's AppEventsLogger (a sign-in service): logs the
// activation with android.util.Log; nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
