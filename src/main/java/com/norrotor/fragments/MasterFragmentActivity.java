package com.norrotor.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.activities.ActLocationDefault;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.enums.CacheTabType;
import com.norrotor.enums.RedirectionType;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        fManager = getSupportFragmentManager();
        toolbar = findViewById(R.id.norrotor_toolbar);
        setSupportActionBar(toolbar);
        mBottomBar = new BottomBar(findViewById(R.id.bottomBar));
        mBottomBar.setOnTabSelectedListener(this::onTabSelected);
        CommonFunctions.getCity(this);
        if (getSharedPreferences("isFirstTimeUser", MODE_PRIVATE).getInt("isFirstTime", 0) == 0) {
            startActivityForResult(new Intent(this, ActLocationDefault.class), REQUEST_FIRST_LOCATION);
        }
        if (savedInstanceState == null) {
            mBottomBar.selectTabAtPosition(HOME_TAB, false);
            openWidgetRedirection(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openWidgetRedirection(intent);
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

    /** Runs the web-service calls that follow a login. */
    public void appLaunchWS() {
    }

    /** Shows the screen of the given bottom-bar tab. */
    protected void onTabSelected(int position) {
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
