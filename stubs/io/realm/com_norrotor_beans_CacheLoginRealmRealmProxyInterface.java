// Stand-in for io.realm (Realm Java; its native librealm-jni.so loads on Android only): the accessor
// interface that Realm's annotation processor generates for com.norrotor.beans.CacheLoginRealm.
package io.realm;

public interface com_norrotor_beans_CacheLoginRealmRealmProxyInterface {
    int realmGet$tabType();

    void realmSet$tabType(int value);

    long realmGet$businessId();

    void realmSet$businessId(long value);

    long realmGet$userId();

    void realmSet$userId(long value);

    String realmGet$customerData();

    void realmSet$customerData(String value);

    long realmGet$lastSyncDate();

    void realmSet$lastSyncDate(long value);
}
