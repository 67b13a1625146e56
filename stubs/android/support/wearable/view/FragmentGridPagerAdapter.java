// Stand-in for the Wearable Support Library's FragmentGridPagerAdapter (not served by any
// reachable registry): pages of a GridViewPager as android.app.Fragments, shown one at a time in
// the pager (the fragments' container) through the FragmentManager.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;

public abstract class FragmentGridPagerAdapter {

    private final FragmentManager fragmentManager;
    GridViewPager pager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Null: no background. */
    public Drawable getBackgroundForRow(int row) {
        return null;
    }

    public Drawable getBackgroundForPage(int row, int column) {
        return getBackgroundForRow(row);
    }

    /** Makes the attached pager show the current page again (and keep it in range). */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }

    /**
     * Makes the fragment of (row, column) the only one in the container (no page: none). Fragments
     * left there by an earlier adapter or by state restore are removed too.
     */
    void showPage(int containerId, int row, int column, boolean hasPage) {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        Fragment fragment = hasPage ? getFragment(row, column) : null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean changed = false;
        for (Fragment old : fragmentManager.getFragments()) {
            if (old != fragment && old.getId() == containerId) {
                transaction.remove(old);
                changed = true;
            }
        }
        if (fragment != null && !fragment.isAdded()) {
            transaction.add(containerId, fragment);
            changed = true;
        }
        if (changed) {
            transaction.commitNowAllowingStateLoss();
        }
    }
}
