/*
 * Base fragment whose helpers drive navigation through the activity-wide fragment managers
 * CommonFragmentsActivity.fManager and fPopupManager, which every subclass shares. On creation it
 * takes the topmost fragment in fManager, reports its class name as the analytics view and resets
 * the toolbar, relaunching MasterFragmentActivity whenever the toolbar view is missing.
 * changeFragment commits and runs each transaction before returning, so tag lookups, pops and the
 * back stack logging in onPause see the result at once. Subclasses also get alert dialogs,
 * keyboard control, a connectivity check and WebView cookie removal.
 */
package com.norrotor.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.customwidgets.NorrotorEditText;

import java.util.HashMap;

public class MasterFragment extends Fragment {

    private static final String AUTH_TYPE = "rerequest";
    public static HashMap<Long, String> objSPMapping;

    static {
        objSPMapping = new HashMap<Long, String>();
    }

    /**
     * Uses the device default light dialog theme, except on Samsung devices at API 35
     * (VANILLA_ICE_CREAM) or later, where the app's AppCompatFixedDialogTheme style is used; every
     * myAlertDialog variant builds through here.
     */
    public static AlertDialog.Builder getAlertBuilder(Context ctx){
        int themeResId = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        if ((Build.MANUFACTURER.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("samsung"))
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            themeResId = R.style.AppCompatFixedDialogTheme;
            }
        return new AlertDialog.Builder(ctx, themeResId);
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for options menu callbacks and asks the activity to rebuild its menu, so this
        // fragment's onCreateOptionsMenu runs.
        setHasOptionsMenu(true);
        getActivity().supportInvalidateOptionsMenu();
        try {
            // The last entry of getFragments() is taken as the fragment on top; any exception from
            // the shared manager is printed and creation goes on.
            if (CommonFragmentsActivity.fManager != null && CommonFragmentsActivity.fManager.getFragments().size() > 0)
                toolBarCode(CommonFragmentsActivity.fManager.getFragments().get(CommonFragmentsActivity.fManager.getFragments().size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the fragment's simple class name as the analytics view, skipping it for a null
     * fragment, then hides the header title and shows the toolbar; without a norrotor_toolbar view
     * the app is relaunched instead.
     */
    public void toolBarCode(Fragment fragment) {
        if (getActivity() != null) {
            String strClassName = "";
            if (fragment != null) {
                strClassName = fragment.getClass().getSimpleName();
            }
            if (strClassName != null && !strClassName.isEmpty()) {
                NorrotorApplication.setAnalyticsView(strClassName);
            }
            if (getActivity() != null) {
                Toolbar toolbar = getActivity().findViewById(R.id.norrotor_toolbar);
                if (toolbar != null) {
                    setScreenHeader("", View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    restartApp();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftKeyboard();
    }

    /**
     * The tag is the fragment's simple class name, which getFragmentByName can later use. With
     * keep the transaction goes on the back stack under addToBackStackTag, so PopFragment or the
     * back button undoes it; add stacks the fragment over the current one in fragment_container,
     * while replace removes what is there.
     */
    public void changeFragment(Fragment fragment, boolean add, boolean keep, String addToBackStackTag) {
        try {
            String strTag = fragment.getClass().getSimpleName();
            FragmentManager.enableDebugLogging(false);
            FragmentTransaction ft = CommonFragmentsActivity.fManager.beginTransaction();
            if (keep) {
                ft.addToBackStack(addToBackStackTag);
            }
            if (add) {
                ft.add(R.id.fragment_container, fragment, strTag);
            } else {
                ft.replace(R.id.fragment_container, fragment, strTag);
            }
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity saved its state; executePendingTransactions then applies the change
            // synchronously, so the fragment is attached before this method returns.
            ft.commitAllowingStateLoss();
            CommonFragmentsActivity.fManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeFragment(Fragment fragment, boolean add, boolean keep, String addToBackStackTag, boolean parentTag) {
        try {
            String strTag = fragment.getClass().getSimpleName();
            FragmentManager.enableDebugLogging(false);
            FragmentTransaction ft = CommonFragmentsActivity.fManager.beginTransaction();
            if (keep) {
                ft.addToBackStack(addToBackStackTag);
            }
            // With parentTag the fragment's tag becomes addToBackStackTag, so the back stack entry
            // and getFragmentByName share one name.
            if (parentTag) {
                strTag = addToBackStackTag;
            }
            if (add) {
                ft.add(R.id.fragment_container, fragment, strTag);
            } else {
                ft.replace(R.id.fragment_container, fragment, strTag);
            }
            ft.commitAllowingStateLoss();
            CommonFragmentsActivity.fManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a name, pops every entry above the newest back stack entry of that name and keeps that
     * entry (flags 0); a null or empty name pops only the top entry. Both run at once and return
     * false when nothing was popped.
     */
    public boolean PopFragment(String name) {
        if (name != null && name.length() > 0)
            return CommonFragmentsActivity.fManager.popBackStackImmediate(name, 0);
        else return CommonFragmentsActivity.fManager.popBackStackImmediate();
    }

    public static void clearAllBackStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every entry; unlike PopFragment,
            // the pop is only queued.
            CommonFragmentsActivity.fManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getFragmentByName(String strName) {
        return CommonFragmentsActivity.fManager.findFragmentByTag(strName);
    }

    public Fragment getFragmentPopupByName(String strName) {
        return CommonFragmentsActivity.fPopupManager.findFragmentByTag(strName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the back stack depth and each entry's name from bottom (index 0) to top, to trace
        // navigation.
        Log.i("Norrotor_Pause", "Stack Count onPause : " + CommonFragmentsActivity.fManager.getBackStackEntryCount());
        int BackStackCount = CommonFragmentsActivity.fManager.getBackStackEntryCount();
        for (int loopval = 0; loopval < BackStackCount; loopval++) {
            Log.i("Norrotor_Pause", "BackStack : " + loopval + " -- " + CommonFragmentsActivity.fManager.getBackStackEntryAt(loopval).getName());
        }
    }

    /**
     * Sets the toolbar title in black with the given visibility constant; a missing toolbar
     * triggers restartApp, as in toolBarCode.
     */
    public void setScreenHeader(String name, int visible) {
        if (getActivity() != null) {
            Toolbar toolbar = getActivity().findViewById(R.id.norrotor_toolbar);
            if (toolbar != null) {
                TextView screenName = toolbar.findViewById(R.id.txtScreenHeader);
                screenName.setText(name);
                screenName.setTextColor(Color.BLACK);
                screenName.setVisibility(visible);
            } else {
                restartApp();
            }
        }
    }


    /**
     * Hides the keyboard through the focused view's window token; with no focused view nothing
     * happens, and errors such as a null activity are only logged. onDestroy calls it so the
     * keyboard does not outlive the fragment.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            Log.i("Norrotor", "hideSoftKeyboard() : ");
        }
    }

    public void showSoftKeyboard() {
        try {
            InputMethodManager lManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null)
                lManager.showSoftInput(getActivity()
                        .getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        } catch (Exception ex) {
            Log.i("Norrotor", "hideSoftKeyboard() : ");
        }
    }

    public void showSoftKeyboard(NorrotorEditText edtNorrotor) {
        try {
            InputMethodManager lManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows the keyboard for the given field, but only when some view in the activity has
            // focus.
            if (getActivity().getCurrentFocus() != null)
                lManager.showSoftInput(edtNorrotor, InputMethodManager.SHOW_FORCED);
        } catch (Exception ex) {
            Log.i("Norrotor", "hideSoftKeyboard() : ");
        }
    }

    /**
     * Returns true when an active network reports connected and false otherwise; if the lookup
     * throws, the initial true is returned.
     */
    public boolean checkNetworkRechability() {
        boolean isResultFail = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isResultFail = true;
            } else {
                isResultFail = false;
            }

        } catch (Exception ex) {
        }
        return isResultFail;
    }

    /**
     * Non-cancelable dialog titled "Norrotor" with the launcher icon, whose Ok button only closes
     * it; any failure, such as a detached fragment, is ignored.
     */
    public void myAlertDialog(String Message) {
        try {
            AlertDialog.Builder builder = getAlertBuilder(getActivity());
            builder.setTitle("Norrotor");
            builder.setCancelable(false);
            builder.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_launcher));
            builder.setMessage(Message);
            builder.setPositiveButton("Ok", null);
            builder.show();

        } catch (Exception ex) {
        }
    }

    public void myAlertDialog(String Message, DialogInterface.OnClickListener listener) {
        try {
            AlertDialog.Builder builder = getAlertBuilder(getActivity());
            builder.setTitle("Norrotor");
            builder.setCancelable(false);
            builder.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_launcher));
            builder.setMessage(Message);
            builder.setPositiveButton("Ok", listener);
            builder.show();
        } catch (Exception ex) {
        }
    }

    public void myAlertDialog(Context ctx, String str) {
        try {
            // Builds from the passed context instead of getActivity().
            AlertDialog.Builder builder = getAlertBuilder(ctx);
            builder.setTitle("Norrotor");
            builder.setCancelable(false);
            builder.setIcon(ctx.getResources().getDrawable(R.drawable.ic_launcher));
            builder.setMessage(str);
            builder.setPositiveButton("Ok", null);
            builder.show();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    public void myAlertDialog(String strMessage, boolean onDismiss) {
        try {
            AlertDialog.Builder builder = getAlertBuilder(getActivity());
            builder.setTitle("Norrotor");
            builder.setCancelable(false);
            builder.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_launcher));
            builder.setMessage(strMessage);
            // On phones (CommonFunctions.isTablet false) Ok also performs a back press to leave
            // the screen; on tablets it only closes the dialog.
            if (!CommonFunctions.isTablet) {
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            } else {
                builder.setPositiveButton("Ok", null);
            }
            builder.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MasterFragmentActivity in the
     * task instead of stacking a new one.
     */
    public void restartApp() {
        Intent intent = new Intent(getActivity(), MasterFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void removeCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        // flush writes the cookie removal to persistent storage.
        cookieManager.flush();
    }
}
