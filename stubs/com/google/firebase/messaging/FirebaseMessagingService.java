// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (served, but messages come
// through Google Play services on the device): a plain Service; a start Intent with the RECEIVE
// action is handed to onMessageReceived, one with the NEW_TOKEN action to onNewToken. As on the
// device, each call runs on the service's one worker thread, which then stops it with stopSelf(startId).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    /** Action of a start Intent whose extras are a message (see RemoteMessage). */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** Action of a start Intent whose "token" extra is a new registration token. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(() -> {
            if (intent != null) {
                if (ACTION_RECEIVE.equals(intent.getAction())) {
                    onMessageReceived(RemoteMessage.fromExtras(intent.getExtras()));
                } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                }
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
