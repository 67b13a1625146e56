// Stand-in for com.daimajia.swipe (AndroidSwipeLayout 1.2.0, which Maven Central does not serve):
// a BaseAdapter whose rows hold a SwipeLayout. getView generates a row once and fills it every
// time; the adapter remembers which positions are open so recycled rows show the right state,
// and in Mode.Single opening one row closes the others.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    /** Every SwipeLayout this adapter made, with the position it currently shows. */
    private final Map<SwipeLayout, Integer> layouts = new WeakHashMap<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        if (mode == Attributes.Mode.Single && openPositions.size() > 1) {
            closeAllExcept(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout layout = v.findViewById(getSwipeLayoutResourceId(position));
            if (layout != null) {
                layouts.put(layout, position);
                layout.addSwipeListener(new OpenTracker());
            }
        }
        SwipeLayout layout = v.findViewById(getSwipeLayoutResourceId(position));
        if (layout != null && layouts.containsKey(layout)) {
            layouts.put(layout, position);
            boolean shouldBeOpen = openPositions.contains(position);
            if (shouldBeOpen && layout.getOpenStatus() != SwipeLayout.Status.Open) {
                layout.open(false);
            } else if (!shouldBeOpen && layout.getOpenStatus() != SwipeLayout.Status.Close) {
                layout.close(false);
            }
        }
        fillValues(position, v);
        return v;
    }

    private void closeAllExcept(SwipeLayout keep) {
        for (SwipeLayout layout : new ArrayList<>(layouts.keySet())) {
            if (layout != keep && layout.getOpenStatus() != SwipeLayout.Status.Close) {
                layout.close(true);
            }
        }
        openPositions.clear();
        if (keep != null && keep.getOpenStatus() == SwipeLayout.Status.Open) {
            Integer position = layouts.get(keep);
            if (position != null) {
                openPositions.add(position);
            }
        }
    }

    private class OpenTracker extends SimpleSwipeListener {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            Integer position = layouts.get(layout);
            if (position == null) {
                return;
            }
            if (mode == Attributes.Mode.Single) {
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = layouts.get(layout);
            if (position != null) {
                openPositions.remove(position);
            }
        }
    }
}
