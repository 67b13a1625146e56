// Stand-in for Firebase Cloud Messaging's RemoteMessage (served, but FCM needs Google Play
// services on the device): a message holding a data map, built with the Builder or from the
// extras of a delivery Intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final String to;
    private final String collapseKey;
    private final String messageType;
    private final Map<String, String> data;

    private RemoteMessage(String from, String to, String collapseKey, String messageType,
            Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.collapseKey = collapseKey;
        this.messageType = messageType;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /** Builds a message from delivery extras: "from", "collapse_key", "message_type"; other strings are data. */
    static RemoteMessage fromExtras(Bundle extras) {
        Map<String, String> data = new LinkedHashMap<>();
        String from = null;
        String collapseKey = null;
        String messageType = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value == null) {
                    continue;
                }
                switch (key) {
                    case "from":
                        from = value;
                        break;
                    case "collapse_key":
                        collapseKey = value;
                        break;
                    case "message_type":
                        messageType = value;
                        break;
                    default:
                        data.put(key, value);
                }
            }
        }
        return new RemoteMessage(from, null, collapseKey, messageType, data);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public String getMessageType() {
        return messageType;
    }

    /** The data payload; never null. */
    public Map<String, String> getData() {
        return data;
    }

    /** This stand-in carries data messages only, so there is never a notification payload. */
    public Notification getNotification() {
        return null;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + from + ", to=" + to + ", data=" + data + "}";
    }

    /** Notification payload of a message (never present in this stand-in). */
    public static final class Notification {
        private Notification() {
        }
    }

    public static final class Builder {
        private final String to;
        private final Map<String, String> data = new LinkedHashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(null, to, null, null, data);
        }
    }
}
