// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): interface of the
// generated managed proxies. This stand-in creates no proxies, so no bean ever implements it at run time.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
