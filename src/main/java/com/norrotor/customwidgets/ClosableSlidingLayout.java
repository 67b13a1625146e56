package com.norrotor.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of the bottom-sheet dialogs: its content (the first child) can be dragged down with a
 * finger. Released past a third of its height, or flung down, it slides out and the listener's
 * onClosed runs (the dialogs dismiss themselves there); otherwise it slides back and onOpened
 * runs. A drag only starts while mTarget (the scrolling part, or the content when unset) is
 * scrolled to its top, so scrolling up inside it still works.
 */
public class ClosableSlidingLayout extends FrameLayout {

    /** Part of the content's height it must be dragged down to close on release. */
    private static final float CLOSE_FRACTION = 1f / 3f;
    /** Downward speed, in dp per second, that closes the content whatever the distance. */
    private static final float CLOSE_VELOCITY_DP = 800f;
    private static final long SETTLE_DURATION_MS = 200;

    /** The view whose scroll position decides whether a downward drag may start. */
    public View mTarget;

    private SlideListener mSlideListener;
    private final int mTouchSlop;
    private final float mCloseVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mDragStartY;
    private boolean mIsDragging;

    public ClosableSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCloseVelocity = CLOSE_VELOCITY_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setSlideListener(SlideListener slideListener) {
        mSlideListener = slideListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsDragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsDragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                startDragIfNeeded(ev);
                if (mIsDragging) {
                    content.setTranslationY(Math.max(0f, ev.getY() - mDragStartY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackVelocity(ev, false);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityY = mVelocityTracker.getYVelocity();
                    if (velocityY > mCloseVelocity
                            || content.getTranslationY() > content.getHeight() * CLOSE_FRACTION) {
                        settle(content, true);
                    } else {
                        settle(content, false);
                    }
                }
                mIsDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    settle(content, false);
                }
                mIsDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts dragging once the finger has moved down past the touch slop with mTarget at its top. */
    private void startDragIfNeeded(MotionEvent ev) {
        if (!mIsDragging && ev.getY() - mDownY > mTouchSlop && !canTargetScrollUp()) {
            mIsDragging = true;
            mDragStartY = ev.getY();
            getChildAt(0).animate().cancel();
        }
    }

    private boolean canTargetScrollUp() {
        View target = mTarget != null ? mTarget : getChildAt(0);
        return target.canScrollVertically(-1);
    }

    /** Slides the content out (closed) or back to its place (opened), then tells the listener. */
    private void settle(View content, final boolean close) {
        content.animate()
                .translationY(close ? content.getHeight() : 0f)
                .setDuration(SETTLE_DURATION_MS)
                .withEndAction(() -> {
                    if (mSlideListener != null) {
                        if (close) {
                            mSlideListener.onClosed();
                        } else {
                            mSlideListener.onOpened();
                        }
                    }
                });
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Told when the content has slid closed or back open after a drag.
     */
    public interface SlideListener {
        void onClosed();

        void onOpened();
    }
}
