package com.norrotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.CalendarContract;

import com.norrotor.CommonFunctions;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.beans.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.NorrotorBackend;

/** The buttons of a push (NotificationActionActivity), for the logged-in janedoe. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NorrotorBackend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start(app);
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        CommonFunctions.saveLoggedInUserID(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private NotificationActionActivity start(Intent intent) {
        return Robolectric.buildActivity(NotificationActionActivity.class, intent).setup().get();
    }

    @Test
    public void buttonsAddToCalendarConfirmAndOpenUrl() throws Exception {
        // Add To Calendar: the appointment's details from the server become a calendar event.
        start(new Intent(app, NotificationActionActivity.class).putExtra("iAppointmentID", 5001L)
                .putExtra("isAddToCal", true).putExtra("eT", 1).putExtra("BID", 101L).putExtra("iET", 7));
        TestWait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertTrue(event.getStringExtra(CalendarContract.Events.TITLE).startsWith("Swedish Massage (Lotus Day Spa"));

        // I'll Be There: ConfirmApp confirms the appointment and the push is marked read.
        start(new Intent(app, NotificationActionActivity.class).putExtra("iAppointmentID", 5001L)
                .putExtra("isAddToCal", false).putExtra("iPNHID", "90001").putExtra("eT", 1).putExtra("BID", 101L));
        TestWait.until(() -> Integer.valueOf(11).equals(backend.appointmentStatus(5001))
                && Boolean.TRUE.equals(backend.notificationRead("90001")));

        // iET 101: the URL opens outside the app.
        NotificationActionActivity link = start(new Intent(app, NotificationActionActivity.class)
                .putExtra("iET", 101).putExtra("URL", "https://www.example.com/news"));
        Intent view = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/news", view.getDataString());
        assertTrue(link.isFinishing());
    }

    @Test
    public void offlineOffersRetryWhichRunsTheActionOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NotificationActionActivity link = start(new Intent(app, NotificationActionActivity.class)
                .putExtra("iET", 101).putExtra("URL", "https://www.example.com/news"));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(retry);
        assertEquals(null, shadowOf(link).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/news", shadowOf(link).getNextStartedActivity().getDataString());
    }
}
