// Stand-in for the Wear OS data layer (play-services-wearable; no device link here): two nodes,
// "phone" and "watch", joined inside one process.
//
// - Side of a Context: the side whose context (Wearable.setSideContext) it is or wraps, or is the
//   application context of; else "watch" when its Application class is com.norrotor.WearApplication,
//   else "phone". A side's service knows its side through its base context (SideContext).
// - A message goes, on the main looper, to the other side only: first its MessageClient listeners,
//   then its WearableListenerService.
// - That service is the class given to Wearable.registerService, else the side's default
//   (phone com.norrotor.wearapp.WearListenerService, watch com.norrotor.WearMessageListenerService).
//   The manifest is not asked: the one process holds one manifest, naming one program's service
//   only. One instance per side, made with the no-arg constructor, attached to the side's context
//   (or the sender's Application) and onCreate()d; made again when that context changes.
package com.google.android.gms.wearable;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Link {

    private static final String TAG = "WearableLink";
    private static final String WATCH_APPLICATION = "com.norrotor.WearApplication";
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private static final Map<String, Context> sideContexts = new HashMap<>();
    private static final Map<String, Class<? extends WearableListenerService>> registered = new HashMap<>();
    private static final Map<String, WearableListenerService> services = new HashMap<>();
    private static final Map<String, Context> serviceBases = new HashMap<>();
    private static final Map<String, List<MessageClient.OnMessageReceivedListener>> messageListeners = new HashMap<>();
    private static final Map<String, List<DataClient.OnDataChangedListener>> dataListeners = new HashMap<>();
    private static final AtomicInteger requestIds = new AtomicInteger();

    private Link() {
    }

    /** The base context of a side's service; remembers the side. */
    private static final class SideContext extends ContextWrapper {
        final String side;

        SideContext(Context base, String side) {
            super(base);
            this.side = side;
        }
    }

    private static final class LinkNode implements Node {
        private final String id;

        LinkNode(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return Wearable.WATCH.equals(id) ? "Watch" : "Phone";
        }

        @Override
        public boolean isNearby() {
            return true;
        }

        @Override
        public String toString() {
            return "Node[" + id + "]";
        }
    }

    private static final class LinkMessageEvent implements MessageEvent {
        private final int requestId;
        private final String path;
        private final byte[] data;
        private final String sourceNodeId;

        LinkMessageEvent(int requestId, String path, byte[] data, String sourceNodeId) {
            this.requestId = requestId;
            this.path = path;
            this.data = data;
            this.sourceNodeId = sourceNodeId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getSourceNodeId() {
            return sourceNodeId;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        @Override
        public String toString() {
            return "MessageEvent[requestId=" + requestId + ", path=" + path + ", size="
                    + (data == null ? 0 : data.length) + ", source=" + sourceNodeId + "]";
        }
    }

    static Node node(String side) {
        return new LinkNode(side);
    }

    static String otherSide(String side) {
        return Wearable.WATCH.equals(side) ? Wearable.PHONE : Wearable.WATCH;
    }

    static synchronized String sideOf(Context context) {
        for (Context c = context; c != null;
             c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            if (c instanceof SideContext) {
                return ((SideContext) c).side;
            }
            String side = sideContextSide(c);
            if (side != null) {
                return side;
            }
        }
        Context app = context == null ? null : context.getApplicationContext();
        String side = sideContextSide(app);
        if (side != null) {
            return side;
        }
        return app != null && WATCH_APPLICATION.equals(app.getClass().getName()) ? Wearable.WATCH : Wearable.PHONE;
    }

    private static String sideContextSide(Context c) {
        if (c == null) {
            return null;
        }
        for (Map.Entry<String, Context> e : sideContexts.entrySet()) {
            if (e.getValue() == c) {
                return e.getKey();
            }
        }
        return null;
    }

    static synchronized void setSideContext(String side, Context context) {
        if (context == null) {
            sideContexts.remove(side);
        } else {
            sideContexts.put(side, context);
        }
    }

    static synchronized void registerService(String side, Class<? extends WearableListenerService> serviceClass) {
        registered.put(side, serviceClass);
    }

    static void reset() {
        List<WearableListenerService> old;
        synchronized (Link.class) {
            old = new ArrayList<>(services.values());
            services.clear();
            serviceBases.clear();
            sideContexts.clear();
            registered.clear();
            messageListeners.clear();
            dataListeners.clear();
        }
        for (WearableListenerService service : old) {
            service.onDestroy();
        }
    }

    static synchronized void addMessageListener(String side, MessageClient.OnMessageReceivedListener listener) {
        List<MessageClient.OnMessageReceivedListener> list =
                messageListeners.computeIfAbsent(side, k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    static synchronized void removeMessageListener(MessageClient.OnMessageReceivedListener listener) {
        for (List<MessageClient.OnMessageReceivedListener> list : messageListeners.values()) {
            list.remove(listener);
        }
    }

    static synchronized void addDataListener(String side, DataClient.OnDataChangedListener listener) {
        List<DataClient.OnDataChangedListener> list = dataListeners.computeIfAbsent(side, k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    static synchronized void removeDataListener(DataClient.OnDataChangedListener listener) {
        for (List<DataClient.OnDataChangedListener> list : dataListeners.values()) {
            list.remove(listener);
        }
    }

    /**
     * senderApp (the sender's application context) is the receiving service's context when no
     * context was set for its side: both sides share the one Application of the process.
     */
    static Task<Integer> send(String fromSide, Context senderApp, String nodeId, String path, byte[] data) {
        final String toSide = otherSide(fromSide);
        if (!toSide.equals(nodeId)) {
            return Tasks.forException(new ApiException(new Status(TARGET_NODE_NOT_CONNECTED, "Target node not connected: " + nodeId)));
        }
        int requestId = requestIds.incrementAndGet();
        final MessageEvent event = new LinkMessageEvent(requestId, path,
                data == null ? new byte[0] : data.clone(), fromSide);
        new Handler(Looper.getMainLooper()).post(() -> deliver(toSide, event, senderApp));
        return Tasks.forResult(requestId);
    }

    private static void deliver(String toSide, MessageEvent event, Context senderApp) {
        List<MessageClient.OnMessageReceivedListener> listeners;
        synchronized (Link.class) {
            listeners = new ArrayList<>(messageListeners.getOrDefault(toSide, new ArrayList<>()));
        }
        for (MessageClient.OnMessageReceivedListener listener : listeners) {
            listener.onMessageReceived(event);
        }
        WearableListenerService service = serviceFor(toSide, senderApp);
        if (service != null) {
            service.onMessageReceived(event);
        }
    }

    /** The side's service, made on first use; null when there is no class for it. */
    private static WearableListenerService serviceFor(String side, Context senderApp) {
        Context base;
        WearableListenerService service;
        Class<?> serviceClass;
        synchronized (Link.class) {
            base = sideContexts.get(side);
            service = services.get(side);
            serviceClass = registered.get(side);
            if (base == null) {
                base = senderApp;
            }
            if (service != null && serviceBases.get(side) == base) {
                return service;
            }
        }
        if (service != null) {
            service.onDestroy();
        }
        if (serviceClass == null) {
            String name = Wearable.WATCH.equals(side)
                    ? "com.norrotor.WearMessageListenerService" : "com.norrotor.wearapp.WearListenerService";
            try {
                serviceClass = Class.forName(name, true, Link.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "No service class " + name + " for the " + side + " side");
                return null;
            }
        }
        try {
            service = (WearableListenerService) serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
        }
        service.attachForLink(new SideContext(base, side));
        Context app = base.getApplicationContext();
        if (app instanceof Application) {
            setApplication(service, (Application) app);
        }
        service.onCreate();
        synchronized (Link.class) {
            services.put(side, service);
            serviceBases.put(side, base);
        }
        return service;
    }

    /** Service.getApplication() reads a private field that the system's attach would set. */
    private static void setApplication(Service service, Application application) {
        try {
            Field field = Service.class.getDeclaredField("mApplication");
            field.setAccessible(true);
            field.set(service, application);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "Service.getApplication() will return null", e);
        }
    }
}
