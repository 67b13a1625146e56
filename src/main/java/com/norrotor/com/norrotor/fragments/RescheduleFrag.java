/*
 * Shows one action page for an appointment. Tapping the page starts ActionPerformActivity in a
 * fresh task with the RESCHEDULE action code. The appointment arrives through the arguments that
 * create sets, and onCreateView reads it back, so a fragment made with the bare constructor would
 * have null arguments there.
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

public class RescheduleFrag extends Fragment {

    private static final int CONFIRMATION_REQUEST_CODE = 0;
    private DelayedConfirmationView mDelayedView;
    private View mButton;
    private View rootView;
    private boolean mCanceled = false;

    /**
     * Empty public constructor, which the platform needs in order to re-create the fragment; the
     * appointment is supplied by create, not through this constructor.
     */
    public RescheduleFrag() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result tagged with CONFIRMATION_REQUEST_CODE (0) closes this screen, and it does
        // so by acting as a back press on the host activity.
        if (requestCode == CONFIRMATION_REQUEST_CODE) {
            getActivity().onBackPressed();
        }
    }

    public static RescheduleFrag create(MyAppointment param1) {
        RescheduleFrag fragment = new RescheduleFrag();
        Bundle args = new Bundle();
        args.putSerializable("appointment", param1);
        fragment.setArguments(args);
        return fragment;
    }


    private void startAction(MyAppointment myAppointment) {

        Intent intent = new Intent(getActivity(), ActionPerformActivity.class);
        // CLEAR_TASK combined with NEW_TASK clears the target task before the activity starts, so
        // ActionPerformActivity becomes the only activity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Action", Constants.RESCHEDULE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_reschedule,container,false);
        // The object comes from the Bundle key "appointment" that create writes; it is final so
        // that the anonymous click listener below can capture it.
        final MyAppointment app = (MyAppointment) getArguments().getSerializable("appointment");

        final ActionPage actionImage = rootView.findViewById(R.id.actionpage);
        actionImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startAction(app);
            }

        });
        actionImage.setImageResource(R.drawable.ic_reschedule);
        actionImage.setText("Reschedule");
        return rootView;
    }


}
