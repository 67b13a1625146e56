// Stand-in for play-services-wearable's MessageClient (served, but needs Google Play services on
// the device): sends messages to the other side of the in-process watch-phone link and keeps this
// side's listeners.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class MessageClient {

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final String side;
    private final Context applicationContext;

    MessageClient(String side, Context applicationContext) {
        this.side = side;
        this.applicationContext = applicationContext;
    }

    public void addListener(OnMessageReceivedListener listener) {
        Link.addMessageListener(side, listener);
    }

    public void removeListener(OnMessageReceivedListener listener) {
        Link.removeMessageListener(listener);
    }

    /** Queues delivery on the main looper; the task holds the request id, or fails for an unknown node. */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        return Link.send(side, applicationContext, nodeId, path, data);
    }
}
