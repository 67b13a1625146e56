// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): migration
// callback, run when a stored file has an older schema version than the configuration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
