package com.norrotor;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to be mapped to this Indicator
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to be mapped to this Indicator
     * @param initialPosition the position to be set after binding the ViewPager
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     *
     * @param item the new page to display
     */
    void setCurrentItem(int item);

    /**
     * Sets a listener to receive onPageChanged events.
     *
     * @param listener a new OnPageChangeListener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the data to be displayed has changed.
     */
    void notifyDataSetChanged();
}
