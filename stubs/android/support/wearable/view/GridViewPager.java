// Stand-in for the Wearable Support Library's GridViewPager (not served by any reachable
// registry): a FrameLayout showing one page (row, column) of a FragmentGridPagerAdapter; it is the
// fragments' container, so it needs an id (XML's, else a generated one). A fling moves one page
// (sideways: column; up/down: row, column 0); no scroll animation.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                            int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private final GestureDetector swipes;
    private FragmentGridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private boolean flung;
    private int row;
    private int column;
    /** Told when the adapter or its data changes (set by DotsPageIndicator.setPager). */
    DotsPageIndicator indicator;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    flung = moveTo(row, column + (velocityX < 0 ? 1 : -1));
                } else {
                    flung = moveTo(row + (velocityY < 0 ? 1 : -1), 0);
                }
                return flung;
            }
        });
    }

    public void setAdapter(FragmentGridPagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.showPage(getId(), 0, 0, false);
            adapter.pager = null;
        }
        adapter = newAdapter;
        row = 0;
        column = 0;
        if (adapter != null) {
            adapter.pager = this;
        }
        showCurrent();
    }

    public FragmentGridPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Out-of-range values are clamped; the listener hears of a change. */
    public void setCurrentItem(int row, int column) {
        moveTo(row, column);
    }

    int getCurrentRow() {
        return row;
    }

    int getCurrentColumn() {
        return column;
    }

    void dataSetChanged() {
        int oldRow = row;
        int oldColumn = column;
        clamp(row, column);
        showCurrent();
        if ((row != oldRow || column != oldColumn) && listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    private boolean moveTo(int newRow, int newColumn) {
        if (adapter == null || adapter.getRowCount() == 0) {
            return false;
        }
        int oldRow = row;
        int oldColumn = column;
        clamp(newRow, newColumn);
        if (row == oldRow && column == oldColumn) {
            return false;
        }
        showCurrent();
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
        return true;
    }

    private void clamp(int newRow, int newColumn) {
        int rows = adapter == null ? 0 : adapter.getRowCount();
        row = Math.max(0, Math.min(newRow, rows - 1));
        int columns = rows == 0 ? 0 : adapter.getColumnCount(row);
        column = Math.max(0, Math.min(newColumn, columns - 1));
    }

    private void showCurrent() {
        boolean hasPage = adapter != null && adapter.getRowCount() > 0 && adapter.getColumnCount(row) > 0;
        if (adapter != null) {
            adapter.showPage(getId(), row, column, hasPage);
        }
        setBackground(hasPage ? adapter.getBackgroundForPage(row, column) : null);
        if (indicator != null) {
            indicator.refresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        flung = false;
        swipes.onTouchEvent(event);
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipes.onTouchEvent(event);
        return true;
    }
}
