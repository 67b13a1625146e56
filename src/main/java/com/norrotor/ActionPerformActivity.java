/*
 * Shows a small wearable screen chosen by the "Action" intent extra: a notice, a confirmation, or
 * a request that is handed to the phone. Some screens send a Courier message on a path such as
 * "/cancel_app", "/willbethere" or "/get_appointment_details_for_cancel", and the reply comes back
 * on the same path to onMessageReceived. The isCancelApp and isWillBeThere flags are set just
 * before a request is sent, and a reply is acted on only while its flag is set. A handled reply
 * relaunches this activity on the NOAPPOINTMENT screen with the result text, sets result code 2222
 * with an isReload extra, and finishes. Listeners are added in onCreate and onResume and removed
 * in onPause and onDestroy.
 */
package com.norrotor;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.norrotor.constants.EventType;
import com.norrotor.shareddata.ArrayData;
import com.norrotor.shareddata.Constants;
import com.norrotor.util.MyAppointment;

import me.denley.courier.Courier;
import me.denley.courier.Packager;

/**
 * Implements both Wearable listeners so it is registered on the data and message clients.
 * onDataChanged is empty, so all work happens in onMessageReceived.
 */
public class ActionPerformActivity extends CommonActivity implements DataClient.OnDataChangedListener,
        MessageClient.OnMessageReceivedListener {

    private Button btnOk;
    private ProgressBar pbPagerLoading;
    /**
     * Set only in the CANCELAPP branch, from the serializable "App" extra. For every other action
     * it stays null, which is why onMessageReceived checks it before reading eType.
     */
    private MyAppointment app;
    /**
     * Each flag is set just before its request is sent and cleared when the reply is handled. A
     * reply on the same path while the flag is false is unpacked and then ignored.
     */
    private boolean isCancelApp, isWillBeThere;
    /**
     * Makes the first "Yes" tap on a paid, package-attached appointment open the paid warning
     * instead of cancelling. It is reset on that tap, so the cancel is sent from showPaidAction's
     * own "Yes".
     */
    boolean isPaidForService;

    /**
     * Both default to 0 when the extra is missing. An appID of 0 makes the add-to-calendar and
     * will-be-there screens finish at once.
     */
    private long appID, BID;
    /**
     * Falls back to EventType.Appointment.Value when the intent carries no "EventType".
     */
    private int iEventType;
    private String sGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionperform);
        pbPagerLoading = findViewById(R.id.pbPagerLoading);
        // Stays hidden until a cancel request is sent; onMessageReceived hides it again when the
        // reply arrives.
        pbPagerLoading.setVisibility(View.GONE);
        //add listeners
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);

        btnOk = findViewById(R.id.btnok);
        btnOk.setTypeface(Constants.typeSFRegular);

        // Each case reads only the extras its screen needs. Any Action value that matches no case
        // finishes the activity with no screen.
        switch (getIntent().getIntExtra("Action", 0)){
            case com.norrotor.constants.Constants.ADDTOCAL:{
                appID = getIntent().getLongExtra("AppID", 0);
                iEventType = getIntent().getIntExtra("EventType", EventType.Appointment.Value);
                showAddToCalAction();
            }
            break;
            case com.norrotor.constants.Constants.IWILLBETHERE:{
                appID = getIntent().getLongExtra("AppID", 0);
                BID = getIntent().getLongExtra("BID", 0);
                iEventType = getIntent().getIntExtra("EventType", EventType.Appointment.Value);
                sGroup = getIntent().getStringExtra("sGroup");
                showIwillbethereAction();
            }
            break;
            case com.norrotor.constants.Constants.REBOOK:{
                showRebookAction();
            }
            break;
            case com.norrotor.constants.Constants.RESCHEDULE:{
                showRescheduleAction();
            }
            break;
            case com.norrotor.constants.Constants.CANCELAPP:{
                app = (MyAppointment) getIntent().getSerializableExtra("App");
                // Workshop classes go to the phone-only screen. Every other appointment, including
                // a null one, goes to showCancelAction.
                if(app != null && app.eType == EventType.Class.Value && app.isWorkShop){
                    showWorkShopAction();
                }else {
                    showCancelAction();
                }
            }
            break;
            case com.norrotor.constants.Constants.NOAPPOINTMENT:{
                showNoAppointmentAction();
            }
            break;
            case com.norrotor.constants.Constants.NOGC:{
                showNoGCAction();
            }
            break;
            case com.norrotor.constants.Constants.RETRYCONNECT:{
                showRetryConnectAction();
            }
            break;
            case com.norrotor.constants.Constants.STREAM_NOW:{
                // zoomURL may be null here; showStreamNowAction passes it through verifyString
                // before checking its length.
                boolean isZoomIntegrated = getIntent().getBooleanExtra("isZoomIntegrated", false);
                String zoomURL = getIntent().getStringExtra("zoomURL");
                showStreamNowAction(isZoomIntegrated, zoomURL);
            }
            break;
            default:{
                finish();
            }
            break;
        }
    }

    /**
     * Maps null and empty to "" so callers can take length() or concatenate without a null check.
     * For example, a null sGroup becomes an empty last part in the "/willbethere" message.
     */
    private String verifyString(String strMessage){
        if(strMessage != null && strMessage.length() > 0){
            return strMessage;
        }
        return "";
    }

    private void showStreamNowAction(boolean isZoomIntegrated, String zoomURL) {
        // The URL is sent only when isZoomIntegrated is true and the URL is non-empty. The "play
        // in your phone" text is shown in either case.
        if(isZoomIntegrated && verifyString(zoomURL).length()>0) Courier.deliverMessage(this, "/stream_url", zoomURL);

        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtmsg)).setText("Stream will play\nin your phone.");
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Decision order: an inactive business gives a notice, a deposit/no-show case asks the phone
     * first, a late request or disabled customer cancellation offers a call, and otherwise the
     * user is asked to confirm. The message, button text and listeners are all chosen here, and
     * the shared tail below displays the message.
     */
    private void showCancelAction(){
        String strMessage = "";
        // Reset on each call, because this method runs again when the deposit-details reply comes
        // back.
        isPaidForService = false;
        if(app.isActive){
            if(app.isStartDepositNoshow){
                // Sends "bId,appId,eType" and returns before any text is set, so the screen stays
                // blank until onMessageReceived gets the reply. That reply clears
                // isStartDepositNoshow and calls this method again.
                Courier.deliverMessage(this, "/get_appointment_details_for_cancel", app.bId+","+app.appId+","+app.eType);
                return;
            }else{
                // Cancellation is too late when fewer hours remain than canHrs. For example,
                // hrsDiff 5 and canHrs 24 gives 5 < 24, so the Call message is shown.
                if(app.hrsDiff < app.canHrs){
                    String strCall = "";
                    // The second format argument is "on <tel>", or empty when no phone number is
                    // known.
                    if(app.tel != null && app.tel.length() >0){
                        strCall  = "on "+app.tel;
                    }
                    if(app.eType == EventType.Appointment.Value){
                        strMessage = String.format(getString(R.string.app_withinhours), String.valueOf(app.canHrs), strCall);
                    }else{
                        strMessage = String.format(getString(R.string.class_withinhours), String.valueOf(app.canHrs), strCall);
                    }
                    ((Button)findViewById(R.id.btnok)).setText("Call");
                    // Tapping Call sends the stored number on "/cancel_call". The activity stays
                    // open afterwards.
                    findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //call action
                            Courier.deliverMessage(ActionPerformActivity.this, "/cancel_call", app.tel);
                        }
                    });
                }else if(!app.aCustCancelApp) {
                    // Reached when the request is early enough but aCustCancelApp is false. It
                    // gets the same Call button with a "not allowed" text.
                    if(app.eType == EventType.Appointment.Value){
                        strMessage = getString(R.string.app_cancel_notallowed);
                    }else{
                        strMessage = getString(R.string.class_cancel_notallowed);
                    }
                    ((Button)findViewById(R.id.btnok)).setText("Call");
                    findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //call action
                            Courier.deliverMessage(ActionPerformActivity.this, "/cancel_call", app.tel);
                        }
                    });
                }else{
                    //allow cancel app
                    strMessage = "Are you sure you want to cancel this appointment?";
                    if(app != null && app.eType == EventType.Class.Value){
                        strMessage = "Are you sure you want to cancel this class?";
                    }
                    // A positive bPId selects the business-package warning. If that appointment is
                    // also paid, the paid notice is postponed to the first "Yes" tap through
                    // isPaidForService.
                    if(app.bPId >0){
                        strMessage =  "The appointment that you are canceling has been attached with a "+getString(R.string.strBusinessPackage)+". Canceling the appointment will violate the "+getString(R.string.strBusinessPackage)+" and it won't be the part of "+getString(R.string.strBusinessPackage)+" anymore.\nAre you sure you want to continue?";
                        if(app.isPaid){
                            isPaidForService = true;
                        }
                    }else{
                        // A paid appointment with no package skips the plain confirmation. The
                        // return keeps the shared tail from replacing showPaidAction's text with
                        // this method's message.
                        if(app.isPaid){
                            showPaidAction();
                            return;
                        }
                    }
                    ((Button)findViewById(R.id.btnok)).setText("Yes");
                    ((Button)findViewById(R.id.btncancel)).setVisibility(View.VISIBLE);
                    ((Button)findViewById(R.id.btncancel)).setText("No");
                    // The message parts are joined with "CANCELAPP" in the order bId, appId,
                    // eType, sGroup. For example, bId 12 and appId 34 start the text as
                    // "12CANCELAPP34CANCELAPP".
                    findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isPaidForService){
                                isPaidForService = false;
                                showPaidAction();
                            }else {
                                // Set before sending, so the "/cancel_app" reply is handled even
                                // if it arrives at once.
                                isCancelApp = true;
                                //call cancel app
                                Courier.deliverMessage(ActionPerformActivity.this, "/cancel_app", app.bId + "CANCELAPP" + app.appId + "CANCELAPP" + app.eType+ "CANCELAPP" + app.sGroup);
                                // Hides the buttons and message while the request runs.
                                // onMessageReceived shows them again before it relaunches the
                                // activity.
                                pbPagerLoading.setVisibility(View.VISIBLE);
                                findViewById(R.id.btnok).setVisibility(View.GONE);
                                findViewById(R.id.btncancel).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.txtmsg)).setVisibility(View.GONE);
                            }
                        }
                    });
                    findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }else{
            // When the business is inactive, the message names app.bName and OK only closes the
            // screen.
            if(app.eType == EventType.Appointment.Value){
                strMessage = String.format(getString(R.string.app_businessnotavail), app.bName);
            }else{
                strMessage = String.format(getString(R.string.class_businessnotavail), app.bName);
            }
            findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Shared tail for every branch except the two early returns. The text scrolls because long
        // messages such as the package warning do not fit.
        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setMovementMethod(new ScrollingMovementMethod());
        ((TextView)findViewById(R.id.txtmsg)).setText(strMessage);
    }

    /**
     * Replaces the OK and cancel listeners and the text with a paid-appointment warning. It is
     * called directly for paid appointments without a package, and from the first "Yes" of package
     * ones.
     */
    private void showPaidAction(){
        ((Button)findViewById(R.id.btnok)).setText("Yes");
        ((Button)findViewById(R.id.btncancel)).setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.btncancel)).setText("No");
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag so the "/cancel_app" reply is handled. The request payload is the
                // same as in showCancelAction.
                isCancelApp = true;
                //call cancel app
                Courier.deliverMessage(ActionPerformActivity.this, "/cancel_app", app.bId+"CANCELAPP"+app.appId+"CANCELAPP"+app.eType+ "CANCELAPP" + app.sGroup);
            }
        });
        findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setMovementMethod(new ScrollingMovementMethod());
        ((TextView)findViewById(R.id.txtmsg)).setText("PLEASE READ: You have paid money for the appointment(s). By proceeding further, paid appointment(s) will be cancel as well.");
    }

    /**
     * Used for workshop classes, and as the fallback when the phone's deposit check does not allow
     * cancelling on the watch.
     */
    private void showWorkShopAction(){
        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setText("This functionality needs to be\nperformed from phone.");
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the request as soon as the screen opens, without a tap. For example, appID 34 with
     * iEventType 1 gives "34ADDTOCALENDAR1".
     */
    private void showAddToCalAction(){
        if(appID > 0) {
            //call add to calendar
            Courier.deliverMessage(ActionPerformActivity.this, "/add_to_calendar", appID+"ADDTOCALENDAR"+iEventType);
            findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txtmsg)).setText("You need to confirm\n\"Add To Calendar\"\non Phone App.");
            findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            // A missing or zero AppID closes the screen without sending anything.
            finish();
        }
    }

    /**
     * Unlike add-to-calendar, nothing is sent until the user taps OK.
     */
    private void showIwillbethereAction(){
        if(appID > 0) {
            findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txtmsg)).setText("Please click to send confirmation.");
            findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comma-separated appID, BID, event type and group. BID is 0 when the intent
                    // had no "BID" extra. No group goes as an empty part.
                    String strMessage = appID+","+BID+","+iEventType+","+verifyString(sGroup);
                    // Set before sending so the "/willbethere" reply is accepted in
                    // onMessageReceived.
                    isWillBeThere = true;
                    //send "will be there" confirmation
                    Courier.deliverMessage(ActionPerformActivity.this, "/willbethere", strMessage);
                }
            });
        }else{
            finish();
        }
    }

    /**
     * Only a notice: OK closes it and nothing is sent.
     */
    private void showRebookAction(){
        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setText("This functionality needs to be\nperformed from phone.");
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same phone-only notice as rebook.
     */
    private void showRescheduleAction(){
        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setText("This functionality needs to be\nperformed from phone.");
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Also the result screen that onMessageReceived launches. The "strMessage" extra replaces the
     * default text, and every "Restart|" marker is removed from it. For example, "Restart|Try
     * later" shows as "Try later".
     */
    private void showNoAppointmentAction(){
        String strMessage = "No appointment found.";
        if(getIntent().getStringExtra("strMessage") != null) {
            strMessage = getIntent().getStringExtra("strMessage");
            if(strMessage.contains("Restart|")) strMessage = strMessage.replace("Restart|","");
        }

        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setText(strMessage);
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same handling as showNoAppointmentAction, with a different default text when no message
     * extra is given.
     */
    private void showNoGCAction(){
        String strMessage = "No records found.";
        if(getIntent().getStringExtra("strMessage") != null) {
            strMessage = getIntent().getStringExtra("strMessage");
            if(strMessage.contains("Restart|")) strMessage = strMessage.replace("Restart|","");
        }

        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setText(strMessage);
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Retry opens MainActivity with CLEAR_TOP, which removes any activities above an existing
     * MainActivity in the task. This screen then finishes.
     */
    private void showRetryConnectAction(){
        findViewById(R.id.performonphone).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.txtmsg)).setText("Could not Connect your\nWearable to Handheld Device.");
        ((Button)findViewById(R.id.btnok)).setText("Retry");
        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMain = new Intent(getBaseContext(), MainActivity.class);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
                finish();
            }
        });
    }

    /**
     * Required by DataClient.OnDataChangedListener; data changes are not used on this screen.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }

    /**
     * Dispatches on the reply path. Each handled branch unpacks the payload into ArrayData with
     * Courier's Packager.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        byte[] data = messageEvent.getData();
        messageEvent.getSourceNodeId();

        if (path.equals("/cancel_app")) {
            // Unpacked before the flag check, so a reply that is ignored is still decoded.
            ArrayData arrData = Packager.unpack(this, data, ArrayData.class);
            if(isCancelApp) {
                //call refresh data
                Courier.deliverMessage(ActionPerformActivity.this, "/get_appointments", 1);
                isCancelApp = false;
                // Restores the views hidden by the "Yes" handler before the activity is replaced.
                pbPagerLoading.setVisibility(View.GONE);
                findViewById(R.id.btnok).setVisibility(View.VISIBLE);
                findViewById(R.id.btncancel).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtmsg)).setVisibility(View.VISIBLE);

                // The outcome is shown by relaunching this activity with Action 10 and the
                // message. NEW_TASK with CLEAR_TASK replaces the whole task, including this
                // screen. The result code 2222 carries isReload true on success and false on
                // failure. The phone's success reply is "Status changed successfully."
                // (WearListenerService.onRequestReceiveForCancelApp).
                if (arrData.strMessage.equalsIgnoreCase("Status changed successfully.")) {
                    Intent intentAction = new Intent(this, ActionPerformActivity.class);
                    intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentAction.putExtra("Action", com.norrotor.constants.Constants.NOAPPOINTMENT);
                    String strCancelledMsg = "Your appointment has been cancelled.";
                    // app is null on every screen except cancel, so the appointment wording is
                    // used there.
                    if(app != null && app.eType == EventType.Class.Value){
                        strCancelledMsg = "Your class has been cancelled.";
                    }
                    intentAction.putExtra("strMessage", strCancelledMsg);
                    intentAction.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intentAction);
                    Intent intentApp = new Intent();
                    intentApp.putExtra("isReload", true);
                    setResult(2222, intentApp);
                    finish();
                } else {
                    Intent intentAction = new Intent(this, ActionPerformActivity.class);
                    intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentAction.putExtra("Action", com.norrotor.constants.Constants.NOAPPOINTMENT);
                    intentAction.putExtra("strMessage", arrData.strMessage);
                    intentAction.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intentAction);
                    Intent intentApp = new Intent();
                    intentApp.putExtra("isReload", false);
                    setResult(2222, intentApp);
                    finish();
                }
            }
        } else if (path.equals("/willbethere")) {
            ArrayData arrData = Packager.unpack(this, data, ArrayData.class);
            // Whatever text the phone sends back is shown as is, and isReload is always true here,
            // unlike the failed-cancel branch.
            if(isWillBeThere) {
                //call refresh data
                Courier.deliverMessage(ActionPerformActivity.this, "/get_appointments", 1);
                isWillBeThere = false;
                Intent intentAction = new Intent(this, ActionPerformActivity.class);
                intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentAction.putExtra("Action", com.norrotor.constants.Constants.NOAPPOINTMENT);
                intentAction.putExtra("strMessage", arrData.strMessage);
                intentAction.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentAction);
                Intent intentApp = new Intent();
                intentApp.putExtra("isReload", true);
                setResult(2222, intentApp);
                finish();
            }
        } else if(path.equals("/get_appointment_details_for_cancel")) {
            // A "success" message with strObject "true" allows cancelling on the watch. Any other
            // success result sends the user to the phone-only screen.
            ArrayData arrData = Packager.unpack(this, data, ArrayData.class);
            if (arrData != null && arrData.strMessage.equalsIgnoreCase("success")) {
                if (arrData.strObject.equalsIgnoreCase("true")) {
                    if (app != null) {
                        // Cleared before calling showCancelAction again. Otherwise that call would
                        // take the deposit branch and send the details request once more.
                        app.isStartDepositNoshow = false;
                        showCancelAction();
                        return;
                    }
                }
                //otherwise the cancellation has to be done from the phone
                pbPagerLoading = findViewById(R.id.pbPagerLoading);
                pbPagerLoading.setVisibility(View.GONE);
                showWorkShopAction();
            }else{
                // On failure, shows a ConfirmationActivity with animation type 3 and the phone's
                // message, then closes this screen.
                Intent notifyIntent = new Intent(this, ConfirmationActivity.class);
                notifyIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 3);
                notifyIntent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, arrData.strMessage);
                startActivity(notifyIntent);
                finish();
            }


        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, replies are not delivered here. The flags stay set, so a reply that
        // arrives after onResume is still handled.
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Wearable.getDataClient(this).addListener(this);
        Wearable.getMessageClient(this).addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners once more when the activity is destroyed.
        Wearable.getDataClient(this).removeListener(this);
        Wearable.getMessageClient(this).removeListener(this);
    }
}
