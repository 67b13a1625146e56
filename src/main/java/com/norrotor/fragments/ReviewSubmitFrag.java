/*
 * Collects a four-part star rating and two optional comments for a shop visit, then posts them as
 * a review, or reloads an existing review to edit it. initControls reads every input from the
 * fragment arguments, fills the views and attaches listeners that copy each rating into the float
 * fields. The shared toolbar button, rewired in each onResume, moves from the ratings page
 * ("Next") to the comments page ("Post"), and "Post" reuses btnSubmit's checks before
 * TaskSaveReview sends the review. After the server answers, the static datafrom value picks the
 * follow-up: go back, or update the day's review cache and switch bottom-bar tab.
 */
package com.norrotor.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.WSRespOfGetMyAppointmentUber;
import com.norrotor.beans.WSRespOfclsSaveReview;
import com.norrotor.beans.WebResponse;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.clsGetReviewDetails;
import com.norrotor.beans.clsReview;
import com.norrotor.beans.clsReviewDetailsResponse;
import com.norrotor.beans.uspGetServiceProviderListOnShopDetail_Result;
import com.norrotor.customwidgets.OnSingleClickListener;
import com.norrotor.parsers.WebResponseParser;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReviewSubmitFrag extends MasterFragment {
    private TextView txtServicePro;
    /**
     * The two count labels show the live length of the provider and venue comments as "n/500"; the
     * two comment labels hold the prompt text above each box.
     */
    TextView txtSPCmnt, txtSPCmntCount, txtSalonCmnt, txtSalonCmntCount;
    TextView txtShopName;
    /**
     * The two halves of the screen: llStartHeader holds the rating bars and llCommentHeader holds
     * the comment boxes. Only one is visible at a time, and onResume reads llStartHeader's
     * visibility to decide whether the toolbar button says "Next" or "Post".
     */
    LinearLayout llStartHeader, llCommentHeader;
    private LinearLayout rlProReview;
    private Thread getServerData;
    private WebResponse objWebResponse;
    private ViewGroup rootView;
    private WebServiceCalls webcalls;
    private EditText edtVenReview, edtSPReview;

    private String strSPName, strSPReview, strVenReview;
    /**
     * Current rating values, seeded from the arguments and then kept in step by the rating-bar
     * listeners. A value of 0 means not rated; submit and the "Next" step both need all four above
     * 0.
     */
    private float fPunctuality, fValue, fVenue, fService;
    /**
     * IDs sent with the review. iSPID is set to 0 in three places: when no provider name is given
     * outside datafrom 8 and 30, when a save starts with an empty provider comment, and in
     * SubmitReview's non-edit branch.
     */
    private long iBusinessID, iAppointmentID, iSPID, reviewID;
    /**
     * Passed through unchanged from the arguments into the saved review.
     */
    private int reviewPoint;
    private Button btnSubmit;
    private RatingBar rnkPunctuality, rnkValue, rnkVenue, rnkService;
    /**
     * Static and shared by every instance, so whoever opens this screen must set it first. Here 8
     * skips loading an existing review, 8 or 30 hide the provider section when no provider name is
     * given, 9 returns to the previous screen after a save, and 30 updates the cached review list
     * and switches tab.
     */
    public static int datafrom = 8;
    /**
     * Static message slot; the only write shown is SubmitReview's generic failure text.
     */
    public static String sMessage = "";
    /**
     * After a save with datafrom 30, true selects the notifications tab and false the home tab.
     */
    private boolean isNotifHistory;
    private List<uspGetServiceProviderListOnShopDetail_Result> objBusinessServiceProList;
    private Handler mHandler;
    /**
     * Last event passed to ExecuteEvent, kept so a retry can repeat it.
     */
    private int currentEvent;
    /**
     * Copied as-is into the saved review.
     */
    private String sGroup;
    private final int ACTIVITY_AUTHENTICATION = 100;
    ArrayList<String> arrProviders = new ArrayList<>();
    ArrayList<Long> arrProvidersId = new ArrayList<>();
    /**
     * The field starts true, but initControls always replaces it with the argument, which falls
     * back to false.
     */
    private boolean isEditReview = true;
    private String shopName = "";
    /**
     * Created in onCreateView for the thread-based save path; the AsyncTasks use their own
     * dialogs.
     */
    private ProgressDialog dataLoadProgress = null;

    /**
     * For Events
     */
    private class Events {
        /**
         * Event codes that ExecuteEvent switches on and RetryDialog passes back to it.
         */
        final static int EVENT_SAVEREVIEW = 1;
        final static int EVENT_GET_REVIEW_DETAILS = 3;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set here first, because initControls finds every view through it.
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_submitreview, container, false);
        dataLoadProgress = CommonFunctions.getProgressDialog(getActivity());
        webcalls = new WebServiceCalls();
        // Reads arguments and wires all views and listeners before the view is returned, so
        // onResume can count on llStartHeader and btnSubmit already being set.
        initControls();

        return rootView;
    }

    private void initControls() {
        // getArguments() must be non-null. Each missing key falls back to false, 0 or null as
        // given here, and missing strings stay null.
        isEditReview = getArguments().getBoolean("isEditReview", false);

        strVenReview = getArguments().getString("strVenReview");
        strSPReview = getArguments().getString("strSPReview");
        strSPName = getArguments().getString("strSPName");

        fPunctuality = getArguments().getFloat("fPunctuality", 0);
        fValue = getArguments().getFloat("fValue", 0);
        fVenue = getArguments().getFloat("fVenue", 0);
        fService = getArguments().getFloat("fService", 0);

        iBusinessID = getArguments().getLong("iBusinessID", 0);
        iAppointmentID = getArguments().getLong("iAppointmentID", 0);
        iSPID = getArguments().getLong("iSPID", 0);

        // The shop name arrives under the key "strSallonName", so callers must use that exact
        // spelling.
        shopName = getArguments().getString("strSallonName");
        // The key and field are named as they stand; the value is only forwarded with the review.
        reviewPoint = getArguments().getInt("reviewPoint", 0);
        reviewID = getArguments().getLong("reviewID", 0);
        isNotifHistory = getArguments().getBoolean("isNotifHistory", false);
        sGroup = getArguments().getString("sGroup");


        txtSalonCmntCount = rootView.findViewById(R.id.txtSalonCmntCount);
        txtSPCmntCount = rootView.findViewById(R.id.txtSPCmntCount);
        txtSPCmnt = rootView.findViewById(R.id.txtSPCmnt);
        txtSalonCmnt = rootView.findViewById(R.id.txtSalonCmnt);

        edtSPReview = rootView.findViewById(R.id.edtSPReview);
        edtVenReview = rootView.findViewById(R.id.edtVenueReview);
        txtShopName = rootView.findViewById(R.id.txtShopName);
        rlProReview = rootView.findViewById(R.id.llProviderReview);

        llStartHeader = rootView.findViewById(R.id.llStartHeader);
        llCommentHeader = rootView.findViewById(R.id.llCommentHeader);

        // The screen always opens on the ratings page; the comments page shows only after "Next"
        // succeeds.
        llStartHeader.setVisibility(View.VISIBLE);
        llCommentHeader.setVisibility(View.GONE);

        txtShopName.setText(shopName);
        txtSPCmnt.setText("Leave a review for " + strSPName);

        // Both comment boxes use a gray text color. The counters below are fed by watchers
        // attached before the texts are filled in, so setText later also sets the starting counts.
        edtVenReview.setTextColor(Color.parseColor("#AAAAAA"));
        edtVenReview.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows only the current length, for example 42 characters give "42/500". No limit
                // is enforced in this watcher.
                txtSalonCmntCount.setText((s.length()) + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });
        edtSPReview.setTextColor(Color.parseColor("#AAAAAA"));
        // With no provider name, the hint keeps whatever the layout defines.
        if (strSPName != null)
            edtSPReview.setHint(strSPName + " appreciates your feedback.");
        edtSPReview.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same live "n/500" counter as the venue box, for the provider comment.
                txtSPCmntCount.setText((s.length()) + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        btnSubmit = rootView.findViewById(R.id.btnSubmit);

        // Final submit. The toolbar's "Post" action calls performClick on this button, so these
        // checks guard every save in this fragment.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closing the keyboard is best effort; any error is only logged and the submit
                // goes on.
                if (imm != null) {
                    try {
                        imm.hideSoftInputFromWindow(edtVenReview.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.i(CommonFunctions.LOG_TAG, e.toString());
                    }
                }
                // Checks the float fields, not the bars. For example, punctuality 4, value 3,
                // venue 5 and service 0 still gives the "mandatory" alert.
                if (fPunctuality == 0 || fService == 0 || fValue == 0 || fVenue == 0) {
                    myAlertDialog("All reviews are mandatory.");
                } else {
                    // A save needs a logged-in user with a positive UserID, because TaskSaveReview
                    // reads CommonFunctions.objLoginUser.UserID without a null check.
                    if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0) {
                        // Remembered so that a network-failure RetryDialog can run the same save
                        // again.
                        currentEvent = Events.EVENT_SAVEREVIEW;
                        ExecuteEvent(currentEvent);
                    } else {
                        AlertDialog.Builder alt_bld = getAlertBuilder(getActivity());
                        alt_bld.setTitle("Norrotor");
                        // Not cancelable, so the user must press Login or Cancel to leave the
                        // prompt.
                        alt_bld.setCancelable(false);
                        alt_bld.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                        alt_bld.setMessage(getResources().getString(R.string.msg_PostReview));
                        alt_bld.setPositiveButton("Login",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CommonFunctions.setLoginScreenFragment("", 101, true, false, 4);
                                    }
                                });
                        // A null listener means Cancel only closes the dialog.
                        alt_bld.setNegativeButton("Cancel", null);
                        alt_bld.show();
                    }
                }

            }
        });

        txtServicePro = rootView.findViewById(R.id.txtServiceProvider);
        // With a provider name the label reads "with <name>". Otherwise, datafrom 8 or 30 hide the
        // whole provider section, and any other value shows a generic provider and sends provider
        // ID 0.
        if (CommonFunctions.HasValue(strSPName)) {
            txtServicePro.setText("with " + strSPName);
        } else {
            if (datafrom == 8 || datafrom == 30) {
                rlProReview.setVisibility(View.GONE);
            } else {
                txtSPCmnt.setText("Leave a review for Any Service Provider");
                txtServicePro.setText("Any Service Provider");
                iSPID = 0;
            }
        }


        // Filling the boxes after the watchers are attached makes the counters start at the
        // prefilled lengths.
        edtVenReview.setText(strVenReview);
        edtSPReview.setText(strSPReview);
        rnkPunctuality = rootView.findViewById(R.id.ratPunctuality);
        // Each bar gets its starting value before its listener is attached, so the seeded values
        // reach the fields only through the arguments.
        rnkPunctuality.setRating(fPunctuality);

        // Sets the toolbar button color once from the seeded ratings; each listener below calls it
        // again on every change.
        EnableNext();

        rnkPunctuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Receives user touches, and also programmatic setRating calls with fromUser
                // false, such as fillData's. That keeps fPunctuality equal to whatever the bar
                // shows.
                fPunctuality = rating;
                EnableNext();
            }
        });
        rnkValue = rootView.findViewById(R.id.ratValue);
        rnkValue.setRating(fValue);
        rnkValue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same mirroring for the value rating.
                fValue = rating;
                EnableNext();
            }
        });
        rnkVenue = rootView.findViewById(R.id.ratOverall);
        rnkVenue.setRating(fVenue);
        rnkVenue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The venue rating comes from the bar with id ratOverall.
                fVenue = rating;
                EnableNext();
            }
        });
        rnkService = rootView.findViewById(R.id.ratService);
        rnkService.setRating(fService);
        rnkService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same mirroring for the service rating; EnableNext re-checks all four after each
                // change.
                fService = rating;
                EnableNext();
            }
        });

        /*
         * Get Review Details for EDIT Review mode
         */
        if (datafrom != 8) {
            // Only an existing review (reviewID above 0) is fetched. The listeners are attached by
            // now, so fillData's setRating calls also update the float fields and the button
            // color.
            if (reviewID > 0) {
                currentEvent = Events.EVENT_GET_REVIEW_DETAILS;
                ExecuteEvent(currentEvent);
            }
        }
    }

    /**
     * A visual cue only: the toolbar button turns orange when all four ratings are above 0 and
     * gray otherwise. The "Next" handler and btnSubmit still do their own checks. The two branches
     * reach the same button through getToolbar() and through the toolbar id.
     */
    private void EnableNext() {
        if (fPunctuality > 0 && fValue > 0 && fVenue > 0 && fService > 0) {
            ((android.widget.TextView) ((MasterFragmentActivity)getActivity()).
                    getToolbar().findViewById(R.id.btnLogin)).setTextColor(getResources().getColor(R.color.colorOrangeNew));
        } else {
            ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                    findViewById(R.id.btnLogin)).setTextColor(Color.parseColor("#B5B5B5"));
        }

    }

    /**
     * Returns from the comments page to the ratings page and restores the toolbar to match: the
     * button reads "Next" again and the back arrow shows.
     */
    public void onBackOption() {
        llStartHeader.setVisibility(View.VISIBLE);
        llCommentHeader.setVisibility(View.GONE);

        ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                findViewById(R.id.btnLogin)).setVisibility(View.VISIBLE);
        ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                findViewById(R.id.btnLogin)).setText("Next");


        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_orange);

    }

    /*
     * Resume Handling
     */
    @Override
    public void onResume() {
        super.onResume();
        // The "Review" header is set only when this fragment is the one in fragment_container, so
        // an instance that is not in front leaves the header alone.
        if (MasterFragmentActivity.fManager.findFragmentById(R.id.fragment_container) instanceof ReviewSubmitFrag)
            setScreenHeader("Review", android.view.View.VISIBLE);

        // Everything below needs an attached activity; with none, the toolbar is left as it is.
        if (getActivity() != null) {
            ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).setVisibility(View.VISIBLE);
            ((RelativeLayout) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                    findViewById(R.id.rlTitleHeader)).setVisibility(View.VISIBLE);

            ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                    findViewById(R.id.btnLogin)).setVisibility(View.VISIBLE);
            ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                    findViewById(R.id.btnLogin)).setText("Next");

            // The button is first reset to "Next", then set to "Post" if the comments page was
            // showing, so coming back to that page keeps the right action.
            if (llStartHeader.getVisibility() == View.VISIBLE)
                ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                        findViewById(R.id.btnLogin)).setText("Next");
            else
                ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                        findViewById(R.id.btnLogin)).setText("Post");


            // On phones the bottom bar is hidden while this screen shows; onPause shows it again.
            if (!CommonFunctions.isTablet) {
                if (((MasterFragmentActivity)getActivity()).getBottomBar() != null)
                    ((MasterFragmentActivity)getActivity()).getBottomBar().hide();
            }

            ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                    findViewById(R.id.btnLogin)).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The button's label decides the action. "Next" with all four ratings set
                    // switches to the comments page, and "Next" with any rating at 0 does nothing,
                    // with no message. Any other label hides the keyboard and runs btnSubmit.
                    if (((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                            findViewById(R.id.btnLogin)).getText().toString().trim().equalsIgnoreCase("Next")) {
                        // Same four-rating check that btnSubmit uses, repeated so the comments
                        // page cannot open early.
                        if (fPunctuality != 0 && fService != 0 && fValue != 0 && fVenue != 0) {
                            llStartHeader.setVisibility(View.GONE);
                            llCommentHeader.setVisibility(View.VISIBLE);
                            ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                                    findViewById(R.id.btnLogin)).setText("Post");
                        }
                    }else {
                        // The keyboard is closed before the click so the dialogs that follow are
                        // not covered.
                        hideSoftKeyboard();
                        btnSubmit.performClick();
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        // Undoes what onResume changed on the shared toolbar and bottom bar, so the next screen
        // does not inherit this screen's button or header.
        if (!CommonFunctions.isTablet) {
            if (((MasterFragmentActivity)getActivity()).getBottomBar() != null)
                ((MasterFragmentActivity)getActivity()).getBottomBar().show();

        }

        ((android.widget.TextView) ((MasterFragmentActivity)getActivity()).
                getToolbar().findViewById(R.id.btnLogin)).setTextColor
                (getResources().getColor(R.color.colorOrangeNew));
        // super.onPause runs between the toolbar resets; the remaining steps still need
        // getActivity() to return the activity.
        super.onPause();
        ((RelativeLayout) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                findViewById(R.id.rlTitleHeader)).setVisibility(View.GONE);
        // Clears the header text and hides it.
        setScreenHeader("", android.view.View.GONE);
        ((android.widget.TextView) ((Toolbar) getActivity().findViewById(R.id.norrotor_toolbar)).
                findViewById(R.id.btnLogin)).setVisibility(View.GONE);
    }


    /**
     * data.classObject must be non-null. Each setRating here goes through the listeners attached
     * in initControls, and each setText updates the matching counter.
     */
    private void fillData(clsReviewDetailsResponse data) {
        rnkVenue.setRating(data.classObject.venueRank);
        rnkService.setRating(data.classObject.serviceProviderRank);
        rnkValue.setRating(data.classObject.valueRank);
        rnkPunctuality.setRating(data.classObject.punctualityRank);
        edtVenReview.setText(data.classObject.venueReview);
        edtSPReview.setText(data.classObject.serviceProviderReview);
    }

    /*
     * Webservice Handling
     */
    private void ExecuteEvent(int currentEvent2) {
        // Without a network connection nothing runs and the retry dialog offers the same event
        // again.
        if (CommonFunctions.checkNetworkRechability(getActivity())) {
            switch (currentEvent2) {
                case Events.EVENT_SAVEREVIEW:
                    // Both comments are trimmed and captured here on the UI thread. The ratings
                    // and IDs are read later, inside doInBackground.
                    new TaskSaveReview(getActivity(), edtVenReview.getText().toString().trim(), edtSPReview.getText().toString().trim()).execute();
                    break;
                case Events.EVENT_GET_REVIEW_DETAILS:
                    // Loads the saved review by reviewID and hands it to fillData.
                    new TaskGetReviewDetailWCF(getActivity()).execute();
                    break;
            }
        } else {
            RetryDialog(getResources().getString(R.string.msg_connection), currentEvent2);
        }
    }

    private synchronized void SaveReviewThread() {
        if (getServerData != null)
            stopThread();
        mHandler = new Handler();

        dataLoadProgress.show();

        getServerData = new Thread() {
            public void run() {
                try {
                    SubmitReview();
                    mHandler.post(startDrawing);
                } catch (Exception e) {
                    stopThread();
                    CommonFunctions.DoCatchOperation(e);
                }
            }
        };
        getServerData.start();

        new CountDownTimer(65000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (getServerData != null && dataLoadProgress.isShowing()) {
                    dataLoadProgress.dismiss();
                    RetryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                }
            }
        }.start();
    }

    public void SubmitReview() {
        if (isEditReview) {
            iBusinessID = 0;
        } else {
            if (edtSPReview.getText().toString().trim().length() == 0)
                iSPID = 0;
        }
        try {
            CommonFunctions.COOKIE = WebServiceCalls.getCookieForBusinessUser("SaveReview", iBusinessID, CommonFunctions.objLoginUser.UserID, 1);
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }

        WebServiceResponseOfString response = webcalls.SubmitReview(reviewID, iBusinessID, iAppointmentID, iSPID, fPunctuality, fValue, fVenue, fService, reviewPoint, edtVenReview.getText().toString().trim(), edtSPReview.getText().toString().trim());
        try {
            if (response != null && response.success) {
                WebResponseParser objParser = new WebResponseParser(response.strObject);
                objWebResponse = objParser.GetWebResponse();
            } else {
                sMessage = getResources().getString(R.string.msg_somethingwrong);
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    private synchronized void stopThread() {
        try {
            if (getServerData != null) {
                if (dataLoadProgress != null && dataLoadProgress.isShowing()) {
                    dataLoadProgress.dismiss();
                }
                getServerData = null;
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    private Runnable startDrawing = new Runnable() {
        public void run() {
            stopThread();
            if (objWebResponse != null && objWebResponse.IsSuccess) {
                try {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setCancelable(false);
                    builder.setMessage("Review saved successfully");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MasterFragmentActivity.isSuccessfullReviewSaved = true;
                            if (datafrom == 9) {
                                if (((FragReviewToServiceProvider) getFragmentByName("FragReviewToServiceProvider")) != null)
                                    getActivity().onBackPressed();
                            } else if (datafrom == 30) {
                                /***********************Removing From Todays List & Then Ceating Cache************************/
                                String strReviewList = CommonFunctions.GetTodayReviewAppointments((MasterFragmentActivity) getActivity());
                                Type listType = new TypeToken<WSRespOfGetMyAppointmentUber>() {}.getType();
                                Gson gson = new Gson();
                                WSRespOfGetMyAppointmentUber ojbDec = gson.fromJson(strReviewList, listType);
                                if (ojbDec != null && ojbDec.objectList != null && ojbDec.objectList.size() > 0) {
                                    for (int i = 0; i < ojbDec.objectList.size(); i++) {
                                        if (ojbDec.objectList.get(i).appointmentID == iAppointmentID) {
                                            ojbDec.objectList.get(i).isProcessed = true;
                                            break;
                                        }
                                    }
                                    String strJson = gson.toJson(ojbDec);
                                    Calendar calen = Calendar.getInstance();
                                    String strFileName = "Review_" + calen.get(Calendar.YEAR) + '_' + calen.get(Calendar.DAY_OF_YEAR) + '_' + CommonFunctions.objLoginUser.UserID;
                                    ((MasterFragmentActivity) getActivity()).saveCache(strFileName, strJson);
                                }
                                /***********************For Clearing Past Appoints DB*/
                                Calendar calen = Calendar.getInstance();
                                String strToCompare = "_" + calen.get(Calendar.YEAR) + '_' + calen.get(Calendar.DAY_OF_YEAR) + '_' + CommonFunctions.objLoginUser.UserID;
                                FileOutputStream fos;
                                try {
                                    fos = getActivity().getApplicationContext().openFileOutput("Past" + strToCompare, Context.MODE_PRIVATE);
                                    ObjectOutputStream os = new ObjectOutputStream(fos);
                                    os.writeObject(null);
                                    os.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                /***********************For Clearing Past Appoints DB*/
                                if (isNotifHistory)
                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                            selectTabAtPosition(MasterFragmentActivity.NOTIFICATIONS_TAB, true);
                                else
                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                            selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                            }
                        }
                    });
                    builder.show();
                } catch (Exception eAxt) {
                }
            } else {
                myAlertDialog(objWebResponse != null && objWebResponse.sCustomMessage != null ?
                                objWebResponse.sCustomMessage : getString(R.string.msg_somethingwrong),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    if (datafrom == 30) {
                                        if (objWebResponse != null && objWebResponse.sCustomerExist && iAppointmentID > 0) {
                                            /***********************Removing From Todays List & Then Ceating Cache************************/
                                            String strReviewList = CommonFunctions.GetTodayReviewAppointments((MasterFragmentActivity) getActivity());
                                            if (CommonFunctions.verifyString(strReviewList).length() > 0) {
                                                Type listType = new TypeToken<WSRespOfGetMyAppointmentUber>() {}.getType();
                                                Gson gson = new Gson();
                                                WSRespOfGetMyAppointmentUber ojbDec = gson.fromJson(strReviewList, listType);
                                                if (ojbDec.objectList != null && ojbDec.objectList.size() > 0) {
                                                    for (int i = 0; i < ojbDec.objectList.size(); i++) {
                                                        if (ojbDec.objectList.get(i).appointmentID == iAppointmentID) {
                                                            ojbDec.objectList.get(i).isProcessed = true;
                                                            break;
                                                        }
                                                    }
                                                    String strJson = gson.toJson(ojbDec);
                                                    Calendar calen = Calendar.getInstance();
                                                    String strFileName = "Review_" + calen.get(Calendar.YEAR) + '_' + calen.get(Calendar.DAY_OF_YEAR) + '_' + CommonFunctions.objLoginUser.UserID;
                                                    ((MasterFragmentActivity) getActivity()).saveCache(strFileName, strJson);
                                                }
                                            }
                                            /**************For Appointment*************/
                                            if (datafrom == 30) {
                                                if (isNotifHistory)
                                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                                            selectTabAtPosition(MasterFragmentActivity.NOTIFICATIONS_TAB, true);
                                                else
                                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                                            selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                                            } else
                                                getActivity().onBackPressed();
                                        }
                                    }
                                } catch (Exception e) {
                                    CommonFunctions.DoCatchOperation(e);
                                }
                            }
                        });
            }
        }
    };

    /*
     * Web Services Calls
     */
    /**
     * Async Task - Save Review
     */
    public class TaskSaveReview extends AsyncTask<Void, Void, Void> {

        /**
         * Shown from onPreExecute to onPostExecute; it is separate from the fragment's
         * dataLoadProgress.
         */
        private ProgressDialog dialogImgLoading = null;
        private Context mContext;
        String venueReview;
        String spReview;
        /**
         * Written on the background thread and read in onPostExecute; it stays null when the call
         * returns nothing, which leads to the generic failure dialog.
         */
        com.norrotor.beans.WSRespOfclsSaveReview objResponse;

        /**
         * Runs on the UI thread when the task is created. An empty provider comment resets the
         * fragment's iSPID to 0 before the request is built, so a review with no provider text
         * carries provider ID 0.
         */
        public TaskSaveReview(Context mContext, String edtVenReview, String edtSPReview) {
            this.mContext = mContext;
            this.venueReview = edtVenReview;
            this.spReview = edtSPReview;
            if (CommonFunctions.verifyString(spReview).length() <= 0) {
                iSPID = 0;
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created here rather than in the constructor, so it exists only once
            // the task really starts.
            dialogImgLoading = CommonFunctions.getProgressDialog(mContext);
            dialogImgLoading.setMessage("Loading...");
            dialogImgLoading.setIcon(R.drawable.ic_launcher);
            dialogImgLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The cookie is fetched and stored in the shared CommonFunctions.COOKIE before
                // SaveReview. If this fails, the error goes to DoCatchOperation and the save is
                // still attempted.
                CommonFunctions.COOKIE = WebServiceCalls.getCookieForBusinessUser("SaveReview", iBusinessID, CommonFunctions.objLoginUser.UserID, 1);
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
            WebServiceCalls wsInstance = new WebServiceCalls();
            // Built on the background thread from the fragment's current fields, so a rating
            // changed after the tap but before this line is the one sent. The comment texts come
            // from the constructor.
            clsReview objClsReiew = new clsReview();
            objClsReiew.iAppID = iAppointmentID;
            objClsReiew.iReviewID = reviewID;
            objClsReiew.businessID = iBusinessID;
            // Needs objLoginUser to be non-null; btnSubmit checks this before starting the task.
            objClsReiew.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            objClsReiew.iSPID = iSPID;
            objClsReiew.rnkPunctuality = fPunctuality;
            objClsReiew.rnkVenue = fVenue;
            objClsReiew.rnkValue = fValue;
            objClsReiew.rnkService = fService;
            objClsReiew.reviewPoint = reviewPoint;
            objClsReiew.VenueReview = venueReview;
            objClsReiew.SPReview = spReview;
            objClsReiew.sGroup = sGroup;
            // This is the only network call in the task; its answer decides the dialogs shown in
            // onPostExecute.
            objResponse = wsInstance.SaveReview(objClsReiew);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // Any error while closing the dialog is printed and the result is still handled.
                if (dialogImgLoading.isShowing()) {
                    dialogImgLoading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success shows a non-cancelable confirmation. Pressing OK sets the static
            // isSuccessfullReviewSaved flag, then datafrom chooses the next step: 9 goes back only
            // if FragReviewToServiceProvider is found, 30 updates the day's files and switches
            // tab, and any other value stays on this screen.
            if (objResponse != null && objResponse.success) {
                try {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setCancelable(false);
                    builder.setMessage("Review saved successfully");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MasterFragmentActivity.isSuccessfullReviewSaved = true;
                            if (datafrom == 9) {
                                if (((FragReviewToServiceProvider) getFragmentByName("FragReviewToServiceProvider")) != null)
                                    getActivity().onBackPressed();
                            } else if (datafrom == 30) {
                                /***********************Removing From Todays List & Then Ceating Cache************************/
                                String strReviewList = CommonFunctions.GetTodayReviewAppointments((MasterFragmentActivity) getActivity());
                                // A TypeToken supplies the full generic type so Gson can rebuild
                                // WSRespOfGetMyAppointmentUber from the cached JSON.
                                Type listType = new TypeToken<WSRespOfGetMyAppointmentUber>() {}.getType();
                                Gson gson = new Gson();
                                // Gson gives null for null input, and the check below then skips
                                // the cache rewrite.
                                WSRespOfGetMyAppointmentUber ojbDec = gson.fromJson(strReviewList, listType);
                                if (ojbDec != null && ojbDec.objectList != null && ojbDec.objectList.size() > 0) {
                                    // Marks only the first entry whose appointmentID matches; if
                                    // none matches, the list is written back unchanged.
                                    for (int i = 0; i < ojbDec.objectList.size(); i++) {
                                        if (ojbDec.objectList.get(i).appointmentID == iAppointmentID) {
                                            ojbDec.objectList.get(i).isProcessed = true;
                                            break;
                                        }
                                    }
                                    String strJson = gson.toJson(ojbDec);
                                    Calendar calen = Calendar.getInstance();
                                    // The file name joins year, day of year (not padded) and
                                    // UserID. For example, day 45 and user 17 give
                                    // "Review_<year>_45_17", so a new day starts a new file.
                                    String strFileName = "Review_" + calen.get(Calendar.YEAR) + '_' + calen.get(Calendar.DAY_OF_YEAR) + '_' + CommonFunctions.objLoginUser.UserID;
                                    ((MasterFragmentActivity) getActivity()).saveCache(strFileName, strJson);
                                }
                                /***********************For Clearing Past Appoints DB*/
                                Calendar calen = Calendar.getInstance();
                                // Same date-and-user suffix as the review cache, used to name the
                                // "Past" file for today.
                                String strToCompare = "_" + calen.get(Calendar.YEAR) + '_' + calen.get(Calendar.DAY_OF_YEAR) + '_' + CommonFunctions.objLoginUser.UserID;
                                FileOutputStream fos;
                                try {
                                    // MODE_PRIVATE replaces any existing file, so whatever was
                                    // stored under this name is dropped.
                                    fos = getActivity().getApplicationContext().openFileOutput("Past" + strToCompare, Context.MODE_PRIVATE);
                                    ObjectOutputStream os = new ObjectOutputStream(fos);
                                    // Writes a serialized null reference after the stream header,
                                    // so a later readObject on this file returns null.
                                    os.writeObject(null);
                                    // Closing the ObjectOutputStream also closes the file stream
                                    // under it.
                                    os.close();
                                } catch (Exception e) {
                                    // A failure here is only printed; the tab switch below still
                                    // happens.
                                    e.printStackTrace();
                                }
                                /***********************For Clearing Past Appoints DB*/
                                if (isNotifHistory)
                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                            selectTabAtPosition(MasterFragmentActivity.NOTIFICATIONS_TAB, true);
                                else
                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                            selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                            }
                        }
                    });
                    // Any exception while building or showing the dialog is caught and dropped, so
                    // in that case no confirmation appears.
                    builder.show();
                } catch (Exception eAxt) {
                }
            } else {
                // A "Restart|" errorMessage logs out. Other failures are checked in this order:
                // the top-level errorMessage first, then classObject.sCustomMessage. Both pass
                // isSuccess true to updateDBNavigateBack. The generic fallback passes false.
                if (objResponse != null && objResponse.errorMessage != null && objResponse.errorMessage.startsWith("Restart|")) {
                    // The text after the prefix becomes the logout message; for example,
                    // "Restart|Session expired" shows "Session expired".
                    CommonFunctions.DoLogoutDialog(mContext, objResponse.errorMessage.replace("Restart|", ""));
                } else if (objResponse != null && !objResponse.success && CommonFunctions.verifyString(objResponse.errorMessage).length() > 0) {
                    // Shows the server's error text, then OK runs the follow-up with isSuccess
                    // true.
                    myAlertDialog(objResponse.errorMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateDBNavigateBack(dialog, true);
                        }
                    });
                } else if (objResponse != null && objResponse.classObject != null && CommonFunctions.verifyString(objResponse.classObject.sCustomMessage).length() > 0) {
                    // Reached only when sCustomMessage is non-empty, so the server's custom text
                    // is what the dialog shows.
                    myAlertDialog(objResponse != null && objResponse.classObject != null && objResponse.classObject.sCustomMessage != null ?
                                    objResponse.classObject.sCustomMessage : getString(R.string.msg_somethingwrong),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateDBNavigateBack(dialog, true);
                                }
                            });
                } else {
                    // Covers a null response and failures with no message. isSuccess false stops
                    // updateDBNavigateBack from changing the cache, but the tab switch can still
                    // happen.
                    myAlertDialog(getString(R.string.msg_somethingwrong), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            updateDBNavigateBack(dialog, false);
                        }
                    });
                }
            }
        }

        /**
         * Does work only when datafrom is 30, classObject reports sCustomerExist as true and
         * iAppointmentID is above 0. In that case the cached entry for this appointment is marked
         * processed (only when isSuccess is true and a cached list exists), then the notifications
         * or home tab is selected.
         */
        private void updateDBNavigateBack(DialogInterface dialog, boolean isSuccess) {
            try {
                dialog.dismiss();
                if (datafrom == 30) {
                    // Boolean.valueOf turns sCustomerExist into a Boolean before the test; a
                    // missing classObject skips all follow-up, and the dialog is simply closed.
                    if (objResponse != null && objResponse.classObject != null && Boolean.valueOf(objResponse.classObject.sCustomerExist)) {
                        if (iAppointmentID > 0) {
                            /***********************Removing From Todays List & Then Ceating Cache************************/
                            String strReviewList = CommonFunctions.GetTodayReviewAppointments((MasterFragmentActivity) getActivity());
                            // An empty cached list or isSuccess false skips the rewrite; the tab
                            // switch below still runs.
                            if (CommonFunctions.verifyString(strReviewList).length() > 0 && isSuccess) {
                                Type listType = new TypeToken<WSRespOfGetMyAppointmentUber>() {}.getType();
                                Gson gson = new Gson();
                                WSRespOfGetMyAppointmentUber ojbDec = gson.fromJson(strReviewList, listType);
                                // ojbDec is used without a null check here, so the cached text
                                // must parse to an object; any exception is caught below.
                                if (ojbDec.objectList != null && ojbDec.objectList.size() > 0) {
                                    for (int i = 0; i < ojbDec.objectList.size(); i++) {
                                        if (ojbDec.objectList.get(i).appointmentID == iAppointmentID) {
                                            ojbDec.objectList.get(i).isProcessed = true;
                                            break;
                                        }
                                    }
                                    String strJson = gson.toJson(ojbDec);
                                    Calendar calen = Calendar.getInstance();
                                    String strFileName = "Review_" + calen.get(Calendar.YEAR) + '_' + calen.get(Calendar.DAY_OF_YEAR) + '_' + CommonFunctions.objLoginUser.UserID;
                                    ((MasterFragmentActivity) getActivity()).saveCache(strFileName, strJson);
                                }
                            }/**************For Appointment*************/
                            if (datafrom == 30) {
                                // Same tab choice as the success path: notifications when opened
                                // from notification history, home otherwise.
                                if (isNotifHistory)
                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                            selectTabAtPosition(MasterFragmentActivity.NOTIFICATIONS_TAB, true);
                                else
                                    ((MasterFragmentActivity)getActivity()).getBottomBar().
                                            selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                            } else
                                getActivity().onBackPressed();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in this follow-up goes to the shared handler, and the dialog was
                // already closed.
                CommonFunctions.DoCatchOperation(e);
            }

        }

    }

    /**
     * Async Task - Get Review Details
     */
    public class TaskGetReviewDetailWCF extends AsyncTask<Void, Void, Void> {

        /**
         * Created in the constructor, so the task must be built on the UI thread with a live
         * context.
         */
        private ProgressDialog dialogImgLoading = null;
        private Context mContext;

        /**
         * Stays null when no request is made or nothing comes back, which leads to the retry
         * dialog.
         */
        com.norrotor.beans.clsReviewDetailsResponse objResponse;

        public TaskGetReviewDetailWCF(Context mContext) {
            this.mContext = mContext;
            dialogImgLoading = CommonFunctions.getProgressDialog(mContext);
        }

        @Override
        protected void onPreExecute() {
            dialogImgLoading.setMessage("Loading...");
            dialogImgLoading.setIcon(R.drawable.ic_launcher);
            dialogImgLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebServiceCalls wsInstance = new WebServiceCalls();
            clsGetReviewDetails objClsReviewDetail = new clsGetReviewDetails();
            // The ID is checked again here; with 0 or less no request is made and objResponse
            // stays null.
            objClsReviewDetail.reviewID = reviewID;
            if (reviewID > 0) {
                objResponse = wsInstance.GetReviewDetails(objClsReviewDetail);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                if (dialogImgLoading.isShowing()) {
                    dialogImgLoading.dismiss();
                }
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
            // Three outcomes: success fills the form; a server failure either logs out on a
            // "Restart|" message or shows a generic alert; no response at all offers to retry the
            // fetch.
            if (objResponse != null && objResponse.success) {
                fillData(objResponse);
            } else if (objResponse != null && !objResponse.success) {
                if (objResponse.errorMessage != null && objResponse.errorMessage.startsWith("Restart|")) {
                    // The prefix is stripped the same way as in TaskSaveReview, so only the text
                    // after "Restart|" is shown.
                    CommonFunctions.DoLogoutDialog(mContext, objResponse.errorMessage.replace("Restart|", ""));
                } else {
                    myAlertDialog(mContext.getString(R.string.msg_somethingwrong));
                }
            } else {
                // The retry goes back through ExecuteEvent, which checks the network again before
                // starting a new fetch task.
                RetryDialog(getResources().getString(R.string.msg_somethingwrong), Events.EVENT_GET_REVIEW_DETAILS);
            }
        }

    }

    /**
     * Retry runs ExecuteEvent with the same event, so an event can loop through this dialog until
     * it succeeds or the user cancels. Cancel calls restartApp. The builder's cancelable setting
     * is not changed, so the dialog stays dismissible without choosing either button.
     */
    private void RetryDialog(String strMessage, final int iEvent) {
        AlertDialog.Builder alt_bld = getAlertBuilder(getActivity());
        alt_bld.setTitle("Warning");
        alt_bld.setMessage(strMessage);
        alt_bld.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // iEvent is captured when the dialog is built, so a later change to currentEvent
                // does not change what Retry runs.
                ExecuteEvent(iEvent);
            }
        });
        alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel does not just close the dialog; it restarts the app.
                restartApp();
            }
        });
        alt_bld.show();
    }

}
