/*
 * Handles a tap on a notification action by reading the launching intent's extras and carrying out
 * one action. Depending on the extras, it fetches appointment details through
 * CommonFunctions.callGetAppDetailAPI once calendar permissions are held, calls
 * CommonFunctions.callConfirmAppointment, or opens a URL in another app. onCreate fills the
 * fields, and DoAction and onRequestPermissionsResult read them later, so onCreate has to run
 * first. The network is checked before any action, and while the device is offline a retry dialog
 * keeps reopening until the connection returns or the user cancels. If the intent has no extras,
 * an error dialog closes the activity.
 */
package com.norrotor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.enums.EventType;

public class NotificationActionActivity extends Activity {
    private long iAppointmentID;
    private String iPNHID;
    private String strAppGID;
    private long BID;
    private boolean isAddToCal;
    private String sGroup;
    public int badge = 0;
    private int iEventType;
    private int iET;
    private String URL;

    public static String msg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the intent and its extras must be present; otherwise the else branch only shows an
        // error dialog and reads no fields.
        if (getIntent() != null && getIntent().getExtras() != null) {
            iAppointmentID = getIntent().getExtras().getLong("iAppointmentID", 0);
            BID = getIntent().getExtras().getLong("BID", 0);
            strAppGID = CommonFunctions.verifyString(getIntent().getExtras().getString("strAppGID"));
            sGroup = CommonFunctions.verifyString(getIntent().getExtras().getString("sGroup"));
            isAddToCal = getIntent().getExtras().getBoolean("isAddToCal",false);
            iPNHID = getIntent().getExtras().getString("iPNHID","");
            badge = getIntent().getExtras().getInt("badge",0);
            // When "eT" is absent, the value defaults to EventType.Appointment.Value, and the next
            // check raises any smaller value to it, so iEventType is never below that value after
            // this point.
            iEventType = getIntent().getExtras().getInt("eT",EventType.Appointment.Value); // by default it is appointment
            if(iEventType < EventType.Appointment.Value){
                iEventType = EventType.Appointment.Value;
            };
            // A default of -1 never equals 101, so a missing "iET" extra can never take the URL
            // branch in DoAction.
            iET = getIntent().getExtras().getInt("iET",-1);
            URL = getIntent().getExtras().getString("URL","");
            // With no connection, RetryDialog runs DoAction later once Retry finds the network
            // reachable.
            if (CommonFunctions.checkNetworkRechability(this)) {
                DoAction();
            } else {
                RetryDialog(getResources().getString(R.string.msg_connection));
            }
            NorrotorApplication.setAnalyticsView(this.getClass().getSimpleName());

        } else {
            // Any exception while building or showing the dialog is swallowed, and the activity
            // then stays open with no content.
            try{
                AlertDialog.Builder alert = CommonFunctions.getAlertBuilder(this);
                alert.setTitle("Info!");
                alert.setCancelable(false);
                alert.setMessage("Something went wrong!");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                alert.create().show();
            }catch(Exception e){

            }
        }
    }

    private void DoAction(){
        // An appointment counts as present when it has a positive id or a non-empty GID, and the
        // iET branch is reached only when neither is present. For example, an id of 0, an empty
        // GID, iET of 101 and a non-empty URL lead to opening the URL.
        if (iAppointmentID > 0 || CommonFunctions.verifyString(strAppGID).length() > 0) {
            if (isAddToCal && iEventType>0) {
                // If CommonFunctions.mtdCheckMultiplePermission does not return true, both
                // calendar permissions are requested under code 103, and
                // onRequestPermissionsResult then makes the same details call once both are
                // granted.
                if (CommonFunctions.mtdCheckMultiplePermission(this, 102)) {
                    CommonFunctions.callGetAppDetailAPI(this, iAppointmentID, true, iEventType, strAppGID, String.valueOf(BID), sGroup);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE_FOR_CALANDER);
                }

            } else {
                // When not adding to the calendar, the confirm call needs a non-empty iPNHID and a
                // positive event type; otherwise this method does nothing.
                if (iPNHID != null && iPNHID.length() > 0) {
                    if(iEventType>0) {
                        CommonFunctions.callConfirmAppointment(this, iAppointmentID, iPNHID, true, false, BID, iEventType, strAppGID);
                    }
                }
            }
        } else if(iET == 101) {
            if(CommonFunctions.verifyString(URL).length() > 0) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
                    // Reached only if startActivity did not throw. When no app can open the URL,
                    // the catch below finishes the activity.
                    finish();
                } catch (Exception e) {
                    finish();
                }
            }
        }
    }

    /**
     * Request code used for the calendar request in DoAction and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE_FOR_CALANDER = 103;
    /**
     * When false, this flag suppresses the settings dialog for one later result of the calendar
     * request.
     */
    private boolean isShowPermissionDlg = true;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_FOR_CALANDER:
                // Indexes 0 and 1 follow the order of the request in DoAction, READ_CALENDAR then
                // WRITE_CALENDAR, so both must be granted before details are fetched.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CommonFunctions.callGetAppDetailAPI(this, iAppointmentID, true, iEventType, strAppGID, String.valueOf(BID), sGroup);

                } else {
                    // Android still offers a rationale while the user has denied without blocking
                    // further prompts, so in that case the activity just closes. Otherwise it
                    // offers the settings screen, unless an earlier rationale case cleared the
                    // flag, and then sets the flag back to true.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                        finish();
                        isShowPermissionDlg = false;
                    } else {
                        if (isShowPermissionDlg) {
                            showMessageOKCancel(this, getString(R.string.msg_calander_permission));
                        }
                        isShowPermissionDlg = true;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button, and both buttons finish the
     * activity. OK first opens this app's details page in system settings as a new task, where
     * calendar permissions can be granted by hand.
     */
    public void showMessageOKCancel(Context context, String msg) {

        final Context contextC = context;
        AlertDialog.Builder alertBuilder = CommonFunctions.getAlertBuilder(context);
        //alert dialog attributes
        alertBuilder.setTitle("App Permissions");
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(msg);

        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", contextC.getPackageName(), null));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextC.startActivity(i);
                finish();
            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        //create and display
        alertBuilder.create().show();
    }

    /**
     * Cancelling through back or an outside touch also finishes the activity through the cancel
     * listener. Retry checks the network again, and while it is still unreachable it opens a fresh
     * dialog each time, with no limit on attempts.
     */
    private void RetryDialog(String strMessage) {
        AlertDialog.Builder alertBuilder = CommonFunctions.getAlertBuilder(this);
        alertBuilder.setTitle("Warning");
        alertBuilder.setOnCancelListener(dialog -> finish());
        alertBuilder.setMessage(strMessage);
        alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (CommonFunctions.checkNetworkRechability(NotificationActionActivity.this)) {
                    DoAction();
                } else {
                    RetryDialog(getResources().getString(R.string.msg_connection));
                }


            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });
        alertBuilder.show();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
