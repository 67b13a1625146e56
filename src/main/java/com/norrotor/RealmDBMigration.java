package com.norrotor;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class RealmDBMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // During a migration, a DynamicRealm is exposed. A DynamicRealm is an untyped variant of a normal Realm, but
        // with the same object creation and query capabilities.
        // A DynamicRealm uses Strings instead of Class references because the Classes might not even exist or have been
        // renamed.
        realm.getSchema();
        try {
            AppLogs.e("Norrotor", "oldVersion : " + oldVersion + " newVersion : " + newVersion + " path : " + realm.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmDBMigration;
    }

    @Override
    public int hashCode() {
        return 37;
    }
}
