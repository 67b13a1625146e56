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

public class IwillBeThereFrag extends Fragment  {
    private View rootView, mButton;
    private DelayedConfirmationView mDelayedView;
    private static final int CONFIRMATION_REQUEST_CODE =0;
    public IwillBeThereFrag() {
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

    public static IwillBeThereFrag create(MyAppointment obj) {
        IwillBeThereFrag frag = new IwillBeThereFrag();

        Bundle args = new Bundle();
        args.putSerializable("appointment",obj);

        frag.setArguments(args);
        return frag;
    }
    /**
     * Sends action 2 with the appointment id, business id, event type and group. The new task
     * replaces the cleared old one.
     */
    private void startAction(MyAppointment myapp )
    {
        final Intent mIntent = new Intent(getActivity(), ActionPerformActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra keys are string literals, so the receiving activity has to use exactly these
        // spellings.
        mIntent.putExtra("Action",Constants.IWILLBETHERE);
        mIntent.putExtra("AppID",myapp.appId);
        mIntent.putExtra("BID",myapp.bId);
        mIntent.putExtra("EventType",myapp.eType);
        mIntent.putExtra("sGroup",myapp.sGroup);

        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Started through the activity, so the result for code 2222 goes to the host activity's
        // onActivityResult, not to this fragment's handler, which checks for 0.
        getActivity().startActivityForResult(mIntent, 2222);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup)inflater.inflate(R.layout.frag_iwillbethere, container, false);
        // The arguments are read without a check, so this fragment has to be built through create.
        final MyAppointment app = (MyAppointment) getArguments().getSerializable("appointment");
        ActionPage actionPage = rootView.findViewById( R.id.actionpage );
        actionPage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                startAction(app);
            }
        });
        actionPage.setImageResource(R.drawable.ic_illbethere);
        actionPage.setText("I'll Be There");


        return rootView;
    }
}
