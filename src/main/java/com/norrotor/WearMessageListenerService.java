/*
 * Receives messages from the paired device through the Wearable listener service and acts on the
 * message path, which is compared ignoring case. One path opens MainActivity, one stores the
 * logged-in user id and reopens MainActivity while the app is visible, and one stores the user
 * image URL. Any other path goes to the base class. Each payload is decoded with Courier's
 * Packager into the type its path expects: Long for the id, String for the image URL.
 */
package com.norrotor;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.norrotor.constants.Constants;

import me.denley.courier.Packager;

public class WearMessageListenerService extends WearableListenerService {

    public WearMessageListenerService() {
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equalsIgnoreCase("/start_activity")) {

            Intent startIntent = new Intent(this, MainActivity.class);
            // A service has no task of its own, so NEW_TASK is needed to start an activity;
            // CLEAR_TOP reuses a running MainActivity and clears the screens above it.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);

        } else if (messageEvent.getPath().equalsIgnoreCase("/setlogin")) {

            Long id = Packager.unpack(WearMessageListenerService.this, messageEvent.getData(), Long.class);
            Constants.saveLoggedInUserID(WearMessageListenerService.this, id.longValue());

            // MainActivity is relaunched only when MyLifecycleHandler reports the app visible;
            // otherwise the new id is just saved.
            if (MyLifecycleHandler.isApplicationVisible()) {
                if (MyLifecycleHandler.isApplicationVisible()) {

                    Intent i = new Intent(WearMessageListenerService.this, MainActivity.class);

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                }
            }

        } else if (messageEvent.getPath().equalsIgnoreCase("/set_user_image")) {
            String imageUrl = Packager.unpack(WearMessageListenerService.this, messageEvent.getData(), String.class);
            Constants.saveLoggedInUserImage(WearMessageListenerService.this, imageUrl);
        } else {
            super.onMessageReceived(messageEvent);
        }
    }
}
