package com.norrotor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The appointment widget on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        context.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        WidgetProvider.widget_data = null;
        ListProvider.widgetAppsList = new ArrayList<>();
        CommonFunctions.objLoginUser = null;
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /** Places the widget as the launcher does: the provider gets its id, then ConfigActivity runs. */
    private ActivityController<ConfigActivity> configure(int id) {
        return Robolectric.buildActivity(ConfigActivity.class, new Intent(context, ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
    }

    /** Jane's widget, placed, configured and filled by its first fetch from the server. */
    private int placeLoadedWidget() throws InterruptedException {
        logInJaneDoe(context);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        configure(id);
        runFetchJob(context);
        TestWait.until(() -> WidgetProvider.widget_data != null);
        return id;
    }

    /** Runs the fetch job that was scheduled, as the JobScheduler would. */
    static void runFetchJob(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo job = shadowOf(scheduler).getPendingJob(1);
        assertNotNull("fetch job scheduled", job);
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, null),
                ReflectionHelpers.ClassParameter.from(String.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, job.getId()),
                ReflectionHelpers.ClassParameter.from(android.os.PersistableBundle.class, job.getExtras()),
                ReflectionHelpers.ClassParameter.from(Bundle.class, new Bundle()),
                ReflectionHelpers.ClassParameter.from(android.content.ClipData.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(android.net.Uri[].class, null),
                ReflectionHelpers.ClassParameter.from(String[].class, null),
                ReflectionHelpers.ClassParameter.from(android.net.Network.class, null));
        scheduler.cancel(1);
        RemoteFetchService service = Robolectric.setupService(RemoteFetchService.class);
        service.onStartJob(params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placingWhileLoggedOutShowsLoginAndASecondWidgetIsRefused() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        ActivityController<ConfigActivity> config = configure(id);
        assertEquals(Activity.RESULT_OK, shadowOf(config.get()).getResultCode());
        assertTrue(config.get().isFinishing());

        runFetchJob(context);
        View view = widgets.getViewFor(id);
        assertEquals(context.getString(R.string.widget_login),
                ((TextView) view.findViewById(R.id.txtErrorMsg)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_view).getVisibility());

        int second = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        ActivityController<ConfigActivity> refused = configure(second);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused.get()).getResultCode());
        assertEquals("You cannot launch more than one widget.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Logs janedoe (1001) in as a login leaves it: the user in memory and "LoggedInUserID" stored. */
    static void logInJaneDoe(Context context) {
        CommonFunctions.objLoginUser = new com.norrotor.beans.LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        CommonFunctions.saveLoggedInUserID(context);
    }

    static View row(Context context, int position) {
        android.widget.RemoteViews views = new ListProvider(context, new Intent()).getViewAt(position);
        return views.apply(context, new android.widget.FrameLayout(context));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInWidgetListsTheNextAppointmentsFromTheServer() throws Exception {
        com.norrotor.TestBackend.start(context);
        int id = placeLoadedWidget();
        assertTrue(text(widgets.getViewFor(id), R.id.lastupdated).startsWith("Last Updated : "));

        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.listViewWidget).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.empty_view).getVisibility());
        // Heading, then janedoe's next appointment: the live yoga stream 45 minutes from now.
        assertTrue(ListProvider.widgetAppsList.size() >= 2);
        View heading = row(context, 0);
        assertTrue(text(heading, R.id.bheaderView), text(heading, R.id.bheaderView).matches(".+ - In .+"));
        View first = row(context, 1);
        assertEquals("Live Yoga Stream (Noah Miller)", text(first, R.id.lblService));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivStreamingIcon).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgIsPaid).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btnConfirm).getVisibility());
    }

    /**
     * Taps a view of a list row as the home screen does: the rows (from ListProvider) sit in the
     * widget's list, whose click template the provider set; the tap sends the template with the
     * row's fill-in intent. Returns the activity intent that was started.
     */
    static Intent tapInRow(Context context, View widget, int position, int viewId) {
        android.widget.ListView list = widget.findViewById(R.id.listViewWidget);
        list.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return ListProvider.widgetAppsList.size(); }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, android.view.ViewGroup parent) {
                android.widget.RemoteViews item = new ListProvider(context, new Intent()).getViewAt(i);
                // As the home screen's collection adapter marks the rows it gets from the factory.
                item.addFlags(android.widget.RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return item.apply(context, parent);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View child = list.getChildAt(position);
        if (viewId == R.id.widget_row) {
            list.performItemClick(child, position, position);
        } else {
            child.findViewById(viewId).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.norrotor.fragments.ReviewPromptTest.LoadedWebView.class)
    public void tappingAnAppointmentRowOpensItInTheMainScreen() throws Exception {
        com.norrotor.TestBackend.start(context);
        int id = placeLoadedWidget();

        Intent tapped = tapInRow(context, widgets.getViewFor(id), 1, R.id.widget_row);
        assertEquals(RedirectionActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(com.norrotor.enums.RedirectionType.AppointmentClick.Value, tapped.getIntExtra("RedirectionType", -1));

        RedirectionActivity redirect = Robolectric.buildActivity(RedirectionActivity.class, tapped).setup().get();
        Intent main = shadowOf(redirect).getNextStartedActivity();
        assertEquals(com.norrotor.fragments.MasterFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(com.norrotor.enums.RedirectionType.AppointmentClick.Value, main.getIntExtra("RedirectionType", -1));
        assertTrue(main.getBooleanExtra("isFromWidget", false));
        assertTrue(redirect.isFinishing());

        context.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        Activity shown = Robolectric.buildActivity(com.norrotor.fragments.MasterFragmentActivity.class, main).setup().get();
        assertEquals(com.norrotor.fragments.MasterFragmentActivity.APPOINTMENTS_TAB,
                com.norrotor.fragments.MasterFragmentActivity.mBottomBar.getCurrentTabPosition());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonFunctions.getWebUrl() + "myaccount/appointments",
                shadowOf((android.webkit.WebView) shown.findViewById(R.id.wvMyAccount)).getLastLoadedUrl());
    }

    @Test
    public void confirmInARowConfirmsTheAppointmentOnTheServer() throws Exception {
        backend.NorrotorBackend backend = com.norrotor.TestBackend.start(context);
        int id = placeLoadedWidget();
        // Row 1 is appointment 5004 (status 1, Accepted): the server confirms accepted,
        // awaiting and needs-acceptance appointments; no seeded user's next day holds a status 10.
        assertEquals(5004, ListProvider.widgetAppsList.get(1).appointmentID);

        Intent tapped = tapInRow(context, widgets.getViewFor(id), 1, R.id.btnConfirm);
        assertEquals(com.norrotor.enums.RedirectionType.AppointmentConfirm.Value, tapped.getIntExtra("RedirectionType", -1));
        Robolectric.buildActivity(RedirectionActivity.class, tapped).setup();
        TestWait.until(() -> Integer.valueOf(11).equals(backend.appointmentStatus(5004)));
    }

    @Test
    public void removingTheWidgetClearsItSoANewOneCanBePlaced() throws Exception {
        com.norrotor.TestBackend.start(context);
        int id = placeLoadedWidget();
        assertTrue(CommonFunctions.isWidgetShown(context, false));

        // The home screen tells the provider that the widget was removed, then that none is left.
        WidgetProvider provider = new WidgetProvider();
        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(!CommonFunctions.isWidgetShown(context, false));
        assertEquals(0, CommonFunctions.getWidgetId(context));
        assertTrue(ListProvider.widgetAppsList.isEmpty());

        int again = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        assertEquals(Activity.RESULT_OK, shadowOf(configure(again).get()).getResultCode());
    }

    @Test
    public void salonSearchFooterWaitsForALocationAtMostFiveSecondsThenOpensSearch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is on but has no fix yet.
        shadowOf(context.getSystemService(android.location.LocationManager.class))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        RedirectionActivity redirect = Robolectric.buildActivity(RedirectionActivity.class,
                new Intent(context, RedirectionActivity.class)
                        .putExtra("RedirectionType", com.norrotor.enums.RedirectionType.SalonSearch.Value)).setup().get();
        assertNull(shadowOf(redirect).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent main = shadowOf(redirect).getNextStartedActivity();
        assertEquals(com.norrotor.fragments.MasterFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(com.norrotor.enums.RedirectionType.SalonSearch.Value, main.getIntExtra("RedirectionType", -1));
        // The location wait has ended too: no thread is left waiting for a fix.
        TestWait.until(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> java.util.Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().startsWith(RedirectionActivity.class.getName()))));
    }

    @Test
    public void refreshIsThrottledToFiveMinutesUnlessForced() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        CommonFunctions.SaveWidgetVisibility(context, true, id);
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        long now = System.currentTimeMillis();
        long[][] cases = {{now - 60_000, 0, 0}, {now - 301_000, 0, 1}, {now - 60_000, 1, 1}};
        for (long[] c : cases) {
            scheduler.cancelAll();
            CommonFunctions.SaveWidgetWSCallTime(context, c[0]);
            new WidgetProvider().onReceive(context, new Intent(WidgetProvider.DATA_REFRESH)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("isCallWS", c[1] == 1));
            assertEquals("last call " + (now - c[0]) + " ms ago, forced " + c[1],
                    c[2] == 1, shadowOf(scheduler).getPendingJob(1) != null);
        }
    }

    @Test
    public void aFailedFirstFetchEndsTheFetchingState() throws Exception {
        com.norrotor.TestBackend.start(context);
        // The server can't be reached.
        vagaropref.NorrotorPrefs.getInstance().put(context.getString(R.string.pref_WCFUrl), "http://127.0.0.1:9/");
        logInJaneDoe(context);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        configure(id);
        runFetchJob(context);
        TestWait.until(() -> "Something went wrong please refresh widget.".equals(text(widgets.getViewFor(id), R.id.txtErrorMsg)));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.progress).getVisibility());
    }
}
