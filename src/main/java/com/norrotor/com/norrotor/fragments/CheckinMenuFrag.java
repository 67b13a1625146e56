/*
 * Shows one action page that opens CheckinQRCodeActivity when tapped, with no arguments. Unlike
 * the other menu pages it sets no icon or text in code, so it shows what the frag_checkinmenu
 * layout defines.
 */
package com.norrotor.com.norrotor.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.ActionPage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrotor.CheckinQRCodeActivity;
import com.norrotor.R;

public class CheckinMenuFrag extends Fragment {

    private static final int CONFIRMATION_REQUEST_CODE = 0;
    private View rootView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 0 makes the host activity go back.
        if (requestCode == CONFIRMATION_REQUEST_CODE) {
        getActivity().onBackPressed();
        }
    }

    public static CheckinMenuFrag create() {

        return new CheckinMenuFrag();
    }

    private void startAction() {

        Intent intent = new Intent(getActivity(), CheckinQRCodeActivity.class);
        // NEW_TASK with CLEAR_TASK makes the QR-code screen the root of a cleared task;
        // NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.frag_checkinmenu, container, false);

        final ActionPage actionPageView =
                rootView.findViewById(R.id.actionpage);

        actionPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAction();
            }
        });

        return (rootView);
    }
}
