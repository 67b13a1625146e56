/*
 * Shows the signed-in user's push notification history as a swipeable list and sends each
 * notification to the action its type calls for. onCreateView clears the status-bar notifications,
 * zeroes the cached unread count in Realm and starts the listing load on a worker thread. The
 * result comes back through mHandler to startDrawing, which binds MyLazyAdapter and asks the
 * server to mark everything read when any row is unread. Tapping a row opens a dialog chosen first
 * by StreamStatus and then by EmailType, and the swipe actions in each row offer the same targets
 * as shortcuts. Click handlers copy the chosen row into shared fields such as
 * tmpPushNotificationHistory, iAppointmentID and AppGID before calling ExecuteEvent, because the
 * network calls it starts read those fields. Each change to a row's IsRead is followed by
 * notifyDataSetChanged and updateUnreadCount, so the list and the activity's badge stay in step.
 */
package com.norrotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.reflect.TypeToken;
import com.norrotor.CommonFunctions;
import com.norrotor.DeviceUuidFactory;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.NorrotorApplication;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.MyAppointmentDetail;
import com.norrotor.beans.PushNotificationHistory;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.WebResponse;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsClearPushNotificationsForApp;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsGetRecommendationLink;
import com.norrotor.beans.clsResponseClearPushNotifications;
import com.norrotor.customwidgets.OnSingleClickListener;
import com.norrotor.enums.AppDetailType;
import com.norrotor.enums.CacheTabType;
import com.norrotor.enums.EmailType;
import com.norrotor.enums.EventType;
import com.norrotor.enums.SearchType;
import com.norrotor.fragments.repository.AppointmentRepository;
import com.norrotor.fragments.repository.CommonRepository;
import com.norrotor.fragments.repository.NotificationRepository;
import com.norrotor.parsers.PushNotificationHistoryParser;
import com.norrotor.parsers.WebResponseParser;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.retrofit.base.soap.markAsReadNotification.MarkAsReadNotification;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.shareddata.Constants;
import com.norrotor.utils.FontManager;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

