// Stand-in for io.realm (Realm Java, not served by a reachable registry): marker for storable classes.
package io.realm;

public interface RealmModel {
}
