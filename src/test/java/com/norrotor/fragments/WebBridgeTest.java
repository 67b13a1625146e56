package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.activities.GiftCertiPrint;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import vagaropref.NorrotorPrefs;

/** Each action code the page sends through JSInterface.CallWSMethod(json) reaches its result. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MasterFragmentActivity main;
    private WebView wvHome;

    @Before
    public void setUp() {
        TestBackend.start(context);
        CommonFunctions.objLoginUser = new LoginUser();
        context.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        wvHome = main.findViewById(R.id.wvHomeLogin);
    }

    /** What the page does: JSInterface.CallWSMethod('{"navType":0,"action":"N|~|payload"}'). */
    private void send(String action, String message) throws Exception {
        send(action, message, 0);
    }

    private void send(String action, String message, int screenType) throws Exception {
        JSONObject json = new JSONObject().put("navType", 0).put("action", action).put("screenType", screenType);
        if (message != null) {
            json.put("message", message);
        }
        Object bridge = shadowOf(wvHome).getJavascriptInterface("JSInterface");
        Method call = bridge.getClass().getDeclaredMethod("CallWSMethod", String.class);
        call.setAccessible(true);
        call.invoke(bridge, json.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) throws Exception {
        send(action, null);
    }

    /** JSInterface.method(arg) as the view's page calls it: on the bridge's own thread. */
    private static void callFromPage(WebView view, String method, String arg) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("JSInterface");
        Method call = bridge.getClass().getDeclaredMethod(method, String.class);
        call.setAccessible(true);
        Thread page = new Thread(() -> {
            try {
                call.invoke(bridge, arg);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastJs() {
        return shadowOf(wvHome).getLastEvaluatedJavascript();
    }

    /** The permissions the fragment asked for (the platform starts the request as an activity). */
    private String[] requestedPermissions() {
        return shadowOf(main).getLastRequestedPermission().requestedPermissions;
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mobileDataRequestsAreAnsweredToThePage() throws Exception {
        CommonFunctions.objLoginUser.UserID = 1001;
        CommonFunctions.objLoginUser.GroupID = "G1";
        send("4|~|1");
        assertTrue(lastJs(), lastJs().startsWith("javascript:setMobileData(") && lastJs().contains("loginObject")
                && lastJs().contains("1001"));
        CommonFunctions.iCountryCode = 3;
        send("4|~|4");
        assertTrue(lastJs(), lastJs().contains("locationObject") && lastJs().contains("countryId"));
        send("4|~|12");
        assertTrue(lastJs(), lastJs().contains("userDeviceInfoObject"));
        send("4|~|11");
        assertTrue(lastJs(), lastJs().contains("bubbleCount") && lastJs().contains("G1"));
        MasterFragmentActivity.reviewDetails = new ReviewDetails();
        MasterFragmentActivity.reviewDetails.providerName = "Ann Provider";
        send("4|~|10");
        assertTrue(lastJs(), lastJs().contains("reviewData") && lastJs().contains("Ann Provider"));
        send("52|~|1");
        assertTrue(lastJs(), lastJs().contains("CustomerTimezone") && lastJs().contains("52|~|2"));
        send("135", "token-42");
        send("136");
        assertTrue(lastJs(), lastJs().contains("token-42"));
        send("49|~|" + new JSONObject().put("sTitle", "Deal").put("sOffer", "$10,$20").put("returnObject", "r1")
                .put("BtnNames", new org.json.JSONArray("[{\"btnName\":\"View all\"},{\"btnName\":\"Daily deal\"}]")));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetEditPaidAppointmentDialog);
        sheet.findViewById(R.id.btnViewAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastJs(), lastJs().contains("returnObject") && lastJs().contains("49|~|1"));

        CommonFunctions.objLoginUser.UserID = 0;
        send("4|~|1");
        assertTrue(lastJs(), lastJs().contains("4|~|2"));
    }

    @Test
    public void onlyPagesOfTheSiteGetAnswersAndAlertsThroughTheBridge() throws Exception {
        WebView detail = main.findViewById(R.id.wvDetail);
        shadowOf(detail).performSuccessfulPageLoadClientCallbacks();
        String loginData = new JSONObject().put("navType", 0).put("action", "4|~|1").toString();
        // A link to another site opens in the detail view; that page's calls are not answered.
        shadowOf(wvHome).getWebViewClient().shouldOverrideUrlLoading(wvHome, "https://ads.example.net/offer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://ads.example.net/offer", shadowOf(detail).getLastLoadedUrl());
        callFromPage(detail, "CallWSMethod", loginData);
        callFromPage(detail, "alert", "Claim your prize");
        assertNull(shadowOf(detail).getLastEvaluatedJavascript());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(wvHome).getWebViewClient().shouldOverrideUrlLoading(wvHome, CommonFunctions.getWebUrl() + "lotus-day-spa");
        shadowOf(Looper.getMainLooper()).idle();
        callFromPage(detail, "CallWSMethod", loginData);
        assertTrue(String.valueOf(shadowOf(detail).getLastEvaluatedJavascript()),
                shadowOf(detail).getLastEvaluatedJavascript().startsWith("javascript:setMobileData("));
        callFromPage(detail, "alert", "Your booking is saved.");
        android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your booking is saved.", ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pageActionsOpenTheirScreensAndSetTheirFlags() throws Exception {
        CommonFunctions.setReloadHomeTab(false);
        CommonFunctions.setFullReloadAccountTab(false);
        send("13");
        assertTrue(CommonFunctions.isReloadHomeTab() && CommonFunctions.isFullReloadAccountTab());
        send("26");
        assertEquals(2, main.getBottomBar().getCurrentTabPosition());
        send("34");
        assertEquals(0, main.getBottomBar().getCurrentTabPosition());
        send("50|~|{\"id\":1}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMainButtonBottom).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bottomBar).getVisibility());
        send("50|~|2");
        assertEquals(View.GONE, main.findViewById(R.id.llMainButtonBottom).getVisibility());
        send("14");
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        send("21|~|{\"cityName\":\"Austin, TX\",\"latitude\":30.2,\"longitude\":-97.7,\"countryId\":1}");
        assertEquals("Austin, TX", CommonFunctions.getCity(context));
        assertEquals(3, CommonFunctions.iCountryCode);

        nextStarted();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        send("15|~|{\"tel\":\"5551234\"}");
        assertEquals("tel:5551234", nextStarted().getDataString());
        send("8|~|{\"latitude\":\"34.05\",\"longitude\":\"-118.24\"}");
        assertTrue(nextStarted().getDataString().endsWith("daddr=34.05,-118.24"));
        send("18|~|{\"message\":\"Half price\",\"url\":\"https://www.norrotor.com/d/1\"}");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Half price\nhttps://www.norrotor.com/d/1", share.getStringExtra(Intent.EXTRA_TEXT));
        send("9|~|{\"vagarourl\":\"https://img.example/\",\"imagename\":\"a.png,b.png\"}");
        Intent print = nextStarted();
        assertEquals(GiftCertiPrint.class.getName(), print.getComponent().getClassName());
        assertEquals(List.of("https://img.example/a.png", "https://img.example/b.png"), print.getSerializableExtra("objGCList"));
        send("131|~|https://media.example/v.mp4");
        assertEquals("video/*", nextStarted().getType());
        send("38|~|https://www.norrotor.com/blog");
        assertEquals("https://www.norrotor.com/blog", nextStarted().getDataString());
        send("22|~|2");
        assertTrue(nextStarted().getDataString().contains("com.norrotor"));
    }

    @Test
    public void countsCookiesAndTheGoogleMapsBusiness() throws Exception {
        String key = context.getString(R.string.pref_ProfileBubbleCount);
        NorrotorPrefs.getInstance().put(key, "");
        send("40|~|{\"ReviewCount\":2,\"InvoiceCount\":1}");
        send("41|~|{\"InvoiceCount\":5}");
        String saved = (String) NorrotorPrefs.getInstance().get(key, "");
        assertTrue(saved, saved.contains("\"ReviewCount\":2") && saved.contains("\"InvoiceCount\":5"));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals("com.norrotor.ProfileBubbleCount", broadcast.getAction());

        CookieManager.getInstance().setCookie("https://www.norrotor.com", "sid=1");
        send("32");
        assertNull(CookieManager.getInstance().getCookie("https://www.norrotor.com"));

        send("43|~|{\"BusinessID\":77}");
        assertEquals(77L, main.getBusinessIDForGoogleMap());
        send("44|~|{\"BusinessID\":77}");
        assertTrue(wvHome.getSettings().getUserAgentString().contains("customerandroid-googlemap"));
    }

    @Test
    public void filesDeviceAndPermissionActions() throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String image = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        send("104|~|{\"images\":[{\"imageName\":\"photo.heic\",\"base64\":\"data:image/heic;base64," + image + "\"}]}");
        String heic = shadowOf(wvHome).getLastLoadedUrl();
        assertTrue(heic, heic.startsWith("javascript:successHEICtoJPG(") && heic.contains("jpeg;base64,") && heic.contains("4AAQSkZJRg"));

        com.adjust.sdk.Adjust.clearTrackedEvents();
        send("47|~|{\"eventName\":\"booking_completed\",\"eventToken\":\"bk12ab\",\"price\":\"25\",\"currency\":\"USD\"}");
        List<com.adjust.sdk.AdjustEvent> events = com.adjust.sdk.Adjust.trackedEvents();
        assertEquals("bk12ab", events.get(events.size() - 1).getEventToken());

        SharedPreferences constants = context.getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
        constants.edit().putBoolean("isFromDeepLink", true).commit();
        send("53|~|{\"BusinessID\":\"274275\"}");
        assertTrue(constants.getBoolean("isHidePopup", false));

        nextStarted();
        send("81|~|data:application/pdf;charset=utf-8;base64,JVBERi0xLjQK");
        assertEquals("application/pdf", nextStarted().getType());

        send("10|~|{\"url\":\"https://salon.example.com\"}");
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("WebViewerBusinessPageFrag") instanceof WebViewerBusinessPageFrag);

        send("133|~|100");
        assertEquals(100L, shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        send("11|~|{\"appointmentid\":\"5001\",\"businessId\":\"101\",\"sGroup\":\"g\",\"eventType\":1}");
        assertEquals(android.Manifest.permission.READ_CALENDAR, requestedPermissions()[0]);
        send("27", null, 1);
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, requestedPermissions()[0]);

        send("1");
        assertTrue(main.isFinishing());
    }

    private Object waitForFragment(String tag) throws InterruptedException {
        for (int i = 0; i < 200 && CommonFragmentsActivity.fManager.findFragmentByTag(tag) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return CommonFragmentsActivity.fManager.findFragmentByTag(tag);
    }

    @Test
    public void ridePopupAndStreamPopupForAnAppointment() throws Exception {
        CommonFunctions.objLoginUser.UserID = 1001;
        send("39|~|{\"appointmentID\":\"5001\",\"BusinessID\":\"101\",\"Group\":\"AG5001\",\"EventType\":\"1\"}");
        assertTrue(waitForFragment("AppointmentDetailWithUberFrag") instanceof AppointmentDetailWithUberFrag);
        send("48|~|[{\"appointmentID\":\"5004\",\"businessID\":\"103\",\"sGroup\":\"AG5004\",\"eventType\":\"1\"}]");
        assertTrue(waitForFragment("AppointmentDetailWithStreamFrag") instanceof AppointmentDetailWithStreamFrag);
    }
}
