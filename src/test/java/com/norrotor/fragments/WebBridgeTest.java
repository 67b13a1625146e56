package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

/** P4: each action code the page sends through JSInterface.CallWSMethod(json) reaches its result. */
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
        JSONObject json = new JSONObject().put("navType", 0).put("action", action);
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

    private String lastJs() {
        return shadowOf(wvHome).getLastEvaluatedJavascript();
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
}
