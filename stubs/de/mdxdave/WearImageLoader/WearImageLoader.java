// Stand-in for WearImageLoader (de.mdxdave; not served by any reachable registry), watch side:
// asks the phone (WearImageLoaderDaemon) for an image by URL and hands the Bitmap to a callback.
// Request: message PATH with the URL's UTF-8 bytes. Reply: message PATH + url.hashCode() with the
// PNG bytes, empty when the phone could not fetch the image.
package de.mdxdave.WearImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;

public class WearImageLoader {

    public static final String PATH = "/WearImageLoader/";
    private static final String TAG = "WearImageLoader";

    public interface Callback {
        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    private final Context context;
    private String url;

    private WearImageLoader(Context context) {
        this.context = context;
    }

    public static WearImageLoader with(Context context) {
        return new WearImageLoader(context);
    }

    public WearImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** The callback runs on the main thread, only when a bitmap arrived; a null or empty URL does nothing. */
    public void into(final Callback callback) {
        final String imageUrl = url;
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        final String replyPath = replyPath(imageUrl);
        final MessageClient client = Wearable.getMessageClient(context);
        client.addListener(new MessageClient.OnMessageReceivedListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                if (!replyPath.equals(messageEvent.getPath())) {
                    return;
                }
                client.removeListener(this);
                final byte[] png = messageEvent.getData();
                if (png == null || png.length == 0) {
                    Log.w(TAG, "Phone could not load " + imageUrl);
                    return;
                }
                new Thread(() -> {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapLoaded(imageUrl, bitmap));
                    }
                }, "WearImageLoader decode").start();
            }
        });
        byte[] request = imageUrl.getBytes(StandardCharsets.UTF_8);
        for (Node node : Wearable.getNodeClient(context).getConnectedNodes().getResult()) {
            client.sendMessage(node.getId(), PATH, request);
        }
    }

    /** Path of the reply for url, shared with the daemon. */
    public static String replyPath(String url) {
        return PATH + url.hashCode();
    }
}
