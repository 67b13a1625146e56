/*
 * Drives the home-screen appointment widget: onUpdate either asks RemoteFetchService to fetch data
 * for each widget id or, when the saved widget flag is off, broadcasts DATA_FETCHED straight away.
 * On DATA_FETCHED, onReceive builds the layout with updateWidgetListView, which picks views and
 * messages from the static widget_data, the held ListProvider.widgetAppsList and the saved
 * LoggedInUserID, and then wires the list template and the refresh button. The refresh button
 * sends DATA_REFRESH, which shows a progress state on every instance and reruns onUpdate. Deleting
 * the last instance or disabling the provider resets the saved visibility and clears the held
 * list.
 */
package com.norrotor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.enums.RedirectionType;

import java.util.ArrayList;
import java.util.Calendar;

/*
         * The WidgetProvider is the main class responsible for fetching data from server and update widget layout and its views.
         * It is a child class of AppWidgetProvider, which is derived from the BroadcastReceiver to send the event to widget when it is updated or removed.
*/
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Shared response that updateWidgetListView reads on each render; null, the success flag and
     * the error message choose among its layout branches. Being static, it outlives any single
     * receiver instance.
     */
    public static WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result widget_data;

    /**
     * Action that renders the layout from current data; onReceive handles it, and onUpdate sends
     * it directly when no fetch is done.
     */
    public final static String DATA_FETCHED = "com.norrotor.widget.DATA_FETCHED";
    /**
     * Action sent by the refresh button; onReceive handles it by showing progress and rerunning
     * onUpdate for every instance, subject to the five-minute check there.
     */
    public static final String DATA_REFRESH = "com.norrotor.widget.DATA_REFRESH";
    /**
     * 300000 ms is five minutes; the DATA_REFRESH check in onReceive compares against the same
     * literal value.
     */
    public static final long elaspedWSTime = 300000L;

    /**
     * Holds the result of CommonFunctions.isWidgetShown, which is read again each time it is used.
     */
    private boolean isWidgetShown;

    /**
     * Set in onReceive from the isRefreshing extra just before updateWidgetListView runs; it only
     * changes the message shown when widget_data is null and a user is logged in.
     */
    private boolean isRefreshing;

    /*
     * This method is triggered when the widget has to be updated.
     * It asks RemoteFetchService to fetch the data from server.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        int appWidgetId;

        /*
         * Widget can have multiple instances.
         * Update each instance individually
         */

        final int N = appWidgetIds.length;

        // The saved flag chooses between a server fetch per id and an immediate render from
        // whatever data is already held.
        isWidgetShown= CommonFunctions.isWidgetShown(context, false);

        if (isWidgetShown) {

            for (int i = 0; i < N; i++) {

                appWidgetId = appWidgetIds[i];

                // Requests a server fetch for this single instance; each id gets its own request.
                RemoteFetchService.fetchRemoteWidgetData(context,appWidgetId,0);

            }

        }else {

            for (int i = 0; i < N; i++) {

                /*
                 * Send a DATA_FETCHED broadcast so the widget layout is
                 * updated without fetching from the server
                 */
                    Intent intent = new Intent(context, WidgetProvider.class);
                    intent.setAction(WidgetProvider.DATA_FETCHED);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
                    // Limits delivery to this package, and only to receivers holding the named
                    // permission.
                    intent.setPackage("com.norrotor");
                    context.sendBroadcast(intent,"com.norrotor.permission.BROADCAST");
            }

        }

        super.onUpdate(context, appWidgetManager,
                appWidgetIds);
    }


    /*
     * This method is trigger after the data fetcehd fron the server is updated on the widget layout.
     * It shows all the views it is visible.
     */
    private RemoteViews updateWidgetListView(Context context,int appWidgetId) {

        // Ends up in the footer intents below; the failed-response branch sets it true and the
        // logged-out branch sets it false.
        boolean isAuthenticated = false;
        // A LoggedInUserID above 0 marks a logged-in user; a missing key reads as 0 and is treated
        // as logged out.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.widget_layout);

        //app widget id to set intent in widget
        Intent svcIntent = new Intent(context, WidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
        // Encoding the intent into its own data URI makes it differ per widget id, because Intent
        // equality ignores extras; without this, instances could share one RemoteViewsService
        // factory.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.listViewWidget, svcIntent);
        // txtErrorMsg shows whenever the adapter reports no rows.
        remoteViews.setEmptyView(R.id.listViewWidget, R.id.txtErrorMsg);

        try {
            // A formatting failure goes to DoCatchOperation, so the rest of the layout is still
            // built.
            remoteViews.setTextViewText(R.id.lastupdated, "Last Updated : "+ CommonFunctions.convertDateToString(CommonFunctions.getDisplaySmallDateTimeFormat(), Calendar.getInstance().getTime()));
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
        // Defaults for the normal state, with refresh visible and the spinner hidden; the
        // logged-out branches below override them.
        remoteViews.setViewVisibility(R.id.frmRefresh, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress, View.GONE);
        remoteViews.setViewVisibility(R.id.lastupdated, View.VISIBLE);

        if (widget_data!=null){
             if (widget_data.success){
                 // A non-empty response list or a non-empty list already held by ListProvider
                 // shows the list; for example, a success with 0 new items but 2 held items still
                 // shows the list.
                 if ( (widget_data.objectList != null && widget_data.objectList.size() > 0)||(ListProvider.widgetAppsList != null && !ListProvider.widgetAppsList.isEmpty()) ) {

                    remoteViews.setViewVisibility(R.id.listViewWidget, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.empty_view, View.GONE);

                } else {

                    remoteViews.setViewVisibility(R.id.listViewWidget, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.frmRefresh, View.VISIBLE);

                    remoteViews.setTextViewText(R.id.txtErrorMsg, "No upcoming appointments.");
                    remoteViews.setViewVisibility(R.id.btnLogin, View.GONE);

                }
            }else {
                // A failed response shows the server's errorMessage; whether login is offered
                // depends only on the saved user id.
                isAuthenticated=true;

                remoteViews.setTextViewText(R.id.txtErrorMsg, widget_data.errorMessage);

                remoteViews.setViewVisibility(R.id.listViewWidget, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);

                if (mSharedPreferences.getLong("LoggedInUserID", 0) > 0) {

                    remoteViews.setViewVisibility(R.id.btnLogin, View.GONE);

                    remoteViews.setViewVisibility(R.id.frmRefresh, View.VISIBLE);

                } else {

                    remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.btnLogin, View.VISIBLE);

                    Intent launchLoginIntent = new Intent(context, RedirectionActivity.class);
                    launchLoginIntent.putExtra("RedirectionType", RedirectionType.Login.Value);
                    // Request code 1002 keeps this login intent apart from the 1001 one in the
                    // null-data branch.
                    remoteViews.setOnClickPendingIntent(R.id.btnLogin, PendingIntent.getActivity(context, 1002, launchLoginIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    remoteViews.setViewVisibility(R.id.frmRefresh, View.GONE);

                    remoteViews.setViewVisibility(R.id.progress, View.GONE);
                    remoteViews.setViewVisibility(R.id.lastupdated, View.GONE);

                    remoteViews.setInt(R.id.btnLogin, "setBackgroundColor", context.getResources().getColor(R.color.colorOrangeNew));

                }

            }
         }else {

             // No response yet: a logged-in user sees either a wait message or a retry hint,
             // depending on isRefreshing.
             if (mSharedPreferences.getLong("LoggedInUserID", 0) > 0) {

                 remoteViews.setViewVisibility(R.id.frmRefresh, View.VISIBLE);

                 remoteViews.setViewVisibility(R.id.listViewWidget, View.INVISIBLE);
                 remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
                 remoteViews.setViewVisibility(R.id.btnLogin, View.GONE);


                 if (isRefreshing)
                    remoteViews.setTextViewText(R.id.txtErrorMsg, "Fetching data please wait!");
                else
                     remoteViews.setTextViewText(R.id.txtErrorMsg, "Something went wrong please refresh widget.");


             } else {

                 isAuthenticated=false;
                 remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
                 remoteViews.setViewVisibility(R.id.btnLogin, View.VISIBLE);

                 Intent launchLoginIntent = new Intent(context, RedirectionActivity.class);
                 launchLoginIntent.putExtra("RedirectionType", RedirectionType.Login.Value);

                 remoteViews.setInt(R.id.btnLogin, "setBackgroundColor", context.getResources().getColor(R.color.colorOrangeNew));

                 remoteViews.setOnClickPendingIntent(R.id.btnLogin, PendingIntent.getActivity(context, 1001, launchLoginIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                 remoteViews.setViewVisibility(R.id.frmRefresh, View.GONE);

                 remoteViews.setViewVisibility(R.id.progress, View.GONE);
                 remoteViews.setViewVisibility(R.id.lastupdated, View.GONE);

                 remoteViews.setTextViewText(R.id.txtErrorMsg, context.getString(R.string.widget_login));

                 // When the saved flag is off, the login button is hidden and the reconfigure
                 // message replaces the login prompt.
                 isWidgetShown= CommonFunctions.isWidgetShown(context, false);

                 if (!isWidgetShown){
                     remoteViews.setViewVisibility(R.id.btnLogin, View.GONE);
                     remoteViews.setTextViewText(R.id.txtErrorMsg, "Something went wrong.\nPlease remove the Widget and configure it again.");
                 }

             }
         }

        /*
         * Tint imgBack with the orange theme color
         */
        remoteViews.setInt(R.id.imgBack, "setColorFilter", context.getResources().getColor(R.color.colorOrangeNew));

        // Each footer button gets its own request code (1010, 1011, 1012), because PendingIntents
        // that differ only in extras would otherwise collapse into one. FLAG_CANCEL_CURRENT
        // replaces any older intent, so the current isAuthenticated value is delivered.
        Intent navigateBookmark = new Intent(context, RedirectionActivity.class);
        navigateBookmark.putExtra("RedirectionType", RedirectionType.BookmarkNavigation.Value);
        navigateBookmark.putExtra("isAuthenticate", isAuthenticated);
        navigateBookmark.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.ftrBookMark,
                PendingIntent.getActivity(context, 1010, navigateBookmark, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));

        Intent navigateBookAService = new Intent(context, RedirectionActivity.class);
        navigateBookAService.putExtra("RedirectionType", RedirectionType.BookAService.Value);
        navigateBookAService.putExtra("isAuthenticate", isAuthenticated);
        navigateBookAService.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.ftrBookAService,
                PendingIntent.getActivity(context, 1011, navigateBookAService, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));

        Intent navigateSalonSearch = new Intent(context, RedirectionActivity.class);
        navigateSalonSearch.putExtra("RedirectionType", RedirectionType.SalonSearch.Value);
        navigateSalonSearch.putExtra("isAuthenticate", isAuthenticated);
        navigateSalonSearch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.ftrSalonSearch,
                PendingIntent.getActivity(context, 1012, navigateSalonSearch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));


        return remoteViews;
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        final int N = appWidgetIds.length;
        // removeWidgetId runs once per deleted id only when no instance remains, but it never
        // receives the id.
        int remaining = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class)).length;
        for (int i = 0; i < N; i++) {

            if (remaining == 0)
                removeWidgetId(context);
        }
        super.onDeleted(context, appWidgetIds);
    }


    @Override
    public void onDisabled(Context context) {

        // removeWidgetId runs once. It receives no id, so it resets the saved visibility, sends an
        // analytics event and clears the held list.
        removeWidgetId(context);
        super.onDisabled(context);
    }


    public void removeWidgetId(Context context){

        try {
            // Saves the widget as not shown and logs the removal with the saved user id. Any
            // exception here is swallowed, so the list below is still cleared.
            CommonFunctions.SaveWidgetVisibility(context, false, 0);
            NorrotorApplication.sendAnalyticsEvent("appointment_widget", "5.3.9", "RemoveWidget ## UID : "+context.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).getLong("LoggedInUserID", 0), null, 1);
        } catch (Exception e) {

        }

        // Clearing the held list matters because updateWidgetListView shows the list whenever it
        // is non-empty, even with an empty response.
        ListProvider.widgetAppsList = new ArrayList<>();

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first, so the standard update, delete and disable broadcasts still
        // reach onUpdate, onDeleted and onDisabled.
        super.onReceive(context, intent);
        if (intent.getAction().equals(DATA_FETCHED)) {

            // Falls back to INVALID_APPWIDGET_ID when the broadcast carries no id.
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            final AppWidgetManager mgr = AppWidgetManager.getInstance(context);

            // Must be set before updateWidgetListView, which reads it.
            isRefreshing = intent.getBooleanExtra("isRefreshing",false);

            RemoteViews views = updateWidgetListView(context,appWidgetId);

            Intent bindService = new Intent(context, RedirectionActivity.class);
            bindService.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Mutable, so the rows' fill-in intents (RedirectionType, AppData) reach RedirectionActivity.
            views.setPendingIntentTemplate(R.id.listViewWidget,PendingIntent.getActivity(context, 0, bindService, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            Intent serviceIntent = new Intent(context, WidgetProvider.class);
            serviceIntent.setAction(DATA_REFRESH);
            serviceIntent.putExtra("isCallWS", true);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
            // With request code 0 and no update flag, an existing matching PendingIntent is reused
            // with its original extras. The DATA_REFRESH handler refreshes every instance
            // regardless of the id extra.
            views.setOnClickPendingIntent(R.id.refresh, PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE));

            // Tells the list's RemoteViewsFactory to reload its rows before the new layout is
            // applied.
            mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);

            //Instruct the widget manager to update the widget
            mgr.updateAppWidget(appWidgetId, views);
        }

        if (intent.getAction().equals(DATA_REFRESH)) {
            long elaspedTime=0;
            boolean isElapsedTime;
            // Stored time of the last server call; 0 or less means none is recorded.
            long lastProcessedTime=CommonFunctions.getWidgetWSCallTime(context);
            if (lastProcessedTime>0){
                long currentTime= Calendar.getInstance().getTimeInMillis();
                elaspedTime=currentTime-lastProcessedTime;

                // True means the last call was under five minutes ago. For example, a call 120000
                // ms ago gives true, so only a tap with isCallWS true refreshes; a call 400000 ms
                // ago gives false and refreshes anyway.
                isElapsedTime=elaspedTime<300000;
            }else {
                isElapsedTime=false;
            }

            // The refresh button's intent always carries isCallWS true, so a tap bypasses the time
            // check.
            if (intent.getExtras().getBoolean("isCallWS",false) || !isElapsedTime) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetProvider.class));

                // A fresh layout carrying only the progress state is pushed to every instance at
                // once, before the update runs.
                RemoteViews views = new RemoteViews(
                        context.getPackageName(),
                        R.layout.widget_layout);

                ComponentName componentName = new ComponentName(context, WidgetProvider.class);

                views.setViewVisibility(R.id.refresh, View.GONE);
                views.setViewVisibility(R.id.progress, View.VISIBLE);
                views.setViewVisibility(R.id.lastupdated, View.INVISIBLE);

                //Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(componentName, views);

                 // Reruns the normal update for all ids, which either fetches or renders held data
                 // depending on the saved flag.
                 onUpdate(context,AppWidgetManager.getInstance(context), ids);

            }

        }

    }


}
