/*
 * Serves a paired watch from the phone side. onMessageReceived branches on the message path and
 * unpacks each payload with Courier's Packager. It then either answers at once, starts an activity
 * on the phone, or calls a repository whose callback sends the result back to the watch with
 * Courier.deliverMessage. Network-bound paths check reachability first and, when offline, reply on
 * the same path with only a connection message. The cancel and cancel-details requests store
 * business, appointment, event type and group in instance fields, which the cancel, details and
 * confirm methods read back later. Appointment and gift-card lists are copied into WearDataMap
 * lists and sent with a map of the phone's date formats.
 */
package com.norrotor.wearapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.norrotor.CommonFunctions;
import com.norrotor.MyLifecycleHandler;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.WebServiceCalls;
import com.norrotor.activities.NotificationActionActivity;
import com.norrotor.beans.GetApptDetailsForCancelResponse;
import com.norrotor.beans.GiftCertificate;
import com.norrotor.beans.MyAccountAppointment_Result;
import com.norrotor.beans.WebServiceResponseOfMyAccountAppointment_Result;
import com.norrotor.beans.clsCancelAppRequest;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsGCPackage;
import com.norrotor.beans.clsGetAppointmentDetailsForCancel;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsMyApp;
import com.norrotor.enums.EventType;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.fragments.repository.AppointmentRepository;
import com.norrotor.fragments.repository.CommonRepository;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.shareddata.ArrayData;
import com.norrotor.shareddata.WearDataMap;
import com.norrotor.shareddata.enums.DateFormatID;
import com.norrotor.wearapp.repository.WearRepository;

import de.mdxdave.WearImageLoader.daemon.WearImageLoaderDaemon;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.denley.courier.Courier;
import me.denley.courier.Packager;

public class WearListenerService extends WearableListenerService {

    /**
     * Paths shared with the watch. A request usually gets its answer on the same path; for
     * example, a GET_GC request is answered on GET_GC. START_ACTIVITY is the exception: its
     * replies go out on SET_LOGINID and SET_USERIMAGE. Paths are matched ignoring case.
     */
    public static final String START_ACTIVITY = "/start_activity";
    public static final String GET_APPOINTMENT = "/get_appointments";
    public static final String GET_APPT_DETAILS_FOR_CANCEL = "/get_appointment_details_for_cancel";
    public static final String GET_GC = "/get_gc";
    public static final String GET_LOGINID = "/getloginid";
    public static final String SET_LOGINID = "/setlogin";
    public static final String GET_USERIMAGE = "/get_user_image";
    public static final String SET_USERIMAGE = "/set_user_image";
    public static final String STREAM_URL = "/stream_url";
    public static final String ADD_TO_CALENDAR = "/add_to_calendar";
    public static final String CANCEL_CALL = "/cancel_call";
    public static final String SERVICE_CALLED_WEAR = "WearListClicked";
    public static final String CANCEL_APP= "/cancel_app";
    public static final String WILLBETHERE = "/willbethere";
    public static final String WAITLIST_APPOINTMENT = "/waitlist_appointment";

    private static final String TAG = "WearListenerService";
    protected GoogleApiClient mApiClient;
    /**
     * Set from the most recent CANCEL_APP or GET_APPT_DETAILS_FOR_CANCEL payload and kept between
     * messages, so later requests read whatever the last such payload stored. sGroup is only
     * written by CANCEL_APP. callGetConfirmApp also reads bID when it is called with a business ID
     * of 0.
     */
    private String bID;
    private String appID, sGroup;
    private String eType;

    /**
     * Carries crash text from the watch, which is forwarded to analytics as a "wear_crash" event
     * with value 0.
     */
    public static final String ANALYTICS = "/analytics";

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        Log.e("Wear", "Received Message : " + " -- " + CommonFunctions.convertDateToString("MMM dd, yy hh:mm:ss a", new Date()));

