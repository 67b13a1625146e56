package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrotor.CommonFunctions;
import com.norrotor.HomeLoadService;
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

/** The My Account side panel, reached from the bottom bar's My Account tab. */
@RunWith(RobolectricTestRunner.class)
public class TabletSidePanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private backend.NorrotorBackend backend;
    private MasterFragmentActivity main;
    private TabletSidePanel panel;

    @Before
    public void setUp() {
        backend = TestBackend.start(app);
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        app.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).edit().remove("strSignupUrl").commit();
        vagaropref.NorrotorPrefs.getInstance().put(app.getString(R.string.pref_ProfileBubbleCount), "");
        CommonFunctions.objLoginUser = new LoginUser();
        PhoneBusinessDetailsWebview.isLogout = false;
    }

    /** The state a login of janedoe leaves (see PhoneBusinessDetailsWebview.HandleLoginResposen). */
    static void logInJane(Context context) {
        LoginUser user = new LoginUser();
        user.UserID = 1001;
        user.FirstName = "Jane";
        user.LastName = "Doe";
        user.FullName = "Jane Doe";
        user.Username = "janedoe";
        user.EmailId = "jane.doe@example.com";
        user.CountryID = 1;
        user.UserType = 2;
        user.IsGustoEnable = 1;
        user.ShowPaymentMethod = true;
        CommonFunctions.objLoginUser = user;
        CommonFunctions.saveLoggedInUserID(context);
    }

    /** Starts the main screen and shows My Account (bottom tab 4) as the main screen does. */
    static TabletSidePanel openPanel(MasterFragmentActivity main) {
        main.getBottomBar().selectTabAtPosition(MasterFragmentActivity.PROFILE_TAB, false);
        idle();
        Fragment found = CommonFragmentsActivity.fManager.findFragmentByTag("MyAccount");
        if (found == null) {
            found = new TabletSidePanel();
            CommonFragmentsActivity.fManager.beginTransaction()
                    .add(R.id.fragment_container, found, "MyAccount").commitAllowingStateLoss();
            idle();
        }
        return (TabletSidePanel) found;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        panel = openPanel(main);
    }

    private void click(int id) {
        panel.getView().findViewById(id).performClick();
        idle();
    }

    /** What the web shell was last asked to show (its own fields; the page loads once the home page has). */
    static Object shellField(String name) throws Exception {
        Fragment shell = CommonFragmentsActivity.fManager.findFragmentByTag("Home");
        assertNotNull("web shell shown", shell);
        assertTrue(shell.isVisible());
        java.lang.reflect.Field field = PhoneBusinessDetailsWebview.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(shell);
    }

    @Test
    public void loggedInPanelShowsUserAndQrAndRowsOpenTheirPages() throws Exception {
        logInJane(app);
        start();
        View v = panel.getView();
        assertEquals("Jane Doe", ((TextView) v.findViewById(R.id.tvUserId)).getText().toString());
        assertEquals("JD", ((TextView) v.findViewById(R.id.txtUserCircle)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llLogout).getVisibility());
        ImageView qr = v.findViewById(R.id.ivBarCode);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        Object[][] rows = {
                {R.id.llUserProfile, "myaccount/profile"}, {R.id.menuProducts, "myaccount/products"},
                {R.id.menuPackages, "myaccount/packages"}, {R.id.menuNotificationSettings, "myaccount/notification"},
                {R.id.menuPaymentMethods, "myaccount/paymentmethods"}, {R.id.menuNorrotorPayLater, "myaccount/vagaropaylater"},
                {R.id.menuPayrollHistory, "myaccount/payrollhistory"}, {R.id.menuFamilyFriends, "myaccount/familyfriends"},
                {R.id.menuMemberships, "myaccount/memberships"}, {R.id.menuInvoice, "myaccount/invoices"},
                {R.id.menuPoints, "myaccount/points"}, {R.id.menuReviews, "myaccount/reviews"},
                {R.id.menuGC, "myaccount/gift"}, {R.id.menuBookmarks, "myaccount/bookmarks"}};
        for (Object[] row : rows) {
            assertEquals(View.VISIBLE, v.findViewById((Integer) row[0]).getVisibility());
            click((Integer) row[0]);
            assertTrue(panel.isHidden());
            assertEquals(CommonFunctions.getWebUrl() + row[1], shellField("urlToLoad"));
        }
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HomeLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals(5, service.getIntExtra("TaskToPerform", 0));

        click(R.id.menuAppointments);
        assertEquals(1, main.getBottomBar().getCurrentTabPosition());
        click(R.id.menuNotifications);
        assertEquals(3, main.getBottomBar().getCurrentTabPosition());
        click(R.id.llSupport);
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("SupportPanellFrag") instanceof SupportPanellFrag);
        click(R.id.menuSocialPosts);
        assertTrue(CommonFragmentsActivity.fManager.findFragmentByTag("SocialPanelFrag") instanceof SocialPanelFrag);
        click(R.id.menuVersion);
        Fragment version = CommonFragmentsActivity.fManager.findFragmentByTag("WebViewerFullFrag");
        assertEquals(CommonFunctions.getWebUrl() + "changelog/android", version.getArguments().getString("mainUrl"));
    }

    @Test
    public void addBusinessOpensSignUpUrlFromBackend() throws Exception {
        logInJane(app);
        start();
        click(R.id.menuAddbusiness);
        Intent view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            Thread.sleep(50);
            idle();
            view = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String seeded = app.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).getString("strSignupUrl", "");
        assertTrue(seeded.startsWith("http"));
        assertEquals(seeded, view.getDataString());
    }

    @Test
    public void logoutLeavesALoggedOutPanel() {
        logInJane(app);
        start();
        click(R.id.menuProducts);
        click(R.id.llLogout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, CommonFunctions.objLoginUser.UserID);
        assertEquals(0, CommonFunctions.getLoggedInUserID(app));
        assertEquals(0, main.getBottomBar().getCurrentTabPosition());
        assertTrue(PhoneBusinessDetailsWebview.isLogout);

        panel = openPanel(main);
        CommonFunctions.showHideFragment(panel, true);
        idle();
        panel.SetLogin();
        assertEquals(View.GONE, panel.getView().findViewById(R.id.llLogout).getVisibility());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.txtUserCircle).getVisibility());
        // the Pay-Later row, shown while logged in, now asks to log in for Pay Later
        click(R.id.menuNorrotorPayLater);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_LoginNorrotorPayLater), shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void loggedOutGatedRowAsksToLogIn() throws Exception {
        start();
        // logged out, My Account opens the login page first; back shows the panel
        assertEquals(101, shellField("navigationCode"));
        CommonFragmentsActivity.fManager.popBackStack();
        idle();
        assertTrue(panel.isVisible());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.llLogout).getVisibility());
        click(R.id.menuProducts);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_LoginProducts), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(201, shellField("navigationCode"));
    }

    @Test
    public void loggedOutPayrollRowLogsInAndLandsOnPayroll() throws Exception {
        start();
        CommonFragmentsActivity.fManager.popBackStack();
        idle();
        click(R.id.menuPayrollHistory);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_LoginPayrollHistory), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PhoneBusinessDetailsWebview shell = (PhoneBusinessDetailsWebview) CommonFragmentsActivity.fManager.findFragmentByTag("Home");
        shell.onWebCallBackReceived(5, "{\"UserID\":1001,\"username\":\"janedoe\",\"password\":\"Spa2024!\",\"LoginType\":1}");
        for (int i = 0; i < 100 && CommonFunctions.objLoginUser.UserID != 1001; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        assertEquals(1001, CommonFunctions.objLoginUser.UserID);
        assertEquals(CommonFunctions.getWebUrl() + "myaccount/payrollhistory", shellField("urlToLoad"));
    }

    @Test
    public void badgeCountsComeFromSavedCountsThenTheBroadcast() {
        logInJane(app);
        vagaropref.NorrotorPrefs.getInstance().put(app.getString(R.string.pref_ProfileBubbleCount), "{\"ReviewCount\":2,\"InvoiceCount\":0}");
        start();
        TextView reviews = panel.getView().findViewById(R.id.tvReviewCount);
        TextView invoices = panel.getView().findViewById(R.id.tvInvoiceCount);
        assertEquals(View.VISIBLE, reviews.getVisibility());
        assertEquals("2", reviews.getText().toString());
        assertEquals(View.GONE, invoices.getVisibility());

        app.sendBroadcast(new Intent("com.norrotor.ProfileBubbleCount")
                .putExtra("bubbleData", "{\"ReviewCount\":0,\"InvoiceCount\":4,\"VPLFailCount\":1}"),
                "com.norrotor.permission.BROADCAST");
        idle();
        assertEquals(View.GONE, reviews.getVisibility());
        assertEquals("4", invoices.getText().toString());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.tvVPLCount).getVisibility());
    }

    @Test
    public void loginFromMyAccountReturnsToThePanelWithTheUser() throws Exception {
        start();
        assertEquals(101, shellField("navigationCode"));
        PhoneBusinessDetailsWebview shell = (PhoneBusinessDetailsWebview) CommonFragmentsActivity.fManager.findFragmentByTag("Home");
        shell.onWebCallBackReceived(5, "{\"UserID\":1001,\"username\":\"janedoe\",\"password\":\"Spa2024!\",\"LoginType\":1}");
        Fragment top = null;
        for (int i = 0; i < 100 && !(top instanceof TabletSidePanel && top != panel); i++) {
            Thread.sleep(50);
            idle();
            top = CommonFragmentsActivity.fManager.findFragmentById(R.id.fragment_container);
        }
        assertTrue(top instanceof TabletSidePanel && top.isVisible());
        assertEquals("MyAccount", top.getTag());
        assertEquals("JD", ((TextView) top.getView().findViewById(R.id.txtUserCircle)).getText().toString());
        assertEquals("Jane Doe", ((TextView) top.getView().findViewById(R.id.tvUserId)).getText().toString());
        ImageView photo = top.getView().findViewById(R.id.imgUser);
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // her seed photo, served by the stand-in; the initials make way for it
        assertTrue(photo.getDrawable() instanceof BitmapDrawable && top.getView().findViewById(R.id.txtUserCircle).getVisibility() == View.GONE);
    }
}
