package com.norrotor.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.CommonUtilities;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.activities.ActLocationDefault;
import com.norrotor.activities.NotificationPermissionActivity;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.beans.WSRespOfGetMyAppointmentUber;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsReqUber;
import com.norrotor.enums.EventType;
import com.norrotor.fragments.repository.HomeLoadRepository;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.enums.CacheTabType;
import com.norrotor.retrofit.base.soap.loginUser.LoginUserData;
import com.norrotor.enums.RedirectionType;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;

import vagaropref.NorrotorPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The phone app's main screen: a toolbar, the fragment container that holds the current screen
 * and the bottom bar with the five tabs. On the first run after the splash it asks
 * ActLocationDefault for the user's city.
 */
public class MasterFragmentActivity extends CommonFragmentsActivity {

    public static final int HOME_TAB = 0;
    public static final int APPOINTMENTS_TAB = 1;
    public static final int SEARCH_TAB = 2;
    public static final int NOTIFICATIONS_TAB = 3;
    public static final int PROFILE_TAB = 4;
    public static final int REQUEST_FIRST_LOCATION = 2001;
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public static BottomBar mBottomBar;
    public static ReviewDetails reviewDetails;
    public static float fOverAll;
    public static boolean isSuccessfullReviewSaved, isSuccessfullLogin, isLoginAtFirstTime;

    public String sMessage = "";
    private Toolbar toolbar;
    private long businessIDForGoogleMap;
    private String rwgUrl = "";
    private String rwgToken = "";

    /** A push (CommonUtilities.displayMessage) while the screen is shown refreshes the unread count. */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNotifCount();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        fManager = getSupportFragmentManager();
        toolbar = findViewById(R.id.norrotor_toolbar);
        setSupportActionBar(toolbar);
        mBottomBar = new BottomBar(findViewById(R.id.bottomBar));
        mBottomBar.setOnTabSelectedListener(this::onTabSelected);
        restoreLoginFromCache();
        CommonFunctions.getCity(this);
        if (getSharedPreferences("isFirstTimeUser", MODE_PRIVATE).getInt("isFirstTime", 0) == 0) {
            startActivityForResult(new Intent(this, ActLocationDefault.class), REQUEST_FIRST_LOCATION);
        } else {
            askNotificationPermission();
        }
        if (savedInstanceState == null) {
            mBottomBar.selectTabAtPosition(HOME_TAB, false);
            openLink(getIntent());
            openWidgetRedirection(getIntent());
            openNotification(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openLink(intent);
        openWidgetRedirection(intent);
        openNotification(intent);
    }

    /**
     * A deep link of the site (RedirectionActivity) loads in the web shell; its address and its
     * rwg_token are what the shell hands a Google-Maps booking page (bridge codes 43/44).
     */
    private void openLink(Intent intent) {
        if (intent.getData() != null && !intent.getBooleanExtra("isFromWidget", false)) {
            rwgUrl = intent.getDataString();
            rwgToken = CommonFunctions.verifyString(intent.getData().getQueryParameter("rwg_token"));
            CommonFunctions.setLoginScreenFragment(intent.getDataString(), -1, false, false, HOME_TAB);
        }
    }

    /**
     * A tapped notification opens the history with its group (PNHID) as the bottom bar's tag,
     * which the history opens on arrival (a stream-now notification joins its stream there).
     */
    private void openNotification(Intent intent) {
        if (intent.getBooleanExtra("isNotification", false) && isLoggedIn()) {
            mBottomBar.setTag(intent.getStringExtra("PNHID"));
            mBottomBar.selectTabAtPosition(NOTIFICATIONS_TAB, false);
        }
    }

    /**
     * Opens the screen a home-screen widget asked for: widget.RedirectionActivity passes
     * "RedirectionType" (enums.RedirectionType) with "isFromWidget", and for a promotion its
     * "promotionUrl".
     */
    private void openWidgetRedirection(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("isFromWidget", false)) {
            return;
        }
        int type = intent.getIntExtra("RedirectionType", -1);
        if (type == RedirectionType.AppointmentClick.Value) {
            mBottomBar.selectTabAtPosition(APPOINTMENTS_TAB, false);
        } else if (type == RedirectionType.BookAService.Value || type == RedirectionType.SalonSearch.Value) {
            mBottomBar.selectTabAtPosition(SEARCH_TAB, false);
        } else if (type == RedirectionType.BookmarkNavigation.Value || type == RedirectionType.Login.Value) {
            mBottomBar.selectTabAtPosition(PROFILE_TAB, false);
        } else if (type == RedirectionType.ViewPromotion.Value
                && CommonFunctions.verifyString(intent.getStringExtra("promotionUrl")).length() > 0) {
            CommonFunctions.setLoginScreenFragment(intent.getStringExtra("promotionUrl"), -1, true, false, HOME_TAB);
        } else if (type >= 0) {
            mBottomBar.selectTabAtPosition(HOME_TAB, false);
        }
    }

