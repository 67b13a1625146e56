package com.norrotor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shows the message of the extra "msg" (from the widget's background job) in an alert and
 * finishes when it is closed.
 */
public class DialogViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("msg");
        new AlertDialog.Builder(this)
                .setTitle("Norrotor")
                .setMessage(message == null ? "" : message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }
}
