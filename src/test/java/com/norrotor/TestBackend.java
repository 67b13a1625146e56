package com.norrotor;

import android.content.Context;

import backend.NorrotorBackend;

import vagaropref.NorrotorPrefs;

/**
 * Starts the backend stand-in (stubs/backend) with its seed data and points the app's own settings
 * at it, as the start commands do: pref_WCFUrl, pref_ASMXUrl and pref_UberUrl.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static NorrotorBackend start(Context context) {
        NorrotorBackend backend = NorrotorBackend.start();
        backend.reset();
        NorrotorPrefs.getInstance().put(context.getString(R.string.pref_WCFUrl), backend.wcfUrl());
        NorrotorPrefs.getInstance().put(context.getString(R.string.pref_ASMXUrl), backend.asmxUrl());
        NorrotorPrefs.getInstance().put(context.getString(R.string.pref_UberUrl), backend.uberUrl());
        return backend;
    }
}
