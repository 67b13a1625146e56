// Stand-in for androidx.recyclerview (Google Maven, not reachable here): the vertical list layout of RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
