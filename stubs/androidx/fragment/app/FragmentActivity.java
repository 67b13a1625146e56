// Stand-in for androidx.fragment (Google Maven, not reachable here): FragmentActivity over android.app.Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentActivity() {
    }

    /** Wraps the platform fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    /** Back first pops this activity's fragment back stack, then goes back as the activity. */
    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
