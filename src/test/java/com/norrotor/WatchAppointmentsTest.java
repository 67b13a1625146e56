package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.TextView;

import com.norrotor.activities.NotificationActionActivity;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.util.MyAppointment;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.norrotor.shareddata.ArrayData;
import com.norrotor.shareddata.WearDataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.NorrotorBackend;

import me.denley.courier.Courier;
import me.denley.courier.Packager;

/**
 * The watch's appointment list from the phone and its action pages, each through the phone side
 * and back. janedoe's upcoming appointments, by start: 5004 live stream (in 45 min), 5001
 * awaiting confirmation, 5003 class with a package, 5002 confirmed with a deposit, 5005 waitlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class WatchAppointmentsTest {

    private static final int STREAM = 0, AWAITING = 1, CLASS = 2, DEPOSIT = 3, WAITLIST = 4;

    private final Application app = RuntimeEnvironment.getApplication();
    private NorrotorBackend backend;
    private ActivityController<AppointmentListActivity> listController;
    private AppointmentListActivity list;

    @Before
    public void setUp() {
        backend = WatchLink.startPhoneSide(app, true);
        WatchLink.phoneScreensHidden();
    }

    private GridViewPager openList() {
        listController = Robolectric.buildActivity(AppointmentListActivity.class).setup();
        list = listController.get();
        GridViewPager pager = list.findViewById(R.id.pager);
        for (int i = 0; i < 300 && pager.getAdapter() == null && !list.isFinishing(); i++) {
            WatchLink.settle(50);
        }
        return pager;
    }

    /**
     * Taps the page at (row, column) and opens the screen it starts; the list goes, as the
     * NEW_TASK | CLEAR_TASK start clears its task.
     */
    private ActionPerformActivity tap(GridViewPager pager, int row, int column) {
        pager.setCurrentItem(row, column);
        list.findViewById(R.id.actionpage).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        listController.pause().stop().destroy();
        return Robolectric.buildActivity(ActionPerformActivity.class, next).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Action 10 screen that the watch opens with the phone's answer. */
    private ActionPerformActivity answer(ActionPerformActivity screen) {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            WatchLink.settle(50);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no answer from the phone", next);
        assertEquals(ActionPerformActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("Action", 0));
        return Robolectric.buildActivity(ActionPerformActivity.class, next).setup().get();
    }

    @Test
    public void listShowsPhoneAppointmentsWithActionPagesPerStatus() {
        GridViewPager pager = openList();
        assertEquals(5, pager.getAdapter().getRowCount());
        int[] columns = {2, 5, 4, 4, 1};
        for (int row = 0; row < columns.length; row++) {
            assertEquals("row " + row, columns[row], pager.getAdapter().getColumnCount(row));
        }
        pager.setCurrentItem(AWAITING, 0);
        assertEquals("Lotus Day Spa", text(list, R.id.txtBusinessName));
        assertEquals("Swedish Massage", text(list, R.id.txtService));
        assertEquals("With : Emma Wilson", text(list, R.id.txtProvider));
        assertEquals(CommonFunctions.getDisplaySmallDateFormat(), com.norrotor.constants.Constants.displayDateFormat);
        pager.setCurrentItem(DEPOSIT, 0);
        assertEquals("Haircut & Blow Dry with Deep Conditioning", text(list, R.id.txtService));
        assertEquals(View.VISIBLE, list.findViewById(R.id.imgIsPaid).getVisibility());
    }

    @Test
    public void phoneMessageOnFirstPageShowsTheMessageScreen() {
        WatchLink.startPhoneSide(app, false);
        openList();
        Intent next = shadowOf(list).getNextStartedActivity();
        for (int i = 0; i < 200 && next == null; i++) {
            WatchLink.settle(50);
            next = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(10, next.getIntExtra("Action", 0));
        ActionPerformActivity screen = Robolectric.buildActivity(ActionPerformActivity.class, next).setup().get();
        assertEquals("Please log in to see your appointments.", text(screen, R.id.txtmsg));
    }

    @Test
    public void addToCalendarOpensThePhoneConfirmScreen() {
        ActionPerformActivity screen = tap(openList(), AWAITING, 1);
        assertEquals("You need to confirm\n\"Add To Calendar\"\non Phone App.", text(screen, R.id.txtmsg));
        Intent phone = WatchLink.started(app);
        assertEquals(NotificationActionActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(5001, phone.getLongExtra("iAppointmentID", 0));
        assertTrue(phone.getBooleanExtra("isAddToCal", false));
        assertEquals(1, phone.getIntExtra("eT", 0));
    }

    @Test
    public void illBeThereConfirmsOnTheServerAndShowsTheReply() {
        ActionPerformActivity screen = tap(openList(), AWAITING, 2);
        assertEquals("Please click to send confirmation.", text(screen, R.id.txtmsg));
        screen.findViewById(R.id.btnok).performClick();
        assertEquals("Thank you for confirming your appointment.", text(answer(screen), R.id.txtmsg));
        assertEquals(Integer.valueOf(11), backend.appointmentStatus(5001));
    }

    @Test
    public void illBeThereAfterCancellingAnotherSendsItsOwnGroup() {
        ActionPerformActivity cancel = tap(openList(), CLASS, 3);
        cancel.findViewById(R.id.btnok).performClick();
        answer(cancel);
        // The cancel leaves 5003's group (AG5003) on the phone; the stand-in refuses a
        // confirmation of 5001 with any group but its own (AG5001).
        ActionPerformActivity screen = tap(openList(), AWAITING, 2);
        screen.findViewById(R.id.btnok).performClick();
        assertEquals("Thank you for confirming your appointment.", text(answer(screen), R.id.txtmsg));
        assertEquals(Integer.valueOf(11), backend.appointmentStatus(5001));
    }

    @Test
    public void offlinePhoneAnswersIllBeThereWithConnectionMessage() {
        ActionPerformActivity screen = tap(openList(), AWAITING, 2);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnok).performClick();
        assertEquals(app.getString(R.string.msg_connection), text(answer(screen), R.id.txtmsg));
    }

    @Test
    public void cancelAllowedAsksTwiceCancelsOnServerAndSaysSo() {
        ActionPerformActivity screen = tap(openList(), CLASS, 3);
        assertTrue(text(screen, R.id.txtmsg).startsWith("The appointment that you are canceling has been attached with a Package."));
        screen.findViewById(R.id.btnok).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pbPagerLoading).getVisibility());
        assertEquals("Your class has been cancelled.", text(answer(screen), R.id.txtmsg));
        assertEquals(Integer.valueOf(6), backend.appointmentStatus(5003));
    }

    @Test
    public void cancelRefusedByTheServerShowsItsMessage() {
        ActionPerformActivity screen = tap(openList(), CLASS, 3);
        Intent stale = screen.getIntent();
        screen.findViewById(R.id.btnok).performClick();
        answer(screen);
        // The same page again from a list loaded before the cancel.
        ActionPerformActivity again = Robolectric.buildActivity(ActionPerformActivity.class, stale).setup().get();
        again.findViewById(R.id.btnok).performClick();
        assertEquals("This appointment can no longer be cancelled.", text(answer(again), R.id.txtmsg));
    }

    @Test
    public void depositAppointmentAsksThePhoneThenThePaidWarningThenCancels() {
        ActionPerformActivity screen = tap(openList(), DEPOSIT, 3);
        for (int i = 0; i < 100 && !text(screen, R.id.txtmsg).startsWith("PLEASE READ"); i++) {
            WatchLink.settle(50);
        }
        assertTrue(text(screen, R.id.txtmsg).startsWith("PLEASE READ: You have paid money"));
        screen.findViewById(R.id.btnok).performClick();
        assertEquals("Your appointment has been cancelled.", text(answer(screen), R.id.txtmsg));
        assertEquals(Integer.valueOf(6), backend.appointmentStatus(5002));
    }

    @Test
    public void otherCancelBranchesStayOnTheWatchOrCallTheBusiness() {
        GridViewPager pager = openList();
        pager.setCurrentItem(CLASS, 3);
        list.findViewById(R.id.actionpage).performClick();
        Intent cancel = shadowOf(app).getNextStartedActivity();
        MyAppointment app5003 = (MyAppointment) cancel.getSerializableExtra("App");

        app5003.hrsDiff = 1;
        ActionPerformActivity call = Robolectric.buildActivity(ActionPerformActivity.class,
                new Intent(cancel).putExtra("App", app5003)).setup().get();
        assertTrue(text(call, R.id.txtmsg).startsWith("You cannot cancel this class within 2 hours"));
        assertEquals("Call", text(call, R.id.btnok));
        call.findViewById(R.id.btnok).performClick();
        Intent dial = WatchLink.started(app);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(512) 555-0143", dial.getData().toString());

        app5003.isActive = false;
        ActionPerformActivity closed = Robolectric.buildActivity(ActionPerformActivity.class,
                new Intent(cancel).putExtra("App", app5003)).setup().get();
        assertEquals("Zen Flow Yoga Studio is not available at the moment, so this class cannot be cancelled.",
                text(closed, R.id.txtmsg));

        app5003.isActive = true;
        app5003.isWorkShop = true;
        ActionPerformActivity workshop = Robolectric.buildActivity(ActionPerformActivity.class,
                new Intent(cancel).putExtra("App", app5003)).setup().get();
        assertEquals("This functionality needs to be\nperformed from phone.", text(workshop, R.id.txtmsg));
        assertEquals(Integer.valueOf(1), backend.appointmentStatus(5003));
    }

    @Test
    public void offlinePhoneAnswersCancelWithConnectionMessage() {
        ActionPerformActivity screen = tap(openList(), CLASS, 3);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnok).performClick();
        assertEquals(app.getString(R.string.msg_connection), text(answer(screen), R.id.txtmsg));
        assertEquals(Integer.valueOf(1), backend.appointmentStatus(5003));
    }

    @Test
    public void rescheduleAndRebookArePerformedFromPhone() {
        GridViewPager pager = openList();
        ActionPerformActivity reschedule = tap(pager, AWAITING, 3);
        assertEquals(4, reschedule.getIntent().getIntExtra("Action", 0));
        assertEquals("This functionality needs to be\nperformed from phone.", text(reschedule, R.id.txtmsg));
        ActionPerformActivity rebook = Robolectric.buildActivity(ActionPerformActivity.class,
                new Intent(app, ActionPerformActivity.class).putExtra("Action", 3)).setup().get();
        assertEquals("This functionality needs to be\nperformed from phone.", text(rebook, R.id.txtmsg));
    }

    @Test
    public void streamNowOpensTheStreamOnThePhone() {
        ActionPerformActivity screen = tap(openList(), STREAM, 1);
        assertEquals("Stream will play\nin your phone.", text(screen, R.id.txtmsg));
        Intent view = WatchLink.started(app);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://zoom.example.com/j/81455501234?tk=", view.getData().toString());
    }

    @Test
    public void waitlistTapOpensThePhoneApp() {
        GridViewPager pager = openList();
        pager.setCurrentItem(WAITLIST, 0);
        View detail = list.getFragmentManager().findFragmentById(pager.getId()).getView();
        detail.performClick();
        assertTrue(list.isFinishing());
        listController.pause().stop().destroy();
        Intent phone = WatchLink.started(app);
        assertEquals(MasterFragmentActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue((phone.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A phone with 30 appointments, answering pages of 25 as WearListenerService does. */
    public static class ThirtyAppointmentsPhone extends WearableListenerService {
        static final List<Integer> pages = new ArrayList<>();

        @Override
        public void onMessageReceived(MessageEvent event) {
            if (!event.getPath().equals("/get_appointments")) {
                return;
            }
            int page = Packager.unpack(this, event.getData(), Integer.class);
            pages.add(page);
            ArrayData data = new ArrayData();
            data.objList = new ArrayList<>();
            for (int i = (page - 1) * 25; i < Math.min(page * 25, 30); i++) {
                WearDataMap map = new WearDataMap();
                map.appId = 9000 + i;
                map.bName = "Business " + i;
                map.appDate = "Jan-05-2027";
                map.appTime = "10:00 AM";
                map.status = 1;
                map.eventType = 1;
                map.isActive = true;
                map.tPage = 30;
                data.objList.add(map);
            }
            data.iPageID = page;
            Courier.deliverMessage(this, "/get_appointments", data);
        }
    }

    @Test
    public void lastRowAsksForTheNextPageUntilAllAreLoaded() {
        Wearable.registerService(Wearable.PHONE, ThirtyAppointmentsPhone.class);
        ThirtyAppointmentsPhone.pages.clear();
        GridViewPager pager = openList();
        assertEquals(25, pager.getAdapter().getRowCount());

        pager.setCurrentItem(24, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llLoadMore).getVisibility());
        for (int i = 0; i < 100 && pager.getAdapter().getRowCount() == 25; i++) {
            WatchLink.settle(50);
        }
        assertEquals(30, pager.getAdapter().getRowCount());
        assertEquals(View.GONE, list.findViewById(R.id.llLoadMore).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Business 24", text(list, R.id.txtBusinessName));

        pager.setCurrentItem(29, 0);
        WatchLink.settle(500);
        assertEquals(Arrays.asList(1, 2), ThirtyAppointmentsPhone.pages);
    }

    @Test
    public void resumeAfterPagingReloadsTheFirstPageOnly() {
        Wearable.registerService(Wearable.PHONE, ThirtyAppointmentsPhone.class);
        ThirtyAppointmentsPhone.pages.clear();
        GridViewPager pager = openList();
        pager.setCurrentItem(24, 0);
        WatchLink.until(() -> pager.getAdapter().getRowCount() == 30);

        listController.pause().resume();
        WatchLink.until(() -> ThirtyAppointmentsPhone.pages.size() == 3 && pager.getAdapter() != null);
        WatchLink.settle(500);
        assertEquals(Arrays.asList(1, 2, 1), ThirtyAppointmentsPhone.pages);
        assertEquals(25, pager.getAdapter().getRowCount());
    }
}
