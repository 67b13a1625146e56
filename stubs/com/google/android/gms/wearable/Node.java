// Stand-in for play-services-wearable's Node (served, but needs Google Play services on the
// device): one end of the in-process watch-phone link (see Link).
package com.google.android.gms.wearable;

public interface Node {

    String getId();

    String getDisplayName();

    boolean isNearby();
}
