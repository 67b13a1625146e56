// Stand-in for play-services-wearable's DataClient (served, but it needs Google Play services on
// the device): keeps the data listeners of one side of the in-process link. Nothing in this
// project writes data items (all traffic is messages), so the listeners are kept but never called.
package com.google.android.gms.wearable;

public class DataClient {

    public interface OnDataChangedListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    private final String side;

    DataClient(String side) {
        this.side = side;
    }

    public void addListener(OnDataChangedListener listener) {
        Link.addDataListener(side, listener);
    }

    public void removeListener(OnDataChangedListener listener) {
        Link.removeDataListener(listener);
    }
}
