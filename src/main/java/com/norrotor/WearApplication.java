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

        // The watch's screens read shareddata.Constants.typeSFRegular (LoginActivity,
        // ActionPerformActivity): load the fonts once here, as the phone app does at its start.
        com.norrotor.shareddata.Constants.CreateTypeFace(this);

    }
}
