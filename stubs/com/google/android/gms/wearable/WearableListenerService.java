// Stand-in for play-services-wearable's WearableListenerService (served, but needs Google Play
// services on the device): a Service that the in-process link (see Link) creates and feeds with
// the other side's messages.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    /** Used by Link in place of the system's attach. */
    final void attachForLink(Context base) {
        attachBaseContext(base);
    }
}
