package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.beans.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The in-app web viewers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerFullFragTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MasterFragmentActivity main;

    @Before
    public void setUp() {
        TestBackend.start(app);
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        CommonFunctions.objLoginUser = new LoginUser();
        TabletSidePanelTest.logInJane(app);
        main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
    }

    private static WebView webView(MasterFragment viewer) {
        return viewer.getView().findViewById(R.id.wbView);
    }

    @Test
    public void versionPageLoadsDialsAndOpensInBrowser() {
        TabletSidePanel panel = TabletSidePanelTest.openPanel(main);
        panel.getView().findViewById(R.id.menuVersion).performClick();
        TabletSidePanelTest.idle();
        WebViewerFullFrag viewer = (WebViewerFullFrag) CommonFragmentsActivity.fManager.findFragmentByTag("WebViewerFullFrag");
        assertTrue(viewer.isVisible());
        WebView wb = webView(viewer);
        String changelog = CommonFunctions.getWebUrl() + "changelog/android";
        assertEquals(changelog, shadowOf(wb).getLastLoadedUrl());

        WebViewClient client = shadowOf(wb).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(wb, "tel:15550100100"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:15550100100", dial.getDataString());
        client.shouldOverrideUrlLoading(wb, "https://www.norrotor.com/changelog/android/5.3.9");
        assertEquals("https://www.norrotor.com/changelog/android/5.3.9", shadowOf(wb).getLastLoadedUrl());
        client.onPageFinished(wb, shadowOf(wb).getLastLoadedUrl());

        main.invalidateOptionsMenu();
        TabletSidePanelTest.idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu);
        MenuItem open = menu.getItem(menu.size() - 1);
        assertEquals("Open in Browser", open.getTitle().toString());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, open);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.norrotor.com/changelog/android/5.3.9", browser.getDataString());
    }

    @Test
    public void businessPageOfflineOffersRetryUntilTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // the web shell's "business site" callback (code 10) opens the page in the viewer when no other app takes it
        CommonFunctions.setLoginScreenFragment("", -1, false, false, 0);
        PhoneBusinessDetailsWebview shell = (PhoneBusinessDetailsWebview) CommonFragmentsActivity.fManager.findFragmentByTag("Home");
        shadowOf(cm).setActiveNetworkInfo(null);
        shell.onWebCallBackReceived(10, "{\"url\":\"https://www.example.com/salon-101\"}");
        TabletSidePanelTest.idle();
        WebViewerBusinessPageFrag viewer = (WebViewerBusinessPageFrag) CommonFragmentsActivity.fManager.findFragmentByTag("WebViewerBusinessPageFrag");
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_connection), shadowOf(retry).getMessage().toString());
        assertEquals(null, shadowOf(webView(viewer)).getLastLoadedUrl());

        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TabletSidePanelTest.idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != retry && again.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TabletSidePanelTest.idle();
        assertEquals("https://www.example.com/salon-101", shadowOf(webView(viewer)).getLastLoadedUrl());
    }
}
