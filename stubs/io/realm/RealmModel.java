// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): marker for
// storable classes.
package io.realm;

public interface RealmModel {
}
