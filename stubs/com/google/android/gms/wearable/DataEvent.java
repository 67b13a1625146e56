// Stand-in for play-services-wearable's DataEvent (served, but needs Google Play services on the
// device): element type of DataEventBuffer. Nothing in this link writes data items, so none is
// ever made.
package com.google.android.gms.wearable;

public interface DataEvent {

    int TYPE_CHANGED = 1;
    int TYPE_DELETED = 2;

    int getType();
}
