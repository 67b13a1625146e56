/*
 * Shows one upcoming live-streamed class or appointment: shop name, service, start date and time,
 * and a donut countdown to the start. onViewCreated reads the serialized appointment from the
 * arguments and works out the start date, and initControls fills the views and wires the buttons
 * from that data. onResume starts a Timer whose task redraws the countdown on the UI thread every
 * ten seconds; onPause cancels it. Tapping the join row opens the stream URL, in some cases after
 * fetching a token through NotificationRepository and appending it. The "more" row opens a bottom
 * sheet for the same appointment.
 */
package com.norrotor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsGetLiveStreamTokenReq;
import com.norrotor.customwidgets.DonutProgress;
import com.norrotor.enums.EventType;
import com.norrotor.fragments.repository.NotificationRepository;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.utils.FontManager;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Needs a "tmpMyAppointment" argument, because initControls and the timer task read that object
 * without a null check.
 */
public class AppointmentDetailWithStreamFrag extends MasterFragment implements View.OnClickListener {

    private WebServiceCalls webcalls;
    ViewGroup rootView;
    private MyAppointment tmpMyAppointment;
    private DonutProgress uberRemainingTimer;
    private LinearLayout llJoinLiveStream;
    private TextView iconLiveStream, tvServiceName, tvDate, tvServiceNameWith, tvJoinLiveStream, txtClose;
    private RelativeLayout rlMore;

    double latitude = 0, longitude = 0;
    String address = "";

    /**
     * Holds the start shown on screen; it stays at "now" when there are no arguments, and
     * otherwise onViewCreated overwrites its milliseconds.
     */
    Date date = new Date();
    String serviceName = "", serviceProviderName = "";

    private WebServiceResponseOfstringSVC objResponseSVC;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    Timer timerCircle;
    MyTimerTask myTimerTask;
    /**
     * Read from the "fromCallBack" argument and passed to getTimeDiffForUberPopUp on each
     * countdown tick.
     */
    private boolean isFromCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = (ViewGroup) inflater.inflate(
                R.layout.frag_appt_with_stream_detail_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The appointment comes from the arguments under the "tmpMyAppointment" key.
            tmpMyAppointment = (MyAppointment) bundle.getSerializable("tmpMyAppointment");
            isFromCallback = bundle.getBoolean("fromCallBack", false);

            latitude = tmpMyAppointment.latitude;
            longitude = tmpMyAppointment.longitude;
            address = tmpMyAppointment.streetNo + " " + tmpMyAppointment.street + ", " + tmpMyAppointment.city;

            Date startDate;
            // The customer's start time is used only for a Class or Appointment event that has a
            // zoomURL and both customer start and end times; any other event falls back to
            // strStartTime.
            if ((tmpMyAppointment.eventType == EventType.Class.Value || tmpMyAppointment.eventType == EventType.Appointment.Value)
                    && CommonFunctions.verifyString(tmpMyAppointment.zoomURL).length() > 0 &&
                    CommonFunctions.verifyString(tmpMyAppointment.strCustomerStartTime).length() > 0 && CommonFunctions.verifyString(tmpMyAppointment.strCustomerEndTime).length() > 0) {
                try {
                    // The Date(String) constructor throws IllegalArgumentException on text it
                    // cannot parse, so the catch falls back to strStartTime.
                    startDate = new Date(tmpMyAppointment.strCustomerStartTime);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    startDate = new Date(tmpMyAppointment.strStartTime);
                }
            } else
                startDate = new Date(tmpMyAppointment.strStartTime);

            // Copies the milliseconds into the existing field so that initControls formats the
            // chosen start.
            date.setTime(startDate.getTime());
            serviceName = tmpMyAppointment.serviceName;
            serviceProviderName = " with " + tmpMyAppointment.serviceProviderName;
        }

