// Stand-in for com.daimajia.swipe (AndroidSwipeLayout 1.2.0, which Maven Central does not serve):
// a SwipeListener that does nothing, to override only the events wanted.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
