// Stand-in for WearImageLoader's daemon (de.mdxdave; not served by any reachable registry), phone
// side: answers a watch request on WearImageLoader.PATH by fetching the URL over HTTP and sending
// the image back as PNG bytes on WearImageLoader.replyPath(url); an empty reply when it fails.
package de.mdxdave.WearImageLoader.daemon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import de.mdxdave.WearImageLoader.WearImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WearImageLoaderDaemon {

    private static final String TAG = "WearImageLoaderDaemon";
    private static final int TIMEOUT_MS = 15000;

    private final Context context;

    private WearImageLoaderDaemon(Context context) {
        this.context = context;
    }

    public static WearImageLoaderDaemon with(Context context) {
        return new WearImageLoaderDaemon(context);
    }

    /** Ignores messages on other paths; the fetch runs on a new thread. */
    public void handleMessage(MessageEvent messageEvent) {
        if (!WearImageLoader.PATH.equals(messageEvent.getPath())) {
            return;
        }
        final String url = new String(messageEvent.getData(), StandardCharsets.UTF_8);
        final String target = messageEvent.getSourceNodeId();
        new Thread(() -> {
            byte[] png = new byte[0];
            try {
                png = fetchPng(url);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Could not load " + url, e);
            }
            Wearable.getMessageClient(context).sendMessage(target, WearImageLoader.replyPath(url), png);
        }, "WearImageLoaderDaemon").start();
    }

    /** Follows up to 5 redirects itself, since HttpURLConnection does not cross http/https. */
    private static byte[] fetchPng(String url) throws IOException {
        URL location = new URL(url);
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) location.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(false);
            try {
                int code = connection.getResponseCode();
                String next = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && next != null && redirects < 5) {
                    location = new URL(location, next);
                    continue;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                return toPng(connection);
            } finally {
                connection.disconnect();
            }
        }
    }

    private static byte[] toPng(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
        }
        byte[] bytes = body.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Not an image");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