        // Every message goes to the image-loader daemon before the path dispatch, so the daemon
        // answers its own image requests whatever the path below is.
        WearImageLoaderDaemon.with(WearListenerService.this).handleMessage(messageEvent);

        if (messageEvent.getPath().equalsIgnoreCase(STREAM_URL)) {
            // The payload is a URL string, which is opened on the phone through the application
            // context.
            String message = Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class);
            CommonFunctions.openUrl(WearListenerService.this.getApplication(), message);
        } else if (messageEvent.getPath().equalsIgnoreCase(START_ACTIVITY)) {
            // A stored user ID above 0 counts as logged in, and the ID and user image are pushed
            // to the watch. Otherwise the phone's main activity is brought up, but only when the
            // app is neither visible nor in the foreground, so a user already in the app is not
            // interrupted. NEW_TASK is required because a service has no task of its own, and
            // CLEAR_TOP drops anything above an existing instance.
            if (CommonFunctions.getLoggedInUserID(WearListenerService.this) > 0) {
                Courier.deliverMessage(WearListenerService.this, SET_LOGINID,
                        CommonFunctions.getLoggedInUserID(WearListenerService.this));
                Courier.deliverMessage(WearListenerService.this, SET_USERIMAGE,
                        CommonFunctions.getLoggedInUserImage(WearListenerService.this));
            } else {
                if (!MyLifecycleHandler.isApplicationVisible() && !MyLifecycleHandler.isApplicationInForeground()) {
                    Intent startIntent = new Intent(WearListenerService.this.getBaseContext(),
                            MasterFragmentActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                }
            }
            // The login event is logged in both cases, with the stored user ID as its label.
            NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "Login", "" +
                    CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
        } else if (messageEvent.getPath().equalsIgnoreCase(GET_APPOINTMENT)) {
            if (CommonFunctions.checkNetworkRechability(WearListenerService.this)) {
                // The payload is the page index the watch asks for. It is echoed back in the
                // reply's iPageID so the watch can place the page it receives.
                int iPageID = Packager.unpack(WearListenerService.this, messageEvent.getData(), Integer.class);
                onRequestReceiveAppointment(iPageID);
                NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "Appointments List", "" +
                        CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
            } else {
                // The offline reply carries only strMessage, with no list, on the same path the
                // watch asked on.
                ArrayData data = new ArrayData();
                data.strMessage = getString(R.string.msg_connection);
                Courier.deliverMessage((WearListenerService.this), GET_APPOINTMENT, data);
            }
        } else if (messageEvent.getPath().equalsIgnoreCase(GET_GC)) {
            if (CommonFunctions.checkNetworkRechability(WearListenerService.this)) {
                int iPageID = Packager.unpack(WearListenerService.this, messageEvent.getData(), Integer.class);
                onRequestReceiveForGC(iPageID);
                NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "GC Cards List", "" +
                        CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
            } else {
                ArrayData data = new ArrayData();
                data.strMessage = getString(R.string.msg_connection);
                Courier.deliverMessage((WearListenerService.this), GET_GC, data);
            }
        } else if (messageEvent.getPath().equalsIgnoreCase(GET_LOGINID)) {
            // Answered directly from local storage, with no network check.
            Courier.deliverMessage(WearListenerService.this, GET_LOGINID,
                    CommonFunctions.getLoggedInUserID(WearListenerService.this));
        } else if (messageEvent.getPath().equalsIgnoreCase(GET_USERIMAGE)) {
            Courier.deliverMessage(WearListenerService.this, GET_USERIMAGE,
                    CommonFunctions.getLoggedInUserImage(WearListenerService.this));
        } else if (messageEvent.getPath().equalsIgnoreCase(ADD_TO_CALENDAR)) {
            NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "Add To Calendar", "" +
                    CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
            // The payload is "<appointmentId>ADDTOCALENDAR<eventType>"; for example,
            // "1001ADDTOCALENDAR2" gives appointment 1001 and event type 2. Both parts must be
            // numeric for the parsing below.
            String message = Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class);
            String[] data = message.split("ADDTOCALENDAR");
            long iAppID = Long.parseLong(data[0]);
            int iEventType = Integer.parseInt(data[1]);

            // These extras ask NotificationActionActivity to add the appointment to the calendar:
            // isAddToCal is true, iPNHID is empty, badge is 0 and eT carries the event type. The
            // activity starts in a new task because it is launched from a service.
            Bundle mbundle = new Bundle();
            mbundle.putLong("iAppointmentID", iAppID);
            mbundle.putBoolean("isAddToCal", true);
            mbundle.putString("iPNHID", "");
            mbundle.putInt("badge", 0);
            mbundle.putInt("eT", iEventType);
            Intent receiverIntent = new Intent(WearListenerService.this,
                    NotificationActionActivity.class);
            receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            receiverIntent.putExtras(mbundle);
            startActivity(receiverIntent);
        } else if (messageEvent.getPath().equalsIgnoreCase(CANCEL_CALL)) {
            NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "Call for Cancel", "" +
                    CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
            // The payload is the phone number. ACTION_DIAL only opens the dialer with the number
            // filled in, and if no app handles it, the ActivityNotFoundException is ignored.
            String message = Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class);
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + message));
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WearListenerService.this.startActivity(callIntent);
            } catch (ActivityNotFoundException activityException) {
            }
        } else if (messageEvent.getPath().equalsIgnoreCase(CANCEL_APP)) {
            String message = Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class);
            // The payload is "bID CANCELAPP appID CANCELAPP eType CANCELAPP sGroup" without
            // spaces; for example, "42CANCELAPP1001CANCELAPP1CANCELAPPg1" stores business 42,
            // appointment 1001, event type 1 and group g1. The fields are written before the
            // network check because onRequestReceiveForCancelApp reads them rather than taking
            // arguments.
            String[] data = message.split("CANCELAPP");
            bID = data[0];
            appID = data[1];
            eType = data[2];
            sGroup=data[3];

            if (CommonFunctions.checkNetworkRechability(WearListenerService.this)) {
                NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "Cancel Appointment", "" +
                        CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
                // The watch sends no deny comment, so an empty one is passed.
                onRequestReceiveForCancelApp("");
            } else {
                ArrayData data1 = new ArrayData();
                data1.strMessage = getString(R.string.msg_connection);
                // The offline reply goes on CANCEL_APP, where the watch waits for it.
                Courier.deliverMessage((WearListenerService.this), CANCEL_APP, data1);
            }
        } else if (messageEvent.getPath().equalsIgnoreCase(WILLBETHERE)) {
            NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "I will be there", "" +
                    CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
            String message = Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class);
            // The payload is "appId,bId,eType,sGroup", e.g. "1001,42,1,g1" gives appointment 1001,
            // business 42, event type 1 and group g1. The order differs from
            // GET_APPT_DETAILS_FOR_CANCEL, which puts the business first. The local eType and
            // sGroup hide the fields of the same name; the limit -1 keeps an empty group, which
            // goes as none, as the other confirmations send it.
            long appId = Long.parseLong(message.split(",")[0]);
            int bId = Integer.parseInt(message.split(",")[1]);
            int eType = Integer.parseInt(message.split(",")[2]);
            String sGroup = message.split(",", -1)[3];
            if (CommonFunctions.checkNetworkRechability(WearListenerService.this)) {
                onRequestReceiveForConfirmApp(appId,bId,eType,sGroup.isEmpty() ? null : sGroup);
            } else {
                ArrayData data1 = new ArrayData();
                data1.strMessage = getString(R.string.msg_connection);
                // The offline reply goes on WILLBETHERE, where the watch waits for it.
                Courier.deliverMessage((WearListenerService.this), WILLBETHERE, data1);
            }
        }else if (messageEvent.getPath().equalsIgnoreCase(ANALYTICS)) {
            // The unpacked payload becomes the analytics action, logged with value 0 instead of
            // the 1 used by the other events.
            NorrotorApplication.sendAnalyticsEvent("wear_crash", "5.3.9", Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class), "" +
                    CommonFunctions.getLoggedInUserID(WearListenerService.this), 0);
        }else if(messageEvent.getPath().equalsIgnoreCase(GET_APPT_DETAILS_FOR_CANCEL)){
            String message = Packager.unpack(WearListenerService.this, messageEvent.getData(), String.class);
            // The payload is "bID,appID,eType"; for example, "42,1001,1" gives business 42,
            // appointment 1001 and event type 1. sGroup is not touched and keeps any value from an
            // earlier CANCEL_APP.
            String[] data = message.split(",");
            bID = data[0];
            appID = data[1];
            eType = data[2];
            if (CommonFunctions.checkNetworkRechability(WearListenerService.this)) {
                NorrotorApplication.sendAnalyticsEvent("wear", "5.3.9", "get appointment details for cancel", "" +
                        CommonFunctions.getLoggedInUserID(WearListenerService.this), 1);
                onGetAppointmentDetailsForCancel();
            } else {
                ArrayData data1 = new ArrayData();
                data1.strMessage = getString(R.string.msg_connection);
                Courier.deliverMessage((WearListenerService.this), GET_APPT_DETAILS_FOR_CANCEL, data1);
            }
        }else if(messageEvent.getPath().equalsIgnoreCase(WAITLIST_APPOINTMENT)){
            // A waitlist request only brings the phone app forward when it is neither visible nor
            // in the foreground. No reply is sent to the watch.
            if (!MyLifecycleHandler.isApplicationVisible() && !MyLifecycleHandler.isApplicationInForeground()) {
                Intent startIntent = new Intent(WearListenerService.this.getBaseContext(),
                        MasterFragmentActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
            }
        }
    }

    /**
     * Public entry point for a page request; the API call itself is in
     * callGetMyAppointmentDataAPI.
     */
    public void onRequestReceiveAppointment(final int iLoadIndex) {
        callGetMyAppointmentDataAPI(iLoadIndex);
    }

    /**
     * Builds a type 2 cookie with business 0 and a request for non-past appointments, 25 per page.
     * Both use the stored logged-in user ID. The callback always answers on GET_APPOINTMENT,
     * whether it succeeds or fails.
     */
    private void callGetMyAppointmentDataAPI(final int iLoadIndex) {
        clsGetGroupCookie clsCookie = new clsGetGroupCookie();
        // If anything here throws, the exception goes to DoCatchOperation, the cookie keeps
        // whatever fields were already set, and the request is still made.
        try {
            clsCookie.businessID = 0;
            clsCookie.loggedInUserID = CommonFunctions.getLoggedInUserID(WearListenerService.this);
            clsCookie.type = 2;
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }

        clsMyApp myapp = new clsMyApp();
        myapp.isPastApp = false;
        myapp.pageIndex = iLoadIndex;
        myapp.pageSize = 25;
        myapp.device = "Android Wear";
        myapp.businessID = 0;
        myapp.loggedInUserID = CommonFunctions.getLoggedInUserID(WearListenerService.this);
        // Each request gets its own new CompositeDisposable. The service keeps no reference to it.
        WearRepository.getInstance()
                .callGetMyAppointmentDataAPI(new CompositeDisposable(), clsCookie, myapp, new APICallback<List<MyAccountAppointment_Result>>() {
                    @Override
                    public void onSuccess(List<MyAccountAppointment_Result> objects) {
                        ArrayData data = new ArrayData();
                        // On success the reply carries the converted list, the phone's date
                        // formats and the echoed page index.
                        data.objList = getDataMapAppointment(objects);
                        data.formatMap = getDateFormatMap();
                        data.iPageID = iLoadIndex;
                        Courier.deliverMessage((WearListenerService.this), GET_APPOINTMENT, data);
                    }

                    @Override
                    public void onError(String strError) {
                        // An empty or null error text is replaced by the generic message. The page
                        // index is still echoed so the watch knows which page failed.
                        ArrayData data = new ArrayData();
                        if (!TextUtils.isEmpty(strError)) {
                            data.strMessage = strError;
                        } else {
                            data.strMessage = getString(R.string.msg_somethingwrong);
                        }
                        data.iPageID = iLoadIndex;
                        Courier.deliverMessage((WearListenerService.this), GET_APPOINTMENT, data);
                    }
                });
    }

    /**
     * Public entry point for a gift-card page request; the API call itself is in
     * callGetGCAndPackageListAPI.
     */
    public void onRequestReceiveForGC(final int iLoadIndex) {
        callGetGCAndPackageListAPI(iLoadIndex);
    }

    private void callGetGCAndPackageListAPI(final int iLoadIndex) {
        clsGetGroupCookie clsCookie = new clsGetGroupCookie();
        try {
            // Prefers the in-memory login user's ID when it is positive and otherwise uses the
            // stored one; for example, an in-memory ID of 0 with a stored ID of 57 puts 57 in the
            // cookie. If objLoginUser is null, the exception is caught here and the cookie's user
            // ID stays unset.
            long loggedInUserID = CommonFunctions.objLoginUser.UserID;
            loggedInUserID = loggedInUserID > 0 ? loggedInUserID : CommonFunctions.getLoggedInUserID(WearListenerService.this);
            clsCookie.businessID = 0;
            clsCookie.loggedInUserID = loggedInUserID;
            clsCookie.type = 2;
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }

        // Requests gift certificates with isPackagesField false, 25 per page, tagged with the wear
        // device name and the app version. Unlike the cookie, this request always uses the stored
        // user ID.
        clsGCPackage clsObject = new clsGCPackage();
        clsObject.businessID = 0;
        clsObject.loggedInUserID = CommonFunctions.getLoggedInUserID(WearListenerService.this);
        clsObject.isPackagesField = false;
        clsObject.pageIndex = iLoadIndex;
        clsObject.pageSize = 25;
        clsObject.device = "Android Wear";
        clsObject.securityCode = "U2VtYXBob3JlQDA5";
        clsObject.version = "5.3.9";

        WearRepository.getInstance()
                .callGetGCAndPackageListAPI(new CompositeDisposable(), clsCookie, clsObject, new APICallback<List<GiftCertificate>>() {
                    @Override
                    public void onSuccess(List<GiftCertificate> objects) {
                        // The gift-card reply carries the list and date formats but, unlike the
                        // appointment reply, no page index.
                        ArrayData data = new ArrayData();
                        data.objList = getDataMapGiftCard(objects);
                        data.formatMap = getDateFormatMap();
                        Courier.deliverMessage((WearListenerService.this), GET_GC, data);
                    }

                    @Override
                    public void onError(String strError) {
                        ArrayData data = new ArrayData();
                        if (!TextUtils.isEmpty(strError)) {
                            data.strMessage = strError;
                        } else {
                            data.strMessage = getString(R.string.msg_somethingwrong);
                        }
                        Courier.deliverMessage((WearListenerService.this), GET_GC, data);
                    }
                });
    }

    @Override
    public void onDataChanged(final DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
    }

    private WebServiceResponseOfMyAccountAppointment_Result getAppointments(int pageID) {
        try {
            CommonFunctions.COOKIE = WebServiceCalls.getCookieForBusinessUser("GetMyAppintmentData", 0,
                    CommonFunctions.getLoggedInUserID(WearListenerService.this), 2);
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
        WebServiceCalls appointments = new WebServiceCalls();

        clsMyApp myapp = new clsMyApp();
        myapp.isPastApp = false;
        myapp.pageIndex = pageID;
        myapp.pageSize = 25;
        myapp.device = "Android Wear";
        myapp.businessID = 0;
        myapp.loggedInUserID = CommonFunctions.getLoggedInUserID(WearListenerService.this);

        return appointments.GetMyAppintmentData(myapp);
    }

    /**
     * Copies each appointment into a WearDataMap field by field, keeping the input order; an empty
     * list gives an empty result. Several fields change names on the way: bId becomes businessID,
     * tel becomes cell, strAppDt and strAppTm become appDate and appTime, appStatusTitle becomes
     * appStatus, and eType becomes eventType.
     */
    private ArrayList<WearDataMap> getDataMapAppointment(List<MyAccountAppointment_Result> result) {
        ArrayList<WearDataMap> list = new ArrayList<>();
        for (MyAccountAppointment_Result res : result) {
            WearDataMap map = new WearDataMap();
            map.aCustCancelApp = res.aCustCancelApp;
            map.aCustRecApp = res.aCustRecApp;
            map.appId = res.appId;
            map.businessID = res.bId;
            map.bName = res.bName;
            map.bPId = res.bPId;
            map.canHrs = res.canHrs;
            map.hrsDiff = res.hrsDiff;
            map.isActive = res.isActive;
            map.recHrs = res.recHrs;
            map.sId = res.sId;
            map.spFName = res.sPFName;
            map.spId = res.sPId;
            map.spLName = res.sPLName;
            map.sTitle = res.sTitle;
            map.startTime = res.startTime;
            map.status = res.status;
            map.appDate = res.strAppDt;
            map.appTime = res.strAppTm;
            map.tPage = res.tPage;
            map.cell = res.tel;
            map.vUrl = res.vUrl;
            map.appStatus = res.appStatusTitle;
            map.eventType = res.eType;
            map.isPaid = res.isPaid;
            map.isWorkShop = res.isWorkShop;
            map.sGroup = res.sGroup;
            map.countryId = res.countryId;
            map.paidType = res.paidType;
            map.sharedAppUserName=res.sharedAppUserName;
            map.isZoomIntegrated=res.isZoomIntegrated;
            map.isZoomMeetingStarted=res.isZoomMeetingStarted;
            map.zoomURL=res.zoomURL;
            map.strCustomerStartTime=res.strCustomerStartTime;
            map.strCustomerEndTime=res.strCustomerEndTime;
            map.strCustomerTimeZone=res.strCustomerTimeZone;
            map.isStartDepositNoshow=res.isStartDepositNoshow;
            map.isAllowtoBookApp=res.isAllowtoBookApp;
            map.AddOnText=res.AddOnText;
            map.AddOnCount=res.AddOnCount;

            list.add(map);
        }
        return list;
    }

    /**
     * Copies each gift certificate into a WearDataMap in input order. busId goes into the same
     * businessID field the appointment copy uses, and serName becomes serviceName.
     */
    private ArrayList<WearDataMap> getDataMapGiftCard(List<GiftCertificate> response) {
        ArrayList<WearDataMap> list = new ArrayList<>();
        for (GiftCertificate res : response) {
            WearDataMap map = new WearDataMap();
            map.gcId = res.gcId;
            map.gcNo = res.gcNo;
            map.gcAmt = res.gcAmt;
            map.gcImg = res.gcImg;
            map.gcSmImg = res.gcSmImg;
            map.assTo = res.assTo;
            map.assToName = res.assToName;
            map.voDt = res.voDt;
            map.voRea = res.voRea;
            map.curBal = res.curBal;
            map.businessID = res.busId;
            map.busName = res.busName;
            map.sndName = res.sndName;
            map.expOn = res.expOn;
            map.expdt = res.expdt;
            map.serID = res.serID;
            map.qty = res.qty;
            map.iniQty = res.iniQty;
            map.curSbol = res.curSbol;
            map.serviceName = res.serName;
            map.purchAt = res.purchAt;
            map.busCdUrl = res.busCdUrl;
            map.busConName = res.busConName;
            map.uPayId = res.uPayId;
            map.totRec = res.totRec;
            list.add(map);
        }
        return list;
    }

    /**
     * Maps each DateFormatID's short value to the phone's current display format. This lets the
     * watch format the dates in the lists the same way the phone does.
     */
    private HashMap<Short, String> getDateFormatMap() {
        HashMap<Short, String> formatMap = new HashMap<>();
        formatMap.put(DateFormatID.SMALL_DATE.Value, CommonFunctions.getDisplaySmallDateFormat());
        formatMap.put(DateFormatID.SMALL_DATE_TIME.Value, CommonFunctions.getDisplaySmallDateTimeFormat());
        return formatMap;
    }

    public void onRequestReceiveForConfirmApp(final long appId, final long bId, final int eType,final String sGroup) {
        callGetConfirmApp(appId,bId,eType,sGroup);
    }

    /**
     * The bID parameter shadows the field. When the parameter is 0, the field's text is parsed,
     * and if that text is null or not numeric, the NumberFormatException is only printed and the
     * business ID sent stays 0. For example, a WILLBETHERE payload "1001,0,1," after a cancel
     * request that stored "42" confirms appointment 1001 at business 42.
     */
    public void callGetConfirmApp(long iAppID, long bID,int eType,String sGroup) {
        long iBusinessID=0;
        // Fall back to the business ID stored from the last cancel request
        if (bID == 0)
            try {
                iBusinessID = Long.parseLong(this.bID);
                bID=iBusinessID;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        // The request and the cookie use the in-memory login user's ID, not the stored one. The
        // cookie is type 1 and scoped to the appointment's business.
        clsConfirmAppInput appinput = new clsConfirmAppInput();
        appinput.appointmentID = iAppID;
        appinput.sGroup = sGroup;
        appinput.businessID = bID;
        appinput.device = "Android Wear";
        appinput.eType = eType;
        appinput.loggedInUserID = CommonFunctions.objLoginUser.UserID;

        clsGetGroupCookie clsCookie = new clsGetGroupCookie();
        try {
            clsCookie.businessID = appinput.businessID;
            clsCookie.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            clsCookie.type = 1;
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
        CommonRepository.getInstance()
                .callGetConfirmApp(new CompositeDisposable(), clsCookie, appinput, new APICallback<String>() {
                    @Override
                    public void onSuccess(String objects) {
                        // The server's response string is passed to the watch unchanged as the
                        // message on WILLBETHERE.
                        ArrayData data = new ArrayData();
                        data.strMessage = objects;
                        Courier.deliverMessage((WearListenerService.this), WILLBETHERE, data);
                    }

                    @Override
                    public void onError(String strError) {
                        ArrayData data = new ArrayData();
                        if (!TextUtils.isEmpty(strError)) {
                            data.strMessage = strError;
                        } else {
                            data.strMessage = getString(R.string.msg_somethingwrong);
                        }
                        Courier.deliverMessage((WearListenerService.this), WILLBETHERE, data);
                    }
                });

    }

    /**
     * Reads the bID, appID and eType fields stored by the last GET_APPT_DETAILS_FOR_CANCEL or
     * CANCEL_APP payload, so one of them must have run first. Everything is inside one try: a
     * non-numeric field throws, the exception goes to DoCatchOperation, and the watch gets no
     * reply.
     */
    public void onGetAppointmentDetailsForCancel() {
        try {
            clsGetAppointmentDetailsForCancel cgoc = new clsGetAppointmentDetailsForCancel();
            // An empty event type falls back to the Appointment event type. An empty business or
            // appointment ID leaves that request field at its default.
            if (CommonFunctions.verifyString(eType).length() > 0)
                cgoc.eventType = Integer.parseInt(eType);
            else
                cgoc.eventType = EventType.Appointment.Value;

            if (CommonFunctions.verifyString(bID).length() > 0) {
                cgoc.businessID = Long.parseLong(bID);
            }

            if (CommonFunctions.verifyString(appID).length() > 0) {
                cgoc.appointmentID = Long.parseLong(appID);
            }

            cgoc.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            cgoc.device = "Android Wear";
            cgoc.version = "5.3.9";

            // The cookie is type 1, scoped to the same business as the request.
            clsGetGroupCookie clsCookie = new clsGetGroupCookie();
            clsCookie.businessID = cgoc.businessID;
            clsCookie.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            clsCookie.type = 1;
            AppointmentRepository.getInstance()
                    .getAppointmentDetailsForCancel(new CompositeDisposable(), clsCookie, cgoc, new APICallback<GetApptDetailsForCancelResponse>() {
                        @Override
                        public void onSuccess(GetApptDetailsForCancelResponse response) {
                            ArrayData data = new ArrayData();
                            try {
                                // strMessage is set to "success" before CanCancelAppt is read. If
                                // the response or its classObject is null, the exception is
                                // swallowed and the watch still receives "success", with strObject
                                // left unset.
                                data.strMessage = "success";
                                data.strObject = response.classObject.CanCancelAppt ? "true" : "false";
                            } catch (Exception ex) {
                            }

                            try {
                                Courier.deliverMessage((WearListenerService.this), GET_APPT_DETAILS_FOR_CANCEL, data);
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onError(String strMessage) {
                            // An empty or null error text is replaced by the generic message, sent
                            // on GET_APPT_DETAILS_FOR_CANCEL.
                            ArrayData data = new ArrayData();
                            if (!TextUtils.isEmpty(strMessage)) {
                                data.strMessage = strMessage;
                            } else {
                                data.strMessage = getString(R.string.msg_somethingwrong);
                            }
                            Courier.deliverMessage((WearListenerService.this), GET_APPT_DETAILS_FOR_CANCEL, data);
                        }
                    });
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
    }

    /**
     * Builds the cancellation from the fields stored by the CANCEL_APP branch. An empty eType
     * falls back to the Appointment event type, and an empty business or appointment ID leaves
     * that field at its default. A non-numeric field throws inside the outer try, goes to
     * DoCatchOperation, and the watch gets no reply.
     */
    public void onRequestReceiveForCancelApp(String sDenyComments) {
        try {
            clsCancelAppRequest canapp = new clsCancelAppRequest();
            if (CommonFunctions.verifyString(eType).length() > 0)
                canapp.eType = Integer.parseInt(eType);
            else
                canapp.eType = EventType.Appointment.Value;

            if (CommonFunctions.verifyString(bID).length() > 0) {
                canapp.businessID = Long.parseLong(bID);
            }

            if (CommonFunctions.verifyString(appID).length() > 0) {
                canapp.appointmentId = Long.parseLong(appID);
            }
            // Marks the appointment as cancelled by the customer with status code 6, carrying the
            // stored group and the given deny comments.
            canapp.status = 6;
            canapp.isCancelledByCustomer = true;
            canapp.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            canapp.device = "Android Wear";
            canapp.version = "5.3.9";
            canapp.sGroup = sGroup;
            canapp.denyComments = sDenyComments;

            // The cookie is type 1, scoped to the cancelled appointment's business and the
            // in-memory login user.
            clsGetGroupCookie clsCookie = new clsGetGroupCookie();
            clsCookie.businessID = canapp.businessID;
            clsCookie.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            clsCookie.type = 1;
            AppointmentRepository.getInstance()
                    .changeAppointmentStatusAndSendEmail(new CompositeDisposable(), clsCookie, canapp, true, new APICallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            ArrayData data = new ArrayData();
                            // The success reply is a fixed text; the server's response string is
                            // not passed to the watch.
                            data.strMessage="Status changed successfully.";
                            Courier.deliverMessage((WearListenerService.this), CANCEL_APP, data);
                        }

                        @Override
                        public void onError(String strMessage) {
                            ArrayData data = new ArrayData();
                            // An empty or null error text is replaced by the generic message, sent
                            // back on CANCEL_APP.
                            if (!TextUtils.isEmpty(strMessage)) {
                                data.strMessage = strMessage;
                            } else {
                                data.strMessage = getString(R.string.msg_somethingwrong);
                            }
                            Courier.deliverMessage((WearListenerService.this), CANCEL_APP, data);
                        }
                    });
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
    }
}
