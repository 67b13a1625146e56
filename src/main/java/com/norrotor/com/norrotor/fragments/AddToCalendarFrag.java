/*
 * Shows one wear action page that, when tapped, sends the appointment it was built with to
 * ActionPerformActivity with the add-to-calendar action. create() stores the appointment in the
 * fragment arguments, onCreateView reads it back, and the tap calls startAction.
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

public class AddToCalendarFrag extends Fragment {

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

    public static AddToCalendarFrag create(MyAppointment app) {

        AddToCalendarFrag fragment = new AddToCalendarFrag();
        Bundle args = new Bundle();
        // Arguments are kept when the system re-creates the fragment, unlike constructor values;
        // the "appointment" key must match the one read in onCreateView.
        args.putSerializable("appointment", app);
        fragment.setArguments(args);
        return fragment;
    }

    private void startAction(MyAppointment app) {

        Intent intent = new Intent(getActivity(), ActionPerformActivity.class);
        // NEW_TASK with CLEAR_TASK starts ActionPerformActivity as the root of a cleared task, so
        // the screens under it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only the appointment id and event type are sent here, where the cancel page sends the
        // whole appointment.
        intent.putExtra("Action", Constants.ADDTOCAL);
        intent.putExtra("AppID", app.appId);
        intent.putExtra("EventType", app.eType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The host activity starts the action with request code 1111, so the result goes to the
        // activity's onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, 1111);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.frag_addtocalendar, container, false);

        final MyAppointment app = (MyAppointment)getArguments().getSerializable("appointment");

        final ActionPage actionPageView =
                rootView.findViewById(R.id.actionpage);

        actionPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAction(app);
            }
        });

        actionPageView.setImageResource(R.drawable.ic_addtocal);
        actionPageView.setText("Add To Calendar");

        return (rootView);
    }
}
