// Stand-in for io.realm (Realm Java, not served by a reachable registry): base class of Realm beans.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