public class MyNotificationHistoryFrag extends MasterFragment {
    /**
     * Blocking progress dialog for the listing and confirm jobs. It is shown when a job starts and
     * dismissed either by stopThread when the result is drawn or by the 65-second watchdog, which
     * also offers a retry.
     */
    ProgressDialog dataLoadProgress;
    /**
     * Rebuilt on every BindList call. Click handlers call notifyDataSetChanged on it after
     * flipping IsRead, so the row's background and unread dot are redrawn at once.
     */
    MyLazyAdapter mAdapter;
    /**
     * Watchdog of the listing and mark-read jobs. stopThread cancels it, so a job that finishes in
     * time never reaches onFinish. The confirm job keeps its own local timer instead of this
     * field.
     */
    private CountDownTimer timer;
    /**
     * Outcome of the last worker call: "succeed", "failed", or the something-went-wrong resource
     * text. The worker thread writes it and the posted runnables read it on the main thread. It
     * starts empty, and an empty value counts as a failure.
     */
    public String sMessage = "";
    /**
     * The worker thread of the job in progress. A non-null value is the marker that stopThread
     * checks, and each *Thread method stops the previous job before it starts a new one.
     */
    Thread getServerData;
    /**
     * Created fresh on the calling thread by each *Thread method, so the runnables a worker posts
     * run on the main thread, where views may be touched.
     */
    private Handler mHandler;
    /**
     * Backing list of the adapter, null until the first load. GetNotifications replaces it, llHide
     * removes entries from it, and every handler indexes into it by list position.
     */
    public List<PushNotificationHistory> elements = null;
    private ListView lstListing;
    private int iEventType;
    private WebServiceCalls webcalls;
    private Dialog dialogConfirm;
    private TextView tvNoNotifications;
    public WebResponse objWebResponse = null;
    /**
     * The row last acted on. ExecuteEvent's GETAPPDETAIL case, callGetRecommendationLinkAPI and
     * showHouseCallDailog all read it rather than taking the row as an argument, so it must be set
     * before they run.
     */
    public PushNotificationHistory tmpPushNotificationHistory;
    /**
     * When true, the mark-read request covers all of the user's notifications rather than one row.
     * startDrawing sets it when unread rows exist, a successful response clears it, and while it
     * stays true the single-row mark-read paths in the dialogs are skipped.
     */
    public boolean IsMarkAllAsRead = false;
    /**
     * PNHGroupID of the chosen row, sent as the target of a single mark-read. startDrawing sets it
     * empty when it asks for a mark-all.
     */
    public String PushNotificationHistoryID = "";
    /**
     * When true, the end of a mark-read goes on to add-to-calendar (if the row has an appointment)
     * or to the appointments screen. Every mark-read path shown sets it to false first.
     */
    boolean isATC = false;
    String format = "yyyy-MM-dd HH:mm:00";
    /**
     * One-shot flag set by fillValues when a stream row matches the bottom bar tag. It makes
     * onItemClick join the meeting at once instead of showing the dialog, and onItemClick clears
     * it again.
     */
    private boolean isStreamOpen;
    /**
     * Guards the auto-open of matching rows other than the stream check above. Once set it stays
     * true for this fragment instance, so at most one such auto-open happens.
     */
    private boolean isInvoiceWaitListOpen;
    private LinearLayout txtNoRecords;
    private long iAppointmentID = 0;
    private long iBusinessId = 0;
    public String AppGID = "";
    /**
     * Result of ConfirmApp, written on the worker thread and read by startConfirmDrawing after the
     * post.
     */
    private WebServiceResponseOfstringSVC objResponseSVC;
    private ViewGroup rootView;
    /**
     * The last event sent to ExecuteEvent. The watchdog and the error dialogs pass it to
     * retryDialog, so Retry repeats that step.
     */
    private int currentEvent;
    /**
     * Holds the repository subscriptions. onDestroy clears it, so pending callbacks no longer
     * reach this fragment.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set in onAttach. Permission checks, rationale queries and getTitle use it in place of
     * getActivity.
     */
    private Activity activity;
    /**
     * ZOOM_TYPE or HOUSECALL_TYPE. ExecuteEvent passes it to callGetRecommendationLinkAPI for
     * EVENT_ZOOM_URL, which picks the request type and the way the reply is handled.
     */
    private int type = 1;
    /**
     * Request code that onRequestPermissionsResult matches when the calendar permissions come
     * back.
     */
    public static final int PERMISSION_REQUEST_CODE_FOR_CALANDER = 103;
    /**
     * Saved by the appointment detail callback so the calendar can still be opened after the
     * permission prompt returns.
     */
    private MyAppointmentDetail appDetail;
    /**
     * Row index the house-call dialog marks read. It is set before EVENT_ZOOM_URL is sent with
     * HOUSECALL_TYPE, because the dialog is built later in the network callback.
     */
    private int elementPosition;
    /**
     * Decides whether the own calendar-permission message is shown after a refusal; see
     * onRequestPermissionsResult for the sequence of states.
     */
    private boolean isShowPermissionDlg = true;
    /**
     * The two request kinds for callGetRecommendationLinkAPI: a meeting link for stream rows and
     * house-call details for on-my-way and arrival rows.
     */
    private static final int ZOOM_TYPE = 1;
    private static final int HOUSECALL_TYPE = 2;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The header is set only when this fragment is the one in fragment_container, so resuming
     * under another fragment does not overwrite that fragment's header.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MasterFragmentActivity.fManager
                .findFragmentById(R.id.fragment_container) instanceof MyNotificationHistoryFrag) {
            setScreenHeader("Notifications", 0);
        }
    }

    /**
     * Order matters here: views, progress dialog and WebServiceCalls are set up before
     * ExecuteEvent, because NotificationListingThread shows the dialog and startDrawing uses the
     * list views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.frag_mynotifications, container, false);

        // Created before any repository call, since each call adds its subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        dataLoadProgress = CommonFunctions.getProgressDialog(getActivity());
        webcalls = new WebServiceCalls();
        initControls();
        // Kept as the application context if not already set; the system notifications are
        // cancelled through it just below.
        if (CommonFunctions.notificationContext == null) {
            CommonFunctions.notificationContext = getActivity()
                    .getApplicationContext();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(new ColorDrawable(Color.TRANSPARENT));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);

        // Removes all of this app's status-bar notifications, since the user is now looking at
        // their history.
        NotificationManager notManager = (NotificationManager) CommonFunctions.notificationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.cancelAll();

        // The load starts only for a logged-in user with UserID above 0; otherwise restartApp is
        // called.
        if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0) {
            lstListing.setVisibility(View.VISIBLE);
            txtNoRecords.setVisibility(View.GONE);
            currentEvent = MyEvents.EVENT_NOTIFICATIONLISTING;
            ExecuteEvent(currentEvent);

        } else {
            restartApp();
        }

        // The cached login in Realm has its unread count set to 0, so later readers of the cache
        // agree with the notifications now on screen. This runs whether or not the load above was
        // started.
        CacheLoginRealm cacheLoginRealm = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);
        if (cacheLoginRealm != null) {
            UserLoginResult objLoginUser = NorrotorApplication.getGsonInstance().fromJson(
                    cacheLoginRealm.realmGet$customerData(), new TypeToken<UserLoginResult>() {
                    }.getType());
            if (objLoginUser != null && objLoginUser.isSuccess() && objLoginUser.getLoginObject() != null) {
                objLoginUser.getLoginObject().setUnreadNotificationCount(0);
                RealmController.getInstance().updateLogin(cacheLoginRealm, objLoginUser);
            }
        }
        return rootView;
    }

    /**
     * Reached because initControls calls setHasOptionsMenu(true) and invalidates the menu; it is
     * used here to bring the activity's toolbar back.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MasterFragmentActivity) getActivity()).showToolbar();
    }

    /**
     * Clears the header, recounts unread rows for the badge and ends any running job. stopThread
     * also removes queued runnables, so a result that arrives while paused is not drawn.
     */
    @Override
    public void onPause() {
        super.onPause();
        setScreenHeader("", 8);
        updateUnreadCount();
        stopThread();

    }

    /**
     * Runs on the main thread after GetNotifications. If any row is unread it sends a mark-all
     * request (async), then shows the list or the empty view. Example: 3 unread rows give
     * cntNotification 3, so IsMarkAllAsRead becomes true with an empty ID; the rows stay unread
     * locally and keep their white background.
     */
    private Runnable startDrawing = new Runnable() {
        public void run() {
            try {
                // The runnable removes itself first so it cannot run twice for one load.
                mHandler.removeCallbacks(this);
                updateUnreadCount();
                if (CommonFunctions.cntNotification > 0) {
                    IsMarkAllAsRead = true;
                    PushNotificationHistoryID = "";
                    isATC = false;
                    currentEvent = MyEvents.EVENT_MARKREAD;
                    ExecuteEvent(currentEvent);
                }
                // GetNotifications sets "succeed" only for a non-empty list, so an empty list, a
                // failed call or a caught exception all end in the empty view.
                if (sMessage.equals("succeed")) {
                    lstListing.setVisibility(View.VISIBLE);
                    txtNoRecords.setVisibility(View.GONE);
                    BindList();
                } else {
                    updateUnreadCount();
                    lstListing.setVisibility(View.GONE);
                    txtNoRecords.setVisibility(View.VISIBLE);
                }

                // Dismisses the progress dialog and cancels the watchdog now that the result is
                // drawn.
                stopThread();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Main-thread end of MarkReadThread: a success clears the pending mark-all flag, and when
     * isATC is set it goes on to add-to-calendar or, without an appointment ID, to the
     * appointments screen.
     */
    private Runnable startReadDrawing = new Runnable() {
        public void run() {
            stopThread();

            if (sMessage.equals("succeed"))
                IsMarkAllAsRead = false;

            if (isATC) {
                if (tmpPushNotificationHistory.AppointmentID > 0) {
                    currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                    ExecuteEvent(currentEvent);
                } else {
                    // Pulls from MessageBody a substring made of three letters, a comma and space,
                    // three letters, then two digits and four digits joined by dashes.
                    String strDate = CommonFunctions.extractWithRegEx("[A-Za-z]{3}, [A-Za-z]{3}-[0-9]{2}-[0-9]{4}", tmpPushNotificationHistory.MessageBody);
                    Bundle objBundle = new Bundle();
                    objBundle.putString("strDate", strDate);
                    CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                }
            }
        }
    };

    /**
     * Main-thread end of the confirm job. It shows the server's text on a success with a non-empty
     * strObject, or errorMessage on a failure that carries one. A null response, an empty success
     * text or a failure without a message shows nothing.
     */
    private Runnable startConfirmDrawing = new Runnable() {
        public void run() {
            stopThread();
            updateUnreadCount();
            if (objResponseSVC != null) {
                if (objResponseSVC.success
                        && objResponseSVC.strObject != null
                        && objResponseSVC.strObject.length() > 0) {
                    AlertDialog.Builder alertBuilder = CommonFunctions.getAlertBuilder(getActivity());
                    alertBuilder.setTitle("Norrotor");
                    alertBuilder.setCancelable(false);
                    alertBuilder.setIcon(R.drawable.ic_launcher);
                    alertBuilder.setMessage(objResponseSVC.strObject);
                    alertBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                }
                            });
                    alertBuilder.show();
                } else {
                    if (objResponseSVC.success == false
                            && objResponseSVC.errorMessage != null
                            && objResponseSVC.errorMessage.length() > 0) {
                        AlertDialog.Builder alertBuilder = CommonFunctions.getAlertBuilder(getActivity());
                        alertBuilder.setTitle("Norrotor");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setIcon(R.drawable.ic_launcher);
                        alertBuilder.setMessage(objResponseSVC.errorMessage);
                        alertBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                    }
                                });
                        alertBuilder.show();
                    }
                }
            }
        }
    };

    /**
     * Requests a link for tmpPushNotificationHistory. For HOUSECALL_TYPE the request type is "2"
     * with the numeric appointment ID as text; otherwise it is "1" with AppGID. A house-call reply
     * always ends in showHouseCallDailog, using strObject as the title group when present. A
     * meeting reply opens the URL, or shows the no-meeting notice.
     */
    public void callGetRecommendationLinkAPI(final int finalWsCallType) {
        ProgressUtils.showLoader(getActivity());

        clsGetRecommendationLink input = new clsGetRecommendationLink();
        input.businessID = tmpPushNotificationHistory.BusinessID;
        input.loggedInUserID = CommonFunctions.objLoginUser.UserID;
        if (finalWsCallType == HOUSECALL_TYPE) {
            input.type = "2";
            input.appConfirmUniqueID = "" + tmpPushNotificationHistory.AppointmentID;
        } else {
            input.type = "1";
            input.appConfirmUniqueID = tmpPushNotificationHistory.AppGID;
        }
        // The event type always comes from the row, whichever request type was chosen.
        input.EventType = tmpPushNotificationHistory.iEventType;

        // The reply arrives through the callback; a loader shown above is hidden at the start of
        // both onSuccess and onError.
        NotificationRepository.getInstance().callGetRecommendationLinkAPI(mCompositeDisposable,
                input, new APICallback<WebServiceResponseOfString>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfString response) {
                        try {
                            ProgressUtils.hideLoader();
                            // Even a failed or empty house-call reply still opens the dialog, just
                            // with an empty group, which makes getTitle return "" and hides the
                            // title.
                            if (finalWsCallType == HOUSECALL_TYPE) {
                                if (response != null && response.success) {
                                    if (CommonFunctions.verifyString(response.strObject).length() > 0) {
                                        showHouseCallDailog(elementPosition, response.strObject);
                                    } else {
                                        showHouseCallDailog(elementPosition, "");
                                    }
                                } else {
                                    showHouseCallDailog(elementPosition, "");
                                }
                            } else {
                                // A success with an empty strObject opens nothing and shows no
                                // message.
                                if (response != null && response.success) {
                                    if (CommonFunctions.verifyString(response.strObject).length() > 0) {
                                        CommonFunctions.openUrl(getActivity(), response.strObject);
                                    }
                                } else if (response != null && CommonFunctions.verifyString(response.errorMessage).length() > 0) {
                                    try {
                                        if (getActivity() != null) {
                                            AlertDialog.Builder alertBuilder = MasterFragment.getAlertBuilder(getActivity());
                                            alertBuilder.setTitle("Info");
                                            alertBuilder.setMessage(getActivity().getResources().getString(R.string.no_meeting_found));
                                            alertBuilder.setNeutralButton("OK", (dialog, which) -> dialog.dismiss());
                                            alertBuilder.show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorBody) {
                        ProgressUtils.hideLoader();
                        // The house-call path still shows its dialog on a network error and
                        // returns before the meeting notice.
                        if (finalWsCallType == HOUSECALL_TYPE) {
                            showHouseCallDailog(elementPosition, "");
                            return;
                        }
                        try {
                            if (getActivity() != null) {
                                AlertDialog.Builder alertBuilder = MasterFragment.getAlertBuilder(getActivity());
                                alertBuilder.setTitle("Info");
                                alertBuilder.setMessage(getActivity().getResources().getString(R.string.no_meeting_found));
                                alertBuilder.setNeutralButton("OK", (dialog, which) -> dialog.dismiss());
                                alertBuilder.show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds the loaded list, wires the row tap and plays a short swipe hint on the first row. It
     * returns early without an activity, because it runs from a posted runnable that may fire
     * after the fragment has detached.
     */
    private void BindList() {
        if (getActivity() == null) {
            return;
        }
        // The adapter's constructor assigns its argument back to elements, so both share one list.
        mAdapter = new MyLazyAdapter(elements);
        lstListing.setAdapter(mAdapter);
        // Single mode keeps at most one row's swipe actions open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        lstListing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int selPosition, long id) {
                // Every field a later dialog or event reads is copied from the tapped row first,
                // before any branch, so dialogs and ExecuteEvent see this row.
                tmpPushNotificationHistory = elements.get(selPosition);
                iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                iBusinessId = tmpPushNotificationHistory.BusinessID;
                PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                iEventType = tmpPushNotificationHistory.iEventType;
                // Any dialog left from an earlier tap is dismissed before dialogConfirm is
                // replaced.
                if (dialogConfirm != null && dialogConfirm.isShowing()) {
                    dialogConfirm.dismiss();
                }
                // A null title makes the branches below fall back to their own defaults, such as
                // "Daily Deal" or "Appointment" and "Class".
                String sTitle = CommonFunctions.getNotificationTitle(tmpPushNotificationHistory.EmailType, tmpPushNotificationHistory.iEventType, "");
                // The order of tests sets priority: StreamStatus 1 wins over any EmailType, then
                // type 5, checkout summary, global promotion, then the general branch;
                // confirmation rows with an appointment ID reach the final else.
                if (tmpPushNotificationHistory.StreamStatus == 1) {
                    dialogConfirm = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar);
                    dialogConfirm
                            .setContentView(R.layout.dlg_notification_tablet);
                    dialogConfirm.setCancelable(true);
                    TextView txtMessage = dialogConfirm
                            .findViewById(R.id.txtMessage);
                    txtMessage.setText(tmpPushNotificationHistory.MessageBody);

                    Button btnConfirm = dialogConfirm
                            .findViewById(R.id.btnConfirm);
                    btnConfirm.setTypeface(Constants.typeSFRegular);
                    // The confirm button is offered only on a confirmation or
                    // multiple-confirmation row that has an appointment ID above 0, the same rule
                    // fillValues uses for llConfirm.
                    if ((tmpPushNotificationHistory.EmailType == EmailType.APPOINTMENT_CONFIRMATION.Value || tmpPushNotificationHistory.EmailType == EmailType.MULTIPLE_APPOINTMENT_CONFIRMATION.Value) && tmpPushNotificationHistory.AppointmentID > 0) {
                        btnConfirm.setVisibility(View.VISIBLE);
                    } else {
                        btnConfirm.setVisibility(View.GONE);
                    }
                    // Reads the confirm inputs from elements at selPosition again, since the
                    // shared fields may have been changed by swipe actions while the dialog was
                    // open.
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialogConfirm.dismiss();
                            IsMarkAllAsRead = false;
                            AppGID = elements.get(selPosition).AppGID;
                            iBusinessId = elements.get(selPosition).BusinessID;
                            iEventType = elements.get(selPosition).iEventType;
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                            currentEvent = MyEvents.EVENT_CONFIRMAPPOINTMENT;
                            ExecuteEvent(currentEvent);
                        }
                    });

                    Button btnAddToCal = dialogConfirm
                            .findViewById(R.id.btnAddToCal);
                    btnAddToCal.setTypeface(Constants.typeSFRegular);
                    btnAddToCal.setVisibility(View.GONE);
                    LinearLayout llJoinMeeting = dialogConfirm
                            .findViewById(R.id.llJoinMeeting);
                    llJoinMeeting.setVisibility(View.VISIBLE);
                    llJoinMeeting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // StreamStatus is checked again at click time, so a stale listener
                            // does not request a meeting link for a row that is no longer
                            // streaming.
                            if (tmpPushNotificationHistory.StreamStatus == 1) {
                                elements.get(selPosition).IsRead = true;
                                mAdapter.notifyDataSetChanged();
                                updateUnreadCount();
                                dialogConfirm.dismiss();
                                type = ZOOM_TYPE;
                                currentEvent = MyEvents.EVENT_ZOOM_URL;
                                ExecuteEvent(currentEvent);
                            }
                        }
                    });
                    // When fillValues auto-opened this row, joining happens at once and the method
                    // returns before the dialog is shown; the flag is cleared so a later tap shows
                    // the dialog.
                    if (isStreamOpen) {
                        isStreamOpen = false;
                        llJoinMeeting.performClick();
                        return;
                    }

                    TextView txtTitle = dialogConfirm
                            .findViewById(R.id.txtTitle);
                    txtTitle.setVisibility(View.VISIBLE);
                    // iEventType was just set from the same row, so this title matches sTitle.
                    String sTitle1 = CommonFunctions.getNotificationTitle(tmpPushNotificationHistory.EmailType, iEventType, "");
                    txtTitle.setText(sTitle1);


                    // The dialog is shown before the close button is wired; the listener attached
                    // afterwards still works because the view tree is already built.
                    dialogConfirm.show();

                    Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                    btnClose.setTypeface(Constants.typeSFRegular);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                        }
                    });
                } else if (tmpPushNotificationHistory.EmailType == 5) {
                    dialogConfirm = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar);
                    dialogConfirm
                            .setContentView(R.layout.dlg_notification_tablet);
                    dialogConfirm.setCancelable(true);
                    TextView txtMessage = dialogConfirm
                            .findViewById(R.id.txtMessage);
                    txtMessage.setText(tmpPushNotificationHistory.MessageBody);

                    Button btnConfirm = dialogConfirm
                            .findViewById(R.id.btnConfirm);
                    btnConfirm.setTypeface(Constants.typeSFRegular);
                    btnConfirm.setBackgroundColor(getResources().getColor(R.color.swipe_green));
                    btnConfirm.setText(getString(R.string.accept_family));

                    Button btnAddToCal = dialogConfirm
                            .findViewById(R.id.btnAddToCal);
                    btnAddToCal.setTypeface(Constants.typeSFRegular);
                    btnAddToCal.setTextColor(getResources().getColor(R.color.white));
                    btnAddToCal.setBackgroundColor(getResources().getColor(R.color.swipe_red));
                    btnAddToCal.setText(getString(R.string.deny_family));

                    TextView txtTitle = dialogConfirm
                            .findViewById(R.id.txtTitle);
                    txtTitle.setVisibility(View.VISIBLE);
                    String sTitle1 = CommonFunctions.getNotificationTitle(tmpPushNotificationHistory.EmailType, iEventType, "");
                    txtTitle.setText(sTitle1);
                    dialogConfirm.show();
                    btnConfirm.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                            dialogConfirm.dismiss();
                            // An empty accept link still marks the row read and closes the dialog,
                            // but opens nothing.
                            if (CommonFunctions.verifyString(tmpPushNotificationHistory.fAcceptLink).length() > 0) {
                                CommonFunctions.setLoginScreenFragment(tmpPushNotificationHistory.fAcceptLink, -1, true, false, 0);
                            }
                        }
                    });
                    btnAddToCal.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                            dialogConfirm.dismiss();

                            if (CommonFunctions.verifyString(tmpPushNotificationHistory.fDenyLink).length() > 0) {
                                CommonFunctions.setLoginScreenFragment(tmpPushNotificationHistory.fDenyLink, -1, true, false, 0);
                            }
                        }
                    });
                    Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                    btnClose.setTypeface(Constants.typeSFRegular);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                        }
                    });
                } else if (tmpPushNotificationHistory.EmailType == EmailType.APPOINTMENT_CHECKOUT_SUMMARY.Value) {
                    CommonFunctions.getReviewDetailsList(getActivity(), iAppointmentID, iBusinessId, iEventType, true, tmpPushNotificationHistory.AppGID, tmpPushNotificationHistory.sGroup);

                } else if (tmpPushNotificationHistory.EmailType == EmailType.GLOBAL_PROMOTION.Value) {
                    dialogConfirm = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar);
                    dialogConfirm
                            .setContentView(R.layout.dlg_notification_tablet);

                    dialogConfirm.setCancelable(true);
                    FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);

                    // FrameLayout1 is the dialog's root, so a tap outside the buttons lands here.
                    fmLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                        }
                    });

                    TextView txtMessage = dialogConfirm
                            .findViewById(R.id.txtMessage);
                    txtMessage.setText(tmpPushNotificationHistory.MessageBody);

                    Button btnAddToCal = dialogConfirm
                            .findViewById(R.id.btnAddToCal);
                    btnAddToCal.setTypeface(Constants.typeSFRegular);
                    btnAddToCal.setVisibility(View.GONE);
                    Button btnConfirm = dialogConfirm
                            .findViewById(R.id.btnConfirm);
                    btnConfirm.setTypeface(Constants.typeSFRegular);

                    btnConfirm.setVisibility(View.VISIBLE);
                    btnConfirm.setText("View Deal");
                    TextView txtTitle = dialogConfirm
                            .findViewById(R.id.txtTitle);
                    txtTitle.setVisibility(View.VISIBLE);

                    if (sTitle == null)
                        txtTitle.setText("Daily Deal");
                    else
                        txtTitle.setText(sTitle);
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialogConfirm.dismiss();
                            CommonFunctions.getPromoUrl(getActivity(), iAppointmentID);

                        }
                    });
                    Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                    btnClose.setTypeface(Constants.typeSFRegular);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                        }
                    });
                    dialogConfirm.show();

                } else if (tmpPushNotificationHistory.EmailType != EmailType.APPOINTMENT_CONFIRMATION.Value && tmpPushNotificationHistory.EmailType != EmailType.MULTIPLE_APPOINTMENT_CONFIRMATION.Value || tmpPushNotificationHistory.AppointmentID <= 0) {
                    // Types 146 and 147 get a "Book Now" button that opens RedirectionURL in the
                    // search fragment. The backdrop sends a single-row mark-read only if the row
                    // was unread and no mark-all is pending.
                    if (tmpPushNotificationHistory.EmailType == 146 || tmpPushNotificationHistory.EmailType == 147) {
                        dialogConfirm = new Dialog(getActivity(),
                                android.R.style.Theme_Translucent_NoTitleBar);
                        dialogConfirm
                                .setContentView(R.layout.dlg_notification_tablet);
                        dialogConfirm.setCancelable(true);
                        FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);

                        fmLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialogConfirm.dismiss();
                                isATC = false;
                                // Skipped when a mark-all is pending, since that request already
                                // covers this row; resetting IsMarkAllAsRead inside the block
                                // keeps it false for the request.
                                if (!tmpPushNotificationHistory.IsRead && !IsMarkAllAsRead) {
                                    IsMarkAllAsRead = false;
                                    elements.get(selPosition).IsRead = true;
                                    mAdapter.notifyDataSetChanged();
                                    updateUnreadCount();
                                    currentEvent = MyEvents.EVENT_MARKREAD;
                                    ExecuteEvent(currentEvent);
                                }
                            }
                        });

                        TextView txtMessage = dialogConfirm
                                .findViewById(R.id.txtMessage);
                        txtMessage.setText(tmpPushNotificationHistory.MessageBody);
                        TextView txtTitle = dialogConfirm
                                .findViewById(R.id.txtTitle);
                        txtTitle.setVisibility(View.VISIBLE);
                        if (sTitle == null) {
                            if (tmpPushNotificationHistory.iEventType == EventType.Appointment.Value)
                                txtTitle.setText("Appointment");
                            else
                                txtTitle.setText("Class");
                        } else
                            txtTitle.setText(sTitle);

                        Button btnAddToCal = dialogConfirm
                                .findViewById(R.id.btnAddToCal);
                        btnAddToCal.setTypeface(Constants.typeSFRegular);
                        btnAddToCal.setText("Book Now");
                        btnAddToCal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConfirm.dismiss();
                                if (CommonFunctions.verifyString(tmpPushNotificationHistory.RedirectionURL).length() > 0) {
                                    try {
                                        // The fragment tagged "Home" is removed and pending
                                        // transactions run first, so the search fragment opened
                                        // next does not sit on top of it.
                                        Fragment userFragment = CommonFragmentsActivity.fManager
                                                .findFragmentByTag("Home");
                                        if (userFragment != null) {
                                            CommonFragmentsActivity.fManager.beginTransaction()
                                                    .remove(userFragment).commitAllowingStateLoss();
                                            CommonFragmentsActivity.fManager.executePendingTransactions();
                                        }
                                    } catch (Exception ex) {
                                        CommonFunctions.DoCatchOperation(ex);
                                    }
                                    CommonFunctions.setSearchFragment(tmpPushNotificationHistory.RedirectionURL,
                                            -1, true, false, 1, SearchType.AT_BUSINESS.Value, "", "", "");
                                    // The first bottom bar item is re-enabled after navigating;
                                    // failures are passed to DoCatchOperation rather than aborting
                                    // the click.
                                    try {
                                        ((MasterFragmentActivity) getActivity())
                                                .getBottomBar().getChildAt(0)
                                                .setEnabled(true);
                                    } catch (Exception ex) {
                                        CommonFunctions.DoCatchOperation(ex);
                                    }
                                }
                            }
                        });

                        Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                        btnClose.setTypeface(Constants.typeSFRegular);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialogConfirm.dismiss();
                                elements.get(selPosition).IsRead = true;
                                mAdapter.notifyDataSetChanged();
                                updateUnreadCount();
                            }
                        });

                        Button btnConfirm = dialogConfirm
                                .findViewById(R.id.btnConfirm);
                        btnConfirm.setTypeface(Constants.typeSFRegular);
                        btnConfirm.setVisibility(View.GONE);

                        dialogConfirm.show();
                    } else if (tmpPushNotificationHistory.EmailType == 152) {
                        dialogConfirm = new Dialog(getActivity(),
                                android.R.style.Theme_Translucent_NoTitleBar);
                        dialogConfirm
                                .setContentView(R.layout.dlg_notification_tablet);
                        dialogConfirm.setCancelable(true);
                        FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);

                        fmLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialogConfirm.dismiss();
                                isATC = false;
                                if (!tmpPushNotificationHistory.IsRead && !IsMarkAllAsRead) {
                                    IsMarkAllAsRead = false;
                                    elements.get(selPosition).IsRead = true;
                                    mAdapter.notifyDataSetChanged();
                                    updateUnreadCount();
                                    currentEvent = MyEvents.EVENT_MARKREAD;
                                    ExecuteEvent(currentEvent);
                                }
                            }
                        });

                        TextView txtMessage = dialogConfirm
                                .findViewById(R.id.txtMessage);
                        txtMessage.setText(tmpPushNotificationHistory.MessageBody);
                        TextView txtTitle = dialogConfirm
                                .findViewById(R.id.txtTitle);
                        txtTitle.setVisibility(View.VISIBLE);
                        if (sTitle == null) {
                            if (tmpPushNotificationHistory.iEventType == EventType.Appointment.Value)
                                txtTitle.setText("Appointment");
                            else
                                txtTitle.setText("Class");
                        } else
                            txtTitle.setText(sTitle);

                        Button btnAddToCal = dialogConfirm
                                .findViewById(R.id.btnAddToCal);
                        btnAddToCal.setTypeface(Constants.typeSFRegular);
                        btnAddToCal.setText("Pay Invoice");
                        if (CommonFunctions.verifyString(tmpPushNotificationHistory.InvoiceLink).length() > 0) {
                            btnAddToCal.setVisibility(View.VISIBLE);
                        } else {
                            btnAddToCal.setVisibility(View.GONE);
                        }
                        btnAddToCal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConfirm.dismiss();
                                if (CommonFunctions.verifyString(tmpPushNotificationHistory.InvoiceLink).length() > 0) {
                                    CommonFunctions.setSearchFragment(tmpPushNotificationHistory.InvoiceLink,
                                            -1, true, false, 1, SearchType.AT_BUSINESS.Value, "", "", "");
                                }
                                try {
                                    ((MasterFragmentActivity) getActivity())
                                            .getBottomBar().getChildAt(0)
                                            .setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                        btnClose.setTypeface(Constants.typeSFRegular);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialogConfirm.dismiss();
                                elements.get(selPosition).IsRead = true;
                                mAdapter.notifyDataSetChanged();
                                updateUnreadCount();
                            }
                        });

                        Button btnConfirm = dialogConfirm
                                .findViewById(R.id.btnConfirm);
                        btnConfirm.setTypeface(Constants.typeSFRegular);
                        btnConfirm.setVisibility(View.GONE);

                        dialogConfirm.show();
                    } else if (tmpPushNotificationHistory.EmailType == 177) {
                        dialogConfirm = new Dialog(getActivity(),
                                android.R.style.Theme_Translucent_NoTitleBar);
                        dialogConfirm
                                .setContentView(R.layout.dlg_notification_tablet);
                        dialogConfirm.setCancelable(true);
                        FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);

                        fmLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialogConfirm.dismiss();
                                isATC = false;
                                if (!tmpPushNotificationHistory.IsRead && !IsMarkAllAsRead) {
                                    IsMarkAllAsRead = false;
                                    elements.get(selPosition).IsRead = true;
                                    mAdapter.notifyDataSetChanged();
                                    updateUnreadCount();
                                    currentEvent = MyEvents.EVENT_MARKREAD;
                                    ExecuteEvent(currentEvent);
                                }
                            }
                        });

                        TextView txtMessage = dialogConfirm
                                .findViewById(R.id.txtMessage);
                        txtMessage.setText(tmpPushNotificationHistory.MessageBody);
                        TextView txtTitle = dialogConfirm
                                .findViewById(R.id.txtTitle);
                        txtTitle.setVisibility(View.VISIBLE);
                        if (sTitle == null) {
                            if (tmpPushNotificationHistory.iEventType == EventType.Appointment.Value)
                                txtTitle.setText("Appointment");
                            else
                                txtTitle.setText("Class");
                        } else
                            txtTitle.setText(sTitle);

                        Button btnAddToCal = dialogConfirm
                                .findViewById(R.id.btnAddToCal);
                        btnAddToCal.setTypeface(Constants.typeSFRegular);
                        btnAddToCal.setText("Show Review");
                        if (CommonFunctions.verifyString(tmpPushNotificationHistory.RedirectionURL).length() > 0) {
                            btnAddToCal.setVisibility(View.VISIBLE);
                        } else {
                            btnAddToCal.setVisibility(View.GONE);
                        }
                        btnAddToCal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConfirm.dismiss();
                                if (CommonFunctions.verifyString(tmpPushNotificationHistory.RedirectionURL).length() > 0) {
                                    CommonFunctions.setSearchFragment(tmpPushNotificationHistory.RedirectionURL,
                                            -1, true, false, 1, SearchType.AT_BUSINESS.Value, "", "", "");
                                }
                                try {
                                    ((MasterFragmentActivity) getActivity())
                                            .getBottomBar().getChildAt(0)
                                            .setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                        btnClose.setTypeface(Constants.typeSFRegular);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialogConfirm.dismiss();
                                elements.get(selPosition).IsRead = true;
                                mAdapter.notifyDataSetChanged();
                                updateUnreadCount();
                            }
                        });

                        Button btnConfirm = dialogConfirm
                                .findViewById(R.id.btnConfirm);
                        btnConfirm.setTypeface(Constants.typeSFRegular);
                        btnConfirm.setVisibility(View.GONE);

                        dialogConfirm.show();
                    } else if (tmpPushNotificationHistory.EmailType == EmailType.I_AM_ON_MY_WAY.Value
                            || tmpPushNotificationHistory.EmailType == EmailType.NEW_ARRIVAL_TIME.Value
                            || tmpPushNotificationHistory.EmailType == EmailType.I_HAS_ARRIVAL.Value) {
                        elementPosition = selPosition;
                        type = HOUSECALL_TYPE;
                        currentEvent = MyEvents.EVENT_ZOOM_URL;
                        ExecuteEvent(currentEvent);
                    } else {
                        // Types 101 and 102 show no dialog. A row whose RedirectUrl
                        // gives no link from toHttpUrl does nothing on tap.
                        if (tmpPushNotificationHistory.EmailType == 101
                                || tmpPushNotificationHistory.EmailType == 102) {
                            // toHttpUrl turns RedirectUrl into the link used below; when the
                            // result is empty nothing happens.
                            String sLink = CommonFunctions.toHttpUrl(tmpPushNotificationHistory.RedirectUrl);
                            if (CommonFunctions.verifyString(sLink).length() > 0) {
                                if (tmpPushNotificationHistory.EmailType == 101) {
                                    try {
                                        // Type 101 goes to whatever app handles ACTION_VIEW for
                                        // the link; if none can, the exception is swallowed and
                                        // the tap has no visible effect.
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
                                        startActivity(browserIntent);
                                    } catch (Exception ex) {

                                    }
                                } else {
                                    CommonFunctions.setLoginScreenFragment(sLink, -1, true, false, 0);
                                }
                                try {
                                    ((MasterFragmentActivity) getActivity())
                                            .getBottomBar().getChildAt(0)
                                            .setEnabled(true);
                                } catch (Exception e) {
                                    CommonFunctions.DoCatchOperation(e);
                                }
                            }
                        } else {
                            // General dialog for the remaining types: message, title with the
                            // Appointment or Class fallback, and an add-to-calendar button that is
                            // hidden for the deny, cancel, no-show, ready-to-start and waitlist
                            // types.
                            dialogConfirm = new Dialog(getActivity(),
                                    android.R.style.Theme_Translucent_NoTitleBar);
                            dialogConfirm
                                    .setContentView(R.layout.dlg_notification_tablet);
                            dialogConfirm.setCancelable(true);
                            FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);

                            fmLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialogConfirm.dismiss();
                                    elements.get(selPosition).IsRead = true;
                                    mAdapter.notifyDataSetChanged();
                                    updateUnreadCount();
                                }
                            });

                            TextView txtMessage = dialogConfirm
                                    .findViewById(R.id.txtMessage);
                            txtMessage.setText(tmpPushNotificationHistory.MessageBody);
                            TextView txtTitle = dialogConfirm
                                    .findViewById(R.id.txtTitle);
                            txtTitle.setVisibility(View.VISIBLE);
                            if (sTitle == null) {
                                if (tmpPushNotificationHistory.iEventType == EventType.Appointment.Value)
                                    txtTitle.setText("Appointment");
                                else
                                    txtTitle.setText("Class");
                            } else
                                txtTitle.setText(sTitle);

                            Button btnAddToCal = dialogConfirm
                                    .findViewById(R.id.btnAddToCal);
                            btnAddToCal.setTypeface(Constants.typeSFRegular);

                            if (tmpPushNotificationHistory.EmailType == EmailType.DENY_APPOINTMENT_EMAIL.Value
                                    || tmpPushNotificationHistory.EmailType == EmailType.CANCEL_APPOINTMENT_EMAIL.Value
                                    || tmpPushNotificationHistory.EmailType == EmailType.DENY_MULTIPLE_APPOINTMENT_EMAIL.Value
                                    || tmpPushNotificationHistory.EmailType == EmailType.CANCEL_MULTIPLE_APPOINTMENT_EMAIL.Value
                                    || tmpPushNotificationHistory.EmailType == EmailType.NO_SHOW_MULTIPLE_APPOINTMENT_EMAIL.Value
                                    || tmpPushNotificationHistory.EmailType == EmailType.READY_TO_START.Value
                                    || tmpPushNotificationHistory.EmailType == EmailType.WAITLIST.Value) {
                                btnAddToCal.setVisibility(View.GONE);
                            }

                            // Waitlist rows replace the title and prefix the message with the
                            // business name, e.g. business "X" and body "Y" give "X Y".
                            if (tmpPushNotificationHistory.EmailType == EmailType.WAITLIST.Value) {
                                txtTitle.setText("You've Been Added to the Waitlist");
                                txtMessage.setText(tmpPushNotificationHistory.BusinessName + " " + tmpPushNotificationHistory.MessageBody);
                            }
                            // Marks the row read, then uses tmpPushNotificationHistory for the
                            // add-to-calendar lookup when it has an appointment ID; otherwise it
                            // opens the appointments screen.
                            btnAddToCal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogConfirm.dismiss();

                                    elements.get(selPosition).IsRead = true;
                                    mAdapter.notifyDataSetChanged();
                                    updateUnreadCount();
                                    if (tmpPushNotificationHistory.AppointmentID > 0) {
                                        mAdapter.notifyDataSetChanged();
                                        currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                                        ExecuteEvent(currentEvent);
                                    } else {
                                        String strDate = CommonFunctions.extractWithRegEx
                                                ("[A-Za-z]{3}, [A-Za-z]{3}-[0-9]{2}-[0-9]{4}", tmpPushNotificationHistory.MessageBody);

                                        Bundle objBundle = new Bundle();
                                        objBundle.putString("strDate", strDate);

                                        CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                                    }

                                }
                            });

                            Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                            btnClose.setTypeface(Constants.typeSFRegular);
                            // Close here also sends a single-row mark-read to the server, while
                            // the backdrop tap above only marks the row locally.
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialogConfirm.dismiss();
                                    if (!tmpPushNotificationHistory.IsRead && !IsMarkAllAsRead) {
                                        IsMarkAllAsRead = false;
                                        elements.get(selPosition).IsRead = true;
                                        mAdapter.notifyDataSetChanged();
                                        updateUnreadCount();
                                        currentEvent = MyEvents.EVENT_MARKREAD;
                                        ExecuteEvent(currentEvent);
                                    }
                                }
                            });

                            Button btnConfirm = dialogConfirm
                                    .findViewById(R.id.btnConfirm);
                            btnConfirm.setTypeface(Constants.typeSFRegular);
                            btnConfirm.setVisibility(View.GONE);
                            dialogConfirm.show();
                        }
                    }
                } else {

                    // Confirmation rows with an appointment ID get the full dialog: message,
                    // title, add-to-calendar, Close and Confirm.
                    dialogConfirm = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar);
                    dialogConfirm
                            .setContentView(R.layout.dlg_notification_tablet);
                    dialogConfirm.setCancelable(true);
                    FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);
                    fmLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            isATC = false;
                            if (!tmpPushNotificationHistory.IsRead && !IsMarkAllAsRead) {
                                IsMarkAllAsRead = false;
                                elements.get(selPosition).IsRead = true;
                                mAdapter.notifyDataSetChanged();
                                updateUnreadCount();
                                currentEvent = MyEvents.EVENT_MARKREAD;
                                ExecuteEvent(currentEvent);
                            }
                        }
                    });

                    TextView txtMessage = dialogConfirm
                            .findViewById(R.id.txtMessage);
                    txtMessage.setText(tmpPushNotificationHistory.MessageBody);
                    TextView txtTitle = dialogConfirm
                            .findViewById(R.id.txtTitle);
                    txtTitle.setVisibility(View.VISIBLE);
                    if (sTitle == null) {
                        if (tmpPushNotificationHistory.iEventType == EventType.Appointment.Value)
                            txtTitle.setText("Appointment");
                        else
                            txtTitle.setText("Class");
                    } else
                        txtTitle.setText(sTitle);

                    Button btnAddToCal = dialogConfirm
                            .findViewById(R.id.btnAddToCal);
                    btnAddToCal.setTypeface(Constants.typeSFRegular);
                    // The add-to-calendar lookup in ExecuteEvent reads tmpPushNotificationHistory,
                    // which was set to this row when it was tapped.
                    btnAddToCal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            if (tmpPushNotificationHistory.AppointmentID > 0) {
                                elements.get(selPosition).IsRead = true;
                                mAdapter.notifyDataSetChanged();
                                updateUnreadCount();
                                currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                                ExecuteEvent(currentEvent);
                            } else {
                                String strDate = CommonFunctions.extractWithRegEx
                                        ("[A-Za-z]{3}, [A-Za-z]{3}-[0-9]{2}-[0-9]{4}", tmpPushNotificationHistory.MessageBody);

                                Bundle objBundle = new Bundle();
                                objBundle.putString("strDate", strDate);

                                CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                            }
                        }
                    });

                    Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
                    btnClose.setTypeface(Constants.typeSFRegular);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                        }
                    });

                    Button btnConfirm = dialogConfirm
                            .findViewById(R.id.btnConfirm);
                    btnConfirm.setTypeface(Constants.typeSFRegular);
                    // iAppointmentID was set when the row was clicked. AppGID, business ID and
                    // event type are refreshed here before ConfirmAppointment reads them on the
                    // worker thread.
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            IsMarkAllAsRead = false;
                            AppGID = elements.get(selPosition).AppGID;
                            iBusinessId = elements.get(selPosition).BusinessID;
                            iEventType = elements.get(selPosition).iEventType;
                            elements.get(selPosition).IsRead = true;
                            mAdapter.notifyDataSetChanged();
                            updateUnreadCount();
                            currentEvent = MyEvents.EVENT_CONFIRMAPPOINTMENT;
                            ExecuteEvent(currentEvent);
                        }
                    });
                    dialogConfirm.show();
                }
            }
        });
        // After 500 ms the first visible row opens and 800 ms later closes again, as a hint that
        // rows can be swiped. That close is the adapter's first onClose and is absorbed by
        // isFirstTime, so it does not mark the row read.
        if (elements.size() > 0) {
            try {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        SwipeLayout child;

                        // The view may be gone by the time the delay ends, so lstListing and the
                        // first child are checked before use.
                        if (lstListing != null) {
                            child = (SwipeLayout) lstListing
                                    .getChildAt(0);
                            if (child != null) {
                                final SwipeLayout finalChild = child;
                                finalChild.open(true);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        finalChild.close(true);
                                    }
                                }, 800);
                            }
                        }

                    }
                }, 500);
            } catch (Exception ex) {
                CommonFunctions.DoCatchOperation(ex);
            }
        }
        // Refreshes the badge from the freshly bound list.
        updateUnreadCount();
    }

    /**
     * Checks network reach first; without it, a retry dialog is shown for the same event, where
     * Retry calls this method again and Cancel restarts the app. With network, each event maps to
     * one call that reads the shared fields set by the click handlers.
     */
    private void ExecuteEvent(int eventTag) {
        boolean IsNetwork = CommonFunctions
                .checkNetworkRechability(getActivity());
        if (IsNetwork) {
            switch (eventTag) {
                case MyEvents.EVENT_NOTIFICATIONLISTING:
                    NotificationListingThread();
                    break;
                case MyEvents.EVENT_MARKREAD:
                    callMarkReadNotificationApi();
                    break;
                case MyEvents.EVENT_GETAPPDETAIL:
                    // Uses tmpPushNotificationHistory directly, not iAppointmentID or iBusinessId,
                    // so the row must be stored there first.
                    callGetAppDetailAPI(tmpPushNotificationHistory.AppointmentID, tmpPushNotificationHistory.BusinessID, tmpPushNotificationHistory.iEventType, tmpPushNotificationHistory.AppGID, tmpPushNotificationHistory.sGroup);
                    break;
                case MyEvents.EVENT_CONFIRMAPPOINTMENT:
                    ConfirmAppointmentThread();
                    break;
                case MyEvents.EVENT_ZOOM_URL:
                    callGetRecommendationLinkAPI(type);
                    break;
                default:
                    break;
            }
        } else {
            // getString throws when the fragment has no context, so the literal text is used in
            // that case.
            try {
                retryDialog(getString(R.string.msg_connection), eventTag);
            } catch (Exception ex) {
                retryDialog("Your device currently can't connect to the internet.This may be due to your location, cell signal, or you may be in airplane mode",
                        eventTag);
            }
        }
    }

    /**
     * The count is zeroed only while a mark-all is still pending; a confirmed mark-all has already
     * cleared the flag.
     */
    public void onBackPressed() {
        getActivity().onBackPressed();
        if (IsMarkAllAsRead) {
            CommonFunctions.cntNotification = 0;
        }
    }

    /**
     * Looks up the list, empty view and icon text view in rootView, so it must run after
     * inflation. setHasOptionsMenu plus the invalidate make onCreateOptionsMenu run and show the
     * toolbar.
     */
    private void initControls() {
        lstListing = rootView.findViewById(R.id.lstNotification);
        txtNoRecords = rootView.findViewById(R.id.txtNoRecords);
        tvNoNotifications = rootView.findViewById(R.id.tvNoNotifications);
        FontManager.applyFontAwesomeIcons(getContext(), tvNoNotifications);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Clears the subscriptions so no callback touches the dead view, zeroes the count, refreshes
     * the activity badge and dismisses any open dialog. Errors, such as a missing activity, are
     * only printed.
     */
    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        CommonFunctions.cntNotification = 0;
        try {
            ((MasterFragmentActivity) getActivity()).setNotifCount();
            if (dialogConfirm != null && dialogConfirm.isShowing()) {
                dialogConfirm.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Swipe adapter over elements: generateView builds a row and wires its action buttons once per
     * recycled view, and fillValues binds the data and refreshes the position tags each time a
     * view is shown.
     */
    public class MyLazyAdapter extends BaseSwipeAdapter {
        /**
         * Taken from the activity in the constructor, so the adapter must be built while the
         * fragment is attached.
         */
        private LayoutInflater inflater = null;
        /**
         * The row currently being bound; fillValues overwrites it on every call.
         */
        PushNotificationHistory objPushNotificationHistory;
        /**
         * Absorbs the first onClose of the adapter, which comes from the swipe hint BindList
         * plays; every later close marks its row read.
         */
        private boolean isFirstTime = true;

        public MyLazyAdapter(List<PushNotificationHistory> data) {
            elements = data;
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Null-safe, so an adapter over a null list shows no rows instead of failing.
            return (elements == null) ? 0 : elements.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike getCount, this indexes elements directly and expects a valid position.
            return elements.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item IDs are plain positions, so they shift when llHide removes a row.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = inflater.inflate(
                    R.layout.frag_row_notification_2016, null);
            // The swipe layout is looked up by the same ID that getSwipeLayoutResourceId returns
            // for every row.
            SwipeLayout swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
            // The tags below start with the position this row view is generated for; fillValues
            // moves them to the position the view is bound to each time it is reused.
            swipeLayout.setTag(position);
            // Closing a row, whether by hand or after an action, marks the row it is bound to as
            // read and refreshes the badge. Errors are swallowed so a close never fails.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    super.onClose(layout);
                    try {
                        if (isFirstTime) {
                            isFirstTime = false;
                        } else {
                            // Rows can be removed by llHide while this view still exists, so the
                            // position is checked against the current size first. The position is
                            // the one the row is bound to now (fillValues keeps the tag current).
                            int boundPosition = (int) layout.getTag();
                            if (elements.size() > boundPosition) {
                                elements.get(boundPosition).IsRead = true;
                            }
                        }
                        // Runs on every close, including the absorbed first one, so the list
                        // redraws either way.
                        notifyDataSetChanged();
                        updateUnreadCount();
                    } catch (Exception ex) {

                    }


                }
            });

            // Each action view holds its row's swipe layout as the plain tag, so the handler can
            // close it, and the row position under uniqueId.
            LinearLayout llAccept = v.findViewById(R.id.llAccept);
            // The pattern here repeats for every action view below: plain tag for the swipe
            // layout, uniqueId for the position.
            llAccept.setTag(swipeLayout);
            llAccept.setTag(R.id.uniqueId, position);
            llAccept.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        SwipeLayout swipelayout = (SwipeLayout) view
                                .getTag();
                        // The row is closed first, which also fires onClose and marks the row
                        // read.
                        swipelayout.close(true);

                        // The row is looked up by the position the view is bound to.
                        final int uniqueId = (int) view.getTag(R.id.uniqueId);

                        tmpPushNotificationHistory = elements.get(uniqueId);

                        elements.get(uniqueId).IsRead = true;
                        mAdapter.notifyDataSetChanged();
                        updateUnreadCount();

                        // For a stream row, accept joins the meeting through EVENT_ZOOM_URL; for
                        // other rows it follows fAcceptLink when one is present.
                        if (tmpPushNotificationHistory.StreamStatus == 1) {
                            type = ZOOM_TYPE;
                            currentEvent = MyEvents.EVENT_ZOOM_URL;
                            ExecuteEvent(currentEvent);
                        } else {
                            if (CommonFunctions.verifyString(tmpPushNotificationHistory.fAcceptLink).length() > 0) {
                                CommonFunctions.setLoginScreenFragment(tmpPushNotificationHistory.fAcceptLink, -1, true, false, 0);
                            }
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
            });

            // Deny marks the row read and follows fDenyLink only when it is non-empty.
            LinearLayout llDeny = v.findViewById(R.id.llDeny);
            llDeny.setTag(swipeLayout);
            llDeny.setTag(R.id.uniqueId, position);
            llDeny.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    try {
                        SwipeLayout swipelayout = (SwipeLayout) view
                                .getTag();
                        swipelayout.close(true);

                        final int uniqueId = (int) view.getTag(R.id.uniqueId);

                        tmpPushNotificationHistory = elements.get(uniqueId);

                        elements.get(uniqueId).IsRead = true;
                        mAdapter.notifyDataSetChanged();
                        updateUnreadCount();

                        if (CommonFunctions.verifyString(tmpPushNotificationHistory.fDenyLink).length() > 0) {
                            CommonFunctions.setLoginScreenFragment(tmpPushNotificationHistory.fDenyLink, -1, true, false, 0);
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
            });

            // Confirm has no dialog, so every field ConfirmAppointment reads on the worker thread
            // (ID, business, AppGID, event type) is copied from the row here before the event
            // starts.
            LinearLayout llConfirm = v.findViewById(R.id.llConfirm);
            llConfirm.setTag(swipeLayout);
            llConfirm.setTag(R.id.uniqueId, position);
            llConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    // This handler indexes elements without the bounds check the ones below use.
                    tmpPushNotificationHistory = elements.get(uniqueId);
                    iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                    iBusinessId = tmpPushNotificationHistory.BusinessID;
                    PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                    AppGID = tmpPushNotificationHistory.AppGID;
                    IsMarkAllAsRead = false;
                    iEventType = elements.get(uniqueId).iEventType;
                    elements.get(uniqueId).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    updateUnreadCount();
                    currentEvent = MyEvents.EVENT_CONFIRMAPPOINTMENT;
                    ExecuteEvent(currentEvent);
                }
            });

            // Add-to-calendar from the swipe menu; the lookup in ExecuteEvent reads
            // tmpPushNotificationHistory, which is set to this row first.
            LinearLayout llAdd = v.findViewById(R.id.llAdd);
            llAdd.setTag(swipeLayout);
            llAdd.setTag(R.id.uniqueId, position);
            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    // The row may have been removed by llHide before this view was rebound, so an
                    // out-of-range position ends the click.
                    if (elements == null || elements.size() <= uniqueId) {
                        return;
                    }
                    tmpPushNotificationHistory = elements.get(uniqueId);
                    iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                    PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                    elements.get(uniqueId).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    updateUnreadCount();
                    // Without an appointment ID, the appointments screen opens instead of the
                    // calendar lookup.
                    if (elements.get(uniqueId).AppointmentID > 0) {
                        currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                        ExecuteEvent(currentEvent);
                    } else {
                        String strDate = CommonFunctions.extractWithRegEx("[A-Za-z]{3}, [A-Za-z]{3}-[0-9]{2}-[0-9]{4}", elements.get(uniqueId).MessageBody);

                        Bundle objBundle = new Bundle();
                        objBundle.putString("strDate", strDate);

                        CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                    }
                }
            });

            // The receipt slot does three jobs, matching the label fillValues gives it: "Pay"
            // opens InvoiceLink for type 152, "Show" opens RedirectionURL for 177, and otherwise
            // "Receipt" opens the review details.
            LinearLayout llReceipt = v.findViewById(R.id.llReceipt);
            llReceipt.setTag(swipeLayout);
            llReceipt.setTag(R.id.uniqueId, position);
            llReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    if (elements == null || elements.size() <= uniqueId) {
                        return;
                    }

                    elements.get(uniqueId).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    tmpPushNotificationHistory = elements.get(uniqueId);
                    iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                    PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                    // An empty link for 152 or 177 leaves the row marked read with no navigation.
                    if (tmpPushNotificationHistory.EmailType == 152) {
                        if (CommonFunctions.verifyString(tmpPushNotificationHistory.InvoiceLink).length() > 0) {
                            CommonFunctions.setSearchFragment(tmpPushNotificationHistory.InvoiceLink,
                                    -1, true, false, 1, SearchType.AT_BUSINESS.Value, "", "", "");
                            try {
                                ((MasterFragmentActivity) getActivity())
                                        .getBottomBar().getChildAt(0)
                                        .setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (tmpPushNotificationHistory.EmailType == 177) {
                        if (CommonFunctions.verifyString(tmpPushNotificationHistory.RedirectionURL).length() > 0) {
                            CommonFunctions.setSearchFragment(tmpPushNotificationHistory.RedirectionURL,
                                    -1, true, false, 1, SearchType.AT_BUSINESS.Value, "", "", "");
                            try {
                                ((MasterFragmentActivity) getActivity())
                                        .getBottomBar().getChildAt(0)
                                        .setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CommonFunctions.getReviewDetailsList(getActivity(), elements.get(uniqueId).AppointmentID, elements.get(uniqueId).BusinessID, elements.get(uniqueId).iEventType, true, tmpPushNotificationHistory.AppGID, tmpPushNotificationHistory.sGroup);
                    }
                    updateUnreadCount();

                }
            });

            // Opens the promo for the row's AppointmentID and marks the row read.
            LinearLayout llPromotion = v.findViewById(R.id.llPromotion);
            llPromotion.setTag(swipeLayout);
            llPromotion.setTag(R.id.uniqueId, position);
            llPromotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    if (elements == null || elements.size() <= uniqueId) {
                        return;
                    }
                    elements.get(uniqueId).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    tmpPushNotificationHistory = elements.get(uniqueId);
                    iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                    PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                    CommonFunctions.getPromoUrl(getActivity(), elements.get(uniqueId).AppointmentID);
                    updateUnreadCount();
                }
            });

            // Hides a row: the clear request is sent with the row before it is removed, and its
            // result is ignored, so the local removal stands either way.
            LinearLayout llHide = v.findViewById(R.id.llHide);
            llHide.setTag(swipeLayout);
            llHide.setTag(R.id.uniqueId, position);
            llHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    if (elements == null || elements.size() <= uniqueId) {
                        return;
                    }
                    callClearPushNotificationsForAppAPI(elements.get(uniqueId));
                    // Removal shifts later rows down by one. Example: hiding index 2 of 5 leaves 4
                    // rows and moves the old index 3 to 2; fillValues retags the views when the
                    // list redraws.
                    elements.remove(uniqueId);
                    mAdapter.notifyDataSetChanged();
                    updateUnreadCount();
                    // When the last row goes, the list is swapped for the no-records view.
                    if (elements.size() == 0) {
                        lstListing.setVisibility(View.GONE);
                        txtNoRecords.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Same navigation as the Book Now dialog button: removes the "Home" fragment, opens
            // RedirectionURL in search, and re-enables the first bottom bar item. Nothing opens
            // without a URL.
            LinearLayout llBooknow = v.findViewById(R.id.llBooknow);
            llBooknow.setTag(swipeLayout);
            llBooknow.setTag(R.id.uniqueId, position);
            llBooknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    if (elements == null || elements.size() <= uniqueId) {
                        return;
                    }
                    elements.get(uniqueId).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    tmpPushNotificationHistory = elements.get(uniqueId);
                    iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                    PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                    if (CommonFunctions.verifyString(tmpPushNotificationHistory.RedirectionURL).length() > 0) {
                        try {
                            Fragment userFragment = CommonFragmentsActivity.fManager
                                    .findFragmentByTag("Home");
                            if (userFragment != null) {
                                CommonFragmentsActivity.fManager.beginTransaction()
                                        .remove(userFragment).commitAllowingStateLoss();
                                CommonFragmentsActivity.fManager.executePendingTransactions();
                            }
                        } catch (Exception ex) {
                            CommonFunctions.DoCatchOperation(ex);
                        }
                        CommonFunctions.setSearchFragment(tmpPushNotificationHistory.RedirectionURL,
                                -1, true, false, 1, SearchType.AT_BUSINESS.Value, "", "", "");
                        try {
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().getChildAt(0)
                                    .setEnabled(true);
                        } catch (Exception ex) {
                            CommonFunctions.DoCatchOperation(ex);
                        }
                    }
                    updateUnreadCount();
                }
            });

            // Same link handling as the 101 and 102 row tap: the system browser for 101, the
            // in-app screen otherwise. Nothing happens when toHttpUrl yields no link.
            LinearLayout llOpenUrl = v.findViewById(R.id.llOpenUrl);
            llOpenUrl.setTag(swipeLayout);
            llOpenUrl.setTag(R.id.uniqueId, position);
            llOpenUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipelayout = (SwipeLayout) view
                            .getTag();
                    swipelayout.close(true);

                    final int uniqueId = (int) view.getTag(R.id.uniqueId);

                    if (elements == null || elements.size() <= uniqueId) {
                        return;
                    }
                    elements.get(uniqueId).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    tmpPushNotificationHistory = elements.get(uniqueId);
                    iAppointmentID = tmpPushNotificationHistory.AppointmentID;
                    PushNotificationHistoryID = tmpPushNotificationHistory.PNHGroupID;
                    String sLink = CommonFunctions.toHttpUrl(tmpPushNotificationHistory.RedirectUrl);
                    if (CommonFunctions.verifyString(sLink).length() > 0) {
                        if (tmpPushNotificationHistory.EmailType == 101) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
                                startActivity(browserIntent);
                            } catch (Exception ex) {

                            }
                        } else {
                            CommonFunctions.setLoginScreenFragment(sLink, -1, true, false, 0);
                        }
                        try {
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().getChildAt(0)
                                    .setEnabled(true);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }
                    }
                    updateUnreadCount();
                }
            });

            return v;
        }

        /**
         * Binds one row: read state, time, business, message and image, then the swipe actions
         * shown for its type. For some types, a row whose ID matches the bottom bar tag is opened
         * automatically.
         */
        @Override
        public void fillValues(int position, View rowView) {

            // A recycled row keeps the tags generateView set for its first position; they are
            // moved to the position bound now so the swipe actions act on this row.
            rowView.findViewById(getSwipeLayoutResourceId(position)).setTag(position);
            for (int actionId : new int[]{R.id.llAccept, R.id.llDeny, R.id.llConfirm, R.id.llAdd, R.id.llReceipt,
                    R.id.llPromotion, R.id.llHide, R.id.llBooknow, R.id.llOpenUrl}) {
                rowView.findViewById(actionId).setTag(R.id.uniqueId, position);
            }

            // Unread rows get a white background and the unread dot; read rows are transparent and
            // hide it.
            objPushNotificationHistory = elements.get(position);
            if (objPushNotificationHistory.IsRead) {
                rowView.setBackgroundColor(Color.TRANSPARENT);
                rowView.findViewById(R.id.imgUnread).setVisibility(View.GONE);
            } else {
                rowView.setBackgroundColor(Color.WHITE);
                rowView.findViewById(R.id.imgUnread).setVisibility(View.VISIBLE);
            }

            // Built from both the created date and the business date-time.
            TextView txtTime = rowView.findViewById(R.id.txtTime);
            txtTime.setText(CommonFunctions.getTimeDiffString(
                    objPushNotificationHistory.strCreatedDate, objPushNotificationHistory.BusinessDateTime));


            TextView txtBusiness = rowView.findViewById(R.id.txtBusiness);
            txtBusiness.setText(objPushNotificationHistory.BusinessName);
            TextView txtMessage = rowView.findViewById(R.id.txtMessage);

            txtMessage.setText(objPushNotificationHistory.MessageBody);

            final ImageView imgView = rowView.findViewById(R.id.imgSaloon);
            final ProgressBar loading = rowView.findViewById(R.id.loading);

            // The business name is kept on the image view, and the circle-text fallback reads it
            // when no image loads.
            imgView.setTag(objPushNotificationHistory.BusinessName);
            String strImgPath = objPushNotificationHistory.BusinessImage;
            // Stream rows skip image loading and go straight to the auto-open check.
            if (objPushNotificationHistory.StreamStatus == 1) {
                // The activity can leave a PNHGroupID string on the bottom bar tag. If the tag
                // holds another type, the cast throws, the error is printed and the ID stays null,
                // so no match is found.
                String selectUserId = null;
                try {
                    selectUserId = (String) ((MasterFragmentActivity) getActivity())
                            .getBottomBar().getTag();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (CommonFunctions.verifyString(objPushNotificationHistory.PNHGroupID).length() > 0 &&
                        CommonFunctions.verifyString(selectUserId).length() > 0) {
                    try {

                        // On a match the flag is set and the tag cleared, so the auto-open fires
                        // once. performItemClick then runs onItemClick's stream branch, which
                        // joins at once.
                        if (objPushNotificationHistory.PNHGroupID.equalsIgnoreCase(selectUserId) && !isStreamOpen) {
                            isStreamOpen = true;
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().setTag(null);
                            // A fresh row view is built only to satisfy performItemClick;
                            // onItemClick takes the data from elements by position.
                            lstListing.performItemClick(
                                    lstListing.getAdapter().getView(
                                            position, null, null),
                                    position,
                                    lstListing.getItemIdAtPosition(position));
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception");
                    }

                }
            } else if (CommonFunctions.CheckImage(strImgPath, false)) {
                try {
                    loading.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                }

                // Glide loads into the row's image view while the spinner shows. On failure the
                // spinner hides and the circle-text drawable replaces the image. Both callbacks
                // return false, so Glide still applies its own result handling.
                Glide.with(getActivity()).load(strImgPath.trim())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                try {
                                    loading.setVisibility(View.GONE);
                                    imgView.setImageDrawable(null);
                                    imgView.setBackgroundDrawable(CommonFunctions
                                            .CreateCircleText(getActivity(),
                                                    imgView.getTag().toString()));
                                } catch (Exception ex) {

                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                loading.setVisibility(View.GONE);
                                imgView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(imgView);

            } else {
                // Without a valid image path the circle-text drawable is used at once.
                try {
                    loading.setVisibility(View.GONE);
                    imgView.setImageDrawable(null);
                    imgView.setBackgroundDrawable(CommonFunctions.CreateCircleText(getActivity(), imgView.getTag().toString()));
                } catch (Exception ex) {

                }
            }
            // Each type branch sets the visibility of the actions it uses, because a recycled row
            // keeps whatever the previous binding left.
            if (objPushNotificationHistory.StreamStatus == 1) {
                rowView.findViewById(R.id.llAccept).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llDeny).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llAccept).setBackgroundColor(getResources().getColor(R.color.swipe_blue));
                rowView.findViewById(R.id.ivAcceptStream).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.tvAcceptStream)).setText(getString(R.string.join_meeting));
                rowView.findViewById(R.id.tvDenyStream).setVisibility(View.GONE);
                rowView.findViewById(R.id.ivDenytStream).setVisibility(View.VISIBLE);
                // As in onItemClick, confirm is offered on a stream row only for a confirmation
                // type with an appointment ID.
                if ((objPushNotificationHistory.EmailType == EmailType.APPOINTMENT_CONFIRMATION.Value || objPushNotificationHistory.EmailType == EmailType.MULTIPLE_APPOINTMENT_CONFIRMATION.Value) && objPushNotificationHistory.AppointmentID > 0) {
                    rowView.findViewById(R.id.llConfirm).setVisibility(View.VISIBLE);
                } else {
                    rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                }
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.GONE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                // Runs after the stream check above. If that check matched it has already cleared
                // the tag, so this one finds no ID.
                String selectUserId = null;
                try {
                    selectUserId = (String) ((MasterFragmentActivity) getActivity())
                            .getBottomBar().getTag();
                } catch (Exception ex) {
                    CommonFunctions.DoCatchOperation(ex);
                }
                if (CommonFunctions.verifyString(objPushNotificationHistory.PNHGroupID).length() > 0 &&
                        CommonFunctions.verifyString(selectUserId).length() > 0) {
                    try {

                        if (objPushNotificationHistory.PNHGroupID.equalsIgnoreCase(selectUserId) && !isInvoiceWaitListOpen) {
                            isInvoiceWaitListOpen = true;
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().setTag(null);
                            lstListing.performItemClick(
                                    lstListing.getAdapter().getView(
                                            position, null, null),
                                    position,
                                    lstListing.getItemIdAtPosition(position));
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception");
                    }

                }
            } else if (objPushNotificationHistory.EmailType == 5) {
                // Family request rows: accept in green with the accept_family text, and deny shown
                // as text rather than icon.
                rowView.findViewById(R.id.llAccept).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llDeny).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llAccept).setBackgroundColor(getResources().getColor(R.color.swipe_green));
                rowView.findViewById(R.id.ivAcceptStream).setVisibility(View.GONE);
                ((TextView) rowView.findViewById(R.id.tvAcceptStream)).setText(getString(R.string.accept_family));
                rowView.findViewById(R.id.tvDenyStream).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.ivDenytStream).setVisibility(View.GONE);
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.GONE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                String selectUserId = null;
                try {
                    selectUserId = (String) ((MasterFragmentActivity) getActivity())
                            .getBottomBar().getTag();
                } catch (Exception ex) {
                    CommonFunctions.DoCatchOperation(ex);
                }
                if (CommonFunctions.verifyString(objPushNotificationHistory.PNHGroupID).length() > 0 &&
                        CommonFunctions.verifyString(selectUserId).length() > 0) {
                    try {

                        if (objPushNotificationHistory.PNHGroupID.equalsIgnoreCase(selectUserId) && !isInvoiceWaitListOpen) {
                            isInvoiceWaitListOpen = true;
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().setTag(null);
                            lstListing.performItemClick(
                                    lstListing.getAdapter().getView(
                                            position, null, null),
                                    position,
                                    lstListing.getItemIdAtPosition(position));
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception");
                    }

                }
            } else if (objPushNotificationHistory.EmailType == EmailType.APPOINTMENT_CHECKOUT_SUMMARY.Value) {
                // Checkout summaries show Hide and the receipt slot labelled "Receipt".
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);

                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                ((TextView) rowView.findViewById(R.id.tvReceipt)).setText("Receipt");
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
            } else if (objPushNotificationHistory.EmailType == 152) {
                // Type 152 labels the receipt slot "Pay" and can auto-open when its PNHGroupID
                // matches the bottom bar tag.
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                ((TextView) rowView.findViewById(R.id.tvReceipt)).setText("Pay");
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
                String selectUserId = null;
                try {
                    selectUserId = (String) ((MasterFragmentActivity) getActivity())
                            .getBottomBar().getTag();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (CommonFunctions.verifyString(objPushNotificationHistory.PNHGroupID).length() > 0 &&
                        CommonFunctions.verifyString(selectUserId).length() > 0) {
                    try {

                        if (objPushNotificationHistory.PNHGroupID.equalsIgnoreCase(selectUserId) && !isInvoiceWaitListOpen) {
                            isInvoiceWaitListOpen = true;
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().setTag(null);
                            lstListing.performItemClick(
                                    lstListing.getAdapter().getView(
                                            position, null, null),
                                    position,
                                    lstListing.getItemIdAtPosition(position));
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception");
                    }

                }
            } else if (objPushNotificationHistory.EmailType == 177) {
                // Type 177 labels the receipt slot "Show" and can auto-open the same way.
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                ((TextView) rowView.findViewById(R.id.tvReceipt)).setText("Show");
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
                String selectUserId = null;
                try {
                    selectUserId = (String) ((MasterFragmentActivity) getActivity())
                            .getBottomBar().getTag();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (CommonFunctions.verifyString(objPushNotificationHistory.PNHGroupID).length() > 0 &&
                        CommonFunctions.verifyString(selectUserId).length() > 0) {
                    try {

                        if (objPushNotificationHistory.PNHGroupID.equalsIgnoreCase(selectUserId) && !isInvoiceWaitListOpen) {
                            isInvoiceWaitListOpen = true;
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().setTag(null);
                            lstListing.performItemClick(
                                    lstListing.getAdapter().getView(
                                            position, null, null),
                                    position,
                                    lstListing.getItemIdAtPosition(position));
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception");
                    }

                }
            } else if (objPushNotificationHistory.EmailType == EmailType.GLOBAL_PROMOTION.Value) {
                // Promotions show Hide and the promotion action only.
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
            } else if ((objPushNotificationHistory.EmailType == EmailType.APPOINTMENT_CONFIRMATION.Value || objPushNotificationHistory.EmailType == EmailType.MULTIPLE_APPOINTMENT_CONFIRMATION.Value) && objPushNotificationHistory.AppointmentID > 0) {
                // Confirmation rows with an appointment ID show Confirm, Add and Hide.
                rowView.findViewById(R.id.llConfirm).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
            } else if (objPushNotificationHistory.EmailType == 146 || objPushNotificationHistory.EmailType == 147) {
                // Types 146 and 147 show Hide and Book Now.
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.VISIBLE);
                // For 146 and 147 the bottom bar tag is compared as a Long appointment ID; a
                // PNHGroupID string left there by another row matches nothing.
                Object bottomBarTag = ((MasterFragmentActivity) getActivity()).getBottomBar().getTag();
                // Example: a tag of 42L matches a row with AppointmentID 42; a String tag gives
                // null and no match.
                Long selectedId = bottomBarTag instanceof Long ? (Long) bottomBarTag : null;
                if (selectedId != null && objPushNotificationHistory.AppointmentID == selectedId) {
                    try {

                        // The tag is cleared before the click, so the next bind sees no match.
                        if (!isInvoiceWaitListOpen) {
                            isInvoiceWaitListOpen = true;
                            ((MasterFragmentActivity) getActivity())
                                    .getBottomBar().setTag(null);
                            lstListing.performItemClick(
                                    lstListing.getAdapter().getView(
                                            position, null, null),
                                    position,
                                    lstListing.getItemIdAtPosition(position));
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception");
                    }

                }
            } else if (objPushNotificationHistory.EmailType == 101 || objPushNotificationHistory.EmailType == 102) {
                // Link rows show Hide and the open-URL action, with the accept and deny parts
                // hidden.
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAccept).setVisibility(View.GONE);
                rowView.findViewById(R.id.llDeny).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.ivAcceptStream).setVisibility(View.GONE);
                rowView.findViewById(R.id.tvDenyStream).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
            } else {
                // Add-to-calendar is hidden for ended, waiting or house-call types and shown for
                // the rest; Hide is always shown here.
                if (objPushNotificationHistory.EmailType == EmailType.DENY_APPOINTMENT_EMAIL.Value
                        || objPushNotificationHistory.EmailType == EmailType.CANCEL_APPOINTMENT_EMAIL.Value
                        || objPushNotificationHistory.EmailType == EmailType.DENY_MULTIPLE_APPOINTMENT_EMAIL.Value
                        || objPushNotificationHistory.EmailType == EmailType.CANCEL_MULTIPLE_APPOINTMENT_EMAIL.Value
                        || objPushNotificationHistory.EmailType == EmailType.NO_SHOW_MULTIPLE_APPOINTMENT_EMAIL.Value
                        || objPushNotificationHistory.EmailType == EmailType.READY_TO_START.Value
                        || objPushNotificationHistory.EmailType == EmailType.I_AM_ON_MY_WAY.Value
                        || objPushNotificationHistory.EmailType == EmailType.NEW_ARRIVAL_TIME.Value
                        || objPushNotificationHistory.EmailType == EmailType.I_HAS_ARRIVAL.Value
                        || objPushNotificationHistory.EmailType == EmailType.WAITLIST.Value) {
                    rowView.findViewById(R.id.llAdd).setVisibility(View.GONE);
                } else {
                    rowView.findViewById(R.id.llAdd).setVisibility(View.VISIBLE);
                }
                rowView.findViewById(R.id.llConfirm).setVisibility(View.GONE);
                rowView.findViewById(R.id.llReceipt).setVisibility(View.GONE);
                rowView.findViewById(R.id.llAccept).setVisibility(View.GONE);
                rowView.findViewById(R.id.llDeny).setVisibility(View.GONE);
                rowView.findViewById(R.id.llHide).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.llPromotion).setVisibility(View.GONE);
                rowView.findViewById(R.id.llBooknow).setVisibility(View.GONE);
                rowView.findViewById(R.id.llOpenUrl).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Event codes sent to ExecuteEvent. Their values share numbers with EmailType 101 and 102 but
     * are compared only against currentEvent.
     */
    private class MyEvents {
        public static final int EVENT_NOTIFICATIONLISTING = 101;
        public static final int EVENT_MARKREAD = 102;
        public static final int EVENT_GETAPPDETAIL = 104;
        public static final int EVENT_CONFIRMAPPOINTMENT = 105;
        public static final int EVENT_ZOOM_URL = 106;
    }

    /**
     * Marks PushNotificationHistoryID (with IsMarkAllAsRead, every notification of the user) read
     * on the server. The device ID comes from
     * CommonFunctions.objUid, which the listing thread creates when missing. What happens
     * afterwards depends only on isATC, not on whether the call succeeded.
     */
    private void callMarkReadNotificationApi() {
        // All values go as strings; the target is the row ID, or empty when IsMarkAllAsRead asks
        // for every notification.
        HashMap<String, Object> params = new HashMap<>();
        params.put("strDeviceID", CommonFunctions.objUid.getDeviceUuid().toString());
        params.put("iUserID", String.valueOf(CommonFunctions.objLoginUser.UserID));
        params.put("PushNotificationHistoryID", PushNotificationHistoryID);
        params.put("IsMarkAllAsRead", String.valueOf(IsMarkAllAsRead));
        params.put("Version", "5.3.9");
        params.put("Device", "Android");
        params.put("SecurityCode", "U2VtYXBob3JlQDA5");
        CommonRepository.getInstance().markAsReadPushNotificationApi(
                mCompositeDisposable, params, new APICallback<MarkAsReadNotification>() {
                    @Override
                    public void onSuccess(MarkAsReadNotification markAsReadNotification) {
                        // Only a reported success clears the pending mark-all, which then stops
                        // onBackPressed from zeroing the count.
                        if (markAsReadNotification.isSuccess()) {
                            IsMarkAllAsRead = false;
                        }

                        if (isATC) {
                            if (tmpPushNotificationHistory.AppointmentID > 0) {
                                currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                                ExecuteEvent(currentEvent);
                            } else {
                                String strDate = CommonFunctions.extractWithRegEx("[A-Za-z]{3}, [A-Za-z]{3}-[0-9]{2}-[0-9]{4}", tmpPushNotificationHistory.MessageBody);
                                Bundle objBundle = new Bundle();
                                objBundle.putString("strDate", strDate);
                                CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorBody) {
                        // The error path continues exactly as the success path when isATC is set.
                        if (isATC) {
                            if (tmpPushNotificationHistory.AppointmentID > 0) {
                                currentEvent = MyEvents.EVENT_GETAPPDETAIL;
                                ExecuteEvent(currentEvent);
                            } else {
                                String strDate = CommonFunctions.extractWithRegEx
                                        ("[A-Za-z]{3}, [A-Za-z]{3}-[0-9]{2}-[0-9]{4}", tmpPushNotificationHistory.MessageBody);
                                Bundle objBundle = new Bundle();
                                objBundle.putString("strDate", strDate);
                                CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                            }
                        }
                    }
                });
    }

    /**
     * Runs MarkAsReadPushNotification on a worker thread and posts startReadDrawing. It shows no
     * progress dialog, unlike the listing and confirm jobs.
     */
    private synchronized void MarkReadThread() {
        // Stopping the previous job first removes its queued runnables, so two results are not
        // drawn over each other.
        if (getServerData != null)
            stopThread();
        // Handler() binds to the calling thread's Looper, so this must be called on the main
        // thread.
        mHandler = new Handler();
        getServerData = new Thread() {
            @Override
            public void run() {
                try {
                    MarkAsReadPushNotification();
                    // The post happens whether the call succeeded or not; startReadDrawing reads
                    // sMessage to tell which.
                    mHandler.post(startReadDrawing);
                } catch (Exception ex) {
                    stopThread();
                    CommonFunctions.DoCatchOperation(ex);
                }
            }
        };
        getServerData.start();

        timer = new CountDownTimer(65000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getServerData != null) {
                    dataLoadProgress.isShowing();
                }
            }
        }.start();
    }

    /**
     * Shows the progress dialog and loads notifications on a worker thread, then posts
     * startDrawing. Exceptions stop the job and go to DoCatchOperation.
     */
    private synchronized void NotificationListingThread() {
        if (getServerData != null)
            stopThread();
        mHandler = new Handler();
        // Shown before the thread starts; stopThread or the watchdog dismisses it.
        dataLoadProgress.show();
        getServerData = new Thread() {
            @Override
            public void run() {
                try {
                    // The device ID helper is created here when missing, since
                    // callMarkReadNotificationApi later reads CommonFunctions.objUid.
                    if (CommonFunctions.objUid == null)
                        CommonFunctions.objUid = new DeviceUuidFactory(
                                getActivity());
                    GetNotifications();
                    mHandler.post(startDrawing);
                } catch (Exception ex) {
                    stopThread();

                    CommonFunctions.DoCatchOperation(ex);
                }
            }
        };
        getServerData.start();

        // 65-second watchdog, ticking each second with no work per tick. If the job is still
        // registered and its dialog still showing, it dismisses the dialog and offers a retry of
        // currentEvent. stopThread cancels it when the result is drawn in time.
        timer = new CountDownTimer(65000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getServerData != null) {
                    boolean running = dataLoadProgress.isShowing();
                    if (running) {
                        dataLoadProgress.dismiss();

                        retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                    }
                }
            }
        }.start();
    }

    /**
     * Synchronous fetch on the worker thread. It fills elements and sets sMessage: "succeed" for a
     * non-empty list, "failed" for an empty or null one, and the resource text when the call
     * reports failure. A null response throws into the catch, leaving sMessage unchanged.
     */
    private void GetNotifications() {
        WebServiceResponseOfString objNotification = webcalls.GetNotifications();
        try {
            if (objNotification.success) {
                PushNotificationHistoryParser parser = new PushNotificationHistoryParser(
                        objNotification.strObject);
                elements = parser.GetPushNotificationHistorys();
                // The parser may return null, which counts as an empty list.
                if (elements != null && elements.size() > 0) {
                    sMessage = "succeed";
                } else {
                    sMessage = "failed";
                }

            } else {
                sMessage = getResources().getString(
                        R.string.msg_somethingwrong);
            }
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
    }

    /**
     * Synchronous mark-read on the worker thread for PushNotificationHistoryID or all
     * notifications. sMessage becomes "succeed" or "failed" from the parsed IsSuccess, or the
     * resource text when the call itself fails.
     */
    public void MarkAsReadPushNotification() {
        WebServiceResponseOfString objWebServiceResponse = webcalls
                .MarkAsReadPushNotification(PushNotificationHistoryID,
                        IsMarkAllAsRead);
        try {
            if (objWebServiceResponse.success) {
                WebResponseParser objParser = new WebResponseParser(
                        objWebServiceResponse.strObject);
                objWebResponse = objParser.GetWebResponse();
                if (objWebResponse.IsSuccess) {
                    sMessage = "succeed";
                } else {
                    sMessage = "failed";
                }
            } else {
                sMessage = getResources().getString(
                        R.string.msg_somethingwrong);
            }
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
    }

    /**
     * Sends the request that clears one notification for the app, using the row's business and
     * PushNotificationHistoryID. Both callbacks are empty, so the caller's local removal does not
     * depend on the result.
     */
    private void callClearPushNotificationsForAppAPI(PushNotificationHistory pushNotificationHistory) {
        clsClearPushNotificationsForApp input = new clsClearPushNotificationsForApp();
        input.businessID = pushNotificationHistory.BusinessID;
        input.loggedInUserID = CommonFunctions.objLoginUser.UserID;
        // Page index 0 is always sent.
        input.pageIndex = 0;
        input.pNHistoryID = pushNotificationHistory.PushNotificationHistoryID;

        NotificationRepository.getInstance().callClearPushNotificationsForAppAPI(mCompositeDisposable,
                input, new APICallback<clsResponseClearPushNotifications>() {
                    @Override
                    public void onSuccess(clsResponseClearPushNotifications results) {
                    }

                    @Override
                    public void onError(String errorBody) {
                    }
                });
    }

    /**
     * Runs ConfirmAppointment on a worker thread with the progress dialog up, then posts
     * startConfirmDrawing. The shared fields must hold the target appointment before this is
     * called.
     */
    private synchronized void ConfirmAppointmentThread() {
        if (getServerData != null)
            stopThread();
        mHandler = new Handler();
        dataLoadProgress.show();
        getServerData = new Thread() {
            @Override
            public void run() {
                try {
                    ConfirmAppointment();
                    mHandler.post(startConfirmDrawing);
                } catch (Exception ex) {
                    stopThread();
                    CommonFunctions.DoCatchOperation(ex);
                }
            }
        };
        getServerData.start();

        // This watchdog is a local, so stopThread cannot cancel it; when it fires it acts only if
        // the progress dialog is still showing.
        CountDownTimer timer = new CountDownTimer(65000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getServerData != null) {
                    boolean running = dataLoadProgress.isShowing();
                    if (running) {
                        dataLoadProgress.dismiss();
                        retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                    }
                }
            }
        }.start();
    }

    /**
     * Runs on the worker thread. A business ID decoded from an AppGID containing "-" overrides
     * iBusinessId when it is above 0. A cookie is fetched for that business and the user, then the
     * confirm call runs and its result goes to objResponseSVC.
     */
    public void ConfirmAppointment() {
        if (CommonFunctions.verifyString(AppGID).length() > 0) {
            if (AppGID.contains("-")) {
                if (CommonFunctions.getBusinessIdFromAppGID(AppGID) > 0)
                    iBusinessId = CommonFunctions.getBusinessIdFromAppGID(AppGID);
            }
        }
        try {
            // Stored globally before the confirm call; a failure is logged and the confirm call is
            // still made.
            CommonFunctions.COOKIE = WebServiceCalls
                    .getCookieForBusinessUser("ConfirmApp",
                            iBusinessId,
                            CommonFunctions.objLoginUser.UserID, 1);
        } catch (Exception e1) {
            CommonFunctions.DoCatchOperation(e1);
        }

        // Every input comes from the shared fields, which the confirm click handlers set before
        // starting this job.
        clsConfirmAppInput clsConfirmAppInput = new clsConfirmAppInput();
        clsConfirmAppInput.AppGID = AppGID;
        clsConfirmAppInput.appointmentID = iAppointmentID;
        clsConfirmAppInput.businessID = iBusinessId;
        clsConfirmAppInput.loggedInUserID = CommonFunctions.objLoginUser.UserID;
        clsConfirmAppInput.eType = iEventType;
        objResponseSVC = webcalls.ConfirmApp(clsConfirmAppInput);
    }

    /**
     * Ends the current job's bookkeeping: dismisses the progress dialog, clears the job marker,
     * cancels the field timer and drops queued runnables. It does not interrupt the worker thread,
     * and it does nothing when no job is registered.
     */
    private synchronized void stopThread() {
        try {
            if (getServerData != null) {
                if (dataLoadProgress != null && dataLoadProgress.isShowing()) {
                    dataLoadProgress.dismiss();
                }
                getServerData = null;
                if (timer != null) {
                    timer.cancel();
                }
                // mHandler is always set before getServerData, so it is non-null whenever this
                // block runs.
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /**
     * Warning dialog where Retry resends iEvent through ExecuteEvent and Cancel restarts the app.
     * Without an activity nothing is shown, and errors are swallowed.
     */
    private void retryDialog(String message, final int iEvent) {
        try {
            if (getActivity() != null) {
                AlertDialog.Builder alertBuilder = MasterFragment.getAlertBuilder(getActivity());
                alertBuilder.setTitle("Warning");
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ExecuteEvent(iEvent);
                    }
                });
                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        restartApp();
                    }
                });
                alertBuilder.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Recounts unread rows into the global count and pushes it to the activity's badge. Example: 5
     * rows with 2 unread give 2; a null list gives 0.
     */
    private void updateUnreadCount() {

        // Reset before counting, so repeated calls never add up.
        CommonFunctions.cntNotification = 0;
        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                if (!elements.get(i).IsRead) {
                    CommonFunctions.cntNotification = CommonFunctions.cntNotification + 1;
                }
            }
        }

        // A missing or different activity throws on the cast; the error is printed and only the
        // badge refresh is skipped.
        try {
            ((MasterFragmentActivity) getActivity()).setNotifCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads appointment details for add-to-calendar. AppGID is used when present, otherwise the
     * numeric ID as text. A valid reply opens the calendar, or asks for calendar permissions
     * first; any other outcome ends in a retry dialog for currentEvent.
     */
    private void callGetAppDetailAPI(long appointmentID, long businessID, int eventType, String appGid, String sGroup) {
        String appId = "";
        if (CommonFunctions.verifyString(appGid).length() > 0) {
            appId = appGid;
        } else {
            appId = "" + appointmentID;
        }
        if (CommonFunctions.verifyString(appId).length() > 0) {
            ProgressUtils.showLoader(getActivity());

            clsGetGroupCookie clsGetGroupCookie = new clsGetGroupCookie();

            try {
                clsGetGroupCookie.businessID = businessID;
                clsGetGroupCookie.loggedInUserID = CommonFunctions.objLoginUser.UserID;
                // A business ID of 0 selects cookie type 2, any other selects 1.
                clsGetGroupCookie.type = (businessID == 0) ? 2 : 1;
            } catch (Exception ex) {
                CommonFunctions.DoCatchOperation(ex);
            }

            clsDetailByAppID clsDetailByAppIDInput = new clsDetailByAppID();
            clsDetailByAppIDInput.pageIndex = 0;
            clsDetailByAppIDInput.loggedInUserID = CommonFunctions.objLoginUser.UserID;
            clsDetailByAppIDInput.eventType = eventType;
            // The appointment payload is built from the chosen ID, the event type and the group,
            // with the other fields empty.
            clsDetailByAppIDInput.appointments = CommonFunctions.GetAppointmentXML(appId + "", eventType + "", "", "", "", "", sGroup);
            clsDetailByAppIDInput.mode = AppDetailType.AddToCalendar.Value;

            // No request is made for user 0; the loader is hidden and the method returns silently.
            if (clsDetailByAppIDInput.loggedInUserID == 0) {
                ProgressUtils.hideLoader();
                return;
            }
            AppointmentRepository.getInstance().callGetAppDetailAPI(mCompositeDisposable,
                    clsGetGroupCookie, clsDetailByAppIDInput,
                    new APICallback<WSRespOfDetailByAppId.ClassObjectEntity>() {
                        @Override
                        public void onSuccess(WSRespOfDetailByAppId.ClassObjectEntity response) {
                            ProgressUtils.hideLoader();
                            // The result is used only while the fragment is still resumed and
                            // visible; otherwise the retry dialog is offered, which itself shows
                            // nothing without an activity.
                            if (response.addToCalendar != null && getActivity() != null
                                    && isResumed() && isVisible()) {
                                appDetail = response.addToCalendar;
                                // appDetail is saved first so onRequestPermissionsResult can open
                                // the calendar once the user grants access.
                                if (CommonFunctions.mtdCheckMultiplePermission(activity, 102)) {
                                    CommonFunctions.CalendarRedirection(getActivity(), appDetail, false);
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                                            Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE_FOR_CALANDER);
                                }
                            } else {
                                retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                            }
                        }

                        @Override
                        public void onError(String errorBody) {
                            ProgressUtils.hideLoader();
                            // A non-empty server error body is shown as-is; otherwise the generic
                            // resource text is used.
                            if (CommonFunctions.verifyString(errorBody).length() > 0) {
                                retryDialog(errorBody, currentEvent);
                            } else {
                                retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
                            }
                        }
                    }
            );
        } else {
            retryDialog(getResources().getString(R.string.msg_somethingwrong), currentEvent);
        }
    }

    /**
     * Both calendar permissions granted opens the calendar with the saved detail. Otherwise: if
     * the system would explain either permission, the own message is suppressed once; if not, the
     * message is shown only when the flag allows, and the flag is reset to true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_FOR_CALANDER:
                // The request lists read then write, so indices 0 and 1 correspond to them in that
                // order.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CommonFunctions.CalendarRedirection(getActivity(), appDetail, false);
                } else {
                    boolean showReadCalenderPermission = ActivityCompat.shouldShowRequestPermissionRationale
                            (activity, Manifest.permission.READ_CALENDAR);
                    boolean showWriteCalenderPermission = ActivityCompat.shouldShowRequestPermissionRationale
                            (activity, Manifest.permission.WRITE_CALENDAR);
                    // Example: a first refusal with rationale sets the flag false. A later refusal
                    // with no rationale then shows nothing but sets it true, so the refusal after
                    // that shows the message.
                    if (showReadCalenderPermission || showWriteCalenderPermission) {
                        isShowPermissionDlg = false;
                    } else {
                        if (isShowPermissionDlg)
                            CommonFunctions.showMessageOKCancel(activity, getString(R.string.msg_calander_permission));
                        isShowPermissionDlg = true;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds the house-call title as the group, a space and the resource text for on-my-way,
     * new-arrival-time or arrived. Any other type, or an empty group, gives "".
     */
    private String getTitle(int emailType, String sGroup) {
        if (CommonFunctions.verifyString(sGroup).length() > 0) {
            if (emailType == EmailType.I_AM_ON_MY_WAY.Value) {
                return sGroup + " " + activity.getResources().getString(R.string.house_call_on_my_way_notification_title);
            } else if (emailType == EmailType.NEW_ARRIVAL_TIME.Value) {
                return sGroup + " " + activity.getResources().getString(R.string.house_call_new_arrival_time_notification_title);
            } else if (emailType == EmailType.I_HAS_ARRIVAL.Value) {
                return sGroup + " " + activity.getResources().getString(R.string.house_call_i_have_arrival_notification_title);
            }
        }
        return "";
    }

    /**
     * House-call dialog for tmpPushNotificationHistory: only the message, an optional title and OK
     * are shown. OK and the backdrop both mark the row at selPosition read. Errors, such as a
     * missing activity, are only printed.
     */
    private void showHouseCallDailog(final int selPosition, String sGroup) {
        try {
            dialogConfirm = new Dialog(getActivity(),
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialogConfirm
                    .setContentView(R.layout.dlg_notification_tablet);

            dialogConfirm.setCancelable(true);
            FrameLayout fmLayout = dialogConfirm.findViewById(R.id.FrameLayout1);

            fmLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialogConfirm.dismiss();
                    elements.get(selPosition).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    updateUnreadCount();
                }
            });
            TextView txtMessage = dialogConfirm
                    .findViewById(R.id.txtMessage);
            txtMessage.setText(tmpPushNotificationHistory.MessageBody);

            Button btnConfirm = dialogConfirm
                    .findViewById(R.id.btnConfirm);
            btnConfirm.setTypeface(Constants.typeSFRegular);
            // Confirm, add-to-calendar, join and close are all hidden, so OK or the backdrop is
            // the only way to dismiss besides back.
            btnConfirm.setVisibility(View.GONE);

            Button btnAddToCal = dialogConfirm
                    .findViewById(R.id.btnAddToCal);
            btnAddToCal.setTypeface(Constants.typeSFRegular);
            btnAddToCal.setVisibility(View.GONE);

            LinearLayout llJoinMeeting = dialogConfirm
                    .findViewById(R.id.llJoinMeeting);
            llJoinMeeting.setVisibility(View.GONE);

            Button btnClose = dialogConfirm.findViewById(R.id.btnClose);
            btnClose.setTypeface(Constants.typeSFRegular);
            btnClose.setVisibility(View.GONE);

            TextView txtTitle = dialogConfirm
                    .findViewById(R.id.txtTitle);
            txtTitle.setVisibility(View.VISIBLE);
            // An empty title, from a missing group or a non-house-call type, hides the title view.
            String strTitle = getTitle(tmpPushNotificationHistory.EmailType, sGroup);
            txtTitle.setText(strTitle);
            if (CommonFunctions.verifyString(strTitle).length() > 0) {
                txtTitle.setVisibility(View.VISIBLE);
            } else {
                txtTitle.setVisibility(View.GONE);
            }

            dialogConfirm.show();

            // OK is wired after show, when the dialog's views exist; it does what the backdrop tap
            // does.
            Button btnOk = dialogConfirm.findViewById(R.id.btnOk);
            btnOk.setTypeface(Constants.typeSFRegular);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogConfirm.dismiss();
                    elements.get(selPosition).IsRead = true;
                    mAdapter.notifyDataSetChanged();
                    updateUnreadCount();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
