/*
 * Builds a wearable pager for gift certificates, with one row per certificate and a single
 * GCImageFrag page in each row. All the fragments are created in the constructor; lookups then
 * return those prebuilt fragments, and every page shares one black background.
 */
package com.norrotor.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.FragmentGridPagerAdapter;

import com.norrotor.com.norrotor.fragments.GCImageFrag;

import java.util.ArrayList;
import java.util.List;

public class GCGridPagerAdapter extends FragmentGridPagerAdapter {
    private Context mContext;
    private List<GiftCertificate> mElement;
    private Drawable mBackgroundDrawable;
    private List<Row> mRows;

    /**
     * An empty list gives zero rows; the certificates are read only while the adapter is being
     * built.
     */
    public GCGridPagerAdapter(Context ctx, List<GiftCertificate> mApp,
                                       FragmentManager fm) {
        super(fm);
        mContext = ctx;

        mRows = new ArrayList<Row>();
        mElement = mApp;
        mBackgroundDrawable = new ColorDrawable(Color.BLACK);

        Fragment fragment;

        for (GiftCertificate app : mApp) {

            fragment = GCImageFrag.create(app);



            mRows.add(new Row( fragment ));


        }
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

    /**
     * Equals the number of certificates passed to the constructor.
     */
    @Override
    public int getRowCount() {
        return mRows.size();
    }

    /**
     * Always 1 for a valid row.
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
