// Stand-in for play-services-wearable's Wearable (served, but its calls need Google Play services
// on the device): entry point to the in-process watch-phone link (see Link), plus three hooks for
// tests.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {

    /** Node ids of the two sides. */
    public static final String PHONE = "phone";
    public static final String WATCH = "watch";

    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(Link.sideOf(context));
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(Link.sideOf(context), context.getApplicationContext());
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(Link.sideOf(context));
    }

    /**
     * Both programs share one process (and one Application) in tests. A context given here marks
     * its side: a sender whose context is (or wraps) it belongs to that side, and that side's
     * WearableListenerService is attached to it. Null clears it.
     */
    public static void setSideContext(String side, Context context) {
        Link.setSideContext(side, context);
    }

    /** Names the WearableListenerService of a side, in place of the default class name. */
    public static void registerService(String side, Class<? extends WearableListenerService> serviceClass) {
        Link.registerService(side, serviceClass);
    }

    /** Forgets all listeners, services, side contexts and registrations (between tests). */
    public static void reset() {
        Link.reset();
    }
}
