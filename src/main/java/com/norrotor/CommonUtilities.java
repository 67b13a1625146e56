package com.norrotor;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a push message to the open app: broadcasts DISPLAY_MESSAGE_ACTION (to this package, for
 * receivers holding the app's broadcast permission) with every value of the message as an extra.
 */
public final class CommonUtilities {

    public static final String DISPLAY_MESSAGE_ACTION = "com.norrotor.DISPLAY_MESSAGE";
    private static final String BROADCAST_PERMISSION = "com.norrotor.permission.BROADCAST";

    private CommonUtilities() {
    }

    /**
     * Sends the in-app display of a push message. Does nothing without a context (app not open).
     */
    public static void displayMessage(Context context, int type, String message, String pnhID, long appointmentID,
                                      int emailType, int eventType, String appGID, String sGroup, long businessID,
                                      boolean isFromStreamNowButton, String url, String healthCenterTitle, String cell) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("Type", type);
        intent.putExtra("message", message);
        intent.putExtra("PNHID", pnhID);
        intent.putExtra("AppID", appointmentID);
        intent.putExtra("iET", emailType);
        intent.putExtra("eT", eventType);
        intent.putExtra("AppGID", appGID);
        intent.putExtra("sGroup", sGroup);
        intent.putExtra("BID", businessID);
        intent.putExtra("iSt", isFromStreamNowButton);
        intent.putExtra("URL", url);
        intent.putExtra("HcTitle", healthCenterTitle);
        intent.putExtra("Cell", cell);
        context.sendBroadcast(intent, BROADCAST_PERMISSION);
    }
}
