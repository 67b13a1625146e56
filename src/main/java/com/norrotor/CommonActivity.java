package com.norrotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrotor.constants.Constants;

import me.denley.courier.Courier;

/**
 * Each subclass's onCreate sets the process-wide default handler, and each call replaces the
 * previous one; its onDestroy puts back the one it replaced.
 */
public class CommonActivity extends Activity {
    private Thread.UncaughtExceptionHandler previousHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Thread.getDefaultUncaughtExceptionHandler() == exceptionHandler)
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    // Reports the crash to the phone and restarts the app from the main screen
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
            Courier.deliverMessage(CommonActivity.this, "/analytics", Constants.GetStackTraceOnly(paramThrowable));
            finish();
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // This ends the process after the crash report and the restart intent have been
            // issued.
            System.exit(0);
        }
    };
}
