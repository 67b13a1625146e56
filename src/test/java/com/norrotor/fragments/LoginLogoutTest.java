package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.TestBackend;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.LoginUser;
import com.norrotor.enums.CacheTabType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Set;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import org.robolectric.shadows.ShadowActivity;
import java.util.function.BooleanSupplier;

/** Login from the page (code 5), Google (2) and Facebook (3), logout (6), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MasterFragmentActivity main;
    private backend.NorrotorBackend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start(context);
        RealmController.getInstance().deleteAllCacheData();
        CommonFunctions.objLoginUser = new LoginUser();
        context.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        main = start();
    }

    /** The login cache (Realm stand-in) outlives the test: later tests start logged out. */
    @After
    public void tearDown() {
        RealmController.getInstance().deleteAllCacheData();
        CommonFunctions.objLoginUser = new LoginUser();
    }

    private MasterFragmentActivity start() {
        MasterFragmentActivity activity = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void send(String action) throws Exception {
        WebView wvHome = main.findViewById(R.id.wvHomeLogin);
        Object bridge = shadowOf(wvHome).getJavascriptInterface("JSInterface");
        Method call = bridge.getClass().getDeclaredMethod("CallWSMethod", String.class);
        call.setAccessible(true);
        call.invoke(bridge, new JSONObject().put("navType", 0).put("action", action).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void webLoginKeepsTheUserAndLogoutClearsIt() throws Exception {
        send("5|~|" + new JSONObject().put("UserID", 1001).put("username", "janedoe").put("password", "Spa2024!"));
        waitFor(() -> CommonFunctions.objLoginUser.UserID == 1001);
        assertEquals(1001, CommonFunctions.objLoginUser.UserID);
        assertEquals("janedoe", prefs().getString("Username", ""));
        assertEquals(1001L, prefs().getLong("UserID", 0));
        CacheLoginRealm cache = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);
        assertNotNull(cache);
        assertEquals(1001L, cache.realmGet$userId());
        waitFor(() -> !"{}".equals(CommonFunctions.GetTodayReviewAppointments(main)));
        assertTrue(CommonFunctions.GetTodayReviewAppointments(main).contains("\"success\":true"));

        send("20|~|" + new JSONObject().put("emailId", "jane.new@example.com").put("fullName", "Jane D").put("imageUrl", ""));
        assertEquals("jane.new@example.com", CommonFunctions.objLoginUser.EmailId);

        CommonFunctions.objLoginUser = new LoginUser();
        main = start();
        assertEquals(1001, CommonFunctions.objLoginUser.UserID);
        assertEquals("Jane", CommonFunctions.objLoginUser.FirstName);
        assertEquals("jane.new@example.com", CommonFunctions.objLoginUser.EmailId);

        send("6");
        assertEquals(0, CommonFunctions.objLoginUser.UserID);
        assertEquals("", prefs().getString("Username", ""));
        assertNull(RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value));
    }

    @Test
    public void loginFromTheNotificationsTabOpensTheHistory() throws Exception {
        main.findViewById(R.id.tabNotifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CommonFragmentsActivity.fManager.findFragmentByTag("Notification"));
        send("5|~|" + new JSONObject().put("UserID", 1001).put("username", "janedoe").put("password", "Spa2024!"));
        waitFor(() -> CommonFragmentsActivity.fManager.findFragmentByTag("Notification") != null);
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("Notification") instanceof MyNotificationHistoryFrag);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        send("5|~|" + new JSONObject().put("UserID", 1001).put("username", "janedoe").put("password", "nope"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Invalid Username or Password", shadowOf(dialog).getMessage().toString());
        assertEquals(0, CommonFunctions.objLoginUser.UserID);
    }

    @Test
    public void versionGateAfterLogin() throws Exception {
        backend.releaseAppVersion("6.0.0", "5.0.0");
        send("5|~|" + new JSONObject().put("UserID", 1001).put("username", "janedoe").put("password", "Spa2024!"));
        waitFor(() -> CommonFunctions.objLoginUser.UserID == 1001);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version of the app is available.", shadowOf(optional).getMessage().toString());
        assertEquals(1001, CommonFunctions.objLoginUser.UserID);

        send("6");
        backend.releaseAppVersion("6.0.0", "6.0.0");
        send("5|~|" + new JSONObject().put("UserID", 1001).put("username", "janedoe").put("password", "Spa2024!"));
        waitFor(() -> ShadowDialog.getLatestDialog() != optional);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This version is no longer supported. Please update the app.", shadowOf(forced).getMessage().toString());
        assertEquals(0, CommonFunctions.objLoginUser.UserID);
    }

    private String lastJs() {
        return shadowOf((WebView) main.findViewById(R.id.wvHomeLogin)).getLastEvaluatedJavascript();
    }

    /** The social login answers the page with the login object (4|~|13); the page then logs in and sends code 5. */
    private void pageCompletesSocialLogin() throws Exception {
        waitFor(() -> lastJs() != null && lastJs().contains("4|~|13"));
        assertTrue(lastJs(), lastJs().contains("4|~|13") && lastJs().contains("1001"));
        assertEquals(0, CommonFunctions.objLoginUser.UserID);
        send("5|~|" + new JSONObject().put("UserID", 1001).put("username", "janedoe"));
        waitFor(() -> CommonFunctions.objLoginUser.UserID == 1001);
        assertEquals(1001, CommonFunctions.objLoginUser.UserID);
        assertEquals(1001L, RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value).realmGet$userId());
    }

    @Test
    public void googleAndFacebookLogins() throws Exception {
        send("2");
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12345, signIn.requestCode);
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignIn.resultIntentFor(
                new GoogleSignInAccount("google-1001", "jane.doe@example.com", "Jane", "Doe", "auth-code")));
        pageCompletesSocialLogin();

        send("6");
        assertEquals(0, CommonFunctions.objLoginUser.UserID);
        LoginManager.setNextResult(new LoginResult(new AccessToken("fb-token", "app", "fb-1"),
                Set.of("email", "public_profile"), Set.of()));
        GraphRequest.setMeResponse(new JSONObject().put("id", "fb-1").put("first_name", "Jane")
                .put("last_name", "Doe").put("email", "jane.doe@example.com"));
        send("3");
        pageCompletesSocialLogin();
    }
}
