/*
 * Runs as the appointment widget's configuration screen: it reads the widget id and an update flag
 * from the launching intent, decides whether a widget may be started, and finishes in every path
 * through onCreate. When allowed, startWidget logs an analytics event, saves the web-service
 * interval, returns RESULT_OK with the widget id so the host keeps the widget, and asks
 * RemoteFetchService to load its data.
 */
package com.norrotor.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.fragments.CommonFragmentsActivity;

public class ConfigActivity extends CommonFragmentsActivity implements View.OnClickListener {

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private boolean isUpdateWidget;

    /**
     * 15 * 60 * 1000 = 900000 milliseconds, i.e. fifteen minutes, passed to
     * CommonFunctions.saveWSCall.
     */
    long wsCallInterval = (15 * 60 * 1000);

    Button widgetStartButton;

    private boolean isClickable;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.configactivity);

        assignAppWidgetId();

        widgetStartButton = findViewById(R.id.widgetStartButton);

        widgetStartButton.setOnClickListener(this);

        // AppWidgetManager.INVALID_APPWIDGET_ID is 0, so with no id isClickable stays false unless
        // this is an update.
        if (appWidgetId != 0)
            isClickable = !CommonFunctions.isWidgetShown(this, true);
        // An update request overrides the one-widget check and relabels the button.
        if (isUpdateWidget) {
            isClickable = true;
            widgetStartButton.setText("Update");
        }

        findViewById(R.id.txtNotSupported).setVisibility(View.GONE);

        if (!isClickable) {
            Toast.makeText(this, "You cannot launch more than one widget.", Toast.LENGTH_LONG).show();
            this.finish();
        } else if (!isUpdateWidget && isClickable)
            startWidget();
        else if (isUpdateWidget && isClickable)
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widgetStartButton) {
            if (isClickable)
                startWidget();
            else
                this.finish();
        }
    }

    private void startWidget() {

        NorrotorApplication.sendAnalyticsEvent("appointment_widget", "5.3.9", "LaunchWidget ## UID : " + getSharedPreferences("NorrotorPrefs", 0).getLong("LoggedInUserID", 0), null, 1);

        CommonFunctions.saveWSCall(this, wsCallInterval);

        Intent resultValue = new Intent();

        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The host reads this result; setting it before finish() lets the returned id reach it.
        setResult(Activity.RESULT_OK, resultValue);


        RemoteFetchService.fetchRemoteWidgetData(this, appWidgetId, 1);

        this.finish();

    }

}
