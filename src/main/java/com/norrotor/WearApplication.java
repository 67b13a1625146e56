package com.norrotor;

import android.app.Application;

public class WearApplication extends Application {

    public WearApplication() {
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Registered at startup so visibility tracking covers every activity in the process.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

    }
}
