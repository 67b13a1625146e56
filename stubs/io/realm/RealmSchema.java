// Stand-in for io.realm (Realm Java, not served by a reachable registry): the schema handed out by
// DynamicRealm.getSchema(). The callers only fetch it, so it carries nothing.
package io.realm;

public final class RealmSchema {
    RealmSchema() {
    }
}
