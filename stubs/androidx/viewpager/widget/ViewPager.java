// Stand-in for androidx.viewpager (Google Maven, not reachable here): a simple pager that shows the adapter's
// current page full size; setCurrentItem or a horizontal swipe switches pages and notifies the listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        /** position is 0 for the page that is shown. */
        void transformPage(View page, float position);
    }

    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };
    private int curItem;
    private Object curObject;
    private int curObjectPosition;
    private boolean firstLayout = true;

    private OnPageChangeListener onPageChangeListener;
    private final List<OnPageChangeListener> onPageChangeListeners = new ArrayList<>();
    private PageTransformer pageTransformer;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            if (curObject != null) {
                adapter.startUpdate(this);
                adapter.destroyItem(this, curObjectPosition, curObject);
                adapter.finishUpdate(this);
                curObject = null;
            }
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populateOrDefer();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == curItem && curObject != null) {
            return;
        }
        boolean changed = item != curItem;
        curItem = item;
        populateOrDefer();
        requestLayout();
        if (changed) {
            dispatchPageSelected(item);
        }
        dispatchPageScrolled(item);
    }

    /** Replaces the single listener set earlier through this method; addOnPageChangeListener ones stay. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListeners.add(listener);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        pageTransformer = transformer;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int oldItem = curItem;
        if (curObject != null) {
            int pos = adapter.getItemPosition(curObject);
            if (pos == PagerAdapter.POSITION_NONE) {
                adapter.startUpdate(this);
                adapter.destroyItem(this, curObjectPosition, curObject);
                adapter.finishUpdate(this);
                curObject = null;
            } else if (pos >= 0) {
                curObjectPosition = pos;
                curItem = pos;
            }
        }
        int count = adapter.getCount();
        curItem = Math.max(0, Math.min(curItem, count - 1));
        populateOrDefer();
        requestLayout();
        if (count > 0 && curItem != oldItem) {
            dispatchPageSelected(curItem);
        }
    }

    private void populateOrDefer() {
        if (!firstLayout) {
            populate();
        }
    }

    /** Makes sure the current item, and only it, is instantiated. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (curItem >= count) {
            curItem = Math.max(0, count - 1);
        }
        boolean needNew = count > 0 && (curObject == null || curObjectPosition != curItem);
        boolean needDestroy = curObject != null && (needNew || count == 0);
        if (!needNew && !needDestroy) {
            return;
        }
        adapter.startUpdate(this);
        if (needDestroy) {
            adapter.destroyItem(this, curObjectPosition, curObject);
            curObject = null;
        }
        if (needNew) {
            curObject = adapter.instantiateItem(this, curItem);
            curObjectPosition = curItem;
            adapter.setPrimaryItem(this, curItem, curObject);
        }
        adapter.finishUpdate(this);
    }

    private boolean isCurrentPage(View child) {
        return adapter != null && curObject != null && adapter.isViewFromObject(child, curObject);
    }

    private void dispatchPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
        for (OnPageChangeListener l : new ArrayList<>(onPageChangeListeners)) {
            l.onPageSelected(position);
        }
    }

    private void dispatchPageScrolled(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, 0f, 0);
        }
        for (OnPageChangeListener l : new ArrayList<>(onPageChangeListeners)) {
            l.onPageScrolled(position, 0f, 0);
        }
    }

    private void dispatchScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        for (OnPageChangeListener l : new ArrayList<>(onPageChangeListeners)) {
            l.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isCurrentPage(child)) {
                child.layout(left, top, right, bottom);
                if (pageTransformer != null) {
                    pageTransformer.transformPage(child, 0f);
                }
            } else {
                // Pages on their way out are not shown.
                child.layout(left, top, left, top);
            }
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float dx = ev.getX() - downX;
                    setCurrentItem(dx < 0 ? curItem + 1 : curItem - 1);
                    dispatchScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    dispatchScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        if (dragging) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            dispatchScrollStateChanged(SCROLL_STATE_DRAGGING);
        }
    }
}
