/*
 * Shows the stream-now action page for one appointment. Tapping it starts ActionPerformActivity in
 * a fresh task with the STREAM_NOW code, the appointment's Zoom flags and meeting URL, and the
 * customer start, end and time zone strings. The appointment is stored in the arguments by create
 * and read back in onCreateView, where the click listener captures it.
 */
package com.norrotor.com.norrotor.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.ActionPage;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrotor.ActionPerformActivity;
import com.norrotor.R;
import com.norrotor.constants.Constants;
import com.norrotor.util.MyAppointment;

public class StreamNowFrag extends Fragment {

    private static final int CONFIRMATION_REQUEST_CODE = 0;
    private DelayedConfirmationView mDelayedView;
    private View mButton;
    private View rootView;
    private boolean mCanceled = false;

    /**
     * Empty public constructor, which the platform needs for re-creation; all state travels in the
     * arguments Bundle.
     */
    public StreamNowFrag() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code CONFIRMATION_REQUEST_CODE and turns that result into a back
        // press on the host activity.
        if (requestCode == CONFIRMATION_REQUEST_CODE) {
            getActivity().onBackPressed();
        }
    }

    public static StreamNowFrag create(MyAppointment param1) {
        StreamNowFrag fragment = new StreamNowFrag();
        Bundle args = new Bundle();
        args.putSerializable("appointment", param1);
        fragment.setArguments(args);
        return fragment;
    }


    private void startAction(MyAppointment myAppointment) {

        Intent intent = new Intent(getActivity(), ActionPerformActivity.class);
        // The extras copied below are all the receiving activity gets about the appointment,
        // because the object itself is not put into the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Action", Constants.STREAM_NOW);
        intent.putExtra("isZoomIntegrated", myAppointment.isZoomIntegrated);
        intent.putExtra("isZoomMeetingStarted", myAppointment.isZoomMeetingStarted);
        intent.putExtra("zoomURL", myAppointment.zoomURL);
        intent.putExtra("strCustomerStartTime", myAppointment.strCustomerStartTime);
        intent.putExtra("strCustomerEndTime", myAppointment.strCustomerEndTime);
        intent.putExtra("strCustomerTimeZone", myAppointment.strCustomerTimeZone);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1111);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_stream_now,container,false);
        // The value is read each time the view is created and is final so that the anonymous
        // listener can capture it.
        final MyAppointment app = (MyAppointment) getArguments().getSerializable("appointment");

        final ActionPage actionImage = rootView.findViewById(R.id.actionpage);
        actionImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startAction(app);
            }

        });
        actionImage.setImageResource(R.drawable.ic_streaming_white);
        // The label comes from string resources, so it follows the device's locale.
        actionImage.setText(inflater.getContext().getString(R.string.stream_now));
        return rootView;
    }


}
