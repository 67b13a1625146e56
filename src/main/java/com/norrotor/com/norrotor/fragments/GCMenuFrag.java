/*
 * Shows one watch action page labelled "Gift Cards"; tapping it starts GCListActivity as the root
 * of a fresh task, with no transition animation. A result with request code 0 triggers a back
 * press in the host activity.
 */
package com.norrotor.com.norrotor.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.ActionPage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrotor.GCListActivity;
import com.norrotor.R;

public class GCMenuFrag extends Fragment  {
    private View rootView;

    private static final int CONFIRMATION_REQUEST_CODE =0;
    public GCMenuFrag() {
        super();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case CONFIRMATION_REQUEST_CODE:
                getActivity().onBackPressed();
                break;


        }
    }

    public static GCMenuFrag create() {
        return new GCMenuFrag();
    }
    private void startAction()
    {
        final Intent mIntent = new Intent(getActivity(), GCListActivity.class);
        // setFlags replaces all flags, so NO_ANIMATION is added afterwards with addFlags. NEW_TASK
        // together with CLEAR_TASK clears the existing task's activities before GCListActivity
        // starts.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup)inflater.inflate(R.layout.frag_gcmenu, container, false);

        ActionPage actionPage = rootView.findViewById( R.id.actionpage );
        actionPage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                startAction();
            }
        });
        actionPage.setImageResource(R.drawable.ic_gcmenu);
        actionPage.setText("Gift Cards");

        return rootView;
    }
}
