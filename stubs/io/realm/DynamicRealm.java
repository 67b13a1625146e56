// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): the untyped
// Realm handed to a RealmMigration while a stored file is opened.
package io.realm;

public class DynamicRealm {
    private final String path;
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm(String path) {
        this.path = path;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public String getPath() {
        return path;
    }
}
