package com.norrotor.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norrotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the main content (first) and a panel (second) that slides up over it
 * from the bottom. Collapsed, only the panel's top strip (R.dimen.barcode_header_height tall)
 * shows at the bottom and the main content fills the rest; expanded, the panel shows fully. The
 * slide offset runs from 0 (collapsed) to 1 (expanded) and is negative while hidden below the
 * bottom edge. While the panel is moved the main content shifts up by up to the parallax offset.
 * Dragging the top strip moves the panel and a tap on it (when no child takes the tap) toggles
 * it; listeners hear every slide step and every state change.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private static final long MAX_SETTLE_DURATION_MS = 300;
    /** Upward or downward speed, in dp per second, that decides where a released drag settles. */
    private static final float FLING_VELOCITY_DP = 400f;

    /** The states of the panel; DRAGGING is reported while the panel moves. */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    /**
     * Told of each step of the panel's movement and of each change of its state.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();
    private final int mPanelHeight;
    private final int mTouchSlop;
    private final float mFlingVelocity;

    private PanelState mSlideState = PanelState.COLLAPSED;
    private float mSlideOffset;
    private int mParallaxOffset;
    private boolean mFirstLayout = true;

    private ValueAnimator mSettleAnimator;
    private PanelState mSettleTarget;

    private VelocityTracker mVelocityTracker;
    private boolean mIsInDragArea;
    private boolean mIsDragging;
    private float mDownY;
    private float mDragStartY;
    private float mDragStartOffset;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanelHeight = getResources().getDimensionPixelSize(R.dimen.barcode_header_height);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFlingVelocity = FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        synchronized (mPanelSlideListeners) {
            mPanelSlideListeners.add(listener);
        }
    }

    /**
     * Moves the panel to the given state, sliding it there when the layout is already shown.
     * Asking for the state it is in or already sliding to does nothing; DRAGGING is not a target.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        PanelState current = isSettling() ? mSettleTarget : mSlideState;
        if (state == current && !mIsDragging) {
            return;
        }
        // A change asked for during a finger drag ends the drag: the panel goes where asked.
        mIsDragging = false;
        mIsInDragArea = false;
        if (mFirstLayout || getChildCount() < 2) {
            cancelSettle();
            mSlideState = state;
            requestLayout();
        } else {
            settleTo(state);
        }
    }

    /** How far the main content moves up, in pixels, when the panel is fully expanded. */
    public void setParallaxOffset(int parallaxOffset) {
        mParallaxOffset = parallaxOffset;
        if (!mFirstLayout && getChildCount() > 1) {
            applySlideOffset(mSlideOffset);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFirstLayout = true;
        cancelSettle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            int mainHeight = Math.max(0, height - mPanelHeight);
            main.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int lpHeight = panel.getLayoutParams().height;
            int panelHeightSpec;
            if (lpHeight == LayoutParams.MATCH_PARENT) {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (lpHeight == LayoutParams.WRAP_CONTENT) {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            } else {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
            }
            panel.measure(childWidthSpec, panelHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
            if (!isSettling() && !mIsDragging) {
                mSlideOffset = offsetOf(mSlideState);
            }
            applySlideOffset(mSlideOffset);
        }
        mFirstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsInDragArea = false;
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
        if (!isEnabled() || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return mIsInDragArea;
            case MotionEvent.ACTION_MOVE:
                if (!mIsInDragArea && !mIsDragging) {
                    return false;
                }
                trackVelocity(ev, false);
                startDragIfNeeded(ev);
                if (mIsDragging) {
                    float dy = ev.getY() - mDragStartY;
                    float offset = mDragStartOffset - dy / getSlideRange();
                    offset = Math.max(offsetOf(PanelState.COLLAPSED), Math.min(1f, offset));
                    if (offset != mSlideOffset) {
                        applySlideOffset(offset);
                        dispatchOnPanelSlide();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackVelocity(ev, false);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityY = mVelocityTracker.getYVelocity();
                    PanelState target;
                    if (velocityY < -mFlingVelocity) {
                        target = PanelState.EXPANDED;
                    } else if (velocityY > mFlingVelocity) {
                        target = PanelState.COLLAPSED;
                    } else {
                        target = mSlideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED;
                    }
                    mIsDragging = false;
                    settleTo(target);
                } else if (mIsInDragArea) {
                    // A tap on the top strip that no child took toggles the panel.
                    setPanelState(mSlideState == PanelState.EXPANDED
                            ? PanelState.COLLAPSED : PanelState.EXPANDED);
                }
                mIsInDragArea = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    settleTo(mSlideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                mIsInDragArea = false;
                recycleVelocityTracker();
                return true;
            default:
                return mIsInDragArea || mIsDragging;
        }
    }

    /** Notes where a touch starts; only touches on the panel's top strip can move it. */
    private void onDown(MotionEvent ev) {
        View panel = getChildAt(1);
        float panelTop = panel.getY();
        mDownY = ev.getY();
        mIsDragging = false;
        mIsInDragArea = mDownY >= panelTop && mDownY < panelTop + mPanelHeight;
        trackVelocity(ev, true);
    }

    private void startDragIfNeeded(MotionEvent ev) {
        if (mIsInDragArea && !mIsDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
            cancelSettle();
            mIsDragging = true;
            mDragStartY = ev.getY();
            mDragStartOffset = mSlideOffset;
            setPanelStateInternal(PanelState.DRAGGING);
        }
    }

    /** The distance the panel's top moves between collapsed and expanded. */
    private int getSlideRange() {
        View panel = getChildAt(1);
        return Math.max(1, panel.getMeasuredHeight() - mPanelHeight);
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            default:
                return 0f;
        }
    }

    /** Places the panel and the main content for the given slide offset. */
    private void applySlideOffset(float offset) {
        mSlideOffset = offset;
        View panel = getChildAt(1);
        int collapsedTop = getHeight() - mPanelHeight;
        panel.setTranslationY(collapsedTop - offset * getSlideRange());
        View main = getChildAt(0);
        main.setTranslationY(-mParallaxOffset * Math.max(offset, 0f));
    }

    /** Slides the panel from where it is to the given state, reporting each step. */
    private void settleTo(final PanelState state) {
        cancelSettle();
        float target = offsetOf(state);
        if (target == mSlideOffset) {
            setPanelStateInternal(state);
            return;
        }
        setPanelStateInternal(PanelState.DRAGGING);
        long duration = (long) (MAX_SETTLE_DURATION_MS * Math.min(1f, Math.abs(target - mSlideOffset)));
        final ValueAnimator animator = ValueAnimator.ofFloat(mSlideOffset, target);
        animator.setDuration(Math.max(1, duration));
        animator.addUpdateListener(animation -> {
            if (mSettleAnimator != animation) {
                return;
            }
            applySlideOffset((Float) animation.getAnimatedValue());
            dispatchOnPanelSlide();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled settle (a newer one or a drag took over) reports nothing.
                if (mSettleAnimator == animation) {
                    mSettleAnimator = null;
                    mSettleTarget = null;
                    setPanelStateInternal(state);
                }
            }
        });
        mSettleAnimator = animator;
        mSettleTarget = state;
        animator.start();
    }

    private boolean isSettling() {
        return mSettleAnimator != null;
    }

    private void cancelSettle() {
        ValueAnimator animator = mSettleAnimator;
        mSettleAnimator = null;
        mSettleTarget = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (mSlideState == state) {
            return;
        }
        PanelState previousState = mSlideState;
        mSlideState = state;
        dispatchOnPanelStateChanged(previousState, state);
    }

    private void dispatchOnPanelSlide() {
        View panel = getChildAt(1);
        for (PanelSlideListener listener : copyListeners()) {
            listener.onPanelSlide(panel, mSlideOffset);
        }
    }

    private void dispatchOnPanelStateChanged(PanelState previousState, PanelState newState) {
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        for (PanelSlideListener listener : copyListeners()) {
            listener.onPanelStateChanged(panel, previousState, newState);
        }
    }

    private List<PanelSlideListener> copyListeners() {
        synchronized (mPanelSlideListeners) {
            return new ArrayList<>(mPanelSlideListeners);
        }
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
}
