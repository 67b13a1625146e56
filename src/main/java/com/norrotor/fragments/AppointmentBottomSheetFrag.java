/*
 * Shows a bottom-sheet action menu for one appointment or class, placed at an offset given in the
 * fragment arguments, and carries out the chosen action: add to calendar, confirm, reschedule or
 * cancel, business page, directions, or ride time estimates. onViewCreated reads the arguments,
 * and initControls then opens the menu, the reschedule page or the estimates flow. Network steps
 * go through executeEvent, which stores the step in currentEvent so retryDialog can run it again.
 * Confirmation runs on a plain thread watched by a 65 second CountDownTimer and posts its result
 * back through mHandler. Calendar details and ride estimates use AppointmentRepository and RxJava,
 * with subscriptions held in compositeDisposable; most finished or cancelled paths close the
 * fragment through onBackPressed.
 */
package com.norrotor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cocosw.bottomsheet.BottomSheet;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.MyAppointmentDetail;
import com.norrotor.beans.TimeEstimate;
import com.norrotor.beans.TimeEstimateList;
import com.norrotor.beans.UberTokenResponse;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.customwidgets.OnSingleClickListener;
import com.norrotor.enums.AppDetailType;
import com.norrotor.enums.EventType;
import com.norrotor.fragments.repository.AppointmentRepository;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vagaropref.NorrotorPrefs;

