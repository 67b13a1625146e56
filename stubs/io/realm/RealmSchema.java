// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): the schema
// handed out by DynamicRealm.getSchema(). The callers only fetch it, so it carries nothing.
package io.realm;

public final class RealmSchema {
    RealmSchema() {
    }
}
