/*
 * Supplies a fixed main-menu pager: a single row holding CheckinMenuFrag, AppointmentMenuFrag and
 * GCMenuFrag in that column order. The three fragments are created once in the constructor and
 * reused for every lookup, and every page shares one black background.
 */
package com.norrotor.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.FragmentGridPagerAdapter;

import com.norrotor.com.norrotor.fragments.AppointmentMenuFrag;
import com.norrotor.com.norrotor.fragments.CheckinMenuFrag;
import com.norrotor.com.norrotor.fragments.GCMenuFrag;

import java.util.ArrayList;
import java.util.List;

public class MainMenuGridPagerAdapter extends FragmentGridPagerAdapter {
    private Context mContext;
    private Drawable mBackgroundDrawable;
    private List<Row> mRows;

    public MainMenuGridPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;

        mRows = new ArrayList<Row>();

        mBackgroundDrawable = new ColorDrawable(Color.BLACK);
        // The order of the arguments sets the column order, so CheckinMenuFrag sits at column 0
        // and GCMenuFrag at column 2.
        mRows.add(new Row(new CheckinMenuFrag(), new AppointmentMenuFrag(), new GCMenuFrag()));

    }

    @Override
    public Fragment getFragment(int row, int col) {
        Row adapter = mRows.get(row);
        return adapter.getColumn(col);
    }

    @Override
    public Drawable getBackgroundForRow(int row) {
        return mBackgroundDrawable;
    }

    @Override
    public Drawable getBackgroundForPage(int row, int column) {
        return getBackgroundForRow(row);
    }

    @Override
    public int getRowCount() {
        return mRows.size();
    }

    /**
     * Returns 3 for row 0.
     */
    @Override
    public int getColumnCount(int rowNum) {
        return mRows.get(rowNum).getColumnCount();
    }


    /**
     * Ordered list of the fragments in one row, looked up by column index.
     */
    private class Row {
        final List<Fragment> columns = new ArrayList<Fragment>();

        public Row(Fragment... fragments) {
            for (Fragment f : fragments) {
                add(f);
            }
        }

        public void add(Fragment f) {
            columns.add(f);
        }

        Fragment getColumn(int i) {
            return columns.get(i);
        }

        public int getColumnCount() {
            return columns.size();
        }
    }
}
