// Stand-in for the Wearable Support Library's DotsPageIndicator (not served by any reachable
// registry): one dot per column of the pager's current row, the current column drawn bright.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View implements GridViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private GridViewPager pager;
    private int columns;
    private int selected;

    public DotsPageIndicator(Context context) {
        this(context, null);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 12 * density;
    }

    /** Becomes the pager's page change listener (until another one is set) and follows its adapter. */
    public void setPager(GridViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        pager.indicator = this;
        refresh();
    }

    void refresh() {
        if (pager != null) {
            onPageSelected(pager.getCurrentRow(), pager.getCurrentColumn());
        }
    }

    @Override
    public void onPageSelected(int row, int column) {
        FragmentGridPagerAdapter adapter = pager == null ? null : pager.getAdapter();
        columns = adapter == null || row >= adapter.getRowCount() ? 0 : adapter.getColumnCount(row);
        selected = column;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                               int rowOffsetPixels, int columnOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(columns * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(spacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - columns * spacing) / 2 + spacing / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < columns; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
