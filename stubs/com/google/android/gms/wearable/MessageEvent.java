// Stand-in for play-services-wearable's MessageEvent (Google Maven, not reachable here): one
// message delivered over the in-process watch-phone link (see Link).
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();

    String getSourceNodeId();

    int getRequestId();
}
