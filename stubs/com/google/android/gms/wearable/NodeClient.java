// Stand-in for play-services-wearable's NodeClient (served, but needs Google Play services on the
// device): the nodes of the in-process link as seen from one side.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class NodeClient {

    private final String side;

    NodeClient(String side) {
        this.side = side;
    }

    /** The other side is always connected. */
    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(Collections.singletonList(Link.node(Link.otherSide(side))));
    }
}
