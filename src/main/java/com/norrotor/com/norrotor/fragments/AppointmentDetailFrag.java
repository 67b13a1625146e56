/*
 * Renders one appointment, passed in through the fragment arguments, as a detail page. It shows
 * the business name, a date line, the provider, any shared family member, the service with add-ons
 * and the status, plus three icons for package or class, payment and streaming. For a wait-list
 * entry the whole page can be tapped: this sends a "/waitlist_appointment" message through Courier
 * and closes the host activity.
 */
package com.norrotor.com.norrotor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotor.R;
import com.norrotor.constants.Constants;
import com.norrotor.constants.EventType;
import com.norrotor.shareddata.enums.PaidType;
import com.norrotor.util.MyAppointment;

import me.denley.courier.Courier;

public class AppointmentDetailFrag extends Fragment {

    private View rootView;

    public static AppointmentDetailFrag create(MyAppointment app) {
        AppointmentDetailFrag fragment = new AppointmentDetailFrag();
        Bundle args = new Bundle();
        args.putSerializable("appointment", app);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns null into "" so callers can test length without a null check; any non-empty value
     * comes back unchanged.
     */
    private static String verifyString(String val) {
        if(val != null && val.length()>0)
            return val;
        else
            return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.frag_appdetail, container, false);

        final MyAppointment app = (MyAppointment)getArguments().getSerializable("appointment");

        // Only wait-list entries get a click handler on the root view; other event types leave the
        // page inert.
        if(app.eType == EventType.WaitList.Value)
        {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payload is a fixed long 0, so only the message path tells the receiver
                    // what happened.
                    Courier.deliverMessage(getActivity(), "/waitlist_appointment", (long) 0);
                    getActivity().finish();
                }
            });
        }

        TextView txtBusinessName = rootView.findViewById(R.id.txtBusinessName);
        txtBusinessName.setText(app.bName);
        String formattedDate = "";

        // Zoom-integrated classes and appointments show the customer's start date and time
        if(((app.eType == EventType.Class.Value || app.eType == EventType.Appointment.Value) && app.isZoomIntegrated && app.strCustomerStartTime != null &&
                app.strCustomerStartTime.length() > 0))
        {
            // Customer start times use the full date-time formats; when a time zone is present it
            // is appended after a space, so a formatted value F with zone "EST" reads "F EST".
            formattedDate = Constants.convertToDynamicFormat(Constants.wsDateTimeFormat,
                    Constants.displayDateTimeFormat, app.strCustomerStartTime);

            ((TextView)rootView.findViewById(R.id.txtDate)).setText(formattedDate);

            if (app.strCustomerTimeZone != null && app.strCustomerTimeZone.length() > 0) {
                ((TextView) rootView.findViewById(R.id.txtDate)).setText(String.format("%s %s",formattedDate,app.strCustomerTimeZone));
            }
        }
        else {
            // Otherwise the date uses the date-only formats and is joined to strAppTm with " - ",
            // so date D and time "10:00 AM" read "D - 10:00 AM"; a present time zone is appended
            // after a space.
            formattedDate = Constants.convertToDynamicFormat(Constants.wsDateFormat,
                    Constants.displayDateFormat, app.strAppDt);

            ((TextView)rootView.findViewById(R.id.txtDate)).setText(String.format("%s - %s",formattedDate,app.strAppTm));

            if (app.strCustomerTimeZone != null && app.strCustomerTimeZone.length() > 0) {
                ((TextView) rootView.findViewById(R.id.txtDate)).setText(String.format("%s - %s %s",formattedDate,app.strAppTm, app.strCustomerTimeZone));
            }
        }

        ((TextView)rootView.findViewById(R.id.txtProvider)).setText(String.format("With : %s %s", app.sPFName,app.sPLName));

        // The family-and-friends row shows only for a non-empty sharedAppUserName; null and ""
        // both hide it through verifyString.
        if (verifyString(app.sharedAppUserName).length() > 0) {
            ((LinearLayout) rootView.findViewById(R.id.llFamilyFriends)).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.tvFamilyMemberName)).setText(app.sharedAppUserName);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.llFamilyFriends)).setVisibility(View.GONE);
        }

        ImageView imgPackage = rootView.findViewById(R.id.imgPackage);
        ImageView imgIsPaid = rootView.findViewById(R.id.imgIsPaid);
        ImageView imgStream = rootView.findViewById(R.id.imgStream);

        // The package icon is hidden when bPId is 0 and shown otherwise; both branches set the
        // package image so the class check below is the only thing that changes it.
        if(app.bPId ==0){
            imgPackage.setVisibility(View.GONE);
            imgPackage.setImageResource(R.drawable.icon_package);
        }else{
            imgPackage.setVisibility(View.VISIBLE);
            imgPackage.setImageResource(R.drawable.icon_package);
        }

        // Classes force the same ImageView visible with the class icon, overriding the bPId
        // result, so this check must stay after it.
        if(app.eType == EventType.Class.Value){
            imgPackage.setVisibility(View.VISIBLE);
            imgPackage.setImageResource(R.drawable.cal_class_white);
        }

            // Deposit types (Deposit or FirstTranDepositClass) get the deposit icon on a bordered
            // background; other paid types get a green currency icon, the pound icon for countryId
            // 2 and the dollar icon for any other value. Unpaid appointments hide the icon.
            if(app.isPaid)
            {
                imgIsPaid.setVisibility(View.VISIBLE);
                if(app.paidType == PaidType.Deposit.Value || app.paidType == PaidType.FirstTranDepositClass.Value)
                {
                    imgIsPaid.setBackground(getResources().getDrawable(R.drawable.deposit_icon_border));
                    imgIsPaid.setImageResource(R.drawable.deposit_icon);
                }
                else
                {
                    if(app.countryId == 2)
                        imgIsPaid.setImageResource(R.drawable.paid_pound_green_icon);
                    else
                        imgIsPaid.setImageResource(R.drawable.paid_dollar_green_icon);
                }
            }
            else
                imgIsPaid.setVisibility(View.GONE);

        // The stream icon needs both the Zoom flag and a non-empty zoomURL.
        if(app.isZoomIntegrated && verifyString(app.zoomURL).length() > 0) {
            imgStream.setVisibility(View.VISIBLE);
        }
        else
            imgStream.setVisibility(View.GONE);

        String ext = "";
        // Suffix examples: AddOnCount 1 with AddOnText "T" gives " with T"; AddOnCount 3 gives "
        // with 3 Add-Ons"; a count of 1 with empty text gives " with 1 Add-Ons"; a count of 0 or
        // less adds nothing.
        if(app.AddOnCount > 0){
                ext = " with " + ((app.AddOnCount==1 && verifyString(app.AddOnText).length() >0)?(app.AddOnText):(app.AddOnCount + " Add-Ons"));
        }

        ((TextView)rootView.findViewById(R.id.txtService)).setText(app.sTitle + ext);
        ((TextView)rootView.findViewById(R.id.txtStatus)).setText("Status : " + (app.appStatusTitle));

        return (rootView);
    }
}
