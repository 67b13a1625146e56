package com.norrotor.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.content.SharedPreferences;
import android.os.Looper;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.cocosw.bottomsheet.BottomSheet;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.beans.LoginUser;
import com.norrotor.customwidgets.DonutProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import backend.NorrotorBackend;
import vagaropref.NorrotorPrefs;

/** The appointment cards the web shell opens (bridge codes 39/48/23) and their action sheet. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentSheetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NorrotorBackend backend;
    private ActivityController<MasterFragmentActivity> controller;
    private PhoneBusinessDetailsWebview shell;

    @Before
    public void setUp() {
        backend = TestBackend.start(context);
        context.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        LoginUser user = new LoginUser();
        user.UserID = 1001;
        user.FirstName = "Jane";
        user.LastName = "Doe";
        CommonFunctions.objLoginUser = user;
        CommonFunctions.saveLoggedInUserID(context);
        controller = Robolectric.buildActivity(MasterFragmentActivity.class).setup();
        CommonFunctions.setLoginScreenFragment("", -1, false, false, 0);
        idle();
        shell = (PhoneBusinessDetailsWebview) CommonFragmentsActivity.fManager.findFragmentByTag("Home");
        assertNotNull(shell);
    }

    @Test
    public void upcomingCardOpensFromTheBridgeWithServiceDateAndCountdown() {
        AppointmentDetailWithUberFrag card = openUpcomingCard();
        TextView shop = card.getView().findViewById(R.id.tvServiceName);
        TextView service = card.getView().findViewById(R.id.tvServiceNameWith);
        TextView date = card.getView().findViewById(R.id.tvDate);
        assertEquals("Lotus Day Spa", shop.getText().toString());
        assertEquals("Swedish Massage", service.getText().toString());
        LocalDateTime start = LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(10, 0));
        Date startDate = Date.from(start.atZone(ZoneId.systemDefault()).toInstant());
        assertEquals("Your appointment is on "
                + new SimpleDateFormat(CommonFunctions.getDisplayMiniDateFormat(), Locale.ENGLISH).format(startDate)
                + " at 10:00 AM", date.getText().toString());

        DonutProgress ring = card.getView().findViewById(R.id.uberRemainingTimer);
        waitFor(() -> ring.getFirstText().isEmpty() ? null : ring);
        long minutes = Duration.between(LocalDateTime.now(), start).toMinutes();
        long shown = Long.parseLong(ring.getFirstText().replace(" hrs", "")) * 60
                + Long.parseLong(ring.getSecondText().replace(" minutes", ""));
        assertTrue(ring.getFirstText() + " " + ring.getSecondText() + " vs " + minutes, Math.abs(shown - minutes) <= 1);
    }

    @Test
    public void addToCalendarCreatesOneEventAndASecondTimeSaysItExists() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        AppointmentDetailWithUberFrag card = openUpcomingCard();

        // the first time the sheet asks for the calendar; once it is allowed the event is added
        card.getView().findViewById(R.id.rlMore).performClick();
        tapSheetRow(R.id.addtocal);
        ShadowActivity.IntentForResult ask = shadowOf(controller.get()).getNextStartedActivityForResult();
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        assertArrayEquals(calendar, ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendar);
        shadowOf(controller.get()).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", calendar)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0}));
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Added to your calendar.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calendarEvents("Swedish Massage (Lotus Day Spa - Awaiting Confirmation)"));

        card.getView().findViewById(R.id.rlMore).performClick();
        tapSheetRow(R.id.addtocal);
        AlertDialog exists = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.msg_EventExists), shadowOf(exists).getMessage().toString());
        assertEquals(1, calendarEvents("Swedish Massage (Lotus Day Spa - Awaiting Confirmation)"));
    }

    @Test
    public void confirmFromTheSheetConfirmsTheAppointmentAndTheCardShowsTheAnswer() {
        AppointmentDetailWithUberFrag card = openUpcomingCard();
        card.getView().findViewById(R.id.rlMore).performClick();
        tapSheetRow(R.id.confirm);
        AlertDialog answer = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("Thank you for confirming your appointment.", shadowOf(answer).getMessage().toString());
        assertEquals(Integer.valueOf(11), backend.appointmentStatus(5001));
    }

    @Test
    public void checkInWithinTheHourChangesTheStatus() {
        backend.startAppointmentIn(5001, 30);
        AppointmentDetailWithUberFrag card = openUpcomingCard();
        View checkIn = card.getView().findViewById(R.id.btnCheckIn);
        assertTrue(checkIn.isShown());
        checkIn.performClick();
        TextView status = card.getView().findViewById(R.id.txtStatus);
        waitFor(() -> status.getText().toString().equals(context.getString(R.string.covid_checkedin_button)) ? status : null);
        assertEquals(Integer.valueOf(2), backend.appointmentStatus(5001));
        // The business's own message, with its name as the heading.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lotus Day Spa", shadowOf(popup).getTitle().toString());
        assertEquals("You are checked in. Please wait in the lobby; your therapist will come for you.",
                shadowOf(popup).getMessage().toString());
    }

    @Test
    public void qrAppearsWhenTheCheckInHourOpensWhileTheCardIsShown() {
        // Shear Bliss Salon (102) shows a QR of the user id in the last hour; 5002 starts in 62 minutes.
        backend.startAppointmentIn(5002, 62);
        shell.onWebCallBackReceived(39,
                "{\"appointmentID\":\"5002\",\"BusinessID\":\"102\",\"Group\":\"AG5002\",\"EventType\":\"1\"}");
        AppointmentDetailWithUberFrag card = waitFor(() -> (AppointmentDetailWithUberFrag) CommonFragmentsActivity.fManager
                .findFragmentByTag("AppointmentDetailWithUberFrag"));
        ImageView qr = card.getView().findViewById(R.id.ivBarCode);
        assertFalse(qr.isShown());

        // three minutes later (the card's clock runs from when its data came), the next tick
        SharedPreferences constants = context.getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
        constants.edit().putLong("UberWSCallWebCall", constants.getLong("UberWSCallWebCall", 0) - 3 * 60_000).commit();
        controller.pause().resume();
        waitFor(() -> qr.getDrawable());
        assertTrue(qr.isShown());
    }

    @Test
    public void rideEstimatesListTheStandInsTimesAndOpenTheRideLink() {
        CommonFunctions.Lattitude = 30.2672;
        CommonFunctions.Longtitude = -97.7431;
        shell.onWebCallBackReceived(23, RIDE_TO_LOTUS);
        BottomSheet sheet = waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet
                ? (BottomSheet) ShadowDialog.getLatestDialog() : null);
        List<TextView> rows = rows(sheet);
        assertEquals(4, rows.size());
        assertEquals("UberX in 2 min", rows.get(0).getText().toString());
        assertTrue(rows.get(1).getText().toString().matches("UberXL in \\d+ min"));
        assertTrue(rows.get(2).getText().toString().matches("Uber Black in \\d+ min"));
        assertEquals("Close", rows.get(3).getText().toString());

        tapSheetRow(0);
        Uri ride = shadowOf(controller.get()).getNextStartedActivity().getData();
        assertEquals("m.uber.com", ride.getHost());
        assertEquals("30.2669", ride.getQueryParameter("dropoff[latitude]"));
        assertEquals("30.2672", ride.getQueryParameter("pickup[latitude]"));
    }

    @Test
    public void rideEstimatesWithoutATokenSayWhatWentWrong() {
        NorrotorPrefs.getInstance().put(context.getString(R.string.pref_WCFUrl), "http://127.0.0.1:9/CustomerApp.svc");
        shell.onWebCallBackReceived(23, RIDE_TO_LOTUS);
        AlertDialog error = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("Something went wrong. Please try again.", shadowOf(error).getMessage().toString());
    }

    private static final String RIDE_TO_LOTUS = "{\"businessLatitude\":\"30.2669\",\"businessLongitude\":\"-97.7428\","
            + "\"businessStreetNo\":\"210\",\"businessStreet\":\"Congress Ave\"}";

    private static List<TextView> rows(Dialog sheet) {
        List<TextView> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) sheet.findViewById(android.R.id.content);
        collect(list, rows);
        return rows;
    }

    private static void collect(ViewGroup group, List<TextView> rows) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == com.cocosw.bottomsheet.R.id.bs_list_title) {
                rows.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, rows);
            }
        }
    }

    @Test
    public void streamCardFromTheBridgeCountsDownAndJoinOpensTheStreamWithItsToken() {
        String stream = "https://www.norrotor.example/zenflowyoga/livestream/5004?token=";
        backend.setStreamUrl(5004, stream);
        shell.onWebCallBackReceived(48,
                "[{\"appointmentID\":\"5004\",\"businessID\":\"103\",\"sGroup\":\"AG5004\",\"eventType\":\"1\"}]");
        AppointmentDetailWithStreamFrag card = waitFor(() -> (AppointmentDetailWithStreamFrag) CommonFragmentsActivity.fManager
                .findFragmentByTag("AppointmentDetailWithStreamFrag"));
        assertEquals("Live Yoga Stream", ((TextView) card.getView().findViewById(R.id.tvServiceNameWith)).getText().toString());
        DonutProgress ring = card.getView().findViewById(R.id.uberRemainingTimer);
        waitFor(() -> ring.getFirstText().isEmpty() ? null : ring);
        // 45 minutes after the stand-in's reset at the start of the test
        long left = Long.parseLong(ring.getFirstText());
        assertTrue(ring.getFirstText(), left <= 45 && left >= 40);
        assertEquals("minutes", ring.getSecondText());

        card.getView().findViewById(R.id.llJoinLiveStream).performClick();
        // the page the stream opens in (the main screen may have started other screens before)
        Intent join = waitFor(() -> {
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            return started != null && started.getData() != null ? started : null;
        });
        String opened = join.getData().toString();
        assertTrue(opened, opened.startsWith(stream) && opened.length() > stream.length());
    }

    /** Taps the row of the action sheet (cocosw BottomSheet: a grid whose rows are the menu's items). */
    private static void tapSheetRow(int itemId) {
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheet);
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MenuItem) grid.getItemAtPosition(i)).getItemId() == itemId) {
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, itemId);
            }
        }
        idle();
    }

    private int calendarEvents(String title) {
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            return c.getCount();
        }
    }

    /** Bridge code 39 for janedoe's appointment 5001 (Lotus Day Spa, tomorrow 10:00, awaiting confirmation). */
    private AppointmentDetailWithUberFrag openUpcomingCard() {
        shell.onWebCallBackReceived(39,
                "{\"appointmentID\":\"5001\",\"BusinessID\":\"101\",\"Group\":\"AG5001\",\"EventType\":\"1\"}");
        return waitFor(() -> (AppointmentDetailWithUberFrag) CommonFragmentsActivity.fManager
                .findFragmentByTag("AppointmentDetailWithUberFrag"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the supplier gives a value (Rx io work runs on real threads). */
    private static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 200; i++) {
            idle();
            T value = what.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }
}
