// Stand-in for com.daimajia.swipe (AndroidSwipeLayout 1.2.0, which Maven Central does not serve):
// a FrameLayout whose first child is the bottom (action) view and last child the surface view.
// Opening shifts the surface left by the bottom view's width to reveal it; a horizontal drag
// opens or closes it. The bottom view is kept INVISIBLE while closed so it neither shows through
// the surface nor takes touches. A tap that is not a drag clicks the row in its AdapterView.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private static final long ANIMATION_MS = 200;

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private Status status = Status.Close;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open(boolean smooth) {
        if (!isLaidOut()) {
            // The bottom view's width is not known before the first layout.
            post(() -> open(smooth));
            return;
        }
        View bottom = getBottomView();
        if (bottom != null) {
            moveTo(-bottom.getWidth(), smooth);
        }
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private float getOffset() {
        View surface = getSurfaceView();
        return surface == null ? 0 : surface.getTranslationX();
    }

    private void moveTo(float target, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!smooth || getOffset() == target) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofFloat(getOffset(), target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Places the surface at offset x (0 = closed, -bottom width = open) and reports changes. */
    private void setOffset(float x) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        int width = bottom.getWidth();
        x = Math.max(-width, Math.min(0, x));
        surface.setTranslationX(x);

        Status now = x == 0 ? Status.Close : (x <= -width ? Status.Open : Status.Middle);
        if (now == status) {
            return;
        }
        Status before = status;
        status = now;
        if (before == Status.Close) {
            bottom.setVisibility(VISIBLE);
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartOpen(this);
            }
        } else if (before == Status.Open) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartClose(this);
            }
        }
        if (now == Status.Open) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onOpen(this);
            }
        } else if (now == Status.Close) {
            bottom.setVisibility(INVISIBLE);
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottomEdge) {
        super.onLayout(changed, left, top, right, bottomEdge);
        View bottom = getBottomView();
        View surface = getSurfaceView();
        if (bottom == null || surface == null) {
            return;
        }
        int visibility = status == Status.Close ? INVISIBLE : VISIBLE;
        if (bottom.getVisibility() != visibility) {
            bottom.setVisibility(visibility);
        }
        // Keep an open row fully open when the set of actions (and so their width) changes.
        if (status == Status.Open && animator == null) {
            surface.setTranslationX(-bottom.getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    setOffset(downOffset + ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setOffset(downOffset + ev.getX() - downX);
                    settle();
                } else {
                    clickRow();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = getOffset();
        dragging = false;
    }

    /** Starts a drag once the finger has moved mostly sideways past the touch slop. */
    private boolean checkDragStart(MotionEvent ev) {
        if (!dragging && getBottomView() != null) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                dragging = true;
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Restart from here so the surface does not jump by the slop.
                downX = ev.getX();
                downOffset = getOffset();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging;
    }

    /** After a drag, snaps open when more than half of the bottom view shows, else closed. */
    private void settle() {
        View bottom = getBottomView();
        if (bottom != null && getOffset() < -bottom.getWidth() / 2f) {
            open(true);
        } else {
            close(true);
        }
    }

    private void clickRow() {
        ViewParent parent = getParent();
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        performClick();
    }
}
