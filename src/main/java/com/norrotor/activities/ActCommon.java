/*
 * Base activity that, while an instance is alive, sends uncaught exceptions from any thread to a
 * handler that reports the crash, resets shared location state and relaunches the master screen
 * before ending the process. Static fields shared by all instances record which handler is
 * installed and which one it replaced.
 */
package com.norrotor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrotor.CommonFunctions;
import com.norrotor.NorrotorApplication;
import com.norrotor.fragments.MasterFragmentActivity;

public class ActCommon extends Activity {

    /**
     * Exception handler
     */

    private static Thread.UncaughtExceptionHandler sInstalledHandler;
    private static Thread.UncaughtExceptionHandler sPreviousHandler;

    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread t, Throwable throwable) {
            NorrotorApplication.sendAnalyticsEvent("app_crash", "5.3.9", CommonFunctions.GetStackTraceOnly(throwable),null,0);
            CommonFunctions.restoreConstants(ActCommon.this);
            Intent intent = new Intent(ActCommon.this, MasterFragmentActivity.class);
            CommonFunctions.iCountryCode = 3;
            CommonFunctions.Lattitude = 0;
            CommonFunctions.Longtitude = 0;
            finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any default handler set earlier. The earlier one is restored in onDestroy.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Another instance's handler is never recorded as the previous one. Example: A is created,
        // then B, so previous stays the system handler. Destroying A restores nothing, since B's
        // handler is the default. Destroying B brings the system handler back.
        if (current != sInstalledHandler) sPreviousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        sInstalledHandler = exceptionHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Thread.getDefaultUncaughtExceptionHandler() == exceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(sPreviousHandler);
        }
        if (sInstalledHandler == exceptionHandler) sInstalledHandler = null;
    }

}
