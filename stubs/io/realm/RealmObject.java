// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): base class of Realm beans.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
