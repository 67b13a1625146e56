package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.NorrotorApplication;
import com.norrotor.RealmController;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.LoginUser;
import com.norrotor.enums.CacheTabType;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.NorrotorBackend;

/** The notification history of a logged-in user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NorrotorBackend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start(app);
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
    }

    private MyNotificationHistoryFrag open(long userID, Object bottomBarTag) {
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = userID;
        CommonFunctions.saveLoggedInUserID(app);
        Robolectric.buildActivity(MasterFragmentActivity.class).setup();
        MasterFragmentActivity.mBottomBar.setTag(bottomBarTag);
        MyNotificationHistoryFrag frag = new MyNotificationHistoryFrag();
        CommonFragmentsActivity.fManager.beginTransaction().add(R.id.fragment_container, frag, "Notification").commit();
        shadowOf(Looper.getMainLooper()).idle();
        return frag;
    }

    private static ListView loaded(MyNotificationHistoryFrag frag) throws InterruptedException {
        ListView list = frag.getView().findViewById(R.id.lstNotification);
        View empty = frag.getView().findViewById(R.id.txtNoRecords);
        TestWait.until(() -> (list.getAdapter() != null && list.getChildCount() > 0) || empty.getVisibility() == View.VISIBLE);
        return list;
    }

    private static String message(View row) {
        return ((TextView) row.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void historyListsTheUsersNotificationsAndItsActionsReachTheServer() throws Exception {
        RealmController.getInstance().deleteAllCacheData();
        CacheLoginRealm cache = new CacheLoginRealm();
        cache.realmSet$userId(1001);
        cache.realmSet$customerData("{\"success\":true,\"loginObject\":{\"UnreadNotificationCount\":3}}");
        RealmController.getInstance().insertCacheData(cache);

        ListView list = loaded(open(1001, null));
        assertEquals(5, list.getAdapter().getCount());
        // The unread count is cleared in the cached login.
        assertEquals(0, NorrotorApplication.getGsonInstance().fromJson(RealmController.getInstance()
                .getLoginDetails(CacheTabType.CACHE_LOGIN.Value).realmGet$customerData(), UserLoginResult.class)
                .getLoginObject().getUnreadNotificationCount());
        assertTrue(message(list.getChildAt(0)).startsWith("Please confirm your Swedish Massage"));
        // Opening the history marks all of them read.
        TestWait.until(() -> Boolean.TRUE.equals(backend.notificationRead("90004")));

        // Mark read: the waitlist row's dialog, closed with its Close button.
        backend.reset();
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        TestWait.until(() -> Boolean.TRUE.equals(backend.notificationRead("90004")));
        assertFalse(backend.notificationRead("90002"));

        // Hide, from a row view the list recycles for position 4.
        View recycled = list.getAdapter().getView(4, list.getChildAt(0), list);
        assertTrue(message(recycled).startsWith("You are on the waitlist"));
        recycled.findViewById(R.id.llHide).performClick();
        TestWait.until(() -> Boolean.TRUE.equals(backend.notificationCleared("90004")));
        assertFalse(backend.notificationCleared("90001"));
        assertEquals(4, list.getAdapter().getCount());

        // Confirm the appointment of the first row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llConfirm).performClick();
        TestWait.until(() -> Integer.valueOf(11).equals(backend.appointmentStatus(5001)));
    }

    @Test
    public void noNotificationsShowsTheMessage() throws Exception {
        MyNotificationHistoryFrag frag = open(1003, null);
        loaded(frag);
        assertEquals(View.VISIBLE, frag.getView().findViewById(R.id.txtNoRecords).getVisibility());
        assertEquals(View.GONE, frag.getView().findViewById(R.id.lstNotification).getVisibility());
    }

    @Test
    public void bookAgainRowBindsWhileTheBottomBarHoldsAGroupId() throws Exception {
        ListView list = loaded(open(1002, "PNG90102"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.llBooknow).getVisibility());
    }
}
