package com.norrotor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.beans.uspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.enums.Country;
import com.norrotor.enums.EventType;
import com.norrotor.enums.RedirectionType;
import com.norrotor.shareddata.enums.PaidType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Builds widget rows from the static widgetAppsList. There are three kinds of row: a day heading,
 * a notice row and an appointment row. Each branch sets the visibility of the views it uses, so no
 * view keeps the state of another kind of row.
 */
public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Filled from outside this class. onDataSetChanged does nothing, so the list must already hold
     * the new data when the host asks for rows.
     */
    public static ArrayList<uspGetNextAppointmentForCustomerAppWidget_Result> widgetAppsList = new ArrayList<>();

    private Context context;

    public ListProvider(Context context, Intent intent) {

        this.context = context;

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {

        return widgetAppsList.size();

    }

    @Override
    public RemoteViews getViewAt(int position) {

        // Guards against the list changing size between getCount and this call.
        if (widgetAppsList == null || position < 0 || position >= widgetAppsList.size())

            return null;

        RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.list_widget_row);

        uspGetNextAppointmentForCustomerAppWidget_Result appData = widgetAppsList.get(position);

        // Set the visibility of confirmation button to gone
        remoteView.setViewVisibility(R.id.btnConfirm, View.GONE);

        // Check if data set is header or not
        if (appData.isBHeading) {
            // strStartTime must match "yyyy-MM-dd h:mm a". The header reads "<small date> -
            // <strDayGap>".
            Date strStartDate = CommonFunctions.convertStringToDate("yyyy-MM-dd h:mm a", appData.strStartTime);
            String strHeaderDate = CommonFunctions.convertDateToString(CommonFunctions.getDisplaySmallDateFormat(), strStartDate);
            String headerText = strHeaderDate + " - " + appData.strDayGap;
            remoteView.setTextViewText(R.id.bheaderView, headerText);
            remoteView.setTextColor(R.id.bheaderView, Color.WHITE);

            // Show bheaderView header
            remoteView.setViewVisibility(R.id.bheaderView, View.VISIBLE);


            remoteView.setViewVisibility(R.id.sheaderView, View.GONE);
            remoteView.setViewVisibility(R.id.sNowView, View.GONE);
            remoteView.setViewVisibility(R.id.sheaderViewParent, View.GONE);


            // Hide header view
            remoteView.setViewVisibility(R.id.headerView, View.GONE);

            // Hide lay out of appointment details
            remoteView.setViewVisibility(R.id.llData, View.GONE);

            // Hide appointment status view
            remoteView.setViewVisibility(R.id.vwStatusColor, View.GONE);

            // Hide now header view
            remoteView.setViewVisibility(R.id.sNow, View.INVISIBLE);

            // Hide appointment time view
            remoteView.setViewVisibility(R.id.lblTime, View.GONE);


            //Hides the payment indicator
            remoteView.setViewVisibility(R.id.imgIsPaid, View.GONE);



            // Assign data set to intent as extras to be picked inside provider for further process
            Bundle extras = new Bundle();

            extras.putSerializable("ListItem", appData);

            Intent fillIntent = new Intent();
            // -1 marks a row without an appointment action, unlike AppointmentClick on appointment
            // rows.
            extras.putInt("RedirectionType", -1);
            fillIntent.putExtras(extras);

            //  Make the list items clickable

            remoteView.setOnClickFillInIntent(R.id.widget_row, fillIntent);
            remoteView.setViewVisibility(R.id.lblService, View.GONE);


            return remoteView;

        }

            //return no appointment data set
            else if (appData.isNoApp) {

            // serviceTitle must not be null here. A title containing "No Appointments" goes in
            // sheaderView, and any other notice goes in sNowView.
            if (appData.serviceTitle.contains("No Appointments")) {

                remoteView.setViewVisibility(R.id.sheaderViewParent, View.VISIBLE);
                remoteView.setViewVisibility(R.id.sheaderView, View.VISIBLE);
                remoteView.setTextColor(R.id.sheaderView, Color.WHITE);
                remoteView.setTextViewText(R.id.sheaderView, appData.serviceTitle);

                remoteView.setViewVisibility(R.id.sNowView, View.GONE);
                remoteView.setViewVisibility(R.id.sNow, View.INVISIBLE);


                // Assign data set to intent as extras to be picked inside provider for further process
                Bundle extras = new Bundle();

                extras.putSerializable("ListItem", appData);

                Intent fillIntent = new Intent();
                extras.putInt("RedirectionType", -1);
                fillIntent.putExtras(extras);

                //Make the list items clickable

                remoteView.setOnClickFillInIntent(R.id.widget_row, fillIntent);

            } else {


                remoteView.setViewVisibility(R.id.sNowView, View.VISIBLE);
                remoteView.setTextViewText(R.id.sNowView, appData.serviceTitle);

                remoteView.setViewVisibility(R.id.sheaderViewParent, View.GONE);
                remoteView.setTextColor(R.id.sNowView, Color.WHITE);


                remoteView.setViewVisibility(R.id.sNow, View.GONE);

                // Assign data set to intent as extras to be picked inside provider for further process
                Bundle extras = new Bundle();

                extras.putSerializable("ListItem", appData);

                extras.putInt("RedirectionType", -1);

                Intent fillIntent = new Intent();
                fillIntent.putExtras(extras);

                //Make the list items clickable

                remoteView.setOnClickFillInIntent(R.id.widget_row, fillIntent);
            }


            // Hide bheadeerView header
            remoteView.setViewVisibility(R.id.bheaderView, View.GONE);

            // Hide headerView view
            remoteView.setViewVisibility(R.id.headerView, View.GONE);

            // Hide lay out of appointment details
            remoteView.setViewVisibility(R.id.llData, View.GONE);

            // Hide appointment status view
            remoteView.setViewVisibility(R.id.vwStatusColor, View.GONE);

            // Hide appointment time view
            remoteView.setViewVisibility(R.id.lblTime, View.GONE);

            //Hides the payment indicator
            remoteView.setViewVisibility(R.id.imgIsPaid, View.GONE);

            return remoteView;
        }


        // Clear headerView text
        remoteView.setTextViewText(R.id.headerView, "");

        // Clear bheaderView text
        remoteView.setTextViewText(R.id.bheaderView, "");

        // Initially hide sheaderView view for no appointments
        remoteView.setViewVisibility(R.id.sheaderView, View.GONE);
        remoteView.setViewVisibility(R.id.sheaderViewParent, View.GONE);

        // Initially hide bheaderView header
        remoteView.setViewVisibility(R.id.bheaderView, View.GONE);

        // Initially hide headerView view
        remoteView.setViewVisibility(R.id.headerView, View.GONE);

        // Show service name
        remoteView.setViewVisibility(R.id.lblService, View.VISIBLE);

        // Show appointment time view
        remoteView.setViewVisibility(R.id.lblTime, View.VISIBLE);

        // Show lay out of business name
        remoteView.setViewVisibility(R.id.lblSalonName, View.VISIBLE);

        // Show lay out of appointment details
        remoteView.setViewVisibility(R.id.llData, View.VISIBLE);

        // Show appointment status view
        remoteView.setViewVisibility(R.id.vwStatusColor, View.VISIBLE);

        // Hide now header view
        remoteView.setViewVisibility(R.id.sNow, View.INVISIBLE);

        // Hide now view
        remoteView.setViewVisibility(R.id.sNowView, View.GONE);

        // Show color of appointment status
        remoteView.setInt(R.id.vwStatusColor, "setBackgroundColor", CommonFunctions.getAppStatusColor(appData.status));

        String strTimeStamp = appData.strStartTime;

        String strModifiedStartTime;

     // Zoom-integrated classes and appointments with both customer times shown use the customer's
     // start and end. All other rows use strStartTime and strEndTime. Either way the text is like
     // "9:30 AM - 10:15 AM", plus a space and strCustomerTimeZone when it is non-empty.
     if ((appData.eventType == EventType.Class.Value || appData.eventType == EventType.Appointment.Value) && appData.isZoomIntegrated && CommonFunctions.verifyString(appData.strCustomerStartTime).length() > 0 && CommonFunctions.verifyString(appData.strCustomerEndTime).length() > 0) {

        try {
                Date strStartDate = CommonFunctions.convertStringToDate("yyyy-MM-dd h:mm a", appData.strCustomerStartTime);
                Date strEnddate = CommonFunctions.convertStringToDate("yyyy-MM-dd h:mm a", appData.strCustomerEndTime);
                String start = CommonFunctions.convertDateToString("h:mm a", strStartDate);
                String end = CommonFunctions.convertDateToString("h:mm a", strEnddate);
                strModifiedStartTime = start + " - " + end;
                if (CommonFunctions.verifyString(appData.strCustomerTimeZone).length() > 0) {
                    strModifiedStartTime = start + " - " + end + " " + appData.strCustomerTimeZone;
                }

            } catch (Exception e) {
                // On any parse failure the raw strStartTime is shown, including its date part,
                // even in the customer-time branch.
                strModifiedStartTime = appData.strStartTime;
            }

        } else {
            try {
                Date strStartDate = CommonFunctions.convertStringToDate("yyyy-MM-dd h:mm a", appData.strStartTime);
                Date strEnddate = CommonFunctions.convertStringToDate("yyyy-MM-dd h:mm a", appData.strEndTime);
                String start = CommonFunctions.convertDateToString("h:mm a", strStartDate);
                String end = CommonFunctions.convertDateToString("h:mm a", strEnddate);
                strModifiedStartTime = start + " - " + end;
                if ((appData.eventType == EventType.Class.Value || appData.eventType == EventType.Appointment.Value) && appData.isZoomIntegrated && CommonFunctions.verifyString(appData.strCustomerTimeZone).length() > 0) {
                    strModifiedStartTime = start + " - " + end + " " + appData.strCustomerTimeZone;
                }

            } catch (Exception e) {
                strModifiedStartTime = appData.strStartTime;
            }
        }


        // Show the paid indicators if appointment or class order is paid
        if (appData.isPaid) {

            // Show the paid indicator
            remoteView.setViewVisibility(R.id.imgIsPaid, View.VISIBLE);

            // Set deposit icon for deposit payments
            if (appData.paidType == PaidType.Deposit.Value || appData.paidType == PaidType.FirstTranDepositClass.Value)
                remoteView.setImageViewResource(R.id.imgIsPaid, R.drawable.deposit_icon);
            else {

                // Set Green tick for pound sterling and dollars on the basis of country of business
                if (appData.countryId == Country.UK.Value) {
                    remoteView.setImageViewResource(R.id.imgIsPaid, R.drawable.paid_pound_green_icon);
                } else {
                    remoteView.setImageViewResource(R.id.imgIsPaid, R.drawable.paid_dollar_green_icon);
                }
            }
        } else {

            // Hide the paid indicator
            remoteView.setViewVisibility(R.id.imgIsPaid, View.GONE);
        }
        // show streaming icon if online appointment is integrated with zoom
        if (appData.isZoomIntegrated) {
            remoteView.setViewVisibility(R.id.ivStreamingIcon, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.ivStreamingIcon, View.GONE);
        }

        // Set appointment time
        remoteView.setTextViewText(R.id.lblTime, strModifiedStartTime);

        // Set appointment business name
        remoteView.setTextViewText(R.id.lblSalonName, appData.businessName);


        if (CommonFunctions.verifyString(appData.sharedAppUserName).length() > 0) {

            remoteView.setViewVisibility(R.id.llWidgetFamilyFriends, View.VISIBLE);
            remoteView.setTextViewText(R.id.tvFamilyMemberName, appData.sharedAppUserName);

            remoteView.setImageViewResource(R.id.ivSharingIcon, R.drawable.ic_sharing);

        } else {
            remoteView.setViewVisibility(R.id.llWidgetFamilyFriends, View.GONE);
        }

        // Make the list items clickable

        Bundle extras = new Bundle();
        Intent fillIntent = new Intent();
        // Appointment rows carry no "ListItem" extra. Only the confirm button's intent carries the
        // item, under "AppData".
        extras.putInt("RedirectionType", RedirectionType.AppointmentClick.Value);
        fillIntent.putExtras(extras);
        remoteView.setOnClickFillInIntent(R.id.widget_row, fillIntent);

        // btnConfirm was hidden at the top of getViewAt and is shown only for status 10. Its
        // fill-in intent below is set either way.
        if (appData.status == 10) {
            remoteView.setViewVisibility(R.id.btnConfirm, View.VISIBLE);
        }

        Intent confirmIntent = new Intent();
        Bundle confirmExtras = new Bundle();
        confirmExtras.putInt("RedirectionType", RedirectionType.AppointmentConfirm.Value);
        confirmExtras.putSerializable("AppData", appData);
        confirmIntent.putExtras(confirmExtras);
        remoteView.setOnClickFillInIntent(R.id.btnConfirm, confirmIntent);


        // Set text view with the number of Add-Ons

        String strAddOns = "";

        // One add-on with text gives " with <AddOnText>"; otherwise a count of 3 gives " with 3
        // Add-Ons". A count of 1 with empty text gives " with 1 Add-Ons". The full label is
        // "<title><add-ons> (<provider>)".
        if (appData.AddOnCount > 0) {
            if (appData.AddOnCount == 1 && CommonFunctions.verifyString(appData.AddOnText).length() > 0)
                strAddOns = " with " + appData.AddOnText;
            else
                strAddOns = " with " + appData.AddOnCount + " Add-Ons";
        }


        // Set Service Name & employee name
        remoteView.setTextViewText(R.id.lblService, appData.serviceTitle + strAddOns + " (" + appData.serviceProviderName + ")");


        remoteView.setInt(R.id.llData, "setBackgroundColor", context.getResources().getColor(R.color.colorTransparentGray));
        remoteView.setTextColor(R.id.lblService, Color.WHITE);
        remoteView.setTextColor(R.id.lblTime, Color.WHITE);
        remoteView.setTextColor(R.id.lblSalonName, Color.WHITE);

        return remoteView;

    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One type, because every kind of row uses list_widget_row.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in the list, not a particular appointment.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
