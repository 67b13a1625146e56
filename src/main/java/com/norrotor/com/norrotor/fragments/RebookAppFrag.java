/*
 * Shows a "Rebook Appointment" action page; tapping it starts ActionPerformActivity in a cleared
 * new task with the REBOOK action and no transition animation. The appointment arrives through the
 * arguments under "appointment" and is passed to startAction.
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

public class RebookAppFrag extends Fragment  {
    private View rootView, mButton;
    private DelayedConfirmationView mDelayedView;
    private static final int CONFIRMATION_REQUEST_CODE =0;
    public RebookAppFrag() {
        super();
    }
    private boolean mCanceled = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case CONFIRMATION_REQUEST_CODE:
                getActivity().onBackPressed();
                break;


        }
    }

    public static RebookAppFrag create(MyAppointment obj) {
        RebookAppFrag frag = new RebookAppFrag();

        Bundle args = new Bundle();
        args.putSerializable("appointment",obj);
        frag.setArguments(args);
        return frag;
    }
    private void startAction(MyAppointment myapp )
    {
        final Intent mIntent = new Intent(getActivity(), ActionPerformActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("Action",Constants.REBOOK);

        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Started with startActivity from the fragment, so no result comes back to
        // onActivityResult.
        startActivity(mIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup)inflater.inflate(R.layout.frag_rebookapp, container, false);
        final MyAppointment app = (MyAppointment) getArguments().getSerializable("appointment");
        ActionPage actionPage = rootView.findViewById( R.id.actionpage );
        actionPage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                startAction(app);
            }
        });
        actionPage.setImageResource(R.drawable.ic_reschedule);
        actionPage.setText("Rebook Appointment");



        return rootView;
    }
}
