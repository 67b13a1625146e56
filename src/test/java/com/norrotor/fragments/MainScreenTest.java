package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.norrotor.CommonFunctions;
import com.norrotor.MyFirebaseMessagingService;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.TestBackend;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen, its tabs, the back key and the intents its starters send. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start(context);
        CommonFunctions.objLoginUser = new LoginUser();
        context.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
    }

    private MasterFragmentActivity start(Intent intent) {
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private boolean shown(String tag) {
        androidx.fragment.app.Fragment f = CommonFragmentsActivity.fManager.findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tabsOpenTheirScreensAndBackReturnsToTheWebShell() {
        MasterFragmentActivity main = start(new Intent(context, MasterFragmentActivity.class).putExtra("isFrom", 1));
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("Home") instanceof PhoneBusinessDetailsWebview);
        assertTrue(shown("Home"));
        assertEquals(0, main.getBottomBar().getCurrentTabPosition());
        assertEquals(CommonFunctions.getWebUrl(), shadowOf((android.webkit.WebView) main.findViewById(R.id.wvHomeLogin)).getLastLoadedUrl());
        main.onBackPressed();
        assertEquals("javascript:backButtonClick();",
                shadowOf((android.webkit.WebView) main.findViewById(R.id.wvHomeLogin)).getLastEvaluatedJavascript());

        CommonFunctions.objLoginUser.UserID = 1001;
        main.findViewById(R.id.tabNotifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("Notification") instanceof MyNotificationHistoryFrag);
        assertTrue(shown("Notification"));
        assertFalse(shown("Home"));

        main.findViewById(R.id.tabMyAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("MyAccount") instanceof TabletSidePanel);
        assertTrue(shown("MyAccount"));
        assertFalse(shown("Notification"));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown("Home"));
        assertFalse(shown("MyAccount"));
        assertEquals(0, main.getBottomBar().getCurrentTabPosition());

        for (int tab : new int[]{R.id.tabAppointments, R.id.tabSearch}) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown("Home"));
        }
        assertEquals(2, main.getBottomBar().getCurrentTabPosition());
    }

    @Test
    public void deepLinkLoadsInTheShellAndANotificationOpensTheHistory() {
        // A booking link from Google Maps: the page gets the "-googlemap" agent and, for its business, the token.
        String link = "https://www.norrotor.com/salon/1?rwg_token=tok-9&src=googlemap";
        MasterFragmentActivity main = start(new Intent(context, MasterFragmentActivity.class).setData(Uri.parse(link)));
        android.webkit.WebView page = main.findViewById(R.id.wvDetail);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getUserAgentString().contains("customerandroid-googlemap"));
        PhoneBusinessDetailsWebview shell = (PhoneBusinessDetailsWebview) CommonFragmentsActivity.fManager.findFragmentByTag("Home");
        shell.onWebCallBackReceived(43, "{\"BusinessID\":101}");
        shell.onWebCallBackReceived(44, "{\"BusinessID\":101}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("javascript:_siteBuilderDetail.SetUserAgentForAppClip({\"rwg_token\":\"tok-9\"})",
                shadowOf(page).getLastLoadedUrl());

        CommonFunctions.objLoginUser.UserID = 1001;
        main.onNewIntent(new Intent(context, MasterFragmentActivity.class).putExtra("isNotification", true)
                .putExtra("Type", 1).putExtra("PNHID", "PNG90002").putExtra("AppID", Long.valueOf(9)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown("Notification"));
        assertEquals(3, main.getBottomBar().getCurrentTabPosition());
    }

    @Test
    public void aRestoredLoginShowsItsUnreadCountAndAPushWhileShownUpdatesIt() {
        RealmController.getInstance().deleteAllCacheData();
        CacheLoginRealm cache = new CacheLoginRealm();
        cache.realmSet$userId(1001);
        cache.realmSet$customerData("{\"success\":true,\"loginObject\":{\"loginUserData\":{\"UserID\":1001},\"UnreadNotificationCount\":2}}");
        RealmController.getInstance().insertCacheData(cache);
        try {
            MasterFragmentActivity main = start(new Intent(context, MasterFragmentActivity.class));
            TextView tab = main.findViewById(R.id.tabNotifications);
            assertTrue(tab.getText().toString(), tab.getText().toString().endsWith(" (2)"));

            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("device")
                    .setData(java.util.Map.of("MessagePass", "Please confirm", "iET", "7", "AppID", "5001", "Badge", "5")).build());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab.getText().toString(), tab.getText().toString().endsWith(" (5)"));
        } finally {
            RealmController.getInstance().deleteAllCacheData();
        }
    }

    @Test
    public void offlineShowsTheOfflinePageAndItsRetryLoadsHome() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MasterFragmentActivity main = start(new Intent(context, MasterFragmentActivity.class));
        android.webkit.WebView home = main.findViewById(R.id.wvHomeLogin);
        assertEquals("file:///android_asset/index.html", shadowOf(home).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        Object bridge = shadowOf(home).getJavascriptInterface("JSInterface");
        java.lang.reflect.Method retry = bridge.getClass().getDeclaredMethod("CallWSMethod");
        retry.setAccessible(true);
        retry.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonFunctions.getWebUrl(), shadowOf(home).getLastLoadedUrl());
    }
}
