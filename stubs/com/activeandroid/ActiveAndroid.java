// Stand-in for com.activeandroid (ActiveAndroid, not served by a reachable registry): keeps the
// configuration. The app stores nothing through ActiveAndroid, so no database is opened.
package com.activeandroid;

public final class ActiveAndroid {
    private static Configuration configuration;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration config) {
        if (config == null) {
            throw new IllegalArgumentException("A non-null Configuration must be provided");
        }
        configuration = config;
    }
}