        webcalls = new WebServiceCalls();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);

        // Must run after the arguments are read, because it formats date and reads
        // tmpMyAppointment.
        initControls();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The cast means the host activity must be a MasterFragmentActivity.
        super.onCreateOptionsMenu(menu, inflater);
        ((MasterFragmentActivity) getActivity()).hideToolbar();
    }

    private void initControls() {
        uberRemainingTimer = rootView.findViewById(R.id.uberRemainingTimer);
        tvServiceName = rootView.findViewById(R.id.tvServiceName);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvServiceNameWith = rootView.findViewById(R.id.tvServiceNameWith);
        llJoinLiveStream = rootView.findViewById(R.id.llJoinLiveStream);
        iconLiveStream = rootView.findViewById(R.id.iconLiveStream);
        tvJoinLiveStream = rootView.findViewById(R.id.tvJoinLiveStream);
        txtClose = rootView.findViewById(R.id.txtClose);
        rlMore = rootView.findViewById(R.id.rlMore);
        // Both views show Font Awesome glyphs, so the icon fonts are applied before any text
        // changes.
        FontManager.applyFontAwesomeRegularIcons(getActivity(), iconLiveStream);
        FontManager.applyFontAwesomeIcons(getContext(), txtClose);

        tvServiceName.setText(tmpMyAppointment.shopName);
        tvServiceNameWith.setText(serviceName);

        // Uber screen...
        String strToD = CommonFunctions.convertDateToString("h:mm a", date);
        String strDate = CommonFunctions.convertDateToString(CommonFunctions.getDisplayMiniDateFormat(), date);

        // Builds text such as "<title> <date> at 3:30 PM" from the same start date.
        tvDate.setText(getContext().getResources().getString(R.string.uber_date_title) + " " + strDate + " at " + strToD);

        // Under the same conditions as the start-date choice, and only when a customer time zone
        // is also set, the line is rebuilt with strCustomerTimeZone placed directly after the
        // time.
        if (tmpMyAppointment != null && (tmpMyAppointment.eventType == EventType.Class.Value || tmpMyAppointment.eventType == EventType.Appointment.Value)
                && CommonFunctions.verifyString(tmpMyAppointment.zoomURL).length() > 0 &&
                CommonFunctions.verifyString(tmpMyAppointment.strCustomerStartTime).length() > 0 && CommonFunctions.verifyString(tmpMyAppointment.strCustomerEndTime).length() > 0
                && CommonFunctions.verifyString(tmpMyAppointment.strCustomerTimeZone).length() > 0) {
            strToD = CommonFunctions.convertDateToString("h:mm a", date) + tmpMyAppointment.strCustomerTimeZone;
            tvDate.setText(getContext().getResources().getString(R.string.uber_date_title) + " " + strDate + " at " + strToD);
        }

        llJoinLiveStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonFunctions.verifyString(tmpMyAppointment.zoomURL).length() > 0) {
                    // Only URLs containing "/livestream/" or "/Livestream/", and only when
                    // businessID is positive, fetch a token first; other URLs open as they are,
                    // and an empty URL does nothing.
                    if ((tmpMyAppointment.zoomURL.contains("/livestream/") || tmpMyAppointment.zoomURL.contains("/Livestream/"))
                            && tmpMyAppointment.businessID > 0) {
                        callGetLiveStreamToken(tmpMyAppointment.businessID, CommonFunctions.objLoginUser.UserID, tmpMyAppointment.zoomURL);
                    } else {
                        CommonFunctions.openUrl(getActivity(), tmpMyAppointment.zoomURL);
                    }
                }
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment and then pops the back stack through the static manager
                // that CommonFragmentsActivity shares.
                CommonFragmentsActivity.fManager.beginTransaction().remove(AppointmentDetailWithStreamFrag.this).commit();
                CommonFragmentsActivity.fManager.popBackStack();
            }
        });
        rlMore.setOnClickListener(this);
    }

    /**
     * get LiveStreamToken of customer
     */
    public void callGetLiveStreamToken(long businessId, long customerId, String liveStreamURL) {
        // The loader is hidden in both callbacks and again in onDestroyView, in case the request
        // is still pending when the view goes away.
        ProgressUtils.showLoader(getActivity());
        clsGetLiveStreamTokenReq req = new clsGetLiveStreamTokenReq();
        req.businessID = businessId;
        req.loggedInUserID = customerId;
        // The call is held in the fragment's CompositeDisposable, which is cleared when the view
        // is destroyed.
        NotificationRepository.getInstance().callGetLiveStreamToken(compositeDisposable, req, new APICallback<WebServiceResponseOfstringSVC>() {
            @Override
            public void onSuccess(WebServiceResponseOfstringSVC webResultServiceObjString) {
                try {
                    ProgressUtils.hideLoader();
                    // The token is joined to the URL with no separator, as liveStreamURL + token.
                    // When the response has no token, the plain URL opens instead.
                    if (webResultServiceObjString != null && webResultServiceObjString.success && webResultServiceObjString.classObject != null &&
                            CommonFunctions.verifyString(webResultServiceObjString.classObject.Token).length() > 0) {
                        CommonFunctions.openUrl(getActivity(), liveStreamURL + CommonFunctions.verifyString(webResultServiceObjString.classObject.Token));
                    } else {
                        CommonFunctions.openUrl(getActivity(), liveStreamURL);
                    }
                } catch (Exception ex) {
                    // Any failure while hiding the loader or opening the URL is printed and
                    // ignored.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ProgressUtils.hideLoader();
                // A failed request still opens the plain URL, so the join tap always reaches the
                // stream page.
                CommonFunctions.openUrl(getActivity(), liveStreamURL);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            float scrollY = savedInstanceState.getFloat("scrollY", -1);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Cancels any earlier Timer so that only one ticks at a time. The first run starts at once and
     * later runs follow every 10000 ms, on the Timer's own thread.
     */
    private void initTimer() {
        if (timerCircle != null) {
            timerCircle.cancel();
        }
        timerCircle = new Timer();
        myTimerTask = new MyTimerTask();
        timerCircle.schedule(myTimerTask, 0, 10000);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            initTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the screen is paused; onResume builds a new Timer.
        if (timerCircle != null) {
            timerCircle.cancel();
            timerCircle = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the disposables drops a pending token request, so its callback cannot run
        // against a view that no longer exists.
        compositeDisposable.clear();
        ProgressUtils.hideLoader();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The tapped view's position on screen goes to the bottom sheet as xPos and yPos.
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        Log.i("Norrotor", "X : " + xy[0] + " Y : " + xy[1]);
        AppointmentBottomSheetFrag fragment = new AppointmentBottomSheetFrag();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rlMore:
                bundle.putSerializable("tmpMyAppointment", tmpMyAppointment);
                bundle.putInt("xPos", xy[0]);
                bundle.putInt("yPos", xy[1]);
                bundle.putInt("dataFrom", 32);
                bundle.putBoolean("isPast", false);
                bundle.putBoolean("isStream", true);
                bundle.putInt("AppointmentAction", 0);
                fragment.setArguments(bundle);
                changeFragment(fragment, true, true, "");
                break;
        }
    }

    /**
     * Runs on the Timer thread, so every view update is posted to the UI thread. The timer is
     * cancelled once the fragment has no activity.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can detach between posting the
                        // Runnable and running it.
                        if (getActivity() == null) {
                            return;
                        }
                        // The time difference in milliseconds becomes minutes: 5,400,000 ms / 1000
                        // / 60 = 90, rounded to whole minutes by CommonFunctions.round.
                        long minutes = (long) CommonFunctions.round(CommonFunctions.getTimeDiffForUberPopUp(getActivity(), tmpMyAppointment.businessCurrentTime, tmpMyAppointment.strStartTime, isFromCallback) / 1000.0 / 60.0, 0);
                        if (minutes >= 0) {
                            // Above an hour the dial is scaled to one day. For 90 minutes it shows
                            // progress 1440 - 90 = 1350 of 1440, with "1 hrs" and "30 minutes".
                            if (minutes > 60) {
                                String strMin = Integer.toString((int) (minutes % 60));
                                // Pads single-digit minutes, for example 5 becomes "05".
                                if (strMin.length() == 1) {
                                    strMin = "0" + strMin;
                                }
                                String strHour = "" + minutes / 60;

                                uberRemainingTimer.setMax(24 * 60);
                                uberRemainingTimer.setProgress((int) ((60 * 24) - minutes));
                                uberRemainingTimer.setFirstText(strHour + " hrs");
                                uberRemainingTimer.setSecondText(strMin + " minutes");
                            } else {
                                // At 60 minutes or fewer the dial is scaled to one hour. For 45 it
                                // shows progress 15 of 60 and "45 minutes"; exactly 60 also lands
                                // here, with progress 0.
                                uberRemainingTimer.setMax(60);
                                uberRemainingTimer.setProgress((int) (60 - minutes));
                                uberRemainingTimer.setFirstText(String.valueOf(minutes));
                                uberRemainingTimer.setSecondText("minutes");

                                if (minutes == 0) {
                                    uberRemainingTimer.setFirstText("Now");
                                    uberRemainingTimer.setSecondText("");
                                }
                            }
                        } else {
                            // Once the start has passed, the dial is full and reads "Now", and the
                            // timer stops. Only a later onResume restarts it.
                            uberRemainingTimer.setMax(60);
                            uberRemainingTimer.setProgress((int) 60);
                            uberRemainingTimer.setFirstText("Now");
                            uberRemainingTimer.setSecondText("");

                            if (timerCircle != null) {
                                timerCircle.cancel();
                                timerCircle = null;
                            }
                        }

                        // Only an exact zero turns the join icon solid and colors the join row
                        // orange; a negative count skips this.
                        if (minutes == 0) {
                            FontManager.applyFontAwesomeSolidIcons(getActivity(), iconLiveStream);
                            iconLiveStream.setTextColor(getActivity().getResources().getColor(R.color.colorOrangeNew));
                            tvJoinLiveStream.setTextColor(getActivity().getResources().getColor(R.color.colorOrangeNew));
                        }
                    }
                });
            } else {
                if (timerCircle != null) {
                    timerCircle.cancel();
                    timerCircle = null;
                }
            }
        }
    }
}
