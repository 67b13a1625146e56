// Stand-in for Courier's Packager (me.denley.courier; not served by any reachable registry):
// Java serialization of message payloads.
package me.denley.courier;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public final class Packager {

    private Packager() {
    }

    /** Null packs to an empty array; anything else must be Serializable. */
    static byte[] pack(Object data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(data);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot pack " + data.getClass().getName(), e);
        }
    }

    /** Null or empty data gives null; a payload of another class throws ClassCastException. */
    public static <T> T unpack(Context context, byte[] data, Class<T> type) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (ObjectInputStream in = new LoaderObjectInputStream(new ByteArrayInputStream(data))) {
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot unpack " + type.getName(), e);
        }
    }

    /** Resolves classes through this class's loader (the app's), then the default way. */
    private static final class LoaderObjectInputStream extends ObjectInputStream {
        LoaderObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Packager.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