public class AppointmentBottomSheetFrag extends MasterFragment implements View.OnClickListener {
    //variables
    private ViewGroup rootView;
    /**
     * Top and left margins in pixels for llView, defaulting to 15 when absent from the arguments;
     * onViewCreated later shifts yPos up by the action bar height.
     */
    private int xPos, yPos;
    private Activity activity;
    private MyAppointment tmpMyAppointment;
    /**
     * isPast, isuber, isStream and isCovidCheckIn pick the menu resource. isItemClicked is set by
     * the menu listener so the dismiss listener does not also go back.
     */
    private boolean isPast = false, isuber = false, isStream = false, isCovidCheckIn = false, isItemClicked;
    /**
     * Read from the "AppointmentAction" argument: 0 opens the menu, 1 goes to the reschedule page,
     * 4 starts the ride estimate flow. Any other value does nothing in initControls.
     */
    private int apptAction;
    private MyAppointmentDetail appDetail;
    private CompositeDisposable compositeDisposable;
    /**
     * Non-null while a confirmation request is counted as running. stopThread sets it to null, and
     * the timer's onFinish only offers a retry while it is still set.
     */
    private Thread getServerData;
    private Handler mHandler;
    private CountDownTimer timer;
    /**
     * Id of the last step started through executeEvent; the retry dialogs pass it back in to
     * repeat that step.
     */
    private int currentEvent;
    /**
     * Copied from tmpMyAppointment in confirmClick before the worker thread reads them in
     * confirmAppointment.
     */
    private long iAppointmentID, iBusinessId;
    private int iConfirmET;
    /**
     * Defaults to 25 when absent. onResume resets the header only for 25, and startConfirmDrawing
     * passes the result on only for 31.
     */
    public int dataFrom;
    private String sMessage;
    private WebServiceCalls webcalls;
    /**
     * Written on the worker thread by confirmAppointment and read on the main thread by
     * startConfirmDrawing after mHandler posts it.
     */
    private WebServiceResponseOfstringSVC objResponseSVC;
    /**
     * Kept so onRequestPermissionsResult can run addToCalendarClick again once calendar access is
     * granted.
     */
    private MyAppointment perMyAppointment;
    /**
     * addToCalendarClick requests permissions with the literal 103, which matches this value;
     * onRequestPermissionsResult compares against it.
     */
    private static final int PERMISSION_REQUEST_CODE_FOR_CALANDER = 103;
    /**
     * Set in onViewCreated to the chosen start time when the menu is not for the ride flow.
     */
    private Date date = new Date();
    /**
     * Plays the same role for the estimates sheet as isItemClicked does for the action menu.
     */
    private boolean isuberItemClicked;
    /**
     * Holds the isRefresh argument of the last callGetUberTokenAPI call.
     */
    private Boolean isFromnewGenerateToken = false;
    /**
     * Authorization header value made of token type, a space and access token. It is empty until a
     * token call succeeds.
     */
    private String sUberToken = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping the root view outside the menu content goes back, which closes this fragment.
        rootView = (ViewGroup) inflater.inflate(
                R.layout.frag_appt_bottomsheet, container, false);
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Log.i("Norrotor", "rootView clicked ");
                getActivity().onBackPressed();
            }
        });
        // Created here so the repository and Rx calls made later have somewhere to register;
        // onDestroy clears it.
        compositeDisposable = new CompositeDisposable();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no arguments every field keeps its default, and the header and margins still use
        // those defaults.
        Bundle b = getArguments();
        if (b != null) {
            tmpMyAppointment = (MyAppointment) b.getSerializable("tmpMyAppointment");
            xPos = b.getInt("xPos", 15);
            yPos = b.getInt("yPos", 15);
            dataFrom = b.getInt("dataFrom", 25);
            isPast = b.getBoolean("isPast", false);
            isuber = b.getBoolean("isuber", false);
            isStream = b.getBoolean("isStream", false);
            isCovidCheckIn = b.getBoolean("isCovidCheckIn", false);
            apptAction = b.getInt("AppointmentAction", 0);

            ArrayList<String> myList = (ArrayList<String>) b.getSerializable("elements");

            double lat = tmpMyAppointment.latitude;

            double lng = tmpMyAppointment.longitude;

            String sAddress = tmpMyAppointment.streetNo + " " + tmpMyAppointment.street + ", " + tmpMyAppointment.city;
            // The start time is read only outside the ride flow. A class or appointment with a
            // zoomURL and both customer times set uses the customer start time. Every other case
            // uses strStartTime.
            if (!isuber) {
                Date tmpDate;

                if ((tmpMyAppointment.eventType == EventType.Class.Value || tmpMyAppointment.eventType == EventType.Appointment.Value) && CommonFunctions.verifyString(tmpMyAppointment.zoomURL).length() > 0 && CommonFunctions.verifyString(tmpMyAppointment.strCustomerStartTime).length() > 0 && CommonFunctions.verifyString(tmpMyAppointment.strCustomerEndTime).length() > 0) {
                    try {
                        // The Date(String) parse throws on text it cannot read, and the catch then
                        // falls back to strStartTime.
                        tmpDate = new Date(tmpMyAppointment.strCustomerStartTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tmpDate = new Date(tmpMyAppointment.strStartTime);
                    }

                } else
                    tmpDate = new Date(tmpMyAppointment.strStartTime);

                date.setTime(tmpDate.getTime());
            }

            String sServiceName = tmpMyAppointment.serviceName;
            String sProviderName = " with " + tmpMyAppointment.serviceProviderName;
        }

        // Turns the screen y position into one below the action bar. A value of 0 or less keeps
        // the original yPos. For example, yPos 300 with a 168 px bar gives 132, while yPos 100
        // gives -68 and stays 100.
        float sel = yPos
                - getResources()
                .getDimension(R.dimen.abc_action_bar_height_material);
        if (sel > 0)
            yPos = (int) sel;


        // Used by confirmAppointment on the worker thread.
        webcalls = new WebServiceCalls();

        // Runs last because it needs rootView and every field parsed above.
        initControls();
    }

    private void initControls() {
        // The cast assumes llView sits in a LinearLayout. The margins move the menu anchor to the
        // tapped position.
        LinearLayout llView = rootView.findViewById(R.id.llView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llView.getLayoutParams();
        params.setMargins(xPos, yPos, 0, 0);
        llView.setLayoutParams(params);

        // Dispatch on apptAction; value 1 skips the menu and goes straight to the appointments
        // page.
        if (apptAction == 0) {
            showPopupMenu(llView, isuber, isStream);
        } else if (apptAction == 1) {
            rescheduleDialog();
        } else if (apptAction == 4) {
            executeEvent(MyEvents.EVENT_UBERTIME);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        float scrollY = -1.0f;
        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getFloat("scrollY", -1.0f);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the container shows either appointment detail fragment and dataFrom is 25, the
        // custom title header is hidden and the plain "My Appointments" header is set.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (((fragment instanceof AppointmentDetailWithUberFrag) || (fragment instanceof AppointmentDetailWithStreamFrag)) && dataFrom == 25) {
            View header = ((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader);
            header.setVisibility(View.GONE);
            setScreenHeader("My Appointments", 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Runs on the thread that created mHandler once confirmAppointment returns. stopThread comes
     * first so the timer is cancelled and cannot also show a retry. For dataFrom 31 the response
     * and sMessage go to the detail fragment found by tag, then this fragment closes. An exception
     * from onBackPressed, such as one after detaching, is swallowed.
     */
    private Runnable startConfirmDrawing = new Runnable() {
        public void run() {
            stopThread();
            if (dataFrom == 31) {
                AppointmentDetailWithUberFrag appointmentDetailWithUberFrag = (AppointmentDetailWithUberFrag) CommonFragmentsActivity.fManager
                        .findFragmentByTag("AppointmentDetailWithUberFrag");
                if (appointmentDetailWithUberFrag != null)
                    appointmentDetailWithUberFrag.sendConfirmAppointment(objResponseSVC, sMessage);
            }
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {

            }

        }
    };

    /**
     * Menu choice for classes and workshops. Past gets the old menu and stream the stream menu.
     * Status 10 gets the be-there menu. Statuses 6, 12, 8, 3 and 5 get the old menu, except that 5
     * in the ride flow gets the ride variant. Other statuses get the upcoming menu. Wherever a
     * ride variant applies, isCovidCheckIn swaps it for the check-in menu. For example, status 5
     * with isuber true and isCovidCheckIn false gives menu_app_class_old_uber.
     */
    private void showPopupMenuForClass(View v, final boolean isuber, final boolean isStream) {
        BottomSheet.Builder menu = new BottomSheet.Builder(getActivity(), R.style.BottomSheet_StyleDialog);
        if (isPast) {
            menu.sheet(R.menu.menu_app_class_old);
            menu.title("Past Class");
        } else {
            menu.title("Upcoming Class");
            if (isStream) {
                menu.sheet(R.menu.menu_app_class_upcoming_stream);
            } else {
                if ((tmpMyAppointment.status) == 10) {
                    if (isuber) {
                        if (isCovidCheckIn)
                            menu.sheet(R.menu.menu_covid_checkin);
                        else
                            menu.sheet(R.menu.menu_app_class_upcoming_bethere_uber);
                    } else
                        menu.sheet(R.menu.menu_app_class_upcoming_bethere);
                } else {
                    if ((tmpMyAppointment.status == 6) || (tmpMyAppointment.status == 12) || (tmpMyAppointment.status == 8) || (tmpMyAppointment.status == 3) || (tmpMyAppointment.status == 5)) {
                        if (tmpMyAppointment.status == 5) {
                            if (isuber) {
                                if (isCovidCheckIn)
                                    menu.sheet(R.menu.menu_covid_checkin);
                                else
                                    menu.sheet(R.menu.menu_app_class_old_uber);
                            } else
                                menu.sheet(R.menu.menu_app_class_old);
                        } else
                            menu.sheet(R.menu.menu_app_class_old);


                    } else {
                        if (isuber) {
                            if (isCovidCheckIn)
                                menu.sheet(R.menu.menu_covid_checkin);
                            else
                                menu.sheet(R.menu.menu_app_class_upcoming_uber);
                        } else
                            menu.sheet(R.menu.menu_app_class_upcoming);
                    }
                }
            }
        }
        // The ids come from the menu resources. The flag is set before the action so the dismiss
        // listener does not call onBackPressed a second time, and an unmatched id only sets the
        // flag.
        menu.listener((dialog, which) -> {
            isItemClicked = true;
            if (which == R.id.addtocal) {
                addToCalendarClick(tmpMyAppointment);
            } else if (which == R.id.cancelclass) {
                cancelDialog();
            } else if (which == R.id.resch) {
                rescheduleDialog();
            } else if (which == R.id.saloninfo) {
                navigateToBusiness();
            } else if (which == R.id.confirm) {
                confirmClick();
            } else if (which == R.id.directions) {
                navigateToMap();
            } else if (which == R.id.close) {
                getActivity().onBackPressed();
            }
        });

        // A dismissal without a choice, such as back or an outside tap, closes the fragment. The
        // null check covers a fragment that is already detached.
        menu.setOnDismissListener(dialog -> {
            if (!isItemClicked) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        menu.show();
    }

    /**
     * Synchronized with stopThread. An earlier request is dropped through stopThread, and the new
     * Handler binds to the calling thread, so startConfirmDrawing runs there. The loader stays up
     * until stopThread hides it.
     */
    private synchronized void confirmAppointmentThread() {
        if (null != getServerData)
            stopThread();

        mHandler = new Handler();
        ProgressUtils.showLoader(getActivity());

        getServerData = new Thread() {
            public void run() {
                try {
                    // If confirmAppointment throws, nothing is posted. stopThread hides the loader
                    // and the error is only logged, with no dialog.
                    confirmAppointment();
                    mHandler.post(startConfirmDrawing);
                } catch (Exception e) {
                    stopThread();
                    CommonFunctions.DoCatchOperation(e);
                }
            }
        };
        getServerData.start();

        // Ticks every second but only onFinish does anything. If the request is still unfinished
        // after 65 seconds, the loader is hidden and retry reruns currentEvent, which restarts
        // this method and drops the old thread first.
        timer = new CountDownTimer(65000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // request still running after the timeout: offer a retry
                if (getServerData != null) {
                    try {
                        ProgressUtils.hideLoader();
                        retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                    } catch (Exception e) {

                    }
                }

            }
        };
        timer.start();
    }

    @Override
    public void onDestroy() {
        // stopThread cancels the timer and removes pending posts, so startConfirmDrawing does not
        // run after destruction. Clearing the disposables stops Rx callbacks from arriving.
        super.onDestroy();
        stopThread();
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }

    /**
     * Runs on the worker thread and blocks there. The business cookie goes into the shared
     * CommonFunctions.COOKIE before the request is built. If fetching the cookie fails, the
     * failure is logged and the confirmation is still sent. The reply is left in objResponseSVC
     * for startConfirmDrawing.
     */
    private void confirmAppointment() {
        try {
            CommonFunctions.COOKIE = WebServiceCalls.getCookieForBusinessUser("ConfirmApp", iBusinessId, CommonFunctions.objLoginUser.UserID, 1);
        } catch (Exception objEx) {
            CommonFunctions.DoCatchOperation(objEx);
        }

        clsConfirmAppInput objConfirmApp = new clsConfirmAppInput();
        objConfirmApp.appointmentID = iAppointmentID;
        objConfirmApp.businessID = iBusinessId;
        objConfirmApp.loggedInUserID = CommonFunctions.objLoginUser.UserID;
        objConfirmApp.eType = iConfirmET;

        objResponseSVC = webcalls.ConfirmApp(objConfirmApp);

    }

    // To Get appointement Detail
    private void callGetAppDetailAPI(final long appointmentID, long businessID, final int eventType, final String sGroup) {
        // An appointment id of 0 or an event type of 0 or less skips the call and shows the
        // generic retry dialog.
        if (appointmentID != 0 && eventType > 0) {
            ProgressUtils.showLoader(getActivity());
            clsGetGroupCookie objGetCookie = new clsGetGroupCookie();
            try {
                objGetCookie.businessID = businessID;
                objGetCookie.loggedInUserID = CommonFunctions.objLoginUser.UserID;
                // The cookie type is 1 when a business id is present and 2 when it is 0.
                objGetCookie.type = (businessID != 0) ? 1 : 2;
            } catch (Exception objEx) {
                CommonFunctions.DoCatchOperation(objEx);
            }

            clsDetailByAppID objDetail = new clsDetailByAppID();
            objDetail.pageIndex = 0;
            objDetail.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            objDetail.eventType = eventType;
            // The id and type are passed as strings, so appointment 42 with event type 1 is sent
            // as "42" and "1", along with the group.
            objDetail.appointments = CommonFunctions.GetAppointmentXML("" + appointmentID, "" + eventType, "", "", "", "", sGroup);
            objDetail.mode = AppDetailType.AddToCalendar.Value;


            // With no logged-in user the loader is hidden and the fragment stays open with no
            // message.
            if (objDetail.loggedInUserID == 0) {
                ProgressUtils.hideLoader();
                return;
            }
            AppointmentRepository.getInstance().callGetAppDetailAPI(compositeDisposable, objGetCookie, objDetail, new APICallback<WSRespOfDetailByAppId.ClassObjectEntity>() {
                @Override
                public void onSuccess(WSRespOfDetailByAppId.ClassObjectEntity response) {
                    ProgressUtils.hideLoader();
                    // Only the addToCalendar part of the reply is used. When present it goes to
                    // CalendarRedirection and the fragment closes; when missing, the retry dialog
                    // repeats the detail fetch.
                    if (response.addToCalendar != null) {
                        appDetail = response.addToCalendar;
                        if (getActivity() != null) {
                            CommonFunctions.CalendarRedirection(getActivity(), appDetail, false);
                            getActivity().onBackPressed();
                        }
                    } else {
                        retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ProgressUtils.hideLoader();
                    // A non-empty server message is shown as it is; otherwise the generic text is
                    // used.
                    if (CommonFunctions.verifyString(errorMsg).length() > 0) {
                        retryDialog(errorMsg, currentEvent);
                    } else {
                        retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                    }

                }
            });
        } else {
            retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
        }
    }

    /**
     * Acts only while a request is set. The thread is not interrupted: its reference is dropped,
     * the timer cancelled and pending mHandler posts removed. mHandler is set in the same method
     * as getServerData, so it is non-null here.
     */
    private synchronized void stopThread() {
        try {
            if (null != getServerData) {
                ProgressUtils.hideLoader();

                if (timer != null)
                    timer.cancel();

                getServerData = null;
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception objEx) {
            CommonFunctions.DoCatchOperation(objEx);
        }
    }

    /**
     * Retry runs the step again through executeEvent, which checks the network again; Cancel
     * closes the fragment.
     */
    private void retryDialog(String error, final int eventid) {
        final AlertDialog.Builder builder = getAlertBuilder(getActivity());
        builder.setTitle("Info!");
        builder.setMessage(error);
        builder.setPositiveButton("Retry", (dialog, which) -> executeEvent(eventid));
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {

            }
        });

        builder.show();
    }

    private void executeEvent(int eventId) {
        // Offline, the connection dialog keeps the same id, so Retry loops until the device is
        // online or the user cancels. An id not in the switch is recorded but starts nothing.
        if (CommonFunctions.checkNetworkRechability(getActivity())) {
            currentEvent = eventId;

            switch (eventId) {
                case MyEvents.EVENT_UBERTIME:
                    callGetUberTokenAPI(false);
                    break;
                case MyEvents.EVENT_CONFIRMAPPOINTMENT:
                    confirmAppointmentThread();
                    break;
                case MyEvents.EVENT_GETAPPDETAIL:
                    callGetAppDetailAPI(tmpMyAppointment.appointmentID, tmpMyAppointment.businessID, tmpMyAppointment.eventType, tmpMyAppointment.sGroup);
                    break;
            }
        } else {
            retryDialog(getResources().getString(R.string.msg_connection), eventId);
        }
    }

    /**
     * Needs sUberToken from callGetUberTokenAPI and uses the shared CommonFunctions coordinates as
     * the start point. The loader shown by the token call is hidden in both callbacks.
     */
    private void callGetUberTimesAPI() {
        Map<String, String> params = new HashMap<>();
        params.put("start_latitude", String.valueOf(CommonFunctions.Lattitude));
        params.put("start_longitude", String.valueOf(CommonFunctions.Longtitude));

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", sUberToken);
        AppointmentRepository.getInstance().callGetUberTimeAPI(compositeDisposable, headerMap, params, new APICallback<TimeEstimateList>() {
            @Override
            public void onSuccess(TimeEstimateList timeEstimateResponse) {
                ProgressUtils.hideLoader();
                // Estimates are shown only while the fragment is visible and attached. An empty or
                // missing list shows an alert that closes the fragment on OK.
                if (isVisible() && getActivity() != null) {
                    if (timeEstimateResponse != null && timeEstimateResponse.times != null && timeEstimateResponse.times.size() > 0) {
                        showUberTimes(tmpMyAppointment, timeEstimateResponse.times);
                    } else {
                        myAlertDialogLocal("Uber Time estimates not available. Please try again!", true);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ProgressUtils.hideLoader();
                myAlertDialogLocal("Uber Time estimates not available. Please try again!", true);
            }
        });
    }

    /**
     * Each estimate becomes an item whose id is its list index, and Close takes id times.size().
     * So which == times.size() means Close, and any other id picks times.get(which).
     */
    private void showUberTimes(MyAppointment tmpMyAppointment, List<TimeEstimate> times) {

        BottomSheet.Builder menu = new BottomSheet.Builder(getActivity(), R.style.BottomSheet_StyleDialog);

        for (int i = 0; i < times.size(); i++) {
            TimeEstimate timeEstimate = times.get(i);
            // Seconds become whole minutes by truncation, so an estimate of 299 seconds reads "4
            // min".
            String minute = TimeUnit.SECONDS.toMinutes(timeEstimate.getEstimate()) + " min";
            menu.sheet(i, timeEstimate.getLocalizedDisplayName() + " in " + minute);
        }
        menu.sheet(times.size(), "Close");

        menu.listener((dialog, which) -> {
            isuberItemClicked = true;
            if (which == times.size()) {
                try {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                } catch (Exception e) {
                }
            } else {
                // The ride link is built from the appointment and the chosen estimate and opened
                // with ACTION_VIEW. If that throws, for example when no app handles it, the error
                // is printed and the fragment stays open.
                try {
                    Uri uri = CommonFunctions.constructURI(getActivity(), tmpMyAppointment, times.get(which));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                    getActivity().onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A dismissal without a choice closes the fragment, as the action menu does.
        menu.setOnDismissListener(dialog -> {
            if (!isuberItemClicked) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                }
            }

        });

        menu.show();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Classes and workshops go to showPopupMenuForClass. For appointments, past gets rebook and
     * stream the stream menu. Status 10 gets the full menu, 1, 7 and 11 get the three-item menu,
     * and 6, 12, 8 and 5 get rebook, with a ride variant for 5. Statuses 13, 2 and 4 get the
     * waitlisted menu, and 3 gets rebook. Any other status adds no menu resource, so the sheet
     * shows only its title.
     */
    private void showPopupMenu(View v, final boolean isuber, final boolean isStream) {

        if ((tmpMyAppointment.eventType == EventType.Class.Value || tmpMyAppointment.eventType == EventType.Workshop.Value)) {
            showPopupMenuForClass(v, isuber, isStream);
        } else {
            BottomSheet.Builder menu = new BottomSheet.Builder(getActivity(), R.style.BottomSheet_StyleDialog);
            if (isPast) {
                menu.sheet(R.menu.menu_app_rebook);
                menu.title("Past Appointment");
            } else {

                menu.title("Upcoming Appointment");
                if (isStream) {
                    menu.sheet(R.menu.menu_app_upcoming_stream);
                } else {
                    if ((tmpMyAppointment.status) == 10) {
                        if (isuber) {
                            if (isCovidCheckIn)
                                menu.sheet(R.menu.menu_covid_checkin);
                            else
                                menu.sheet(R.menu.menu_app_all_uber);
                        } else
                            menu.sheet(R.menu.menu_app_all);
                    } else {
                        if ((tmpMyAppointment.status) == 1 || (tmpMyAppointment.status) == 7 || (tmpMyAppointment.status == 11)) {
                            if (isuber) {
                                if (isCovidCheckIn)
                                    menu.sheet(R.menu.menu_covid_checkin);
                                else
                                    menu.sheet(R.menu.menu_app_three_uber);
                            } else
                                menu.sheet(R.menu.menu_app_three);
                        } else if ((tmpMyAppointment.status) == 6 || (tmpMyAppointment.status) == 12 || (tmpMyAppointment.status) == 8 || (tmpMyAppointment.status) == 5) {
                            if (tmpMyAppointment.status == 5) {
                                if (isuber) {
                                    if (isCovidCheckIn)
                                        menu.sheet(R.menu.menu_covid_checkin);
                                    else
                                        menu.sheet(R.menu.menu_app_rebook_uber);
                                } else {
                                    menu.sheet(R.menu.menu_app_rebook);
                                }
                            } else {
                                menu.sheet(R.menu.menu_app_rebook);
                            }

                        } else if (tmpMyAppointment.status == 13 || (tmpMyAppointment.status) == 2 || (tmpMyAppointment.status == 4)) {
                            // Here status 2 in the ride flow picks the check-in menu without
                            // reading isCovidCheckIn, unlike the other ride branches.
                            if ((tmpMyAppointment.status) == 2) {
                                if (isuber)
                                    menu.sheet(R.menu.menu_covid_checkin);
                                else
                                    menu.sheet(R.menu.menu_app_waitlisted);
                            } else
                                menu.sheet(R.menu.menu_app_waitlisted);
                        } else if ((tmpMyAppointment.status) == 3) {
                            menu.sheet(R.menu.menu_app_rebook);
                        }
                    }
                }
            }
            // The cancel action here uses R.id.cancel, while the class menu uses R.id.cancelclass.
            menu.listener((dialog, which) -> {
                isItemClicked = true;
                if (which == R.id.addtocal) {
                    addToCalendarClick(tmpMyAppointment);
                } else if (which == R.id.confirm) {
                    confirmClick();
                } else if (which == R.id.resch) {
                    rescheduleDialog();
                } else if (which == R.id.cancel) {
                    cancelDialog();
                } else if (which == R.id.saloninfo) {
                    navigateToBusiness();
                } else if (which == R.id.directions) {
                    navigateToMap();
                } else if (which == R.id.close) {
                    getActivity().onBackPressed();
                }

            });

            menu.setOnDismissListener(dialog -> {
                if (!isItemClicked) {
                    try {
                        getActivity().onBackPressed();

                    } catch (Exception e) {

                    }
                }
                Log.i("Norrotor", "DialogInterface OnDismissListener ");
            });

            menu.show();
        }
    }

    private void navigateToMap() {
        // Both coordinates must be non-zero for coordinate directions, so a location with latitude
        // or longitude exactly 0 uses the address path. If the first intent throws, a plain map
        // query with the same coordinates is tried.
        if (tmpMyAppointment.longitude != 0 && tmpMyAppointment.latitude != 0) {
            try {
                String uri = "https://maps.google.com/maps?daddr=" + tmpMyAppointment.latitude + "," + tmpMyAppointment.longitude;
                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
                startActivity(intent1);
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                }
            } catch (Exception objEx) {
                Intent intent1 = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?q=" + tmpMyAppointment.latitude + "," + tmpMyAppointment.longitude));
                startActivity(intent1);
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {

                }
            }
        } else {
            // The destination joins street number, street, state and city with spaces, whether or
            // not each part is empty.
            String sDest = tmpMyAppointment.streetNo + " " + tmpMyAppointment.street + " " + tmpMyAppointment.stateName + " " + tmpMyAppointment.city;

            try {
                // Each separator is added only when text already exists. Number "12", street "Main
                // St" and city "Springfield" give "12 Main St, Springfield". With the number empty
                // the result is "Main St, Springfield".
                String sourceAddress = CommonFunctions.verifyString(CommonFunctions.objLoginUser.StreetNo);
                sourceAddress += CommonFunctions.verifyString(sourceAddress).length() <= 0 ? "" : " ";
                sourceAddress += CommonFunctions.verifyString(CommonFunctions.objLoginUser.Street);
                sourceAddress += CommonFunctions.verifyString(sourceAddress).length() <= 0 ? "" : ", ";
                sourceAddress += CommonFunctions.verifyString(CommonFunctions.objLoginUser.City);

                String url = "http://maps.google.com/maps?saddr=%s&daddr=%s";
                String uri = String.format(Locale.ENGLISH, url, Uri.encode(sourceAddress), Uri.encode(sDest));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Pins the maps app's activity. If it is not installed, startActivity throws and
                // the catch opens a general map query for the destination only.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);
                getActivity().onBackPressed();
            } catch (Exception objEx) {
                try {
                    Intent intent1 = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q="
                                    + Uri.encode(sDest.trim())));
                    startActivity(intent1);
                    getActivity().onBackPressed();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * norrotorURL may be relative. The web base URL is prefixed only when the string does not
     * already contain it, ignoring case.
     */
    private void navigateToBusiness() {
        // The header is hidden and the back stack cleared before the business page opens through
        // setLoginScreenFragment.
        hideToolbarOption();
        CommonFunctions.clearBackStack();
        String url = CommonFunctions.verifyString(tmpMyAppointment.norrotorURL);
        if (!url.toLowerCase().contains(CommonFunctions.getWebUrl().toLowerCase()))
            url = CommonFunctions.getWebUrl() + url;
        CommonFunctions.setLoginScreenFragment(url, -1, true, false, 0);
    }

    private void addToCalendarClick(MyAppointment perMyAppointment) {
        // The appointment is stored first so the permission callback can retry with it.
        this.perMyAppointment = perMyAppointment;
        // When permitted, the title is "service (shop - status)". The start time is chosen as in
        // onViewCreated, but the fallback parses strStartTime with sformat. If the calendar has no
        // event with that title and start time, the detail fetch runs and ends in
        // CalendarRedirection. Otherwise an "event exists" alert closes the fragment on OK.
        if (CommonFunctions.mtdCheckMultiplePermission(activity, 102)) {
            String title = perMyAppointment.serviceName + " (" + perMyAppointment.shopName + " - " + perMyAppointment.appStatusTitle + ")";
            Date tmpDate;

            if ((perMyAppointment.eventType == EventType.Class.Value || perMyAppointment.eventType == EventType.Appointment.Value) && CommonFunctions.verifyString(perMyAppointment.zoomURL).length() > 0 && CommonFunctions.verifyString(perMyAppointment.strCustomerStartTime).length() > 0 && CommonFunctions.verifyString(perMyAppointment.strCustomerEndTime).length() > 0) {
                try {
                    tmpDate = new Date(perMyAppointment.strCustomerStartTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    tmpDate = CommonFunctions.convertStringToDate(sformat, perMyAppointment.strStartTime);
                }

            } else
                tmpDate = CommonFunctions.convertStringToDate(sformat, perMyAppointment.strStartTime);

            if (!CommonFunctions.CheckEvent(getActivity(), title, tmpDate.getTime())) {

                currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                executeEvent(MyEvents.EVENT_GETAPPDETAIL);
            } else
                myAlertDialogLocal("" + getString(R.string.msg_EventExists), true);
        } else {
            // Both calendar permissions are requested together with code 103, and
            // onRequestPermissionsResult relies on getting two results back.
            requestPermissions(new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 103);

        }
    }

    /**
     * Not cancelable, so only OK closes it; with isBackKeyPress true, OK also closes the fragment.
     * Any exception while building or showing it is swallowed, and then no dialog appears.
     */
    private void myAlertDialogLocal(final String msg, final boolean isBackKeyPress) {
        try {
            AlertDialog.Builder alert = getAlertBuilder(getActivity());
            alert.setTitle("Norrotor");
            alert.setCancelable(false);
            alert.setIcon(activity.getResources().getDrawable(
                    R.drawable.ic_launcher));
            alert.setMessage(msg);
            alert.setPositiveButton("Ok", (dialog, whichButton) -> {
                if (isBackKeyPress) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {

                    }
                }
            });

            alert.show();
        } catch (Exception e) {
        }
    }

    /**
     * Works the same as rescheduleDialog: the back stack is cleared and the appointments page
     * opens, so both actions lead to the same page.
     */
    private void cancelDialog() {
        CommonFunctions.clearBackStack();
        CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
    }

    /**
     * Needs the attached activity to be a MasterFragmentActivity; a failed cast or lookup is
     * logged and the header stays as it is.
     */
    private void hideToolbarOption() {
        try {
            View header = ((MasterFragmentActivity) activity).getToolbar().findViewById(R.id.rlTitleHeader);
            header.setVisibility(View.GONE);
        } catch (Exception objEx) {
            CommonFunctions.DoCatchOperation(objEx);
        }
    }

    private void rescheduleDialog() {
        CommonFunctions.clearBackStack();
        CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
    }

    private void confirmClick() {
        // Only an active appointment is confirmed. Its ids are copied into the fields the worker
        // thread reads, and then the confirmation step runs. Otherwise the message names
        // "appointment" for the Appointment event type and "class" for any other type, along with
        // the shop, and OK closes the fragment.
        if (tmpMyAppointment.isActive) {
            iAppointmentID = tmpMyAppointment.appointmentID;
            iBusinessId = tmpMyAppointment.businessID;
            iConfirmET = tmpMyAppointment.eventType;
            currentEvent = MyEvents.EVENT_CONFIRMAPPOINTMENT;
            executeEvent(MyEvents.EVENT_CONFIRMAPPOINTMENT);
        } else {
            String strMsg = "You are not allowed to confirm this " + (tmpMyAppointment.eventType == EventType.Appointment.Value ? "appointment" : "class") + " because salon '" + tmpMyAppointment.shopName + "' is no longer available with norrotor.";
            myAlertDialogLocal(strMsg, true);
        }
    }

    /**
     * OK opens this app's system details settings in a new task. Both buttons then remove this
     * fragment and pop the back stack.
     */
    private void showMessageOKCancel(final Context context, String message) {
        AlertDialog.Builder alert = CommonFunctions.getAlertBuilder(context);
        alert.setTitle("App Permissions");
        alert.setCancelable(false);
        alert.setMessage(message);
        alert.setPositiveButton("OK", (dialog, whichButton) -> {
            dialog.dismiss();
            Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package",
                            context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CommonFragmentsActivity.fManager.beginTransaction().remove(AppointmentBottomSheetFrag.this).commit();
            CommonFragmentsActivity.fManager.popBackStack();
        });
        alert.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
            CommonFragmentsActivity.fManager.beginTransaction().remove(AppointmentBottomSheetFrag.this).commit();
            CommonFragmentsActivity.fManager.popBackStack();
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Cleared when Android would still show a rationale and set again after the settings path. For
     * example, a first denial with rationale available sets it false and shows nothing. A later
     * permanent denial then only goes back and resets it, and the next permanent denial shows the
     * settings dialog.
     */
    private boolean isShowPermissionDlg = true;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Both results must be granted. Reading grantResults[1] relies on the request having asked
        // for two permissions. When granted, the stored appointment is tried again.
        if (requestCode == PERMISSION_REQUEST_CODE_FOR_CALANDER) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                addToCalendarClick(perMyAppointment);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        "android.permission.READ_CALENDAR")
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_CALENDAR")) {
                    // no rationale to show: point the user to the app settings
                    if (isShowPermissionDlg)
                        showMessageOKCancel(activity, getString(R.string.msg_calander_permission));
                    else {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                        }
                    }
                    isShowPermissionDlg = true;
                } else {
                    isShowPermissionDlg = false;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Step ids that executeEvent dispatches and that currentEvent and the retry dialogs carry.
     */
    private static class MyEvents {
        public static final int EVENT_UBERTIME = 1;
        public static final int EVENT_CONFIRMAPPOINTMENT = 2;
        public static final int EVENT_GETAPPDETAIL = 3;
    }

    /**
     * Below variables being initialized for date
     *
     */
    String sformat = "MMM-dd-yyyy hh:mm a";
    /**
     * Uses a 24-hour clock and writes the seconds field as a literal 00.
     */
    String format = "yyyy-MM-dd HH:mm:00";


    private void callGetUberTokenAPI(Boolean isRefresh) {
        // The loader shown here is hidden either on a failure below or by callGetUberTimesAPI.
        ProgressUtils.showLoader(getActivity());
        isFromnewGenerateToken = isRefresh;
        Observable
                .create((ObservableEmitter<UberTokenResponse> emitter) -> {
                    emitter.onNext(new WebServiceCalls().GetUberToken());
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UberTokenResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that clearing in onDestroy stops delivery after
                        // destruction.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(UberTokenResponse response) {
                        try {
                            if (response != null && response.success) {

                                if (response != null && response.getData() != null && response.getData().getAccessToken() != null && response.getData().getTokenType() != null && response.getData().getTokenType() != null) {
                                    // A token type of "Bearer" and an access token of "xyz" give
                                    // "Bearer xyz". It is saved in preferences and then the
                                    // estimates request is sent.
                                    sUberToken = response.getData().getTokenType().concat(" ").concat(response.getData().getAccessToken());
                                    NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(R.string.pref_uber_token), sUberToken);
                                    callGetUberTimesAPI();
                                } else {
                                    ProgressUtils.hideLoader();
                                    myAlertDialogLocal("Something went wrong. Please try again.", true);
                                }

                            } else {
                                ProgressUtils.hideLoader();
                                myAlertDialogLocal("Something went wrong. Please try again.", true);
                            }

                        } catch (Exception e) {
                            ProgressUtils.hideLoader();
                            myAlertDialogLocal("Something went wrong. Please try again.", true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The token call failed (no answer, or no token in it).
                        ProgressUtils.hideLoader();
                        myAlertDialogLocal("Something went wrong. Please try again.", true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Retry closes the dialog and, when the network is reachable, fetches the token again.
     * Otherwise it shows this dialog again with the connection message. Cancel closes the
     * fragment.
     */
    private void RetryDialog(String error) {
        final AlertDialog.Builder builder = CommonFunctions.getAlertBuilder(getActivity());
        builder.setTitle("Info");
        builder.setMessage(error);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommonFunctions.checkNetworkRechability(getActivity())) {
                    callGetUberTokenAPI(false);
                } else {
                    RetryDialog(getResources().getString(R.string.msg_connection));
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().onBackPressed();
            }
        });
        builder.show();
    }
}
