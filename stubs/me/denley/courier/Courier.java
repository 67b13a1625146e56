// Stand-in for Courier (me.denley.courier; not served by any reachable registry): sends a Java
// object to every connected node as a Wear message, over the stand-in MessageClient.
package me.denley.courier;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

public final class Courier {

    private static final String TAG = "Courier";

    private Courier() {
    }

    /** Packs data (see Packager) and sends it on a new thread; null is sent as an empty payload. */
    public static void deliverMessage(final Context context, final String path, final Object data) {
        new Thread(() -> {
            try {
                byte[] bytes = Packager.pack(data);
                MessageClient client = Wearable.getMessageClient(context);
                List<Node> nodes = Wearable.getNodeClient(context).getConnectedNodes().getResult();
                for (Node node : nodes) {
                    client.sendMessage(node.getId(), path, bytes);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not deliver " + path, e);
            }
        }, "Courier " + path).start();
    }
}
