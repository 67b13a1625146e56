// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): the objects of
// one Realm file. They are kept in memory, one list per class, and the field values of all of them are
// written to the file (Java serialization) on every commit and read back when the file is first opened.
package io.realm;

import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final RealmConfiguration config;
    private final File file;
    // Objects of the classes asked for so far.
    private Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    // Stored rows (field name -> value) of classes not asked for yet, by class name.
    private Map<String, List<Map<String, Object>>> unread = new LinkedHashMap<>();

    private Thread writer;
    private Map<Class<?>, List<RealmModel>> backupTables;
    private Map<String, List<Map<String, Object>>> backupUnread;
    private Map<RealmModel, Map<String, Object>> backupValues;

    private RealmStore(RealmConfiguration config) {
        this.config = config;
        this.file = config.file();
    }

    static RealmStore open(RealmConfiguration config) {
        synchronized (STORES) {
            RealmStore store = STORES.get(config.getPath());
            if (store == null) {
                store = new RealmStore(config);
                store.load();
                STORES.put(config.getPath(), store);
            }
            return store;
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void load() {
        long storedVersion = config.schemaVersion;
        boolean changed = !file.exists();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                storedVersion = in.readLong();
                unread = (Map<String, List<Map<String, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                if (!config.deleteRealmIfMigrationNeeded) {
                    throw new IllegalStateException("Cannot read the Realm file " + file, e);
                }
                unread = new LinkedHashMap<>();
                changed = true;
            }
        }
        if (storedVersion != config.schemaVersion) {
            if (storedVersion < config.schemaVersion && config.migration != null) {
                config.migration.migrate(new DynamicRealm(file.getAbsolutePath()), storedVersion, config.schemaVersion);
            } else if (config.deleteRealmIfMigrationNeeded) {
                unread.clear();
            } else if (storedVersion > config.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + storedVersion + ".");
            } else {
                throw new IllegalStateException("Migration is required from schema version " + storedVersion
                        + " to " + config.schemaVersion + ", but no migration was configured.");
            }
            changed = true;
        }
        if (changed) {
            save();
        }
    }

    private void save() {
        Map<String, List<Map<String, Object>>> data = new LinkedHashMap<>(unread);
        for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RealmModel object : table.getValue()) {
                rows.add(readFields(object));
            }
            data.put(table.getKey().getName(), rows);
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
                out.writeLong(config.schemaVersion);
                out.writeObject(data);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            tmp.delete();
            throw new IllegalStateException("Cannot write the Realm file " + file, e);
        }
    }

    // Transactions. One thread writes at a time; a second writer waits for the first to finish.

    synchronized void begin() {
        if (!config.allowWritesOnUiThread) {
            Looper main = Looper.getMainLooper();
            if (main != null && main.getThread() == Thread.currentThread()) {
                throw new IllegalStateException("Running transactions on the UI thread has been disabled. It can be"
                        + " enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
            }
        }
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + file);
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write transaction", e);
            }
        }
        writer = Thread.currentThread();
        backupTables = new LinkedHashMap<>();
        backupValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
            backupTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmModel object : table.getValue()) {
                backupValues.put(object, readFields(object));
            }
        }
        backupUnread = new LinkedHashMap<>(unread);
    }

    synchronized void commit() {
        checkWriter();
        try {
            save();
        } finally {
            end();
        }
    }

    synchronized void cancel() {
        checkWriter();
        tables = backupTables;
        unread = backupUnread;
        for (Map.Entry<RealmModel, Map<String, Object>> entry : backupValues.entrySet()) {
            writeFields(entry.getKey(), entry.getValue());
        }
        end();
    }

    synchronized boolean isWriter() {
        return writer == Thread.currentThread();
    }

    private void end() {
        writer = null;
        backupTables = null;
        backupUnread = null;
        backupValues = null;
        notifyAll();
    }

    private void checkWriter() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // Data.

    synchronized void insert(RealmModel object) {
        checkWriter();
        table(object.getClass()).add(newInstance(object.getClass(), readFields(object)));
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copy(E object) {
        return (E) newInstance(object.getClass(), readFields(object));
    }

    synchronized void delete(Collection<? extends RealmModel> objects) {
        checkWriter();
        for (RealmModel object : objects) {
            Iterator<RealmModel> it = table(object.getClass()).iterator();
            while (it.hasNext()) {
                if (it.next() == object) {
                    it.remove();
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> List<E> find(Class<E> type, List<Field> fields, List<Object> values, boolean firstOnly) {
        List<E> found = new ArrayList<>();
        for (RealmModel object : table(type)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = sameValue(get(fields.get(i), object), values.get(i));
            }
            if (match) {
                found.add((E) object);
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }

    private List<RealmModel> table(Class<?> type) {
        List<RealmModel> list = tables.get(type);
        if (list == null) {
            list = new ArrayList<>();
            List<Map<String, Object>> rows = unread.remove(type.getName());
            if (rows != null) {
                for (Map<String, Object> row : rows) {
                    list.add(newInstance(type, row));
                }
            }
            tables.put(type, list);
        }
        return list;
    }

    private static boolean sameValue(Object actual, Object expected) {
        if (actual == null || expected == null) {
            return actual == expected;
        }
        if (actual instanceof Number && expected instanceof Number) {
            Number a = (Number) actual;
            Number b = (Number) expected;
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return a.doubleValue() == b.doubleValue();
            }
            return a.longValue() == b.longValue();
        }
        return actual.equals(expected);
    }

    // Reflection on the declared (non-static, non-transient) fields of a bean and its superclasses.

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    private static List<Field> fields(Class<?> type) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(type);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            list.add(field);
                        }
                    }
                }
                FIELDS.put(type, list);
            }
            return list;
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> readFields(RealmModel object) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : fields(object.getClass())) {
            values.put(field.getName(), get(field, object));
        }
        return values;
    }

    private static void writeFields(RealmModel object, Map<String, Object> values) {
        for (Field field : fields(object.getClass())) {
            if (values.containsKey(field.getName())) {
                try {
                    field.set(object, values.get(field.getName()));
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    // A stored value that no longer fits the field's type leaves the field's default.
                }
            }
        }
    }

    private static RealmModel newInstance(Class<?> type, Map<String, Object> values) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmModel object = (RealmModel) constructor.newInstance();
            writeFields(object, values);
            return object;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create an object of " + type.getName(), e);
        }
    }
}
