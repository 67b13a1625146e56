// Stand-in for play-services-wearable's MessageEvent (served, but needs Google Play services on
// the device): one message delivered over the in-process watch-phone link (see Link).
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();

    String getSourceNodeId();

    int getRequestId();
}
