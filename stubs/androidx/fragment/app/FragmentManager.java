// Stand-in for androidx.fragment (Google Maven, not reachable here): FragmentManager over android.app.FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    /** A back stack entry, named when it was added with addToBackStack(name). */
    public interface BackStackEntry {
        int getId();

        String getName();
    }

    private final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    android.app.FragmentManager platform() {
        return platform;
    }

    public static void enableDebugLogging(boolean enabled) {
        android.app.FragmentManager.enableDebugLogging(enabled);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return platform.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return asSupport(platform.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return asSupport(platform.findFragmentByTag(tag));
    }

    /** The fragments currently added, in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> result = new ArrayList<>();
        for (android.app.Fragment f : platform.getFragments()) {
            if (f instanceof Fragment) {
                result.add((Fragment) f);
            }
        }
        return result;
    }

    public void popBackStack() {
        platform.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        platform.popBackStack(name, flags);
    }

    public boolean popBackStackImmediate() {
        return platform.popBackStackImmediate();
    }

    public boolean popBackStackImmediate(String name, int flags) {
        return platform.popBackStackImmediate(name, flags);
    }

    public int getBackStackEntryCount() {
        return platform.getBackStackEntryCount();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        final android.app.FragmentManager.BackStackEntry entry = platform.getBackStackEntryAt(index);
        return new BackStackEntry() {
            @Override
            public int getId() {
                return entry.getId();
            }

            @Override
            public String getName() {
                return entry.getName();
            }
        };
    }

    private static Fragment asSupport(android.app.Fragment f) {
        return f instanceof Fragment ? (Fragment) f : null;
    }
}
