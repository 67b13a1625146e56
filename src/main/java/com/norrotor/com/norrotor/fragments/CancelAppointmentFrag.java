/*
 * Shows one action page that sends the appointment it was built with to ActionPerformActivity with
 * the cancel action. The label depends on the event type. As on the other action pages, the
 * appointment travels through the fragment arguments under "appointment" and the tap calls
 * startAction.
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
import com.norrotor.constants.EventType;
import com.norrotor.util.MyAppointment;

public class CancelAppointmentFrag extends Fragment {

    private static final int CONFIRMATION_REQUEST_CODE = 0;
    private DelayedConfirmationView mDelayedView;
    private View mButton;
    private View rootView;
    private boolean mCanceled = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 0 makes the host activity go back.
        if (requestCode == CONFIRMATION_REQUEST_CODE) {
        getActivity().onBackPressed();
        }
    }

    public static CancelAppointmentFrag create(MyAppointment app) {

        CancelAppointmentFrag fragment = new CancelAppointmentFrag();
        Bundle args = new Bundle();
        args.putSerializable("appointment", app);
        fragment.setArguments(args);
        return fragment;
    }

    private void startAction(MyAppointment app) {

        Intent intent = new Intent(getActivity(), ActionPerformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Action", Constants.CANCELAPP);
        // The whole MyAppointment goes as a Serializable extra under "App", where the
        // add-to-calendar page sends only the id and event type.
        intent.putExtra("App", app);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The host activity starts the action with request code 2222, so its result reaches the
        // activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 2222);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.frag_cancelapp, container, false);

        final MyAppointment app = (MyAppointment)getArguments().getSerializable("appointment");

        final ActionPage actionPageView =
                rootView.findViewById(R.id.actionpage);

        actionPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAction(app);
            }
        });

        actionPageView.setImageResource(R.drawable.ic_cancelapp);
        // A null appointment or an Appointment-type event shows "Cancel Appointment"; any other
        // event type shows "Cancel Class".
        if(app == null || app.eType == EventType.Appointment.Value)
            actionPageView.setText("Cancel Appointment");
        else
            actionPageView.setText("Cancel Class");

        return (rootView);
    }
}