    /**
     * On Android 13+ opens NotificationPermissionActivity while the notification permission is not
     * granted and "askNotificationPermission" (taps counted there, 2 once granted) is below 2.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !CommonFunctions.checkPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                && (int) NorrotorPrefs.getInstance().get("askNotificationPermission", 0) < 2) {
            startActivity(new Intent(this, NotificationPermissionActivity.class));
        }
    }


    /**
     * On a later start the user of the cached login (written by the web shell's login,
     * HandleLoginResposen) is the logged-in user again, with the fields that login sets.
     */
    private void restoreLoginFromCache() {
        if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0) {
            return;
        }
        try {
            CacheLoginRealm cache = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);
            if (cache == null || cache.customerData == null) {
                return;
            }
            UserLoginResult result = com.norrotor.NorrotorApplication.getGsonInstance()
                    .fromJson(cache.customerData, UserLoginResult.class);
            if (result == null || !result.isSuccess() || result.getLoginObject() == null
                    || result.getLoginObject().getLoginUserData() == null) {
                return;
            }
            LoginUserData data = result.getLoginObject().getLoginUserData();
            String ssoId = getSharedPreferences("NorrotorPrefs", MODE_PRIVATE).getString("SSO_ID", "");
            LoginUser user = PhoneBusinessDetailsWebview.toLoginUser(data, ssoId);
            CommonFunctions.objLoginUser = user;
            CommonFunctions.saveLoggedInUserID(this);
            setNotifCount();
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /**
     * Runs the web-service calls that follow a login: the unread badge from the new login cache,
     * and the review prompt for today's finished appointments.
     */
    public void appLaunchWS() {
        setNotifCount();
        checkPendingReviews();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, filter, "com.norrotor.permission.BROADCAST", null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(pushReceiver, filter, "com.norrotor.permission.BROADCAST", null);
        }
        checkPendingReviews();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(pushReceiver);
    }

    /**
     * Prompts for a review of today's finished appointments: once a day the service names them
     * (GetAppointmentForPopup, kept as the "Review_<year>_<dayOfYear>_<UserID>" cache, which also
     * carries the prompt's processed flags), and the first one not asked about yet opens the star
     * prompt. The prompt marks it asked.
     */
    private void checkPendingReviews() {
        final long userId = CommonFunctions.objLoginUser == null ? 0 : CommonFunctions.objLoginUser.UserID;
        if (userId <= 0 || !CommonFunctions.checkNetworkRechability(this)) {
            return;
        }
        String cache = CommonFunctions.GetTodayReviewAppointments(this);
        if (!"{}".equals(cache)) {
            promptFirstPendingReview(com.norrotor.NorrotorApplication.getGsonInstance().fromJson(cache, WSRespOfGetMyAppointmentUber.class));
            return;
        }
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.loggedInUserID = userId;
        cookie.type = 2;
        clsReqUber request = new clsReqUber();
        request.loggedInUserID = userId;
        request.pageIndex = 0;
        request.pageSize = 10;
        HomeLoadRepository.getInstance().callGetAppointmentForPopup(new CompositeDisposable(), cookie, request,
                new APICallback<WSRespOfGetMyAppointmentUber>() {
                    @Override
                    public void onSuccess(WSRespOfGetMyAppointmentUber response) {
                        Calendar today = Calendar.getInstance();
                        saveCache("Review_" + today.get(Calendar.YEAR) + "_" + today.get(Calendar.DAY_OF_YEAR)
                                + "_" + userId, com.norrotor.NorrotorApplication.getGsonInstance().toJson(response));
                        promptFirstPendingReview(response);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        AppLogs.i("MasterFragmentActivity", "GetAppointmentForPopup: " + errorMessage);
                    }
                });
    }

    private void promptFirstPendingReview(WSRespOfGetMyAppointmentUber pending) {
        if (pending == null || pending.objectList == null || isFinishing()) {
            return;
        }
        for (WSRespOfGetMyAppointmentUber.ReviewUberApps app : pending.objectList) {
            if (!app.isProcessed) {
                CommonFunctions.getReviewDetailsList(this, app.appointmentID, app.businessID, EventType.Appointment.Value,
                        false, "", "");
                return;
            }
        }
    }

    private boolean isLoggedIn() {
        return CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0;
    }

    /**
     * Shows the screen of the given bottom-bar tab: the web shell for home, appointments and
     * search, the notification history (tag "Notification") and the account panel (tag
     * "MyAccount"). Notifications need a login: without one the home page opens its login popup
     * with navigation code 114, which opens the history after the login.
     */
    protected void onTabSelected(int position) {
        switch (position) {
            case HOME_TAB:
                CommonFunctions.setLoginScreenFragment("", -1, false, false, 0);
                break;
            case APPOINTMENTS_TAB:
                CommonFunctions.setLoginScreenFragment("myaccount/appointments", 111, false, false, 1);
                break;
            case SEARCH_TAB:
                CommonFunctions.setSearchFragment("", -1, false, false,
                        PhoneBusinessDetailsWebview.TAB_INDEX_SEARCH_POP_UP, 0, "", "", "");
                break;
            case NOTIFICATIONS_TAB:
                if (isLoggedIn()) {
                    showTabFragment("Notification", new MyNotificationHistoryFrag());
                } else {
                    CommonFunctions.setLoginScreenFragment("", 114, false, false,
                            PhoneBusinessDetailsWebview.TAB_INDEX_LOGIN_POP_UP);
                }
                break;
            case PROFILE_TAB:
                showTabFragment("MyAccount", new TabletSidePanel());
                break;
            default:
                break;
        }
    }

    /** Hides the other screens and shows the one under tag, adding fresh when it is not there. */
    private void showTabFragment(String tag, MasterFragment fresh) {
        try {
            fManager.executePendingTransactions();
            Fragment existing = fManager.findFragmentByTag(tag);
            FragmentTransaction ft = fManager.beginTransaction();
            for (Fragment fragment : fManager.getFragments()) {
                if (fragment != existing && fragment.isAdded() && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            }
            if (existing != null && existing.isAdded()) {
                ft.show(existing);
                ft.commitAllowingStateLoss();
                fManager.executePendingTransactions();
            } else {
                ft.commitAllowingStateLoss();
                fManager.executePendingTransactions();
                fresh.changeFragment(fresh, true, false, tag, true);
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /** The web shell (tag "Home") when it is in the container, else null. */
    public PhoneBusinessDetailsWebview getWebShell() {
        Fragment fragment = fManager == null ? null : fManager.findFragmentByTag("Home");
        return fragment instanceof PhoneBusinessDetailsWebview && fragment.isAdded()
                ? (PhoneBusinessDetailsWebview) fragment : null;
    }

    /**
     * Back: the web shell, when no screen is shown over it, hands it to the page (backButtonClick,
     * which answers with code 1).
     * Another screen pops its back-stack entry, or, with none, the home tab shows the shell again.
     */
    @Override
    public void onBackPressed() {
        PhoneBusinessDetailsWebview shell = getWebShell();
        Fragment top = null;
        for (Fragment fragment : fManager.getFragments()) {
            if (fragment.isVisible()) {
                top = fragment;
            }
        }
        if (shell != null && shell == top) {
            shell.sendBackClickEventToWeb();
        } else if (fManager.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (shell != null || mBottomBar.getCurrentTabPosition() != HOME_TAB) {
            mBottomBar.selectTabAtPosition(HOME_TAB, true);
        } else {
            super.onBackPressed();
        }
    }

    /** Results of what the shell started through this activity (sign-in, file chooser, settings). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FIRST_LOCATION) {
            askNotificationPermission();
            return;
        }
        PhoneBusinessDetailsWebview shell = getWebShell();
        if (shell != null) {
            shell.onActivityResult(requestCode, resultCode, data);
        }
    }

    public BottomBar getBottomBar() {
        return mBottomBar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * While an in-app web viewer (WebViewerFullFrag, WebViewerBusinessPageFrag) is shown, the
     * toolbar offers "Open in Browser"; the viewer handles the item in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (fManager != null) {
            for (androidx.fragment.app.Fragment fragment : fManager.getFragments()) {
                if ((fragment instanceof WebViewerFullFrag || fragment instanceof WebViewerBusinessPageFrag)
                        && fragment.isVisible()) {
                    menu.add("Open in Browser").setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_NEVER);
                    break;
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public long getBusinessIDForGoogleMap() {
        return businessIDForGoogleMap;
    }

    public void setBusinessIDForGoogleMap(long businessID) {
        businessIDForGoogleMap = businessID;
    }

    public String getRwg_url() {
        return rwgUrl;
    }

    public String getRwg_token() {
        return rwgToken;
    }

    /** Forgets the logged-in user: prefs, the cached login and the in-memory user. */
    public void logoutUser() {
        CommonFunctions.DeleteLoginPrefs(this);
        CommonFunctions.objLoginUser = new com.norrotor.beans.LoginUser();
        try {
            RealmController.getInstance().deleteLoginDetails(CacheTabType.CACHE_LOGIN.Value);
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
        setNotifCount();
    }

    /** Drops the cached home and search data. */
    public void clearCache() {
        CommonFunctions.clearCache(this, "HomeCache");
        CommonFunctions.clearCache(this, "HeroSliderCatCache");
    }

    /** Keeps a JSON cache under the given name in the app's cache folder. */
    public void saveCache(String key, String json) {
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(), key))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /** Shows the unread count of the cached login on the notifications tab. */
    public void setNotifCount() {
        int count = 0;
        try {
            CacheLoginRealm cache = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);
            if (cache != null && cache.customerData != null) {
                UserLoginResult result = com.norrotor.NorrotorApplication.getGsonInstance()
                        .fromJson(cache.customerData, UserLoginResult.class);
                if (result != null && result.getLoginObject() != null) {
                    count = result.getLoginObject().getUnreadNotificationCount();
                }
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
        if (mBottomBar != null) {
            mBottomBar.setBadge(NOTIFICATIONS_TAB, count);
        }
    }

    /** Saves the image at url into the Downloads folder through the download manager. */
    public void downloadImage(String url) {
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    public void vibrateScreenCallback() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    public static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(MasterFragmentActivity.class.getSimpleName(), MODE_PRIVATE);
    }

    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The push token stored by the messaging service, or "" when none was stored for this version. */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        if (prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) != getAppVersion(context)) {
            return "";
        }
        return registrationId;
    }

    /**
     * The bottom bar: a row of tab views in the layout. Selecting a tab marks it and tells the
     * listener; the tag holds a value that a tab's screen reads once it opens (e.g. a row to open).
     */
    public static class BottomBar {

        public interface OnTabSelectedListener {
            void onTabSelected(int position);
        }

        private final LinearLayout view;
        private final CharSequence[] labels;
        private OnTabSelectedListener listener;
        private int currentTab = -1;

        public BottomBar(LinearLayout view) {
            this.view = view;
            labels = new CharSequence[view.getChildCount()];
            for (int i = 0; i < view.getChildCount(); i++) {
                final int position = i;
                View tab = view.getChildAt(i);
                labels[i] = tab instanceof TextView ? ((TextView) tab).getText() : "";
                tab.setOnClickListener(v -> selectTabAtPosition(position, true));
            }
        }

        void setOnTabSelectedListener(OnTabSelectedListener listener) {
            this.listener = listener;
        }

        public void selectTabAtPosition(int position, boolean animate) {
            currentTab = position;
            for (int i = 0; i < view.getChildCount(); i++) {
                view.getChildAt(i).setSelected(i == position);
            }
            if (listener != null) {
                listener.onTabSelected(position);
            }
        }

        public int getCurrentTabPosition() {
            return currentTab;
        }

        public View getChildAt(int index) {
            return view.getChildAt(index);
        }

        public Object getTag() {
            return view.getTag();
        }

        public void setTag(Object tag) {
            view.setTag(tag);
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        public void invisible() {
            view.setVisibility(View.INVISIBLE);
        }

        public void hideShadow() {
            view.setElevation(0);
        }

        public void showShadow() {
            view.setElevation(8 * view.getResources().getDisplayMetrics().density);
        }

        /** Shows count after the tab's label, or the plain label when count is 0. */
        void setBadge(int position, int count) {
            View tab = view.getChildAt(position);
            if (tab instanceof TextView) {
                ((TextView) tab).setText(count > 0 ? labels[position] + " (" + count + ")" : labels[position]);
            }
        }
    }
}
