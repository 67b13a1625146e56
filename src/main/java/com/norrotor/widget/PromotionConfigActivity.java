/*
 * Acts as the promotion widget's configuration screen without a layout: onCreate reads the widget
 * id from the launching intent, refuses with a toast when CommonFunctions reports a promotion
 * widget already shown, and otherwise starts it. Starting logs an analytics event, returns
 * RESULT_OK with the widget id, records the widget as visible through
 * SavePromotionWidgetVisibility and then broadcasts WIDGET_LAUNCH with that id; both paths end in
 * finish().
 */
package com.norrotor.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norrotor.CommonFunctions;
import com.norrotor.NorrotorApplication;
import com.norrotor.fragments.CommonFragmentsActivity;

public class PromotionConfigActivity extends CommonFragmentsActivity {

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private boolean isUpdateWidget;

    private boolean isClickable;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        assignAppWidgetId();

        // With no id (INVALID_APPWIDGET_ID is 0) isClickable keeps its default false, so the toast
        // path runs.
        if (appWidgetId != 0)
            isClickable = !(CommonFunctions.isPromoWidgetShown(this));


        if (!isClickable) {
            Toast.makeText(this, "You cannot launch more than one promotion widget.", Toast.LENGTH_LONG).show();
            this.finish();
        } else
            startWidget();

    }

    private void assignAppWidgetId() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            isUpdateWidget = extras.getBoolean("isUpdateWidget", false);

        }
    }

    private void startWidget() {

        // The user id comes from the NorrotorPrefs preferences and is 0 when none is stored.
        NorrotorApplication.sendAnalyticsEvent("promotion_widget", "5.3.9", "LaunchWidget ## UID : " + getSharedPreferences("NorrotorPrefs", 0).getLong("LoggedInUserID", 0), null, 1);

        Intent resultValue = new Intent();

        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        setResult(Activity.RESULT_OK, resultValue);

        // Visibility is stored with the id before the launch broadcast is sent.
        CommonFunctions.SavePromotionWidgetVisibility(this, true, appWidgetId);

        Intent intent = new Intent();
        intent.setAction("com.norrotor.widgetpromo.WIDGET_LAUNCH");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The broadcast goes only to the com.norrotor package, and only to receivers holding
        // com.norrotor.permission.BROADCAST.
        intent.setPackage("com.norrotor");
        sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
        this.finish();

    }


}
