// Stand-in for com.bumptech.glide (Glide 4; 4.16.0 is served, but it needs the real androidx
// fragment and lifecycle, which this build has as stand-ins): one image load. The model (an http(s)
// URL, a file path or a content/file/android.resource Uri) is read on a background thread and
// decoded with BitmapFactory; into(...) delivers on the main thread, submit() to a future.
// Listeners are told first; a listener returning true keeps the target from being updated.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestBuilder<T> {
    private static final int TIMEOUT_MS = 15000;
    private static final int MAX_REDIRECTS = 5;
    // Characters left as they are when a URL string is made safe for java.net.URL.
    private static final String SAFE_URL_CHARS = "@#&=*+-_.,:!?()/~'%;$[]";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    // The latest load started into each ImageView; an older one that finishes later is dropped.
    private static final Map<ImageView, Object> VIEW_LOADS = new WeakHashMap<>();

    private final Context context;
    private final Object owner;
    private final Class<T> resourceClass;
    private final List<RequestListener<T>> listeners = new ArrayList<>();
    private String model;

    RequestBuilder(Context context, Object owner, Class<T> resourceClass) {
        this.context = context;
        this.owner = owner;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(String string) {
        this.model = string;
        return this;
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public Target<T> into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        Object token = new Object();
        synchronized (VIEW_LOADS) {
            VIEW_LOADS.put(view, token);
        }
        view.setImageDrawable(null);
        Target<T> target = new ImageViewTarget<>(view);
        new Load(target, view, token, true).start();
        return target;
    }

    public <Y extends Target<T>> Y into(Y target) {
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null Target");
        }
        new Load(target, null, null, true).start();
        return target;
    }

    public FutureTarget<T> submit() {
        ResultFuture<T> future = new ResultFuture<>();
        new Load(future, null, null, false).start();
        return future;
    }

    private boolean ownerAlive() {
        if (owner instanceof Activity) {
            return !((Activity) owner).isDestroyed();
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).getContext() != null;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private T toResource(Bitmap bitmap) {
        if (resourceClass == Bitmap.class) {
            return (T) bitmap;
        }
        return (T) new BitmapDrawable(context.getResources(), bitmap);
    }

    private final class Load implements Runnable {
        private final String model = RequestBuilder.this.model;
        private final List<RequestListener<T>> listeners = new ArrayList<>(RequestBuilder.this.listeners);
        private final Target<T> target;
        private final ImageView view;
        private final Object token;
        private final boolean onMainThread;

        Load(Target<T> target, ImageView view, Object token, boolean onMainThread) {
            this.target = target;
            this.view = view;
            this.token = token;
            this.onMainThread = onMainThread;
        }

        void start() {
            if (model == null || model.isEmpty()) {
                finish(null, null, new GlideException("Received null model"));
            } else {
                EXECUTOR.execute(this);
            }
        }

        @Override
        public void run() {
            try {
                finish(decode(context, model), isHttp(model) ? DataSource.REMOTE : DataSource.LOCAL, null);
            } catch (GlideException e) {
                finish(null, null, e);
            }
        }

        private void finish(Bitmap bitmap, DataSource source, GlideException error) {
            Looper main = Looper.getMainLooper();
            if (!onMainThread || main.isCurrentThread()) {
                deliver(bitmap, source, error);
            } else {
                new Handler(main).post(() -> deliver(bitmap, source, error));
            }
        }

        private void deliver(Bitmap bitmap, DataSource source, GlideException error) {
            if (view != null) {
                synchronized (VIEW_LOADS) {
                    if (VIEW_LOADS.get(view) != token) {
                        return;
                    }
                    VIEW_LOADS.remove(view);
                }
            }
            if (!(target instanceof ResultFuture) && !ownerAlive()) {
                return;
            }
            boolean handled = false;
            if (error == null) {
                T resource = toResource(bitmap);
                for (RequestListener<T> listener : listeners) {
                    handled |= listener.onResourceReady(resource, model, target, source, true);
                }
                if (target instanceof ResultFuture) {
                    ((ResultFuture<T>) target).result.complete(resource);
                } else if (!handled) {
                    target.onResourceReady(resource, null);
                }
            } else {
                for (RequestListener<T> listener : listeners) {
                    handled |= listener.onLoadFailed(error, model, target, true);
                }
                if (target instanceof ResultFuture) {
                    ((ResultFuture<T>) target).result.completeExceptionally(error);
                } else if (!handled) {
                    target.onLoadFailed(null);
                }
            }
        }
    }

    private static boolean isHttp(String model) {
        String lower = model.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static Bitmap decode(Context context, String model) throws GlideException {
        byte[] data;
        try {
            if (isHttp(model)) {
                data = fetch(model);
            } else {
                Uri uri = Uri.parse(model);
                String scheme = uri.getScheme();
                InputStream in;
                if (scheme == null) {
                    in = new FileInputStream(model);
                } else if ("file".equalsIgnoreCase(scheme)) {
                    in = new FileInputStream(uri.getPath());
                } else {
                    in = context.getContentResolver().openInputStream(uri);
                }
                if (in == null) {
                    throw new IOException("No data for " + model);
                }
                data = readAll(in);
            }
        } catch (IOException | RuntimeException e) {
            throw new GlideException("Failed to load " + model, e);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new GlideException("Failed to decode an image from " + model);
        }
        return bitmap;
    }

    private static byte[] fetch(String model) throws IOException, GlideException {
        URL url = new URL(Uri.encode(model, SAFE_URL_CHARS));
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            try {
                int status = connection.getResponseCode();
                if (status / 100 == 2) {
                    return readAll(connection.getInputStream());
                }
                if (status / 100 == 3) {
                    String location = connection.getHeaderField("Location");
                    if (location == null || location.isEmpty()) {
                        throw new GlideException("Received empty or null redirect url from " + url);
                    }
                    if (redirects >= MAX_REDIRECTS) {
                        throw new GlideException("Too many (> " + MAX_REDIRECTS + ") redirects from " + model);
                    }
                    url = new URL(url, location);
                    continue;
                }
                throw new GlideException("Http request failed, status code: " + status + " for " + url);
            } finally {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    private static final class ImageViewTarget<R> implements Target<R> {
        private final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }
    }

    private static final class ResultFuture<R> implements FutureTarget<R> {
        final CompletableFuture<R> result = new CompletableFuture<>();

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
            result.complete(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            result.completeExceptionally(new GlideException("Failed to load the resource"));
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return result.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return result.isCancelled();
        }

        @Override
        public boolean isDone() {
            return result.isDone();
        }

        @Override
        public R get() throws InterruptedException, ExecutionException {
            return result.get();
        }

        @Override
        public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return result.get(timeout, unit);
        }
    }
}
