/*
 * Connects app pages shown in three web views to native features. loadUrl sends each requested URL
 * to the home/login, account or detail view, or evaluates it as script, and sends a tab action
 * instead of reloading a page that is already loaded. Pages call the JSInterface bridge, which
 * hands their JSON to the static callbackHandler. onWebCallBackReceived, the OnWebCallBackListener
 * method, posts each action and payload as a PostRunnable to the visible view, so its switch runs
 * on the main thread. Page, Google and Facebook logins all end in callLoginApi, callLoginUser and
 * HandleLoginResposen, which save the user and navigate by navigationCode. onCreateView has to run
 * first, because it creates the views, handler and login clients the rest uses.
 */
package com.norrotor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.GPSTracker;
import com.norrotor.R;
import com.norrotor.WebCallbackHandler;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.clsLoginCallbackFromWebResponse;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.interfaces.OnWebCallBackListener;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norrotor.RealmController;
import com.norrotor.NorrotorApplication;
import me.denley.courier.Courier;
import android.content.ActivityNotFoundException;
import android.location.Address;
import android.location.Geocoder;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.webkit.WebViewClient;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.google.common.reflect.TypeToken;
import com.norrotor.SendMailService;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.enums.CacheTabType;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.utils.ProgressUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.Locale;
import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import com.facebook.GraphRequest;
import com.norrotor.DeviceUuidFactory;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.clsProfileBubbleCount;
import com.norrotor.enums.LoginOperationType;
import com.norrotor.enums.LoginType;
import com.norrotor.enums.MarketAppStatus;
import com.norrotor.enums.NotificationType;
import com.norrotor.retrofit.base.soap.loginUser.LoginUserData;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginRequest;
import org.json.JSONException;
import android.app.Activity;
import android.app.Dialog;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import com.norrotor.fragments.repository.HomeLoadRepository;
import com.norrotor.retrofit.base.soap.RequestBody;
import com.norrotor.retrofit.base.soap.RequestEnvelope;
import com.norrotor.retrofit.base.soap.ResponseBody;
import com.norrotor.retrofit.base.soap.ResponseEnvelope;
import com.norrotor.retrofit.base.soap.loginUser.UserLogin;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResponse;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.shareddata.Constants;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import com.google.gson.Gson;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.enums.AppDetailType;
import com.norrotor.fragments.repository.AppointmentRepository;
import java.util.Calendar;
import android.location.LocationManager;
import com.google.gson.JsonSyntaxException;
import com.norrotor.activities.GiftCertiPrint;
import com.norrotor.beans.clsAddToCalendarCallbackFromWebResponse;
import com.norrotor.beans.clsBusUrlCallbackFromWebResponse;
import com.norrotor.beans.clsBusinessDetailsForGoogleSyncFromWebResponse;
import com.norrotor.beans.clsBusinessIDForGoogleMap;
import com.norrotor.beans.clsMapCallbackFromWebResponse;
import com.norrotor.beans.clsPhoneCallCBFromWebResponse;
import com.norrotor.beans.clsPrintGcCallbackFromWebResponse;
import com.norrotor.beans.clsResponseOfProfileUpdate;
import com.norrotor.beans.clsResponseOfSharing;
import com.norrotor.zenswipe.HandleRateDialog;
import java.io.Serializable;
import org.json.JSONArray;
import vagaropref.NorrotorPrefs;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

/**
 * Fragment that shows business details in web views and handles page loading,
 * web view setup, back-key handling and social login hooks.
 *
 * Fragment hosting three web views (home/login, my account, detail), shown one at a time through
 * setWebViewVisible. Back handling chooses its path from which view is visible and from the bottom
 * bar tab position.
 */
public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {

    private static final String TAG = PhoneBusinessDetailsWebview.class.getSimpleName();

    /**
     * Bundled asset page shown when there is no network, the URL is empty or a load fails. Back on
     * this page finishes the activity instead of reaching the page. Pull-to-refresh and the
     * bridge's CallWSMethod() retry errorFailingUrl from it, and clearHistoryOfErrorPage wipes any
     * history that contains it.
     */
    private static final String ERROR_PAGE = "file:///android_asset/index.html";
    private static final String SCHEDULE_MAINTENANCE = "ScheduleMaintenance";

    /**
     * Argument key that getBundle reads the first URL from; the BUS_WEB_SITE_URL case passes a URL
     * to WebViewerBusinessPageFrag under the same literal key.
     */
    public static final String MAIN_URL = "mainUrl";
    private static final String MY_ACCOUNT_APPOINTMENTS = "myaccount/appointments";


    private static final String MY_ACCOUNT = "myaccount";

    /**
     * Activity result code of showFileChooser; onActivityResult answers the page's valueCallback
     * under it. The calendar case 102 in onRequestPermissionsResult uses the same number, but as a
     * permission request code, which Android keeps apart from activity result codes.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 102;

    private static final String IMAGE_PREFIX = "img_";
    private static final String IMAGE_EXT = ".jpg";

    private static final String VIDEO_PREFIX = "vid_";
    private static final String VIDEO_EXT = ".mp4";

    /**
     * Static flag, true while the Done bar (llMainButtonBottom) stands in for the bottom bar. The
     * keyboard listener does not show the bottom bar again while it is set. The Done payload "2"
     * and back on the account view clear it.
     */
    public static boolean isHiddForCallBack = false;

    /**
     * Argument keys that getBundle reads only while no URL is set yet. NAVIGATION_CODE picks the
     * screen navigateBackToScreen opens after login, and TAB_INDEX becomes tabIndex, the value the
     * home page actions are sent with.
     */
    public static final String TAB_INDEX = "TAB_INDEX";
    public static final String NAVIGATION_CODE = "NAVIGATION_CODE";

    /**
     * IS_REDIRECT turns redirection on: each finished page then gets the REDIRECT_OBJECT string
     * through the page's SetRedirection(), or the error page when that string is empty.
     */
    public static final String IS_REDIRECT = "IS_REDIRECT";
    public static final String REDIRECT_OBJECT = "REDIRECT_OBJECT";
    public static final int GOOGLE_WEB_LOGIN_REQUEST_CODE = 1234;
    /**
     * For this code onActivityResult resets mSignInClicked and mIntentInProgress and stops there.
     */
    public static final int GOOGLE_ERROR_REQUEST_CODE = 4321;
    /**
     * signIn starts the Google intent from the activity with this code, so the result reaches
     * onActivityResult here only if the activity passes it on; handleSignInResult then reads the
     * account.
     */
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 12345;
    /**
     * A grant for this code only sets mSignInClicked; a denial goes through the same
     * isShowPermissionDlg rule as the calendar request.
     */
    public static final int PERMISSION_REQUEST_CODE_FOR_ACCOUNTS = 203;
    public static final int STATE_REQUEST_CODE = 103;
    /**
     * Code for the return from the app settings screen that showLocationSettingsDialog opens;
     * onActivityResult then checks fine location again.
     */
    private static final int REQUEST_APP_SETTINGS = 1002;
    private static final int REQUEST_LOCATION_PERMISSION = 1003;
    /**
     * tabIndex values as this class uses them: 1 and 2 make sendActionCallback attach a search
     * request to 4|~|5, 4 opens the login popup and stops touch and overscroll tracking, 100 opens
     * the search popup, and 3 is the index closePopupDialogs sends.
     */
    public static final int TAB_INDEX_SEARCH_LISTING = 1;
    public static final int TAB_INDEX_DAILY_DEAL = 2;
    public static final int TAB_INDEX_CLOSE_DIALOG = 3;
    public static final int TAB_INDEX_LOGIN_POP_UP = 4;
    public static final int TAB_INDEX_SEARCH_POP_UP = 100;
    /**
     * Static pointer to the most recently created instance, set in onCreateView. The static
     * sendLocationToWeb and getTimeDiffForUberPopUp reach preferences and the context through it,
     * so an instance must have been created before they run.
     */
    private static PhoneBusinessDetailsWebview context;
    /**
     * Static, and replaced in setComponentValues by a handler built on this fragment. The bridge
     * of every view passes page JSON to it, and the static senders skip sending while it is null.
     */
    private static WebCallbackHandler callbackHandler;
    int RC_BROWSE_FILES = 61890;
    private ViewGroup rootView;

    /**
     * Measured in onGlobalLayoutListener: its visible window frame, compared with the root view
     * height, tells whether the soft keyboard is open.
     */
    private LinearLayout linearLayoutFinestWebView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;

    private ObservableWebView wvHomeLogin;
    private ObservableWebView wvDetail;
    private ObservableWebView wvMyAccount;
    /**
     * Popup window built by onCreateWindow when a page opens a new window; non-null means it sits
     * in frameLayout on top of the three views. While it exists shouldOverrideUrlLoading lets
     * every link load in place. goBack, loadUrl on the home or search tab, and onCloseWindow
     * remove it.
     */
    private WebView mWebviewSocialLogin;
    private SwipeRefreshLayout srlWebView;
    /**
     * Bar holding btnEmployeeSelected, which ACTION_WEB_CALLBACK_DONEBUTTON shows on phones in
     * place of the bottom bar; it starts hidden.
     */
    private LinearLayoutCompat llMainButtonBottom;
    private Button btnEmployeeSelected;

    /**
     * Last URL handed in by the arguments, setData or setSearchData. reloadWithTryAgain falls back
     * to it when no failed URL is kept, goBack reloads it when the account tab needs a full
     * reload, and the back logic checks it for myaccount paths.
     */
    private String urlToLoad;
    /**
     * Which home page popups are open, so loadUrl and sendActionCallback know when to send the
     * close action. openSearchPopup and openLoginPopup keep at most one of the first two set, and
     * closePopupDialogs clears all three.
     */
    private boolean isSearchPopupOpen = false;
    private boolean isLoginPopupOpen = false;
    private boolean isLocationPopupOpen = false;

    private String strFName = "";
    private String strLName = "";
    private String strEmail = "";
    private String strGender = "";
    private String strUserSocialID = "";
    private String strAccessToken = "";
    /**
     * isUsingGoogle and isUsingFB choose the login type callLoginApi sends. isGoogleLogin and
     * isFBLogin mark a social reply, which changes what HandleLoginResposen stores and whether it
     * navigates. A page login reply clears all four before the server login.
     */
    private boolean isUsingFB = false;
    private boolean isUsingGoogle = false;
    public boolean isFBLogin = false;
    public boolean isGoogleLogin = false;
    /**
     * Facebook SDK callback manager. fbLogin registers the login callback on it, and
     * onActivityResult forwards only RESULT_OK results to it.
     */
    private CallbackManager callbackManager;

    /**
     * GPS helper created anew on each getLocation run, read on the io thread and stopped in that
     * run's onNext.
     */
    private GPSTracker tracker;

    /**
     * Built by googleSignInClient only when Play services are available; signIn tries to build it
     * again while it is still null.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private boolean mIntentInProgress;
    private boolean mSignInClicked;
    /**
     * Used by both the calendar and the accounts permission results and starts true;
     * onRequestPermissionsResult shows how it makes the settings dialog skip one denial.
     */
    private boolean isShowPermissionDlg = true;
    /**
     * Set once per onCreateView from the Play services check; it gates building the Google client
     * and the GOOGLE_LOGIN action.
     */
    private boolean isPlayServiceAvailable;

    boolean callbackIsNewCustomer;
    /**
     * Search filters stored by setSearchData and sent by sendActionCallback only with 4|~|5 on tab
     * index 1. serviceName holds the serviceId argument and businessType holds the locationToAdd
     * argument.
     */
    private int searchMode;
    /**
     * appointmentID, businessId, eventType and sGroup are kept by ADD_TO_CALENDAR, so the calendar
     * permission result (code 102) can repeat the detail request with them.
     */
    private long appointmentID;
    private String businessId;
    private String serviceName;
    private String serviceDateTime;
    private String businessType;

    /**
     * Credentials from the page's login reply. callLoginApi sends the password only when no SSO id
     * is stored. Successful page logins and the download prompt save both to prefs, and an empty
     * userName makes the login result push its action JSON to the page.
     */
    String userName = "";
    String password = "";
    /**
     * The app prefs, opened in getBundle; the login code reopens them whenever they are still
     * null.
     */
    public SharedPreferences settings;
    /**
     * LoginType value from the page's reply. Only LoginType.APPLE changes behaviour: the social id
     * is taken from loginCallBack and the user is also saved as a social response.
     */
    int callbackLoginType = 0;

    public static final int LOGIN_TYPE_NORROTOR_LOGIN = 1;
    public static final int LOGIN_TYPE_GOOGLE_LOGIN = 2;
    public static final int LOGIN_TYPE_FACEBOOK_LOGIN = 3;

    /**
     * Page login reply parsed in ACTION_LOGIN_SUCCESS; getBundle, setData, setSearchData,
     * FACEBOOK_LOGIN and navigateBackToScreen clear it. Its isFirstTimeCustomer flag steers back
     * handling, login completion and account links toward navigateBackToScreen or the account
     * view.
     */
    private clsLoginCallbackFromWebResponse loginCallBack;
    /**
     * -1 when the argument is absent. navigateBackToScreen maps 101, 104, 111, 114 and 117 to 121
     * to screens and treats any other value as a return to the previous view.
     */
    private int navigationCode = -1;
    /**
     * 0 when the argument is absent. It is compared with the TAB_INDEX_* values and with 10, and
     * it is passed to the page with each action.
     */
    private int tabIndex;

    /**
     * When set, the next successful login with user data sends the user's group to the page under
     * 4|~|11, with all three counts at -1, and clears the flag.
     */
    public boolean isRequiredBubbleCount = false;

    /**
     * City and region built on the io thread by getLocation and read by its main-thread onNext. An
     * empty value makes onNext take the city from CommonFunctions.getCity instead.
     */
    private String address;

    private boolean isRedirection;
    private String redirectJsonRequest;
    /**
     * Facebook graph reply, kept in a field so the runnable posted to mHandler can read it.
     */
    private JSONObject jsonObject;
    /**
     * Payload of the last Done callback; btnEmployeeSelected sends it back under 50|~|2.
     */
    String sReturnObject;
    /**
     * URL whose load failed, set by onReceivedError. A non-empty value makes pull-to-refresh retry
     * through reloadWithTryAgain, which clears it after reloading.
     */
    private String errorFailingUrl;
    /**
     * Static and set outside this class. A setMobileData payload containing 4|~|2 while it is true
     * clears it and posts PostRunnable action 32 two seconds later.
     */
    public static boolean isLogout = false;
    private String sGroup;
    static final int AUTHORIZE_ACTIVITY_RESULT_CODE = -1;


    /**
     * The page's pending file chooser callback from onShowFileChooser. resetValueCallbackListener
     * answers it once and clears it, so the next chooser starts without an old callback.
     */
    private ValueCallback<Uri[]> valueCallback;
    /**
     * file: URI string of the camera target made by showFileChooser; onActivityResult uses it as
     * the result when the camera returns no data.
     */
    private String photoPath;

    /**
     * Static list that each chooser result replaces with the returned URIs that have a last path
     * segment.
     */
    public static List<Uri> heicImageList = new ArrayList<>();

    /**
     * Created in setComponentValues on the main thread, so requestFBLoginData can move the graph
     * reply onto that thread.
     */
    private Handler mHandler;
    private int eventType;
    /**
     * Raw screen Y of the last ACTION_DOWN, in pixels.
     */
    private int rawY;
    /**
     * Holds the ride popup detail request from callUberPopupAPI; onDestroy clears it.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Signed vertical drag of the last touch, up minus down. A positive value means the finger
     * moved down, which onOverScrolled needs before it enables pull-to-refresh.
     */
    private int difference;

    /**
     * Requests the email on top of the default sign-in scopes; without Play services the client
     * stays null.
     */
    private void googleSignInClient() {
        if (isPlayServiceAvailable) {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        }
    }

    /**
     * Sets the static context and the Facebook callbackManager first, then runs getBundle,
     * initComponents, addListeners and setComponentValues in that order: the bundle supplies
     * urlToLoad, the views must be found before listeners attach, and the web views must be set up
     * before setComponentValues loads the first URL.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_business_details_webpage, container, false);
        context = this;
        compositeDisposable = new CompositeDisposable();
        callbackManager = CallbackManager.Factory.create();
        // Any result other than SUCCESS (services missing, outdated or disabled) leaves Google
        // sign-in off for this view.
        int isGooPlayServiceAvailable =  GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if(isGooPlayServiceAvailable == ConnectionResult.SUCCESS){
            isPlayServiceAvailable = true;
        }else{
            isPlayServiceAvailable = false;
        }
        getBundle();
        initComponents();
        addListeners();
        setComponentValues();

        return rootView;
    }


    /**
     * Without arguments every field keeps its value, so a URL handed in earlier by setData or
     * setSearchData still loads.
     */
    private void getBundle() {
        settings = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isRedirection = bundle.getBoolean(IS_REDIRECT, false);
            redirectJsonRequest = bundle.getString(REDIRECT_OBJECT);
            // A page handed in by setData/setSearchData before the view existed stays. These
            // defaults apply when the key is absent: -1 for the navigation code and 0 for the
            // tab index.
            if (urlToLoad == null) {
                urlToLoad = bundle.getString(MAIN_URL);
                navigationCode = bundle.getInt(NAVIGATION_CODE, -1);
                tabIndex = bundle.getInt(TAB_INDEX, 0);
            }


            // A recreated view starts with no page login reply, so back handling and navigation do
            // not act on an old one.
            loginCallBack = null;

        }
    }

    /**
     * Load URL from the outside of fragment instance.
     */
    public void setData(String url, int navigationCode, int tabIndex) {
        // Unlike getBundle, this always overwrites the URL and the codes. An empty or null URL
        // only stores them; any other URL is routed at once, and if the views do not exist yet
        // loadUrl passes the failure to DoCatchOperation.
        urlToLoad = url;
        this.navigationCode = navigationCode;
        this.tabIndex = tabIndex;
        loginCallBack = null;
        if (urlToLoad != null && !urlToLoad.isEmpty()) {
            loadUrl(urlToLoad);
        }
        // The toolbar is hidden on every call; requireActivity throws when the fragment is
        // detached, and that is only printed.
        try {
            ((MasterFragmentActivity) requireActivity()).hideToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load URL from the outside of fragment instance.
     */
    public void setSearchData(String url, int navigationCode, int tabIndex, int searchMode, String serviceId, String requestedDateTime, String locationToAdd) {
        urlToLoad = url;
        this.navigationCode = navigationCode;
        this.tabIndex = tabIndex;
        this.searchMode = searchMode;
        // serviceId is stored in serviceName and locationToAdd in businessType; sendActionCallback
        // sends them under those names for tab index 1. Unlike setData, the toolbar is left as it
        // is.
        this.serviceName = serviceId;
        this.serviceDateTime = requestedDateTime;
        this.businessType = locationToAdd;
        loginCallBack = null;

        if (urlToLoad != null && !urlToLoad.isEmpty()) {
            loadUrl(urlToLoad);
        }
    }



    /**
     * setComponentValues turns the menu on and invalidates it, so this runs after the view exists
     * and keeps the toolbar hidden whenever the menu is rebuilt.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MasterFragmentActivity) getActivity()).hideToolbar();
    }

    private void initComponents() {
        linearLayoutFinestWebView = rootView.findViewById(R.id.linearLayoutFinestWebView);
        progressBar = rootView.findViewById(R.id.progressBar);
        frameLayout = rootView.findViewById(R.id.frameLayout);
        wvHomeLogin = rootView.findViewById(R.id.wvHomeLogin);
        wvDetail = rootView.findViewById(R.id.wvDetail);
        wvMyAccount = rootView.findViewById(R.id.wvMyAccount);
        srlWebView = rootView.findViewById(R.id.srlWebView);
        llMainButtonBottom = rootView.findViewById(R.id.llMainButtonBottom);
        btnEmployeeSelected = rootView.findViewById(R.id.btnEmployeeSelected);

        // Stays hidden until ACTION_WEB_CALLBACK_DONEBUTTON shows it.
        llMainButtonBottom.setVisibility(View.GONE);
        btnEmployeeSelected.setOnClickListener(this);
        try {
            ((MasterFragmentActivity) requireActivity()).hideToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListeners() {
        // onResume registers the key listener again, which also makes rootView request focus, so
        // back key events keep reaching it.
        setKeyListenerForBack();

        srlWebView.setColorSchemeResources(R.color.colorOrangeNew, R.color.colorOrangeNew,
                R.color.colorOrangeNew, R.color.colorOrangeNew);
        //pull down to refresh
        srlWebView.setOnRefreshListener(() -> {
            // With a failed URL kept, refresh retries it; otherwise the visible view reloads,
            // tested in the order home, detail, account.
            if (CommonFunctions.verifyString(errorFailingUrl).length() > 0) {
                reloadWithTryAgain();
            } else {
                if (wvHomeLogin.getVisibility() == View.VISIBLE) {
                    wvHomeLogin.reload();
                } else if (wvDetail.getVisibility() == View.VISIBLE) {
                    wvDetail.reload();
                } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
                    wvMyAccount.reload();
                }
            }
        });

        // One touchListener records the drag direction on all three views for onOverScrolled, and
        // each view reports its overscroll to this fragment.
        wvHomeLogin.setOnTouchListener(touchListener);
        wvDetail.setOnTouchListener(touchListener);
        wvMyAccount.setOnTouchListener(touchListener);

        wvHomeLogin.setOnScrollChangedCallback(this);
        wvDetail.setOnScrollChangedCallback(this);
        wvMyAccount.setOnScrollChangedCallback(this);

        // getVisibleWebView picks detail, then account, then home, so only the view visible at
        // this moment gets the long-press consumer and has long click turned off.
        getVisibleWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the view starts no selection or
                // context menu of its own.
                return true;
            }
        });

        getVisibleWebView().setLongClickable(false);
    }

    /**
     * Returns false for every event, so the web view still scrolls and clicks as usual. An upward
     * drag disables pull-to-refresh at once. Example: down at Y 800 and up at Y 500 give
     * difference -300 and refresh is turned off; down at 500 and up at 800 give 300, and
     * onOverScrolled decides.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On the login popup tab no drag is recorded, and refresh stays as loadUrl left it.
            if (tabIndex == TAB_INDEX_LOGIN_POP_UP) {
                return false;
            }
            int action = motionEvent.getAction();

            // Masking strips the pointer index, so extra fingers arrive as ACTION_POINTER_DOWN or
            // ACTION_POINTER_UP and fall to default; only the first down and the last up are
            // tracked.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    rawY = (int) motionEvent.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    difference = (int) (motionEvent.getRawY() - rawY);

                    if (difference < 0) {
                        srlWebView.setEnabled(false);
                    }
                    break;
                }
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Hides the bottom bar while the soft keyboard is open and shows it again when it closes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            linearLayoutFinestWebView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = linearLayoutFinestWebView.getRootView().getHeight();
            // The keyboard counts as open when more than 15% of the root height lies below the
            // visible frame. Example: a root of 2000 px and a frame bottom of 1200 px leave 800 >
            // 300, so open; a bottom of 1900 leaves 100, so closed.
            if (screenHeight - rect.bottom > screenHeight * 0.15) {
                AppLogs.i(TAG, "KEYPAD OPEN");
                // Phones only; showHideTabs never registers this listener on tablets anyway.
                if (MasterFragmentActivity.mBottomBar != null && !CommonFunctions.isTablet) {
                    MasterFragmentActivity.mBottomBar.hide();
                }
            } else {
                AppLogs.i(TAG, "KEYPAD CLOSE");
                // isHiddForCallBack keeps the bottom bar hidden while the Done bar replaces it,
                // even after the keyboard closes.
                if (MasterFragmentActivity.mBottomBar != null && !CommonFunctions.isTablet && !isHiddForCallBack) {
                    MasterFragmentActivity.mBottomBar.show();
                }
            }
        }
    };

    /**
     * Makes rootView focusable and focused, so it receives hardware keys. Only the release of back
     * is handled and consumed; the press and every other key return false and pass on.
     */
    private void setKeyListenerForBack() {
        try {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener((v, keyCode, event) -> {

                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        // On the error page, back finishes the host activity; elsewhere the page
                        // gets backButtonClick() through handleback. A null URL throws inside the
                        // try, DoCatchOperation handles it, and the key is still consumed.
                        if (getVisibleWebView().getUrl().equalsIgnoreCase(ERROR_PAGE) || getVisibleWebView().getOriginalUrl().equalsIgnoreCase(ERROR_PAGE)) {
                            getActivity().finish();
                        } else {
                            sendBackClickEventToWeb();
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    return true;
                } else {
                    return false;
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Face Book login
     */
    private void fbLogin() {


        // Registered on callbackManager each time the view is set up; onActivityResult feeds the
        // login result in, and success goes on to requestFBLoginData. Cancel and error do nothing,
        // so no login follows in those cases.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AppLogs.i("Norrotor", "resultCode : " + loginResult.toString());
                if (AccessToken.getCurrentAccessToken() != null) {


                    Set<String> recentlyGrantedPermissions = loginResult == null ? null : loginResult.getRecentlyGrantedPermissions();

                    // Profile data is requested only when at least two permissions were granted in
                    // this login, the number loginWithReadPermission asks for; fewer grants end
                    // the flow here.
                    if (recentlyGrantedPermissions != null && recentlyGrantedPermissions.size() >= 2) {
                        requestFBLoginData();
                    }


                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {


            }
        });
    }


    /**
     * Starts Facebook login for email and public_profile; the result comes back through
     * callbackManager to the callback that fbLogin registered.
     */
    private void loginWithReadPermission() {

        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                Arrays.asList("email", "public_profile"));

    }

    /**
     * Runs last in onCreateView. The static callbackHandler is replaced here, built on this
     * fragment, before the views are set up and before loadUrl, so the first page loads with the
     * app user agent, the bridge and the clients already in place.
     */
    private void setComponentValues() {

        fbLogin();
        // Created on the main thread, where onCreateView runs, so requestFBLoginData can post its
        // reply back to that thread.
        mHandler = new Handler();

        callbackHandler = new WebCallbackHandler(this);
        googleSignInClient();
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).invalidateOptionsMenu();

        initWebView(wvHomeLogin);
        initWebView(wvDetail);
        initWebView(wvMyAccount);

        loadUrl(urlToLoad);

    }


    /*
     * Initializing WebView
     * */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView wvBiz) {

        // Each view keeps its own default agent with the app tag appended; see getUserAgent.
        String byDefaultUserAgent = wvBiz.getSettings().getUserAgentString();
        wvBiz.getSettings().setUserAgentString(getUserAgent(byDefaultUserAgent));
        // JavaScript-opened windows together with multiple-window support make window.open reach
        // MyWebChromeClient.onCreateWindow, which builds the popup window.
        wvBiz.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvBiz.getSettings().setDomStorageEnabled(true);
        wvBiz.getSettings().setJavaScriptEnabled(true);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PAYMENT_REQUEST)) {
            WebSettingsCompat.setPaymentRequestEnabled(wvBiz.getSettings(), true);
        }
        wvBiz.getSettings().setSupportMultipleWindows(true);
        wvBiz.getSettings().setLoadWithOverviewMode(true);
        wvBiz.getSettings().setUseWideViewPort(true);
        wvBiz.getSettings().setAllowFileAccess(false);
        // Location requests from a page still pass through onGeolocationPermissionsShowPrompt,
        // which allows only the site's own host.
        wvBiz.getSettings().setGeolocationEnabled(true);
        // Pages of this site and the bundled error page can call this interface under the name
        // JSInterface. The client tells it when the view starts a page of another site.
        WebAppInterface bridge = new WebAppInterface(getActivity());
        wvBiz.addJavascriptInterface(bridge, "JSInterface");
        wvBiz.setWebChromeClient(new MyWebChromeClient());
        MyWebViewClient client = new MyWebViewClient();
        client.bridge = bridge;
        wvBiz.setWebViewClient(client);

        wvBiz.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private String getUserAgent(String byDefaultUserAgent) {
        // For a default agent "X" with OS_VERSION "14" and no googlemap URL, this yields "X
        // (NorrotorApp 5.3.9) com.norrotor.customerandroid(NorrotorApp 5.3.9) AndroidOS 14". A detached
        // fragment gets no -googlemap suffix.
        return byDefaultUserAgent + " " + "(NorrotorApp 5.3.9) com.norrotor.customerandroid" + (getMasterActivity() != null && CommonFunctions.verifyString(getMasterActivity().getRwg_url()).contains("googlemap") ? "-googlemap" : "") +
                "" + "(NorrotorApp 5.3.9) " + "AndroidOS" + " " + CommonFunctions.OS_VERSION;
    }

    /**
     * Same layout as getUserAgent, but built from the default agent of a new WebView, with the
     * -googlemap suffix chosen by the flag. Creating a WebView needs the main thread;
     * PostRunnable, its only caller here, runs on it.
     */
    private String getUserAgentForBusiness(boolean byDefaultUserAgent) {
        WebView mWebView = new WebView(getActivity());
        String byDefaultUserAgent1 = mWebView.getSettings().getUserAgentString();
        return byDefaultUserAgent1 + " " + "(NorrotorApp 5.3.9) com.norrotor.customerandroid" + (byDefaultUserAgent ? "-googlemap" : "") + "" +
                "(NorrotorApp 5.3.9) " + "AndroidOS" + " " + CommonFunctions.OS_VERSION;
    }


    /**
     * Null once the fragment is detached; callers that cast getActivity() directly rely on an
     * attached host instead.
     */
    private MasterFragmentActivity getMasterActivity() {
        return getActivity() != null ? (MasterFragmentActivity) getActivity() : null;
    }


    /**
     * Writes the cookies held in memory to storage; ACTION_FLUSH_COOKIES triggers it.
     */
    private void flushCookie() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.flush();
            AppLogs.e(TAG, "cookies flushed...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the local error page in the currently visible web view.
     */
    private void loadErrorPage() {
        WebView visibleWebView = getVisibleWebView();
        // When no view is visible, getVisibleWebView returns home, and this line makes it visible.
        visibleWebView.setVisibility(View.VISIBLE);
        loadUrlInWebView(visibleWebView, ERROR_PAGE);
    }

    /**
     * Base64 body of the last PDF data URL from ACTION_BLOB_DATA_PDF; pdfDownload writes it to a
     * file.
     */
    String base64PdfStr = null;

    /**
     * Push registration id, read again in callLoginApi for each login request.
     */
    String regId = null;




    /**
     * Sends the exact site home URL to wvHomeLogin, any URL containing myaccount to wvMyAccount, a
     * javascript:setMobileData call to the visible view, and everything else to wvDetail. A home
     * or account page that is already loaded gets a tab action instead of a reload. No network or
     * an empty URL shows the error page, and exceptions go to DoCatchOperation.
     */
    private void loadUrl(String finalUrl) {

        try {
            if (CommonFunctions.checkNetworkRechability(getActivity())) { // check Network availability

                // On the home and search tabs an open social login popup is removed first, so it
                // does not cover the new page.
                int currTabPos = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();

                if (currTabPos == MasterFragmentActivity.HOME_TAB || currTabPos == MasterFragmentActivity.SEARCH_TAB) {
                    removeSocialLoginWebView();
                }

                if (CommonFunctions.verifyString(finalUrl).length() > 0) {

                    if (finalUrl.contains("myaccount")|| finalUrl.equalsIgnoreCase(CommonFunctions.getWebUrl())) {
                        if (finalUrl.equalsIgnoreCase(CommonFunctions.getWebUrl())) {

                            setWebViewVisible(R.id.wvHomeLogin);

                            String invokedHomeUrl = CommonFunctions.verifyString(wvHomeLogin.getOriginalUrl());
                            String curHomeUrl = CommonFunctions.verifyString(wvHomeLogin.getUrl());

                            // Home counts as loaded when its current or original URL is the
                            // target, or when its original URL is a listing, booking or deal page;
                            // the page is then driven by actions instead of a reload.
                            if (!finalUrl.contains("myaccount")
                                    && (curHomeUrl.equalsIgnoreCase(finalUrl)
                                    || invokedHomeUrl.equalsIgnoreCase(finalUrl)
                                    || invokedHomeUrl.contains("listings/")
                                    || invokedHomeUrl.contains("book/")
                                    || invokedHomeUrl.contains("deals/"))) {

                                int currTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();

                                // Tab index 100 or the search tab opens the search popup; tab
                                // index 4 opens the login popup once, with isLoginPopupOpen
                                // blocking repeats and pull-to-refresh turned off.
                                if (tabIndex == 100 || currTabPosition == MasterFragmentActivity.SEARCH_TAB) {
                                    openSearchPopup();
                                } else if (tabIndex == 4) {
                                    if (!isLoginPopupOpen) {
                                        srlWebView.setEnabled(false);
                                        openLoginPopup();
                                    }
                                } else {

                                    // A repeat Home tap on an unchanged home page only scrolls to
                                    // the top and closes any open popups. Every other case (reload
                                    // flagged, another tab, a non-zero tab index, or home showing
                                    // a listing) sends 4|~|5, so the page switches itself.
                                    if (!CommonFunctions.isReloadHomeTab()
                                            && currTabPosition == MasterFragmentActivity.HOME_TAB && tabIndex == 0 && (curHomeUrl.equalsIgnoreCase(CommonFunctions.getWebUrl()) || invokedHomeUrl.equalsIgnoreCase(CommonFunctions.getWebUrl()))) {

                                        wvHomeLogin.scrollTo(0, 0);

                                        if (isLoginPopupOpen || isSearchPopupOpen || isLocationPopupOpen) {
                                            closePopupDialogs();
                                        }
                                    } else
                                        sendActionCallback("4|~|5", tabIndex);
                                }
                            } else {

                                // Home is not loaded yet, so the URL is loaded fresh.
                                if (finalUrl.equalsIgnoreCase(CommonFunctions.getWebUrl())) {

                                    loadUrlInWebView(wvHomeLogin, finalUrl);
                                }
                            }
                        } else if (finalUrl.contains("myaccount")) {

                            // Posted to wvMyAccount and posted again every second until the home
                            // view reports progress 100, so the account page appears only after
                            // home has loaded. removeCallbacks drops any queued copy first, so
                            // only one retry is pending at a time.
                            wvMyAccount.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A stored login token goes to the page under function id 136
                                    // on every attempt, including the waiting ones.
                                    SharedPreferences preferences = NorrotorApplication.appContext.getSharedPreferences("vagConstants", 0);
                                    String token = preferences.getString("LoginToken", "");

                                    if (!token.isEmpty()) {
                                        callbackHandler.setMobileData("136", "token", token);
                                    }

                                    // wait until the home page has finished loading
                                    if (wvHomeLogin.getProgress() < 100) {
                                        AppLogs.e(TAG, "waiting for home page to load...");
                                        wvMyAccount.removeCallbacks(this);
                                        wvMyAccount.postDelayed(this, 1000L);
                                    } else {
                                        wvMyAccount.removeCallbacks(this);

                                        setWebViewVisible(R.id.wvMyAccount);

                                        String invokedAcctUrl = CommonFunctions.verifyString(wvMyAccount.getOriginalUrl());
                                        String curAcctUrl = CommonFunctions.verifyString(wvMyAccount.getUrl());
                                        boolean isReload = CommonFunctions.isFullReloadAccountTab();
                                        // A full load happens when a reload was flagged, the view
                                        // never loaded, or it has left the account area; the flag
                                        // is then cleared. Otherwise the loaded page gets 4|~|10
                                        // on tab 10 outside payment methods, or 4|~|6.
                                        if (isReload || invokedAcctUrl.equalsIgnoreCase("") || !curAcctUrl.contains("myaccount")) {
                                            loadUrlInWebView(wvMyAccount, finalUrl);
                                            CommonFunctions.setFullReloadAccountTab(false);
                                        } else {

                                            if (tabIndex == 10 && !finalUrl.contains("myaccount/paymentmethods"))
                                                sendActionCallback("4|~|10", tabIndex);
                                            else
                                                sendActionCallback("4|~|6", tabIndex);
                                        }
                                    }
                                }
                            });
                        }
                    } else if (finalUrl.contains("javascript:setMobileData")) {

                        // Tested home, detail, account; when none is visible the script does not
                        // run.
                        if (wvHomeLogin.getVisibility() == View.VISIBLE) {
                            loadUrlInWebView(wvHomeLogin, finalUrl);
                        } else if (wvDetail.getVisibility() == View.VISIBLE) {
                            loadUrlInWebView(wvDetail, finalUrl);
                        } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
                            loadUrlInWebView(wvMyAccount, finalUrl);
                        }
                    } else {
                        showDetailWebView(finalUrl);
                    }

                } else {
                    loadErrorPage();
                }

            } else {
                loadErrorPage();
            }
        } catch (Exception objEx) {
            CommonFunctions.DoCatchOperation(objEx);
        }
    }


    /**
     * Clears all three flags before sending 4|~|5 with tab 3. Clearing first also keeps
     * sendActionCallback from calling back into this method, because it closes popups only while
     * the login or search flag is set.
     */
    private void closePopupDialogs() {
        isLocationPopupOpen = false;
        isLoginPopupOpen = false;
        isSearchPopupOpen = false;
        sendActionCallback("4|~|5", 3);
    }


    /**
     * Marks the login popup open and the search popup closed, then sends 4|~|5 with tab 4;
     * sendActionCallback skips its close step for tab 4, so the flag survives.
     */
    private void openLoginPopup() {
        isLoginPopupOpen = true;
        if (isSearchPopupOpen)
            isSearchPopupOpen = false;
        sendActionCallback("4|~|5", 4);
    }


    /**
     * Sends 4|~|8 with tab 0. Because this is not 4|~|5, sendActionCallback neither clears the
     * home reload flag nor closes popups.
     */
    private void openSearchPopup() {
        isSearchPopupOpen = true;
        if (isLoginPopupOpen)
            isLoginPopupOpen = false;
        sendActionCallback("4|~|8", 0);
    }


    /**
     * Enables pull-to-refresh only after a downward drag, with the view at the top and vertical
     * scrolling clamped; any other overscroll disables it. Example: difference 300, scrollY 0 and
     * clampedY true enable it; the same drag at scrollY 120 disables it.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (tabIndex == 4)
            return;

        if (difference > 0 && scrollY <= 0 && clampedY) {
            srlWebView.setEnabled(true);
        } else {
            srlWebView.setEnabled(false);
        }
    }


    /**
     * Disables the first bottom bar child for three seconds when it is enabled;
     * ACTION_HOME_JS_COMPLETED can enable it sooner. The delayed step re-enables it only while the
     * activity and its bottom bar still exist.
     */
    private void disableHomeTab() {
        try {
            if (((MasterFragmentActivity) getActivity()).getBottomBar().getChildAt(0).isEnabled()) {
                ((MasterFragmentActivity) getActivity()).getBottomBar().getChildAt(0).setEnabled(false);

                new Handler().postDelayed(() -> {
                    if (getActivity() != null && ((MasterFragmentActivity) getActivity()).getBottomBar() != null) {
                        ((MasterFragmentActivity) getActivity()).getBottomBar().getChildAt(0).setEnabled(true);
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * ResponseOfGoogleUser entry point: stores a Google profile and logs in at once through
     * executeEvent. strAccessToken keeps whatever value it already had.
     */
    @Override
    public void setUserData(String strFName1, String strLName1, String strUserSocialID1, String strEmail1, String strGender1) {

        strFName = strFName1;
        strLName = strLName1;
        strUserSocialID = strUserSocialID1;
        strEmail = strEmail1;
        strGender = strGender1;
        isUsingGoogle = true;
        isGoogleLogin=true;

        executeEvent();

    }


    /**
     * Bottom sheet action, passed to the page as setMobileData with the sheet's function id and
     * its object under returnObject.
     */
    @Override
    public void onButtonClick(String funcId, String returnObject) {
        callbackHandler.setMobileData(funcId, "returnObject", returnObject);
    }


    /**
     * Opens the chooser when camera permission is granted; otherwise asks with code 101, and a
     * grant calls this method again so the chooser still opens.
     */
    public void requestMultiplePermissions() {

        if (CommonFunctions.checkPermission(getContext(), android.Manifest.permission.CAMERA)) {
            try {
                showFileChooser();
            } catch (Exception e) {
                AppLogs.e(TAG, e.toString());
            }
        } else {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 101);
        }
    }


    /**
     * Not cancelable, so OK is the only way out; onJsAlert wires OK to confirm the page's alert. A
     * blank title falls back to R.string.info, as in the other two forms.
     */
    private void showAlertDialog(final Context context, String title, String message, DialogInterface.OnClickListener onClick) {

        try {
            AlertDialog.Builder alert = getAlertBuilder(context);

            if (CommonFunctions.verifyString(title).length() > 0) {
                alert.setTitle(title);
            } else {
                alert.setTitle(R.string.info);
            }

            alert.setCancelable(false);

            alert.setMessage(message);

            alert.setPositiveButton(android.R.string.ok, onClick);

            alert.show();

        } catch (Exception objException) {
            CommonFunctions.DoCatchOperation(objException);
        }
    }


    /**
     * Two-button form used by onJsConfirm, where OK confirms and the other button cancels the
     * JsResult; back cannot dismiss it without an answer.
     */
    private void showAlertDialog(Context context, String title, String message, String okButton, DialogInterface.OnClickListener okClick, String cancelButton, DialogInterface.OnClickListener cancelClick) {
        try {
            AlertDialog.Builder alert = getAlertBuilder(context);

            if (CommonFunctions.verifyString(title).length() > 0)
                alert.setTitle(title);
            else
                alert.setTitle(R.string.info);

            alert.setCancelable(false);
            alert.setMessage(message);
            alert.setPositiveButton(okButton, okClick);
            alert.setNegativeButton(cancelButton, cancelClick);
            alert.show();

        } catch (Exception objException) {
            CommonFunctions.DoCatchOperation(objException);
        }
    }


    /**
     * OK only dismisses; the bridge's alert() uses this form.
     */
    private void showAlertDialog(final Context context, String title, String message) {
        try {
            AlertDialog.Builder alert = getAlertBuilder(context);

            if (CommonFunctions.verifyString(title).length() > 0) {
                alert.setTitle(title);
            } else {
                alert.setTitle(R.string.info);
            }

            alert.setCancelable(false);

            alert.setMessage(message);

            alert.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());

            alert.show();

        } catch (Exception objException) {
            CommonFunctions.DoCatchOperation(objException);
        }
    }


    /**
     * Acts only while the visible view shows the error page: it reloads the failed URL and forgets
     * it, or loads urlToLoad when none is kept. On any other page it does nothing.
     */
    private void reloadWithTryAgain() {
        WebView webView = getVisibleWebView();
        String invokedUrl = CommonFunctions.verifyString(webView.getOriginalUrl());
        String curUrl = CommonFunctions.verifyString(webView.getUrl());
        if (invokedUrl.equalsIgnoreCase("file:///android_asset/index.html") || curUrl.equalsIgnoreCase("file:///android_asset/index.html")) {
            if (CommonFunctions.verifyString(errorFailingUrl).length() > 0) {

                loadUrlInWebView(webView, errorFailingUrl);
                errorFailingUrl = null;
            } else {
                loadUrlInWebView(webView, urlToLoad);

            }
        }
    }


    /**
     * If the error page appears anywhere in the back list, the whole history is cleared
     * (clearHistory keeps only the current entry), so back cannot return to it. onPageFinished
     * calls this for every page.
     */
    private void clearHistoryOfErrorPage(WebView webView) {
        WebBackForwardList history = webView.copyBackForwardList();
        WebHistoryItem item;
        for (int x = 0; x < history.getSize(); x++) {
            item = history.getItemAtIndex(x);

            if (CommonFunctions.verifyString(item.getOriginalUrl()).equalsIgnoreCase("file:///android_asset/index.html")
                    || CommonFunctions.verifyString(item.getUrl()).equalsIgnoreCase("file:///android_asset/index.html")) {
                webView.clearHistory();
                break;
            }
        }
    }


    /**
     * Runs when the home page finishes. Tab indexes 1, 2 and 4 send 4|~|5 with the index; 100
     * opens the search popup only on the home tab with the plain home URL loaded.
     */
    private void loadHomeTabs() {
        if (tabIndex == 1 || tabIndex == 2 || tabIndex == 4) {
            sendActionCallback("4|~|5", tabIndex);

        } else if (tabIndex == 100) {
            int currTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
            String curHomeUrl = CommonFunctions.verifyString(wvHomeLogin.getUrl());

            if (currTabPosition == MasterFragmentActivity.HOME_TAB && curHomeUrl.equalsIgnoreCase(CommonFunctions.getWebUrl()))
                openSearchPopup();
        }
    }


    /**
     * Made visible before the load, so the progress bar, refresh and back logic follow the detail
     * view.
     */
    private void showDetailWebView(String finalUrl) {
        String curUrl = CommonFunctions.verifyString(wvDetail.getUrl());

        setWebViewVisible(R.id.wvDetail);

        loadUrlInWebView(wvDetail, finalUrl);
    }


    private void loadUrlInWebView(WebView webView, String url) {
        // plain urls are loaded, javascript calls are evaluated in the page
        if (wvDetail != null) {
            if (url != null && !url.isEmpty()) {
                // setMobileData and backButtonClick scripts are evaluated in the page instead of
                // loaded, so the page keeps its state. Any other URL first clears wvDetail,
                // whichever view is about to load it.
                if (!url.contains("javascript:setMobileData")
                        && !url.contains("javascript:backButtonClick")) {
                    wvDetail.clearView();
                    if (webView != null)
                        webView.loadUrl(url);
                } else if (webView != null) {
                    if (url != null && !url.isEmpty())
                        webView.evaluateJavascript(url, value -> AppLogs.e("onReceiveValue", value));
                }
            }
        } else if (webView != null) {
            if (url != null && !url.isEmpty())
                webView.evaluateJavascript(url, value -> AppLogs.e("onReceiveValue", value));
        }
    }


    /**
     * Switches only from GONE to VISIBLE; an INVISIBLE bar is left alone, and hideProgressBar
     * mirrors this.
     */
    private void showProgressBar() {
        try {
            if (progressBar != null && progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideProgressBar() {
        try {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The Done bar's button returns the saved Done payload under 50|~|2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEmployeeSelected:
                callbackHandler.setMobileData("50|~|2", sReturnObject);
                break;
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number and places no call by itself; devices reported
     * as unable to call get a message instead.
     */
    private void makeCall(String strPhoneNo) {
        if (CommonFunctions.isCallEnabled(getActivity())) {
            Uri number = Uri.parse(strPhoneNo);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);
        } else {
            myAlertDialog(getString(R.string.call_feature_not_support));
        }
    }



    /**
     * Clears the Realm cache, logs the activity out and tells listeners there is no user (id 0,
     * empty image). Cookies are removed only when no full reload follows; the LOGOUT action passes
     * false, so they are removed there.
     */
    public void clearDataOnLogout(boolean isfullReload) {
        try {
            RealmController.getInstance().deleteAllCacheData();

            ((MasterFragmentActivity) getActivity()).logoutUser();
            Courier.deliverMessage(getActivity(), "/setlogin", 0L);
            Courier.deliverMessage(getActivity(), "/set_user_image", "");

            if (!isfullReload)
                removeCookies();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posting to the visible view runs each PostRunnable on the main thread in arrival order, even
     * when the call comes from the bridge's own thread.
     */
    @Override
    public void onWebCallBackReceived(int actionId, Object data) {
        try {
            getVisibleWebView().post(new PostRunnable(actionId, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the client when present; otherwise builds it first. The intent is started from the
     * activity under GOOGLE_SIGN_IN_REQUEST_CODE, and failures are only printed.
     */
    private void signIn() {

        if (mGoogleSignInClient!=null){

            try {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                getActivity().startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }

        googleSignInClient();

        try{
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            getActivity().startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * getResult throws ApiException on cancel or failure, and that is only printed. The server
     * auth code becomes the access token, and gender is fixed to male because GoogleSignInAccount
     * carries no gender.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {

                strFName = account.getGivenName();
                strLName = account.getFamilyName();
                strEmail = account.getEmail();
                strAccessToken = account.getServerAuthCode();
                strGender = "male";
                strUserSocialID = account.getId();
                isUsingGoogle = true;
                isUsingFB = false;
                isFBLogin=false;
                isGoogleLogin=true;
                executeEvent();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            e.printStackTrace();
        }
    }


    /**
     * Shows a loader, then reads GPS and reverse-geocodes one address on the io thread, writing
     * the static Lattitude, Longtitude and iCountryCode and the address field. onNext on the main
     * thread saves the city, marks the location for the web and calls sendLocationToWeb. The
     * callable catches its own errors and emits true, so onNext runs even when locating failed.
     */
    private void getLocation() {
        ProgressUtils.showLoader(getActivity());
        tracker = new GPSTracker(getActivity());

        Observable.fromCallable(() -> {
            try {
                if (tracker.canGetLocation()) {
                    CommonFunctions.Lattitude = tracker.getLatitude();
                    CommonFunctions.Longtitude = tracker.getLongitude();

                    List<Address> addresses = null;
                    try {
                        Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);
                        addresses = gcd.getFromLocation(CommonFunctions.Lattitude,
                                CommonFunctions.Longtitude, 1);
                        AppLogs.i("Bookly", "Geocoder : " + addresses.toString());
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Location");
                        SendMailService.sendMail(getActivity(), "GeoCoder fails :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                    }

                    if (addresses != null) {
                        if (addresses.size() > 0) {
                            String countryCode = addresses.get(0).getCountryCode();
                            address = addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea();
                            // AU, CA, GB and US map to indexes 0 to 3 of arrCountryId; any other
                            // country is reported and stored as index 3, with its locality left
                            // out when null.
                            if (countryCode.equalsIgnoreCase("AU")) {
                                CommonFunctions.iCountryCode = 0;
                            } else if (countryCode.equalsIgnoreCase("CA")) {
                                CommonFunctions.iCountryCode = 1;
                            } else if (countryCode.equalsIgnoreCase("GB")) {
                                CommonFunctions.iCountryCode = 2;
                            } else if (countryCode.equalsIgnoreCase("US")) {
                                CommonFunctions.iCountryCode = 3;
                            } else {
                                address = ((addresses.get(0).getLocality() != null) ? addresses.get(0).getLocality() + ", " : "") + addresses.get(0).getAdminArea();
                                SendMailService.sendMail(getActivity(), "GeoCoder country code other :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                                CommonFunctions.iCountryCode = 3;

                            }
                        } else {
                            address = "";
                            SendMailService.sendMail(getActivity(), "GeoCoder address size 0 :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                        }
                    } else {
                        address = "";
                        SendMailService.sendMail(getActivity(), "GeoCoder address null :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                    }
                }
                AppLogs.e(TAG, "latitude: " + CommonFunctions.Lattitude + " longitude: " + CommonFunctions.Longtitude);
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e, "Location");
                SendMailService.sendMail(getActivity(), "TaskGetLocation");
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                        ProgressUtils.hideLoader();
                        try {
                            tracker.stopUsingGPS();

                            if (!CommonFunctions.verifyString(address).equalsIgnoreCase("")) {
                                CommonFunctions.saveCityCountry(getActivity(), address, CommonFunctions.iCountryCode, true);
                                CommonFunctions.isCurrentLocation = true;

                                CommonFunctions.setSendLocationToWeb(getActivity(), true);
                            } else {
                                // A toast appears only when the index is 3 and both coordinates
                                // are exactly 0; in both cases the city then comes from
                                // CommonFunctions.getCity.
                                if (CommonFunctions.iCountryCode == 3 && CommonFunctions.Lattitude == 0 && CommonFunctions.Longtitude == 0) {
                                    Toast.makeText(getActivity(), getString(R.string.location_not_found), Toast.LENGTH_LONG).show();
                                }

                                CommonFunctions.getCity(getActivity());
                                CommonFunctions.isCurrentLocation = true;
                                CommonFunctions.setSendLocationToWeb(getActivity(), true);
                            }

                            sendLocationToWeb();

                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e, "Location");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.hideLoader();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Offers the app details settings page. It is started from the activity under
     * REQUEST_APP_SETTINGS, which onActivityResult handles by checking the permission again.
     */
    private void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialog = CommonFunctions.getAlertBuilder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.locationService_off_title));

        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.locationService_off_message));

        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);

            getActivity().startActivityForResult(intent, REQUEST_APP_SETTINGS);
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", null);

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Opens a mail composer filled with support info; without a mail app a toast says so, and any
     * other failure is ignored.
     */
    private void sendSupportEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@bookly.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on Bookly App 5.3.9");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, CommonFunctions.GetSupportEmailInfo());
        emailIntent.setType("plain/text");
        try {
            startActivity(emailIntent);

        } catch (ActivityNotFoundException e) {
            CommonFunctions.showToast(getActivity(), "There are no email applications installed.");

        } catch (Exception e) {

        }
    }


    /**
     * for on google play review
     *
     * @param context to provide the context for get string direct
     */
    private void reviewInPlayStore(Context context) {
        // The store URL is formatted from R.string.appirator_market_url with this package name; a
        // failed start is only printed.
        if (null != context) {
            final String marketUrl = String.format(context.getString(R.string.appirator_market_url),
                    context.getPackageName());
            try {

                //Open market page
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The in-memory user gets the new password first. With a cached login, all Realm cache data is
     * deleted and one CACHE_LOGIN row is rebuilt from the edited result, so cached rows of other
     * tabs are dropped too.
     */
    private void updatePassword(final String newPassword) {
        CacheLoginRealm loginDetails = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);

        if (loginDetails != null) {
            UserLoginResult LoginObj = NorrotorApplication.getGsonInstance().fromJson(loginDetails.realmGet$customerData(), new TypeToken<UserLoginResult>() {
            }.getType());

            CommonFunctions.objLoginUser.Password = newPassword;

            if (LoginObj != null) {
                LoginObj.getLoginObject().getLoginUserData().setPassword(newPassword);

                RealmController.getInstance().deleteAllCacheData();
                CacheLoginRealm cacheLogin = new CacheLoginRealm();
                cacheLogin.realmSet$lastSyncDate(System.currentTimeMillis());
                cacheLogin.realmSet$userId(LoginObj.getLoginObject().getLoginUserData().getUserID());
                cacheLogin.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
                cacheLogin.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(LoginObj));
                RealmController.getInstance().insertCacheData(cacheLogin);
            }
        }
    }


    /**
     * Same cache rebuild as updatePassword, for the username.
     */
    private void updateUserName(final String newUserName) {
        CacheLoginRealm loginDetails = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);

        if (loginDetails != null) {
            UserLoginResult LoginObj = NorrotorApplication.getGsonInstance().fromJson(loginDetails.realmGet$customerData(), new TypeToken<UserLoginResult>() {
            }.getType());

            CommonFunctions.objLoginUser.Username = newUserName;

            if (LoginObj != null) {
                LoginObj.getLoginObject().getLoginUserData().setUsername(newUserName);

                RealmController.getInstance().deleteAllCacheData();
                CacheLoginRealm cacheLogin = new CacheLoginRealm();
                cacheLogin.realmSet$lastSyncDate(System.currentTimeMillis());
                cacheLogin.realmSet$userId(LoginObj.getLoginObject().getLoginUserData().getUserID());
                cacheLogin.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
                cacheLogin.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(LoginObj));
                RealmController.getInstance().insertCacheData(cacheLogin);
            }
        }
    }


    /**
     * Same cache rebuild, for email, name and photo, but it also needs stored customer data;
     * without it not even the in-memory user changes.
     */
    private void updateProfileInfo(final String email, final String fullName, final String photo) {
        CacheLoginRealm loginDetails = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);

        if (loginDetails != null && loginDetails.realmGet$customerData() != null) {
            UserLoginResult LoginObj = NorrotorApplication.getGsonInstance().fromJson(loginDetails.realmGet$customerData(), new TypeToken<UserLoginResult>() {
            }.getType());

            CommonFunctions.objLoginUser.EmailId = email;
            CommonFunctions.objLoginUser.FullName = fullName;
            CommonFunctions.objLoginUser.Photo = photo;

            if (LoginObj != null) {
                LoginObj.getLoginObject().getLoginUserData().setEmailId(email);
                LoginObj.getLoginObject().getLoginUserData().setFullName(fullName);
                LoginObj.getLoginObject().getLoginUserData().setPhoto(photo);

                RealmController.getInstance().deleteAllCacheData();
                CacheLoginRealm cacheLogin = new CacheLoginRealm();
                cacheLogin.realmSet$lastSyncDate(System.currentTimeMillis());
                cacheLogin.realmSet$userId(LoginObj.getLoginObject().getLoginUserData().getUserID());
                cacheLogin.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
                cacheLogin.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(LoginObj));
                RealmController.getInstance().insertCacheData(cacheLogin);
            }
        }
    }



    /**
     * Title and link go out as two lines of plain text through the system chooser.
     */
    private void shareDealBusiness(final String dealTitle, final String businessLink) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, dealTitle + "\n" + businessLink);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share..."));
    }


    /**
     * Create a WebView method and call to print document adapter class for the content to be printed.
     */
    private WebView mPrintWebView;

    /**
     * Holds the off-screen view in a field while it loads; printing starts in onPageFinished, once
     * the HTML has loaded.
     */
    private void createWebClientToPrint(String clientHtml) {
        mPrintWebView = new WebView(getActivity());

        // Returning false keeps any navigation inside the print view.
        mPrintWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(view);
            }
        });

        // With a null base URL, relative links in the HTML resolve against no site.
        mPrintWebView.loadDataWithBaseURL(null, clientHtml, "text/HTML", "UTF-8", null);

    }


    /**
     * Starts a print job for the content of the given web view.
     *
     * @param webView Web view for printing document.
     */
    private void createWebPrintJob(WebView webView) {

        // Hands the view's print adapter to the system print service with default attributes, and
        // names the job after the app name plus " Document".
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        printManager.print(getActivity().getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());

    }


    /**
     * Priority detail, account, home; home is returned even when none is visible, so callers never
     * get null.
     */
    private WebView getVisibleWebView() {
        WebView wvVisible;
        if (wvDetail.getVisibility() == View.VISIBLE) {
            wvVisible = wvDetail;
        } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
            wvVisible = wvMyAccount;
        } else {
            wvVisible = wvHomeLogin;
        }

        return wvVisible;
    }


    /*Sending Physical back click call back to the web*/
    public void sendBackClickEventToWeb() {
        handleback();
    }




    /**
     * Sends backButtonClick() to the visible page; native back steps happen in goBack when
     * ACTION_BACK arrives. On the account view it first hides the Done bar, sends 4|~|9 and clears
     * isHiddForCallBack. Returns true in every case.
     */
    public boolean handleback() {
        try {
            if (wvHomeLogin.getVisibility() == View.VISIBLE) {
                loadUrlInWebView(wvHomeLogin, "javascript:backButtonClick();");
            } else if (wvDetail.getVisibility() == View.VISIBLE) {
                loadUrlInWebView(wvDetail, "javascript:backButtonClick();");
            } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
                llMainButtonBottom.setVisibility(View.GONE);
                sendActionCallback("4|~|9", 0);
                isHiddForCallBack = false;
                loadUrlInWebView(wvMyAccount, "javascript:backButtonClick();");
            }
        } catch (Exception e) {
            AppLogs.e("Exception Back", e.getStackTrace().toString());
        }
        return true;
    }


    /**
     * Set functionality of back key of bottom bar
     */
    private void goBack() {
        try {
            // An open social login popup is closed first, and that counts as the whole back step.
            if (!removeSocialLoginWebView()) {
                WebView wvVisible = getVisibleWebView();

                // A first-time customer from a page login goes on through navigateBackToScreen
                // instead of going back.
                if (loginCallBack != null && loginCallBack.isFirstTimeCustomer) {
                    navigateBackToScreen();
                } else if (wvVisible.canGoBack()) {
                    // On the account view goBackMyAccount may first switch to home or to the
                    // MyAccount fragment; only when it does not does the view step back in its own
                    // history.
                    if (wvVisible.getId() == R.id.wvMyAccount && wvVisible.getVisibility() == View.VISIBLE && goBackMyAccount()) {
                        return;
                    }

                    if (((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition() == MasterFragmentActivity.APPOINTMENTS_TAB && urlToLoad.contains("myaccount/appointments")) {
                        wvVisible.goBack();
                    } else {
                        wvVisible.goBack();
                    }
                } else if (wvVisible.getId() == R.id.wvDetail && wvVisible.getVisibility() == View.VISIBLE) {
                    final int currentTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
                    if (currentTabPosition == MasterFragmentActivity.HOME_TAB || currentTabPosition == MasterFragmentActivity.SEARCH_TAB) {
                        setWebViewVisible(R.id.wvHomeLogin);
                        if (CommonFunctions.isReloadHomeTab()) {
                            sendActionCallback("4|~|5", 0);
                        }
                    } else {
                        if (wvMyAccount.getUrl() != null && wvMyAccount.getOriginalUrl() != null) {
                            if (currentTabPosition == MasterFragmentActivity.APPOINTMENTS_TAB || currentTabPosition == MasterFragmentActivity.PROFILE_TAB) {
                                setWebViewVisible(R.id.wvMyAccount);
                                if (CommonFunctions.isFullReloadAccountTab()) {
                                    loadUrl(urlToLoad);
                                }
                            } else {
                                getActivity().onBackPressed();
                            }
                        } else {
                            ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                        }
                    }
                } else if (((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition() == MasterFragmentActivity.APPOINTMENTS_TAB && urlToLoad.contains("myaccount/appointments")) {
                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.PROFILE_TAB, true);
                } else if (!goBackMyAccount()) {
                    // Last resort: receipt and review fragments clear the back stack and open the
                    // appointments tab, appointment bottom sheet and detail fragments are removed
                    // and popped, and anything else finishes the activity.
                    Fragment currentFrag;
                    if (MasterFragmentActivity.fManager != null) {
                        currentFrag = MasterFragmentActivity.fManager.findFragmentById(R.id.fragment_container);

                        if (currentFrag instanceof ReceiptPropmptFrag || currentFrag instanceof ReviewProviderListingFrag) {
                            try {
                                CommonFunctions.clearBackStack();
                                CommonFunctions.hideFragments();
                                ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.APPOINTMENTS_TAB, true);
                                return;
                            } catch (Exception e) {
                                CommonFunctions.DoCatchOperation(e);
                            }
                        }

                        if (currentFrag instanceof AppointmentBottomSheetFrag
                                || currentFrag instanceof AppointmentDetailWithUberFrag
                                || currentFrag instanceof AppointmentDetailWithStreamFrag) {
                            //this handle back for appointment booking fragments with UberPickup details.
                            CommonFragmentsActivity.fManager.beginTransaction().remove(currentFrag).commit();
                            CommonFragmentsActivity.fManager.popBackStack();
                            return;
                        }
                    }

                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }


    /**
     * Destroys and detaches the popup window and reports whether one existed; goBack treats true
     * as a finished back step.
     */
    private boolean removeSocialLoginWebView() {
        if (mWebviewSocialLogin != null && frameLayout != null) {
            mWebviewSocialLogin.destroy();
            frameLayout.removeView(mWebviewSocialLogin);
            mWebviewSocialLogin = null;
            return true;
        }
        return false;
    }


    /**
     * Returns true when it moved: on the home tab with the account view showing it switches to
     * home; on the profile tab it hides this fragment and shows the one tagged MyAccount, if
     * present.
     */
    private boolean goBackMyAccount() {
        int currentTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
        if (currentTabPosition == MasterFragmentActivity.HOME_TAB && urlToLoad.contains("myaccount") && wvMyAccount.getVisibility() == View.VISIBLE) {
            setWebViewVisible(R.id.wvHomeLogin);
            return true;
        } else if (currentTabPosition == MasterFragmentActivity.PROFILE_TAB && urlToLoad.contains("myaccount")) {
            Fragment myAccFrag = CommonFragmentsActivity.fManager.findFragmentByTag("MyAccount");
            if (myAccFrag != null) {
                CommonFunctions.showHideFragment(this, false);
                CommonFunctions.showHideFragment(myAccFrag, true);
                return true;
            }
        }
        return false;
    }


    /**
     * Hides all three first, so an id that matches no case leaves none visible, and
     * getVisibleWebView then falls back to home.
     */
    private void setWebViewVisible(int webViewId) {
        wvHomeLogin.setVisibility(View.GONE);
        wvMyAccount.setVisibility(View.GONE);
        wvDetail.setVisibility(View.GONE);

        switch (webViewId) {
            case R.id.wvHomeLogin:
                wvHomeLogin.setVisibility(View.VISIBLE);
                break;
            case R.id.wvMyAccount:
                wvMyAccount.setVisibility(View.VISIBLE);
                break;
            case R.id.wvDetail:
                wvDetail.setVisibility(View.VISIBLE);
                break;
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Camera (101): a grant reopens the chooser through requestMultiplePermissions. A denial
		// answers the page's chooser with null and shows the settings dialog only when no
		// rationale would be offered; an empty result from a cancelled request answers with an
		// empty array.
		case 101:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// camera permission granted
				requestMultiplePermissions();
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				resetValueCallbackListener(null);
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.CAMERA)) {
					return;
				}
				CommonFunctions.showPermissionDlg(getActivity(), getString(R.string.msg_camera_permission));
			} else {
				resetValueCallbackListener(new Uri[]{});
			}
			break;
		// Calendar (102): with read and write both granted, the add-to-calendar request repeats
		// with the saved fields. A denial with rationale sets isShowPermissionDlg false, so the
		// next permanent denial skips the dialog once; a permanent denial always sets it back to
		// true.
		case 102:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				CommonFunctions.callGetAppDetailAPI(getActivity(),appointmentID,true,eventType,"",businessId,sGroup);
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.READ_CALENDAR) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.WRITE_CALENDAR)) {
					isShowPermissionDlg = false;
				} else {
					//never ask again
					if(isShowPermissionDlg) {
						CommonFunctions.showPermissionDlg(getActivity(),
								getString(R.string.msg_calander_permission));
					}
					isShowPermissionDlg = true;
				}
			}
			break;
		// Location: a grant of fine or coarse starts getLocation; anything else offers the
		// settings dialog. Errors go to DoCatchOperation.
		case REQUEST_LOCATION_PERMISSION:
			// If request is cancelled, the result arrays are empty.
			try {
				if (grantResults.length > 0
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] ==
						PackageManager.PERMISSION_GRANTED)) {
					Log.e("grantResults..0", grantResults[0] + "");
					Log.e("grantResults..1", grantResults[1] + "");
					getLocation();
				} else {
					showLocationSettingsDialog();
				}
			} catch (Exception e) {
				CommonFunctions.DoCatchOperation(e, "Exception");
			}
			break;
		// Accounts: a grant only sets mSignInClicked; a denial follows the same dialog rule as the
		// calendar case.
		case PERMISSION_REQUEST_CODE_FOR_ACCOUNTS:
			if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				mSignInClicked = true;
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.GET_ACCOUNTS)) {
					isShowPermissionDlg = false;
				} else {
					if(isShowPermissionDlg) {
						CommonFunctions.showPermissionDlg(getActivity(), getString(R.string.msg_login_permission));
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
	 * Answers the pending chooser at most once and clears it; null tells the page the choice was
	 * cancelled. photoPath is cleared even when no callback is pending.
	 */
	private void resetValueCallbackListener(Uri[] uris) {
		if (valueCallback != null) {
			valueCallback.onReceiveValue(uris);
			valueCallback = null;
		}
		this.photoPath = null;
	}


	// ///////////////////FB Login///////////////////////
	private void requestFBLoginData() {
		// Fields requested from the graph for the current token. The reply arrives on the SDK
		// callback and is handed to mHandler before the fields are read and executeEvent logs in.
		String dataFbGraphPath = "id,name,link,email,picture,first_name,last_name,gender";
		if (AccessToken.getCurrentAccessToken() != null) {
			strAccessToken = AccessToken.getCurrentAccessToken().getToken();
		}
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(), (object, response) -> {
					if (response != null) {
						try {
							jsonObject = response.getJSONObject();
							AppLogs.i(TAG, "FB Json Data==>>" + jsonObject);

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										// firstname and lastname are tried first; first_name and
										// last_name are read only if the value is still empty
										// afterwards. A missing email becomes empty and a missing
										// gender becomes male, but a missing id throws to the
										// outer catch and no login happens.
										try {
											strFName = jsonObject.getString("firstname");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (CommonFunctions.verifyString(strFName).length() <= 0) {
											try {
												strFName = jsonObject.getString("first_name");
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										try {
											strLName = jsonObject.getString("lastname");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (CommonFunctions.verifyString(strLName).length() <= 0) {
											try {
												strLName = jsonObject.getString("last_name");
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										try {
											strEmail = jsonObject.getString("email");
										} catch (JSONException e) {
											strEmail = "";
											e.printStackTrace();
										}
										strUserSocialID = jsonObject.getString("id");

										try {
											strGender = jsonObject.getString("gender");
										} catch (JSONException e) {
											strGender = "male";
											e.printStackTrace();
										}

										isUsingFB = true;
										isUsingGoogle = false;

										isFBLogin = true;
										isGoogleLogin = false;

										// The SDK session is logged out once its data is copied;
										// the server login uses the strAccessToken taken before
										// the request.
										try {
											if (AccessToken.getCurrentAccessToken() != null) {
												LoginManager.getInstance().logOut();
											}
										}catch (Exception e){
											e.printStackTrace();
										}

										executeEvent();
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", dataFbGraphPath);
		request.setParameters(parameters);
		request.executeAsync();
	}


	/**
	 * Builds the login request from the current fields. An SSO id in prefs replaces the password
	 * with an empty one. The type is Google, then Facebook, then LoginType.APPLE with the social
	 * id from loginCallBack, then normal, in that order. businessID comes from the lBusinessID
	 * argument, 0 without one, and the country id is arrCountryId at index iCountryCode, which
	 * must lie inside the array.
	 */
	private void callLoginApi() {
		regId = MasterFragmentActivity.getRegistrationId(NorrotorApplication.appContext);
		long businessID = 0;

		if (getArguments() != null) {
			businessID = getArguments().getLong("lBusinessID", 0);
		}

		UserLoginRequest objUserLoginRequest = new UserLoginRequest();
		objUserLoginRequest.setNotificationMode(NotificationType.None.Value);
		objUserLoginRequest.setUserName(userName);
		if (settings == null) {
			settings = getActivity().getSharedPreferences(
					"NorrotorPrefs", 0);
		}
		String ssoId = settings.getString("SSO_ID","");
		if(!CommonFunctions.verifyString(ssoId).isEmpty()){
			objUserLoginRequest.setPassword("");
			objUserLoginRequest.setSSOId(ssoId);
		}else
			objUserLoginRequest.setPassword(password);
		objUserLoginRequest.setFirstName(strFName);
		objUserLoginRequest.setLastName(strLName);
		objUserLoginRequest.setEmail(strEmail);
		objUserLoginRequest.setGender(strGender);
		objUserLoginRequest.setSocialUserID(strUserSocialID);
		if (isUsingGoogle) {
			objUserLoginRequest.setLoginType(LoginType.GOOGLE.Value);
			objUserLoginRequest.setAccessToken(strAccessToken);
		} else {
			if (isUsingFB) {
				objUserLoginRequest.setLoginType(LoginType.FACEBOOK.Value);
				objUserLoginRequest.setAccessToken(strAccessToken);
			} else {
				if(callbackLoginType == LoginType.APPLE.Value){
					objUserLoginRequest.setLoginType(LoginType.APPLE.Value);
					objUserLoginRequest.setSocialUserID(loginCallBack!=null?CommonFunctions.verifyString
							(loginCallBack.SocialUserID):"");
				}else
					objUserLoginRequest.setLoginType(LoginType.NORMAL.Value);
			}
		}
		objUserLoginRequest.setBusinessID(businessID);
		objUserLoginRequest.setLoggedInUserID(0);
		objUserLoginRequest.setVersion("5.3.9");
		objUserLoginRequest.setDevice("Android");
		objUserLoginRequest.setDeviceID(CommonFunctions.objUid.getDeviceUuid().toString());
		objUserLoginRequest.setTokenID(regId);
		objUserLoginRequest.setOperationType(LoginOperationType.MANUAL_LOGIN.Value);
		objUserLoginRequest.setOSVersion(CommonFunctions.OS_VERSION);
		objUserLoginRequest.setSecurityCode("");
		objUserLoginRequest.setCountryId(Integer.parseInt(getResources().getStringArray(R.array.arrCountryId)[CommonFunctions.iCountryCode]));

		callLoginUser(objUserLoginRequest);
	}


	/**
	 * Handles a reply from callLoginUser (isCallBack false) or one replayed from prefs by
	 * ACTION_LOGIN_SUCCESS (true). A success saves request and reply and builds and stores the
	 * user unless an update is mandatory, then shows the update prompt or goes on to the
	 * first-install prompt, the page action and navigation. Failures show an alert.
	 */
	private void HandleLoginResposen(UserLoginRequest objUserLoginRequest,
									 UserLoginResult objUserLoginResult, boolean isCallBack) {
		// A reply that arrives after the fragment is detached is dropped.
		if (getActivity() == null)
			return;

		if (objUserLoginResult.isSuccess() && objUserLoginResult.getLoginObject() != null) {

			if (settings == null) {
				settings = getActivity().getSharedPreferences(
						"NorrotorPrefs", 0);
			}
			// Encrypted in place before the reply is saved, so the prefs and the Realm row both
			// hold the encrypted form.
			objUserLoginResult
					.getLoginObject()
					.getLoginUserData()
					.setPassword(
							CommonFunctions.getEncryptedPassword(objUserLoginResult
									.getLoginObject().getLoginUserData()
									.getPassword()));
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginrequest", NorrotorApplication.getGsonInstance().toJson(objUserLoginRequest));
			editor.putString("loginresponse", NorrotorApplication.getGsonInstance().toJson(objUserLoginResult));
			editor.apply();
			// A mandatory update skips storing the user; the check below then shows the update
			// dialog and returns.
			if (!(objUserLoginResult.getLoginObject().getVersionData() != null
					&& objUserLoginResult.getLoginObject().getVersionData()
					.getMustDownload() == MarketAppStatus.MANDATORY_UPDATE.Value)) {
				if (objUserLoginRequest.getOperationType() != LoginOperationType.NOLOGIN.Value) {
					if (objUserLoginResult.getLoginObject().getLoginUserData() != null) {
						LoginUserData objLoginUserData = objUserLoginResult.getLoginObject().getLoginUserData();
						if (settings == null) {
							settings = getActivity().getSharedPreferences(
									"NorrotorPrefs", 0);
						}
						String ssoId = settings.getString("SSO_ID","");
						LoginUser loginUser = toLoginUser(objLoginUserData, ssoId);
						CommonFunctions.setZenSwipeEnabled(
								objLoginUserData.isZenSwipeEnabled(),
								NorrotorApplication.appContext);
						// Social replies save the user under fbgoogleloginresponse and send signup
						// or login analytics according to IsNewCustomer; on this path only
						// LoginType.APPLE makes the user objLoginUser. ACTION_LOGIN_SUCCESS later
						// replays the saved login reply.
						if (isGoogleLogin || isFBLogin) {
							editor.putString("fbgoogleloginresponse",
									NorrotorApplication.getGsonInstance().toJson(loginUser));
							editor.apply();
							String appVersion = "";
							String msg = "";
							String userId = "";
							if (loginUser.UserID > 0) {
								userId = String.valueOf(loginUser.UserID);
							}
							if (loginUser.IsNewCustomer) {
								msg = "marketplace_signup_completed";
								appVersion = !CommonFunctions.getIsAmazon()?"Android ":"Android Amazon ";
								String fcmTokenVersion = appVersion + CommonFunctions.OS_VERSION;
								String source = CommonFunctions.getDeviceName();
								NorrotorApplication.sendAnalyticsForSignup(msg,"5.3.9",source,fcmTokenVersion,"","","","",userId);
							} else {
								msg = "marketplace_login_completed";
								appVersion = !CommonFunctions.getIsAmazon()?"Android ":"Android Amazon ";
								String fcmTokenVersion = appVersion + CommonFunctions.OS_VERSION;
								String source = CommonFunctions.getDeviceName();
								NorrotorApplication.sendAnalyticsForSignup(msg,  "5.3.9", source,fcmTokenVersion,"","","","",userId);
								
							}
							if(callbackLoginType == LoginType.APPLE.Value){
								CommonFunctions.objLoginUser = loginUser;
							}
						} else {
							// Page logins make the user objLoginUser; LoginType.APPLE also saves
							// it under fbgoogleloginresponse.
							if(callbackLoginType == LoginType.APPLE.Value) {
								editor.putString("fbgoogleloginresponse",NorrotorApplication.getGsonInstance()
										.toJson(loginUser));
								editor.apply();
							}
							CommonFunctions.objLoginUser = loginUser;
						}
						// Sends the user's group with all three counts at -1 under 4|~|11.
						if (isRequiredBubbleCount && callbackHandler != null) {
							isRequiredBubbleCount = false;
							clsProfileBubbleCount objBubbleCount = new clsProfileBubbleCount();
							objBubbleCount.setUserGroup(CommonFunctions.objLoginUser.GroupID);
							objBubbleCount.setReviewCount(-1);
							objBubbleCount.setInvoiceCount(-1);
							objBubbleCount.setVPLFailCount(-1);
							String sResponse = NorrotorApplication.getGsonInstance().toJson(objBubbleCount);
							callbackHandler.setMobileData("4|~|11", "bubbleCount", sResponse);
						}

						// Only cached logins rewrite the cache: everything is deleted, and a new
						// row is written for page logins alone.
						if (objUserLoginRequest.isLoginCache()) {
							RealmController.getInstance().deleteAllCacheData();

							CacheLoginRealm mCacheLoginRealm =  new CacheLoginRealm();
							mCacheLoginRealm.realmSet$lastSyncDate(System.currentTimeMillis());
							mCacheLoginRealm.realmSet$userId(loginUser.UserID);
							mCacheLoginRealm.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
							mCacheLoginRealm.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(objUserLoginResult));
							if(!isGoogleLogin && !isFBLogin){
								RealmController realmController = RealmController.getInstance();
								realmController.insertCacheData(mCacheLoginRealm);
							}
						}
					}
				}
			}
			// The update check runs for every successful login (it sat in the branch for a reply
			// without user data, inside the check that excludes a forced update, so it never ran).
			if (objUserLoginResult.getLoginObject() != null
					&& objUserLoginResult.getLoginObject().getVersionData() != null
					&& objUserLoginResult.getLoginObject().getVersionData()
					.getMustDownload() == MarketAppStatus.MANDATORY_UPDATE.Value) {
				CommonFunctions.versionMandatory(getActivity(), objUserLoginResult);
				return;
			} else {
				if (objUserLoginResult.getLoginObject() != null
						&& objUserLoginResult.getLoginObject().getVersionData() != null
						&& objUserLoginResult.getLoginObject().getVersionData()
						.getMustDownload() == MarketAppStatus.OPTIONAL_UPDATE.Value) {
					CommonFunctions.versionOptional(getActivity(), objUserLoginResult, false);
				}
			}
			
			
		}

		// Runs for every success not stopped above. A first install with a user type of 0 or
		// below, or 6, on a page login stops the home load and shows the download prompt;
		// otherwise page logins store their credentials, and the page may get the action built
		// below.
		if (objUserLoginResult.isSuccess()) {
			boolean isFirstTimeInstalledApp = settings.getBoolean("firstTimeDownload", true);
			if (isFirstTimeInstalledApp && (CommonFunctions.objLoginUser.UserType <= 0 || CommonFunctions.objLoginUser.UserType == 6) && !isGoogleLogin && !isFBLogin) {
				if (isAdded()) {
					CommonFunctions.setReloadHomeTab(true);
					wvHomeLogin.stopLoading();
					alertDownloadApp();
				}
			} else {
				if (!isGoogleLogin && !isFBLogin) {
					CommonFunctions.DeleteLoginPrefs(getActivity());
					SharedPreferences.Editor edt = settings.edit();
					edt.putString("Username", userName);
					edt.putString("Password", password);
					edt.putLong("UserID", CommonFunctions.objLoginUser.UserID);

					edt.putString("strFName", strFName);
					edt.putString("strAccessToken", strAccessToken);
					edt.putString("strLName", strLName);
					edt.putString("strEmail", strEmail);
					edt.putString("strFBUserID", strUserSocialID);
					edt.putString("strGender", strGender);
					edt.putBoolean("isUsingFB", isUsingFB);
					edt.putBoolean("isUsingGoogle", isUsingGoogle);
					edt.apply();
				}
				// Same envelope as sendActionCallback; a social reply from callLoginUser gets
				// 4|~|13, and every other reply gets 4|~|1.
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("navType", 0);
					jObject.put("screenType", 0);
					jObject.put("screenTitle", "");
					jObject.put("message", "");
					jObject.put("messageType", 0);
					if (isFBLogin || isGoogleLogin){
						if(isCallBack){
							jObject.put("action",
									"4|~|1");
						}else
							jObject.put("action",
									"4|~|13");
					}else
						jObject.put("action",
							"4|~|1");
				} catch (Exception e) {
					CommonFunctions.DoCatchOperation(e);
				}
				// Pushed only when userName is null or empty.
				if (userName == null || userName.length() <= 0) {
					callbackHandler.parseJsonCallBackResponse(jObject.toString());
				}

				MasterFragmentActivity instance = (MasterFragmentActivity) getActivity();
				if (instance != null) {
					instance.appLaunchWS();
				}
				// A first-time customer from a page login only gets the login variables set;
				// social replies return without navigating; everything else navigates by
				// navigationCode.
				if(loginCallBack!=null&&loginCallBack.isFirstTimeCustomer) {
					if (!isGoogleLogin && !isFBLogin)
						setLoginVariables();
				}else {
					if (isGoogleLogin || isFBLogin) {
						return;
					}
					navigateBackToScreen();
				}
			}
		} else if (objUserLoginResult.getErrorMessage().equals("failed")) {
			// "failed" deletes the stored login prefs before the alert; "Restart|<text>" shows a
			// logout dialog with the text after the bar.
			CommonFunctions.DeleteLoginPrefs(getActivity());
			myAlertDialog("Invalid Username or Password");
		}
		else if (objUserLoginResult.getErrorMessage().contains("Restart|")) {
			CommonFunctions.DoLogoutDialog(getActivity(), objUserLoginResult.getErrorMessage().split("\\|")[1]);
		}else {
			// Any other error clears the social reply flags and shows the server message.
			if (isGoogleLogin || isFBLogin) {
				isGoogleLogin = false;
				isFBLogin = false;
			}

			myAlertDialog(objUserLoginResult.getErrorMessage());
		}
		// Reached by failures and by successes that did not return above.
		CommonFunctions.initDateFormats();
		CommonFunctions.getEmpExistsInGusto();
	}

	/**
	 * The logged-in user as the app keeps it, from the login reply's user data; ssoId is the
	 * single-sign-on id kept in the prefs ("" when the login used a password).
	 */
	static LoginUser toLoginUser(LoginUserData objLoginUserData, String ssoId) {
		LoginUser loginUser = new LoginUser();
		loginUser.FullName = objLoginUserData.getFullName();
		loginUser.UserID = objLoginUserData.getUserID();
		loginUser.FirstName = objLoginUserData.getFirstName();
		loginUser.LastName = objLoginUserData.getLastName();
		loginUser.EmailId = CommonFunctions.verifyString(objLoginUserData.getEmailId());
		loginUser.Username = objLoginUserData.getUsername();
		// With an SSO id the password is blanked and the id kept, matching what callLoginApi sent.
		if(!CommonFunctions.verifyString(ssoId).isEmpty()){
			loginUser.Password = "";
			loginUser.ssoId = ssoId;
		}else
			loginUser.Password = objLoginUserData.getPassword();
		loginUser.QuestionId = objLoginUserData.getQuestionId();
		loginUser.Answer = CommonFunctions.verifyString(objLoginUserData.getAnswer());
		loginUser.Street = CommonFunctions.verifyString(objLoginUserData.getStreet());
		loginUser.StreetNo = CommonFunctions.verifyString(objLoginUserData.getStreetNo());
		loginUser.StateCode = CommonFunctions.verifyString(objLoginUserData.getStateCode());
		loginUser.StateName = CommonFunctions.verifyString(objLoginUserData.getStateName());
		loginUser.StateID = objLoginUserData.getStateID();
		loginUser.City = CommonFunctions.verifyString(objLoginUserData.getCity());
		loginUser.Zip = CommonFunctions.verifyString(objLoginUserData.getZip());
		String usertype = CommonFunctions.verifyNumeric(objLoginUserData.getUserType());
		loginUser.UserType = Integer.parseInt(usertype);
		loginUser.CountryID = objLoginUserData.getCountryID();
		loginUser.RequestBookText = CommonFunctions.verifyString(objLoginUserData.getRequestBookText());
		loginUser.RequestBookTextForClass = CommonFunctions.verifyString(objLoginUserData.getRequestBookTextForClass());
		loginUser.IsNotifyByPushNotification = objLoginUserData.isNotifyByPushNotification();
		loginUser.sCustomMessage = objLoginUserData.getsCustomMessage();
		loginUser.IsCellNoRequired = objLoginUserData.isCellNoRequired();
		loginUser.Photo = objLoginUserData.getPhoto();
		loginUser.IsNewCustomer = objLoginUserData.isNewCustomer();
		loginUser.IsFirstTimeCustomer = objLoginUserData.isFirstTimeCustomer();
		loginUser.IsZenSwipeEnabled = objLoginUserData.isZenSwipeEnabled();
		loginUser.GroupID = objLoginUserData.getGroupID();
		loginUser.ShowPaymentMethod = objLoginUserData.isShowPaymentMethod();
		loginUser.Version = "5.3.9";
		loginUser.Device = "Android " + CommonFunctions.OS_VERSION;
		loginUser.OSVersion = CommonFunctions.OS_VERSION;
		loginUser.DeviceFullName = CommonFunctions.getDeviceName();
		// A failed device id read leaves DeviceID unset, and the user is still returned.
		try {
			loginUser.DeviceID = new DeviceUuidFactory(
					NorrotorApplication.appContext).getDeviceUuid().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginUser;
	}



    /**
     * Wraps the request in UserLogin, RequestBody and RequestEnvelope and sends it through
     * HomeLoadRepository. The loader appears only for social logins.
     */
    private void callLoginUser(final UserLoginRequest userLoginBean) {
        if (isUsingGoogle | isUsingFB) {
            ProgressUtils.showLoader(getActivity());
        }
        // Overwrites the plain "Android" device set in callLoginApi with the OS version appended,
        // for example "Android 14" when OS_VERSION is 14.
        userLoginBean.setDevice("Android " + CommonFunctions.OS_VERSION);

        UserLogin loginUser = new UserLogin();
        loginUser.setUserLoginRequest(userLoginBean);

        RequestBody body = new RequestBody();
        body.setUserLogin(loginUser);

        RequestEnvelope envelope = new RequestEnvelope(body);


        HomeLoadRepository.getInstance().callUserLoginAPI(new CompositeDisposable(),
                envelope, new APICallback<ResponseEnvelope>() {
                    @Override
                    public void onSuccess(ResponseEnvelope object) {
                        try {
                            ProgressUtils.hideLoader();
                            // hideLoader runs for every reply; a reply without body or result ends
                            // here with no message.
                            ResponseBody body = object.responseBody;
                            if (body != null) {
                                UserLoginResponse userLoginResponse = body.getUserLoginResponse();
                                if (userLoginResponse != null) {
                                    UserLoginResult loginResult = userLoginResponse.getUserLoginResult();
                                    HandleLoginResposen(userLoginBean, loginResult, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        super.finalize();
                    }

                    // Uses the same message rules as a failed reply in HandleLoginResposen.
                    @Override
                    public void onError(String errorMessage) {
                        if (errorMessage.equals("failed")) {
                            CommonFunctions.DeleteLoginPrefs(getActivity());
                            myAlertDialog("Invalid Username or Password");
                        } else if (errorMessage.contains("Restart|")) {
                            CommonFunctions.DoLogoutDialog(getActivity(), errorMessage.split("\\|")[1]);
                        } else {
                            myAlertDialog(errorMessage);
                        }
                    }
                });
    }


    /**
     * Retry runs executeEvent again; Cancel restarts the app while the fragment is still attached.
     */
    private void RetryDialog(String msg) {
        AlertDialog.Builder builder = getAlertBuilder(getActivity());
        builder.setTitle("Warning");
        builder.setMessage(msg);
        builder.setPositiveButton("Retry",
                (dialog, id) -> executeEvent());

        builder.setNegativeButton("Cancel",
                (dialog, id) -> {
                    if (getActivity() != null) {
                        restartApp();
                    }
                });

        builder.show();
    }


    /**
     * Without network nothing happens and no message is shown.
     */
    private void executeEvent() {

        if (CommonFunctions.checkNetworkRechability(getActivity())) {
            callLoginApi();
        }
    }


    /**
     * Marks the user logged in and home for reload. Then, while the fragment is added and visible,
     * it opens the screen for navigationCode: 101 the account side panel, 114 notification
     * history, and 104, 111 and 117 to 121 the matching account pages. loginCallBack is cleared at
     * the end in every case.
     */
    private void navigateBackToScreen() {
        setLoginVariables();

        CommonFunctions.setReloadHomeTab(true);

        if (navigationCode == 101) {
            if (isAdded() && isVisible()) {
                TabletSidePanel tabletSidePanel = new TabletSidePanel();
                tabletSidePanel.changeFragment(tabletSidePanel, true, false, "MyAccount", true);
            }
        } else if (navigationCode == 111) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/appointments", 111, true, false, 1);
            }
        } else if (navigationCode == 114) {
            if (isAdded() && isVisible()) {
                MyNotificationHistoryFrag notificationHistoryFrag = new MyNotificationHistoryFrag();
                notificationHistoryFrag.changeFragment(notificationHistoryFrag, true, false, "Notification", true);
            }
        } else if (navigationCode == 104) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/bookmarks", 104, true, false, 0);
            }
        } else if (navigationCode == 117) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/notification", 117, true, false, 0);
            }
        } else if (navigationCode == 118) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/familyfriends", 118, true, false, 0);
            }
        } else if (navigationCode == 119) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/paymentmethods", 119, true, false, 0);
            }
        } else if (navigationCode == 120) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/vagaropaylater", 120, true, false, 0);
            }
        } else if (navigationCode == 121) {
            // Payroll history row of the My Account panel (TabletSidePanel)
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/payrollhistory", 121, true, false, 0);
            }
        } else {
            // Any other code returns to home or to the MyAccount fragment through goBackMyAccount,
            // or else reloads home; a first-time customer with a loaded detail page sees it
            // reloaded 350 ms later.
            if (!goBackMyAccount()) {
                wvHomeLogin.reload();
                if (loginCallBack != null && loginCallBack.isFirstTimeCustomer) {
                    if (wvDetail.getUrl() != null && wvDetail.getOriginalUrl() != null) {
                        try {
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setWebViewVisible(R.id.wvDetail);
                                    wvDetail.reload();
                                }
                            }, 350);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        loginCallBack = null;
    }


    /**
     * Announces the user id and photo, saves the id, clears the firstTime pref and sets the
     * activity's login flags.
     */
    private void setLoginVariables() {
        Courier.deliverMessage(getActivity(), "/setlogin", CommonFunctions.objLoginUser.UserID);
        Courier.deliverMessage(getActivity(), "/set_user_image", CommonFunctions.objLoginUser.Photo);

        CommonFunctions.saveLoggedInUserID(getActivity());
        setLogin();
        MasterFragmentActivity.isSuccessfullLogin = true;
        MasterFragmentActivity.isLoginAtFirstTime = true;
    }


    private void setLogin() {
        if (getActivity() != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTime", false);
            editor.apply();
            if (CommonFunctions.objLoginUser != null) {
                // A logged-in user with an empty last name gets a single space in its place.
                if (CommonFunctions.objLoginUser.UserID > 0L && CommonFunctions.verifyString(CommonFunctions.objLoginUser.LastName).length() <= 0) {
                    CommonFunctions.objLoginUser.LastName = " ";
                }
            }
        }
    }


    /**
     * Full-screen, non-cancelable prompt with three buttons. Download opens the store page, goes
     * back and exits the process. Don't ask clears firstTimeDownload first; Ignore leaves it. Both
     * then save the credentials, push 4|~|1 when userName is empty and navigate like a finished
     * login.
     */
    private void alertDownloadApp() {
        final Dialog dialogPopup = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogPopup.setContentView(R.layout.dlg_downloadapp);
        dialogPopup.setCancelable(false);
        Button btnDownload = dialogPopup.findViewById(R.id.btnDownload);

        btnDownload.setTypeface(Constants.typeSFRegular);
        btnDownload.setOnClickListener(v -> {
            dialogPopup.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.semaphore.login"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CommonFunctions.DoCatchOperation(e);
            }
            getActivity().onBackPressed();
            // System.exit ends the whole process right after the store is opened.
            System.exit(0);
        });
        Button btnDontAsk = dialogPopup.findViewById(R.id.btnDontAsk);
        btnDontAsk.setTypeface(Constants.typeSFRegular);
        btnDontAsk.setOnClickListener(v -> {
            dialogPopup.dismiss();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTimeDownload", false);
            editor.apply();
            CommonFunctions.DeleteLoginPrefs(getActivity());

            editor.putString("Username", userName);
            editor.putString("Password", password);
            editor.putLong("UserID", CommonFunctions.objLoginUser.UserID);
            editor.putString("strFName", strFName);
            editor.putString("strAccessToken", strAccessToken);
            editor.putString("strLName", strLName);
            editor.putString("strEmail", strEmail);
            editor.putString("strFBUserID", strUserSocialID);
            editor.putString("strGender", strGender);
            editor.putBoolean("isUsingFB", isUsingFB);
            editor.putBoolean("isUsingGoogle", isUsingGoogle);
            editor.apply();

            JSONObject obj = new JSONObject();
            try {
                obj.put("navType", 0);
                obj.put("screenType", 0);
                obj.put("screenTitle", "");
                obj.put("message", "");
                obj.put("messageType", 0);
                obj.put("action", "4|~|1");
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
            if (userName == null || userName.length() <= 0) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
            navigateBackToScreen();
        });

        Button btnIgnore = dialogPopup.findViewById(R.id.btnIgnore);
        btnIgnore.setTypeface(Constants.typeSFRegular);
        btnIgnore.setOnClickListener(v -> {
            dialogPopup.dismiss();
            SharedPreferences.Editor editor = settings.edit();
            CommonFunctions.DeleteLoginPrefs(getActivity());
            editor.putString("Username", userName);
            editor.putString("Password", password);
            editor.putLong("UserID", CommonFunctions.objLoginUser.UserID);
            editor.putString("strFName", strFName);

            editor.putString("strAccessToken", strAccessToken);
            editor.putString("strLName", strLName);
            editor.putString("strEmail", strEmail);
            editor.putString("strFBUserID", strUserSocialID);
            editor.putString("strGender", strGender);
            editor.putBoolean("isUsingFB", isUsingFB);
            editor.putBoolean("isUsingGoogle", isUsingGoogle);
            editor.apply();

            JSONObject obj = new JSONObject();
            try {
                obj.put("navType", 0);
                obj.put("screenType", 0);
                obj.put("screenTitle", "");
                obj.put("message", "");
                obj.put("messageType", 0);
                obj.put("action", "4|~|1");
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }

            if (userName == null || userName.length() <= 0) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
            navigateBackToScreen();
        });
        dialogPopup.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Facebook sees only RESULT_OK results; the Google case runs for any result code, because
        // a cancel surfaces as an ApiException in handleSignInResult.
        if (resultCode == Activity.RESULT_OK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GOOGLE_SIGN_IN_REQUEST_CODE:
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
                break;
            // A result without data means the camera wrote to photoPath; picked content comes as
            // the data string; a cancel answers null, and a result with neither gives an empty
            // array. The callback is answered once and cleared.
            case FILE_CHOOSER_REQUEST_CODE:
                try {
                    Uri[] results = new Uri[0];
                    if (valueCallback != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data == null || data.getDataString() == null) {
                                if (photoPath != null) {
                                    results = new Uri[]{Uri.parse(photoPath)};
                                    storeHeicImagePath(results);

                                }
                            } else {
                                results = new Uri[]{Uri.parse(data.getDataString())};
                                storeHeicImagePath(results);
                            }
                        } else {
                            results = null;
                        }
                        resetValueCallbackListener(results);
                        return;
                    }
                } catch (Exception e) {
                    AppLogs.e(TAG, e.toString());
                    resetValueCallbackListener(null);
                }
                return;
            case GOOGLE_ERROR_REQUEST_CODE:
                mSignInClicked = false;
                mIntentInProgress = false;
                return;
            // Back from settings: a granted fine location starts getLocation; with no rationale it
            // asks again for fine and coarse, otherwise a toast says the permission is missing.
            case REQUEST_APP_SETTINGS:
                try {
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            String[] permissions =
                                    {
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                                    };
                            requestPermissions(permissions, REQUEST_LOCATION_PERMISSION);
                        } else {
                            Toast.makeText(getActivity(), "Permission not granted!", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e, "Exception");
                }
                break;

        }
    }


    /**
     * Runs for every chooser result, so the list holds only the latest choice.
     */
    private void storeHeicImagePath(Uri[] results) {
        try {
            heicImageList = new ArrayList<>();
            if (results != null) {
                for (Uri mUri : results) {
                    if (CommonFunctions.verifyString(mUri.getLastPathSegment()).length() > 0) {
                        heicImageList.add(mUri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Signs out of Google before GOOGLE_LOGIN starts signIn, so the last account is not reused
     * without a choice.
     */
    private void disconnect() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }


    /**
     * Added on each resume and removed in onPause, so at most one registration is active.
     */
    private void showHideTabs() {
        if (linearLayoutFinestWebView != null) {
            if (!CommonFunctions.isTablet) {
                linearLayoutFinestWebView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        showHideTabs();
        setKeyListenerForBack();
    }


    @Override
    public void onPause() {
        super.onPause();
        removeGlobalListener();
    }


    private void removeGlobalListener() {
        if (!CommonFunctions.isTablet) {
            linearLayoutFinestWebView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }


    /**
     * Opens a chooser to capture or pick an image or video for upload.
     */
    private void showFileChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera option gets a fresh temp file as EXTRA_OUTPUT, and photoPath keeps it as a
        // file: URI; when the file cannot be made the camera intent is dropped.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", photoPath);
            } catch (IOException ex) {
                AppLogs.e(TAG, "Image file creation failed" + ex);
            }
            if (photoFile != null) {
                photoPath = "file:" + photoFile.getAbsolutePath();
                Uri fileUri = CommonFunctions.getUriFromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                takePictureIntent = null;
            }
        }
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the video should go.
            try {
                File videoFile = createVideoFile();
                if (videoFile != null) {
                    // Continue only if the File was successfully created
                    Uri videoUri = CommonFunctions.getUriFromFile(videoFile);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                }
            } catch (Exception ex) {
                AppLogs.e(TAG, "Video File Creation Error: " + ex.getMessage());
            }
        }
        // Camera and video are offered beside the picker only when the camera intent survived;
        // otherwise only the content picker for any type remains.
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent, takeVideoIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.image_chooser));
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        contentSelectionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        contentSelectionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Started from the activity under FILE_CHOOSER_REQUEST_CODE.
        getActivity().startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }


    /**
     * The file name is the prefix, yyyyMMdd_HHmmss, an underscore, createTempFile's random digits
     * and the suffix, for example img_YYYYMMDD_HHMMSS_<digits>.jpg in the app camera directory.
     */
    private File createMediaFile(String startName, String endName) throws IOException {
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName = startName + timeStamp + "_";
        File storageDir = CommonFunctions.getNorrotorCameraDirectory();
        return  File.createTempFile(
                fileName,  /* prefix */
                endName,         /* suffix */
                storageDir      /* directory */
        );
    }


    private File createImageFile() throws IOException {
        return createMediaFile("img_", ".jpg");
    }


    private File createVideoFile() throws IOException {
        return createMediaFile("vid_", ".mp4");
    }


    /**
     * Sends 4|~|7 through callbackHandler; nothing is sent while it is null.
     */
    private void showRateDialog() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("navType", 0);
            obj.put("screenType", 0);
            obj.put("screenTitle", "");
            obj.put("message", "");
            obj.put("messageType", 0);
            obj.put("action", "4|~|7");
            if (callbackHandler != null) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }


    public static void sendLocationJSONToWeb() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("navType", 0);
            obj.put("screenType", 0);
            obj.put("screenTitle", "");
            obj.put("message", "");
            obj.put("messageType", 0);
            obj.put("action", "21|~|{\"cityName\": \"New York,NY\",\"latitude\": 40.7128,\"longitude\": -74.0060,\"countryId\": 1}\"");
            if (callbackHandler != null) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }

    }



    /**
     * Sends 4|~|4 when a location was just taken or the send flag is set, then clears both even
     * when nothing was sent. It reads the static context, so an instance must exist.
     */
    public static void sendLocationToWeb() {
        if (CommonFunctions.isCurrentLocation || CommonFunctions.isSendLocationToWeb(context.getActivity())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("navType", 0);
                obj.put("screenType", 0);
                obj.put("screenTitle", "");
                obj.put("message", "");
                obj.put("messageType", 0);

                obj.put("action", "4|~|4");

                if (callbackHandler != null) {
                    callbackHandler.parseJsonCallBackResponse(obj.toString());
                }
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
        }
        CommonFunctions.isCurrentLocation = false;
        CommonFunctions.setSendLocationToWeb(context.getContext(), false);
    }


    @Override
    public void setErrorData() {
    }


    /**
     * Wraps an action id such as 4|~|5 in the JSON envelope the handler parses and sends it with
     * tabIndex. Nothing happens while callbackHandler is null.
     */
    private void sendActionCallback(String callbackIndex, int tabIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("navType", 0);

            json.put("screenType", 0);

            json.put("screenTitle", "");

            json.put("message", "");

            json.put("messageType", 0);

            json.put("action", callbackIndex);

            if (callbackHandler != null) {
                // 4|~|5 on tab 0 clears the home reload flag and locks the home tab for three
                // seconds.
                if (tabIndex == 0 && callbackIndex.equalsIgnoreCase("4|~|5")) {
                    CommonFunctions.setReloadHomeTab(false);
                    disableHomeTab();
                }
                // Closes open login or search popups, except for tabs 4 and 100, which are the
                // tabs that open them.
                if (tabIndex != 4 && tabIndex != 100 && callbackIndex.equalsIgnoreCase("4|~|5") && (isLoginPopupOpen || isSearchPopupOpen)) {
                    closePopupDialogs();
                }
                // Tab 1 carries the search filters, each only when non-empty, plus searchMode; tab
                // 2 carries only the index.
                if (callbackIndex.equalsIgnoreCase("4|~|5") && tabIndex == 1) {
                    JSONObject searchRequest = new JSONObject();
                    searchRequest.put("callbackIndex", callbackIndex);
                    searchRequest.put("tabIndex", tabIndex);
                    if (!CommonFunctions.verifyString(serviceName).equalsIgnoreCase("")) {
                        searchRequest.put("serviceName", serviceName);
                    }
                    if (!CommonFunctions.verifyString(serviceDateTime).equalsIgnoreCase("")) {
                        searchRequest.put("serviceDateTime", serviceDateTime);
                    }
                    if (!CommonFunctions.verifyString(businessType).equalsIgnoreCase("")) {
                        searchRequest.put("businessType", businessType);
                    }
                    searchRequest.put("searchMode", searchMode);
                    callbackHandler.setSearchRequest(searchRequest.toString());
                } else if (callbackIndex.equalsIgnoreCase("4|~|5") && tabIndex == 2) {
                    JSONObject searchRequest = new JSONObject();
                    searchRequest.put("callbackIndex", callbackIndex);
                    searchRequest.put("tabIndex", tabIndex);
                    callbackHandler.setSearchRequest(searchRequest.toString());
                }
                callbackHandler.setTabIndex(tabIndex);
                callbackHandler.parseJsonCallBackResponse(json.toString());
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }


    /**
     * Offers every other app that can view the URL; returns null when no app, or only this one,
     * can, and the caller then uses the in-app viewer. The first target becomes the chooser's main
     * intent and the rest its initial intents.
     */
    private Intent generateCustomChooserIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (resInfoList.isEmpty()) {
            return null;
        }
        List<Intent> targetedShareIntents = removeCurrentApp(context, uri, resInfoList);
        if (!targetedShareIntents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Open with");
            targetedShareIntents.remove(0);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            return chooserIntent;
        }
        return null;
    }


    /**
     * One explicit intent per package other than this app, using the first activity found for each
     * package.
     */
    private List<Intent> removeCurrentApp(Context context, Uri uri, List<ResolveInfo> resInfoList) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        String currentAppPackageName = context.getPackageName();
        List<String> addedPackageName = new ArrayList<String>();
        for (ResolveInfo info : resInfoList) {
            if (info.activityInfo == null) {
                continue;
            }
            String packageName = info.activityInfo.packageName;
            if (!currentAppPackageName.equalsIgnoreCase(packageName) && !addedPackageName.contains(packageName)) {
                Intent targetedShare = new Intent(Intent.ACTION_VIEW, uri);
                targetedShare.setClassName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
                addedPackageName.add(packageName);
            }
        }
        return targetedShareIntents;
    }


    /**
     * Once a popup was shown from login, later upcoming-popup requests return at once.
     */
    private void callUberPopupAPI(clsDetailByAppID objReqUber, Boolean isFromUberUpcomingPopup) {
        SharedPreferences prefs = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
        Boolean isFromLogin = prefs.getBoolean("UberPopupFromLogin", false);
        if (isFromLogin && isFromUberUpcomingPopup) {
            return;
        }
        ProgressUtils.showLoader(getActivity());
        clsGetGroupCookie objReq = new clsGetGroupCookie();
        try {

            objReq.businessID = objReqUber.businessID;

            objReq.loggedInUserID = CommonFunctions.objLoginUser.UserID;

            // Request type 2 without a business id, 1 with one; without a logged-in user (id 0)
            // the request is not sent.
            if (objReqUber.businessID == 0) {

                objReq.type = 2;
            } else {

                objReq.type = 1;
            }

            if (objReq.loggedInUserID == 0) {
                ProgressUtils.hideLoader();
                return;
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }

        AppointmentRepository.getInstance().callGetAppDetailAPI(compositeDisposable, objReq, objReqUber, new APICallback<WSRespOfDetailByAppId.ClassObjectEntity>() {

            @Override
            public void onSuccess(WSRespOfDetailByAppId.ClassObjectEntity data) {
                ProgressUtils.hideLoader();
                if (data != null) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
                    if (objReqUber.mode == AppDetailType.UberPopup.Value && data.myAccountAppointment != null && data.myAccountAppointment.size() > 0) {
                        MyAppointment e = data.myAccountAppointment.get(0);
                        if (e != null) {
                            // businessCurrentTime is the start time moved back by hoursDiff
                            // minutes.
                            Date itemDate = new Date(e.strStartTime);
                            Calendar c = Calendar.getInstance();
                            c.setTime(itemDate);
                            c.add(Calendar.MINUTE, -e.hoursDiff);
                            long t = c.getTimeInMillis();
                            e.businessCurrentTime = t;
                            if (CommonFunctions.verifyString(e.zoomURL).length() > 0) {
                                // The millisecond gap becomes rounded minutes: 5,400,000 ms is
                                // 5,400 s, which is 90 minutes and outside the 60-minute window.
                                double diffTime = (double) getTimeDiffForUberPopUp(e.businessCurrentTime, e.strStartTime, true);
                                diffTime = (diffTime / 1000);
                                double diffTimeDouble = (diffTime / 60);
                                long diffTimeInMin = (long) (CommonFunctions.round(diffTimeDouble, 0));
                                // Within 60 minutes and not hidden, the send time is stamped and
                                // the stream detail opens; otherwise a direct request opens the
                                // appointments list on the appointments tab.
                                if (diffTimeInMin <= 60 && !preferences.getBoolean("isHidePopup", false)) {
                                    preferences.edit().putLong("UberWSCallWebCall", (Calendar.getInstance().getTimeInMillis())).apply();
                                    AppointmentDetailWithStreamFrag appointmentDetailWithStreamFrag = new AppointmentDetailWithStreamFrag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("tmpMyAppointment", e);
                                    bundle.putBoolean("fromCallBack", true);
                                    appointmentDetailWithStreamFrag.setArguments(bundle);
                                    appointmentDetailWithStreamFrag.changeFragment(
                                            appointmentDetailWithStreamFrag, true, true, "");
                                } else if (!isFromUberUpcomingPopup && !preferences.getBoolean("isHidePopup", false)) {
                                    CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.APPOINTMENTS_TAB, true);
                                }
                            } else if (isFromUberUpcomingPopup) {
                                // Without a stream link, an upcoming-popup request within 60
                                // minutes stores the appointment for this user, opens the popup
                                // and sets UberPopupFromLogin, so later upcoming requests stop at
                                // the top.
                                if (!preferences.getBoolean("isHidePopup", false)) {
                                    preferences.edit().putLong("UberWSCallWebCall", (Calendar.getInstance().getTimeInMillis())).apply();
                                    double diffTime = (double) getTimeDiffForUberPopUp(e.businessCurrentTime, e.strStartTime, true);
                                    diffTime = (diffTime / 1000);
                                    double diffTimeDouble = (diffTime / 60);
                                    long diffTimeInMin = (long) (CommonFunctions.round(diffTimeDouble, 0));
                                    if (diffTimeInMin <= 60) {
                                        String key = "UberApp_" + CommonFunctions.objLoginUser.UserID;
                                        SharedPreferences preferencesUberPopup = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
                                        preferencesUberPopup.edit().putString(key, new Gson().toJson(e)).apply();
                                        openUberPopup(e);
                                        prefs.edit().putBoolean("UberPopupFromLogin", true).apply();
                                    }
                                }
                            } else {
                                // A direct request without a stream link opens the popup whatever
                                // the time.
                                if (!preferences.getBoolean("isHidePopup", false)) {
                                    // open uber popup for all upcoming
                                    preferences.edit().putLong("UberWSCallWebCall", (Calendar.getInstance().getTimeInMillis())).apply();
                                    openUberPopup(e);
                                }
                            }
                            // isHidePopup suppresses only one response and is reset after it.
                            if (preferences.getBoolean("isHidePopup", false)) {
                                preferences.edit().putBoolean("isHidePopup", false).apply();
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(String message) {
                ProgressUtils.hideLoader();
                String msg = TextUtils.isEmpty(message) ? getString(com.norrotor.R.string.msg_somethingwrong) : message;
                myAlertDialog(msg);
            }

        });
    }


    public void openUberPopup(MyAppointment e) {
        AppointmentDetailWithUberFrag appointmentDetailWithUberFrag = new AppointmentDetailWithUberFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tmpMyAppointment", e);
        bundle.putBoolean("fromCallBack", true);
        appointmentDetailWithUberFrag.setArguments(bundle);
        appointmentDetailWithUberFrag.changeFragment(appointmentDetailWithUberFrag, true, true, "");
    }


    /**
     * Clearing disposes pending requests on compositeDisposable, so their callbacks do not run
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }


    /**
     * Moves businessCurrentTime forward by the time since the last stamped call (UberWSCallWebCall
     * for web calls, UberWSCall otherwise) and returns the start minus it, in ms. Example: a stamp
     * 2 min ago and a start 32 min after the business time give 30 min. A non-positive moved time
     * returns the device time; an empty or unparsable start returns the moved time.
     */
    public long getTimeDiffForUberPopUp(long businessCurrentTime, String strStartTime, boolean isCallFromWeb) {
        SharedPreferences _Prefs1 = context.getActivity().getSharedPreferences(
                "vagConstants", Context.MODE_PRIVATE);
        long webApiLastCall = 0;
        if (isCallFromWeb) {
            // get last uber web WS call time for all app
            webApiLastCall = _Prefs1.getLong(
                    "UberWSCallWebCall", 0);
        } else {
            // get last uber web WS call time
            webApiLastCall = _Prefs1.getLong(
                    "UberWSCall", 0);
        }
        Calendar c1 = Calendar.getInstance();
        long l1 = c1.getTimeInMillis();
        // Example: business time 1,000,000, stamp 900,000 and now 960,000 give 1,060,000.
        businessCurrentTime = businessCurrentTime + (l1 - webApiLastCall);
        if (businessCurrentTime <= 0) {
            businessCurrentTime = l1;
            return businessCurrentTime;
        }
        if (CommonFunctions.verifyString(strStartTime).length() > 0) {
            try {
                Date itemDate = new Date(strStartTime);
                Calendar c = Calendar.getInstance();
                c.setTime(itemDate);
                long e = c.getTimeInMillis();
                businessCurrentTime = e - businessCurrentTime;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return businessCurrentTime;
    }


    /**
     * Methods that pages call through JSInterface run on the bridge thread, so UI work is moved
     * with runOnUiThread and page JSON goes straight to callbackHandler.
     */
    private class WebAppInterface {
        Context context;
        /** False while the view shows a page of another site; the calls below then do nothing. */
        volatile boolean isOwnPage = true;

        WebAppInterface(Context context) {
            this.context = context;
        }

        /*
         * Call Web handler WS method when page not found
         */
        @JavascriptInterface
        public void CallWSMethod() {
            // With network, reloadWithTryAgain runs on the UI thread, and it acts only on the
            // error page.
            if (isOwnPage && CommonFunctions.checkNetworkRechability(getActivity())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadWithTryAgain();
                    }
                });
            }
        }

        @JavascriptInterface
        public void alert(String message) {

            if (!isOwnPage) {
                return;
            }
            // The page calls this on the bridge's own thread, so the dialog is shown on the UI
            // thread. Failures are logged instead of being thrown back into the page's JavaScript.
            try {
                getActivity().runOnUiThread(() -> showAlertDialog(getActivity(), null, message));
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
        }

        /*
         * Passes the web page's JSON callback response to the callback handler
         */
        @JavascriptInterface
        public void CallWSMethod(String request) {
            if (!isOwnPage) {
                return;
            }
            // A location waiting to be sent goes out before the page's callback is handled.
            if (CommonFunctions.isSendLocationToWeb(getActivity())) {
                sendLocationToWeb();
            }
            AppLogs.e("jsonCallBackResponse", request);
            callbackHandler.parseJsonCallBackResponse(request);
        }
    }


    //region Gets Base64 Pdf Data in String
    public void  pdfDownload(){
        // Writes base64PdfStr as a .pdf file; nothing happens when it is empty.
        if(CommonFunctions.verifyString(base64PdfStr).length()>0) {
            CommonFunctions.base64ToPdfExcel(getActivity(), base64PdfStr,".pdf","");
        }
    }

    //endregion

    //region Function For PlayVideo based on given url
    public void playVideo(String videourl){
        // Installs an empty VM policy, which lifts the platform's file-URI exposure check for the
        // process, then opens the URL in a video player with read permission. startActivity throws
        // when no player exists.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        Uri uri = Uri.parse(videourl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        int intentFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        intent.addFlags( intentFlags);
        intent.setDataAndType(uri, "video/*");

        startActivity(intent);
    }

    //endregion

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }


	/**
	 * Carries one action id and payload from onWebCallBackReceived; run() switches on the id on
	 * the main thread. Most cases cast the payload to a JSON string; ACTION_CURRENT_LOCATION casts
	 * it to Integer.
	 */
	private class PostRunnable implements Runnable {
		private int action;
		private Object value;

		PostRunnable(int action, Object value) {
			this.action = action;
			this.value = value;
		}


		@Override
		public void run() {
			switch (action) {
				case WebCallbackHandler.ACTION_GOOGLE_BUSINESSID:
					// remember the business the Google Map link was opened for
					try {
						String res = (String) value;
						if (CommonFunctions.verifyString(res).length() > 0) {
							clsBusinessIDForGoogleMap map = NorrotorApplication.getGsonInstance().fromJson(res, clsBusinessIDForGoogleMap.class);
							// Only a positive id is stored, and only while the fragment is
							// attached.
							if (map != null && map.BusinessID > 0L && getMasterActivity() != null) {
								getMasterActivity().setBusinessIDForGoogleMap(map.BusinessID);
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;

				case WebCallbackHandler.ACTION_GOOGLE_BUSINESSID_COMPARE:
					// switch the user agent depending on whether the page belongs to the Google Map business
					try {
						String res = (String) value;
						if (CommonFunctions.verifyString(res).length() > 0) {
							clsBusinessIDForGoogleMap map = NorrotorApplication.getGsonInstance().fromJson(res, clsBusinessIDForGoogleMap.class);
							if (map != null && map.BusinessID > 0L && getMasterActivity() != null
									&& getMasterActivity().getBusinessIDForGoogleMap() > 0L) {
								// A different business resets all three agents without -googlemap
								// and calls SetUserAgentForAppClip() with no token; the same
								// business puts -googlemap on the visible view only and passes
								// rwg_token 300 ms later.
								if (getMasterActivity().getBusinessIDForGoogleMap() != map.BusinessID) {
									wvHomeLogin.getSettings().setUserAgentString(getUserAgentForBusiness(false));
									wvDetail.getSettings().setUserAgentString(getUserAgentForBusiness(false));
									wvMyAccount.getSettings().setUserAgentString(getUserAgentForBusiness(false));
									getActivity().runOnUiThread(() -> getVisibleWebView().loadUrl("javascript:_siteBuilderDetail.SetUserAgentForAppClip()"));
									break;
								}
								if (getMasterActivity().getBusinessIDForGoogleMap() == map.BusinessID) {
									getVisibleWebView().getSettings().setUserAgentString(getUserAgentForBusiness(true));
									JSONObject tokenObject = new JSONObject();
									tokenObject.put("rwg_token", getMasterActivity().getRwg_token());
									getActivity().runOnUiThread(() -> new Handler().postDelayed(() -> getVisibleWebView()
											.loadUrl("javascript:_siteBuilderDetail.SetUserAgentForAppClip(" + tokenObject.toString() + ")"), 300L));
								}
							}
						}
					} catch (JsonSyntaxException | JSONException e) {
						e.printStackTrace();
					}
					break;

				case WebCallbackHandler.ACTION_VPL_BUBBLE_COUNT:
					// update the failed payment count of the profile bubble
					try {
						String res = (String) value;
						if (CommonFunctions.verifyString(res).length() > 0) {
							clsProfileBubbleCount count = NorrotorApplication.getGsonInstance().fromJson(res, clsProfileBubbleCount.class);
							Intent intent = new Intent("com.norrotor.ProfileBubbleCount");
							String saved = (String) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), "");
							// A stored count keeps its other fields and takes only the new
							// failed-payment count; without one, the new object is broadcast but
							// not saved.
							if (CommonFunctions.verifyString(saved).length() > 0) {
								clsProfileBubbleCount savedCount = NorrotorApplication.getGsonInstance().fromJson(saved, clsProfileBubbleCount.class);
								savedCount.setVPLFailCount(count.getVPLFailCount());
								NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), new Gson().toJson(savedCount));
								intent.putExtra("bubbleData", new Gson().toJson(savedCount));
							} else {
								intent.putExtra("bubbleData", new Gson().toJson(count));
							}
							// Limited to this package and to receivers holding the app's BROADCAST
							// permission.
							intent.setPackage("com.norrotor");
							if (getActivity() != null) {
								getActivity().sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;

				case WebCallbackHandler.ACTION_WEB_CALLBACK_UPCOMING_APPT_UBER:
					// show the ride popup for the first pending appointment, or clear the stored one
					try {
						JSONArray array = new JSONArray((String) value);
						// An empty list clears the saved appointment of the current user.
						if (array.length() == 0) {
							SharedPreferences prefs = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
							String key = "UberApp_" + CommonFunctions.objLoginUser.UserID;
							prefs.edit().putString(key, "").apply();
							break;
						}
						// Only the first entry is used. A missing key throws to the catch; ids,
						// event type and group that are not all positive or non-empty clear the
						// saved appointment instead.
						JSONObject object = new JSONObject(array.get(0).toString());
						String strAppointmentId = object.getString("appointmentID");
						String strBusinessId = object.getString("businessID");
						String strGroup = object.getString("sGroup");
						String strEventType = object.getString("eventType");
						long appId = CommonFunctions.verifyString(strAppointmentId).length() > 0 ? Long.parseLong(strAppointmentId) : 0L;
						long busId;
						if (CommonFunctions.verifyString(strBusinessId).length() > 0) {
							busId = Long.parseLong(strBusinessId);
						} else {
							busId = 0L;
						}
						int type;
						if (CommonFunctions.verifyString(strEventType).length() > 0) {
							type = Integer.parseInt(strEventType);
						} else {
							type = 0;
						}
						if (appId > 0L && busId > 0L && type > 0 && CommonFunctions.verifyString(strGroup).length() > 0) {
							clsDetailByAppID objReqUber = new clsDetailByAppID();
							objReqUber.pageIndex = 0;
							objReqUber.loggedInUserID = CommonFunctions.objLoginUser.UserID;
							objReqUber.eventType = type;
							objReqUber.businessID = busId;
							objReqUber.appointments = CommonFunctions.GetAppointmentXML("" + strAppointmentId, "" + type, "", "", "", "" + busId, strGroup);
							objReqUber.mode = AppDetailType.UberPopup.Value;
							objReqUber.dLatitude = CommonFunctions.Lattitude;
							objReqUber.dLongitude = CommonFunctions.Longtitude;
							callUberPopupAPI(objReqUber, true);
							break;
						}
						SharedPreferences prefs = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
						String key = "UberApp_" + CommonFunctions.objLoginUser.UserID;
						prefs.edit().putString(key, "").apply();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case WebCallbackHandler.ACTION_WEB_CALLBACK_DONEBUTTON: {
					// Phones swap the bottom bar for the Done bar; the payload "2" hides it again,
					// and any other payload is kept for btnEmployeeSelected.
					if (MasterFragmentActivity.mBottomBar != null && !CommonFunctions.isTablet) {
						llMainButtonBottom.setVisibility(View.VISIBLE);
						isHiddForCallBack = true;
						MasterFragmentActivity.mBottomBar.hide();
					}
					String res = (String) value;
					if (res.equalsIgnoreCase("2")) {
						llMainButtonBottom.setVisibility(View.GONE);
						isHiddForCallBack = false;
						break;
					}
					sReturnObject = res;
					break;
				}

				case WebCallbackHandler.GO_TO_APPOINTMENT:
					CommonFunctions.setLoginScreenFragment("myaccount/appointments",
							-1, true, false, 1);
					break;

				// Both account and home are flagged for a full reload on their next load.
				case WebCallbackHandler.RELOAD_BOOKMARKS:
					CommonFunctions.setFullReloadAccountTab(true);
					CommonFunctions.setReloadHomeTab(true);
					break;

				case WebCallbackHandler.ACTION_RELOAD_ACCOUNT_FROM_SHOPPING_CART:
					CommonFunctions.setFullReloadAccountTab(true);
					break;

				case WebCallbackHandler.BUS_WEB_SITE_URL:
					try {
						String res = (String) value;
	                      clsBusUrlCallbackFromWebResponse obj = NorrotorApplication.getGsonInstance().fromJson(res, clsBusUrlCallbackFromWebResponse.class)	;
	                     // Opens the site in another app when one can view it, else in
	                     // WebViewerBusinessPageFrag.
	                     if(obj!= null && CommonFunctions.verifyString(obj.url).length()>0){
		                     Intent intent = generateCustomChooserIntent(getActivity(), obj.url);
		                     if (intent != null) {
			                     startActivity(intent);
		                     } else {
			                     WebViewerBusinessPageFrag webViewerBusinessPageFrag = new WebViewerBusinessPageFrag();
			                     final Bundle bundle = new Bundle();
			                     bundle.putString("mainUrl", obj.url);
			                     webViewerBusinessPageFrag.setArguments(bundle);

			                     changeFragment(webViewerBusinessPageFrag, true, true, PhoneBusinessDetailsWebview.class.getName());

		                     }
		                     // Calling onPause here also removes the keyboard listener.
		                     onPause();
	                     }
					}catch(JsonSyntaxException jse){
						jse.printStackTrace();
					}catch(Exception e){
						 e.printStackTrace();
					}
					break;

				case WebCallbackHandler.HIDE_PROGRESS_DIALOG:
					hideProgressBar();
					break;
				case WebCallbackHandler.LOGOUT:
					try {
						clearDataOnLogout(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.GOOGLE_LOGIN:
					// Signs out first so signIn starts clean; without Play services only a toast
					// is shown.
					if (isPlayServiceAvailable) {
						disconnect();
						signIn();
						break;
					}
					CommonFunctions.showToast(NorrotorApplication.appContext,
							"Bookwell won't run without Google Play services, which are not supported by your device.");
					break;
				case WebCallbackHandler.FACEBOOK_LOGIN:
					try {
						// Drops any page login reply before Facebook login starts.
						loginCallBack = null;
						loginWithReadPermission();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_LOGIN_SUCCESS:
					try {
						String res = (String) value;
						// Stores the SSO id from the reply, or an empty one, before deciding how
						// to log in.
						loginCallBack =  NorrotorApplication.getGsonInstance().fromJson(res, clsLoginCallbackFromWebResponse.class);
						SharedPreferences.Editor editor = settings.edit();
						if (loginCallBack != null && !CommonFunctions.verifyString(loginCallBack.ssoId).isEmpty()) {
							editor.putString("SSO_ID", loginCallBack.ssoId);
							AppLogs.e("SSOId", loginCallBack.ssoId);
						} else {
							editor.putString("SSO_ID", "");
						}
						editor.apply();
						// After a social login, the reply saved by HandleLoginResposen is replayed
						// with isCallBack true when both request and reply were saved, taking the
						// page's username when it differs; the social flags are cleared first.
						if (getActivity() != null && (isGoogleLogin || isFBLogin)) {
							editor.putString("fbgoogleloginresponse", "");
							editor.apply();
							SharedPreferences prefs = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
							String loginrequest = prefs.getString("loginrequest", "");
							String loginresponse = prefs.getString("loginresponse", "");
							isGoogleLogin = false;
							isFBLogin = false;
							if (!CommonFunctions.verifyString(loginrequest).isEmpty() && !CommonFunctions.verifyString(loginresponse).isEmpty()) {
								UserLoginRequest userLoginRequest = NorrotorApplication.getGsonInstance().fromJson(loginrequest, new TypeToken<UserLoginRequest>() {}.getType());
								UserLoginResult userLoginResult = NorrotorApplication.getGsonInstance().fromJson(loginresponse, new TypeToken<UserLoginResult>() {}.getType());
								if(loginCallBack != null && userLoginResult != null && userLoginResult.getLoginObject() != null && userLoginResult.getLoginObject().getLoginUserData() != null && !CommonFunctions.verifyString(loginCallBack.username).trim().equals(CommonFunctions.verifyString(userLoginResult.getLoginObject().getLoginUserData().getUsername()))){
									userName = loginCallBack.username;
									userLoginResult.getLoginObject().getLoginUserData().setUsername(userName);
									if(userLoginRequest != null){
										userLoginRequest.setUserName(userName);
									}
									updateUserName(userName);
								}
								HandleLoginResposen(userLoginRequest, userLoginResult, true);
								break;
							}
						}
						// Otherwise a changed username is cached, and a user id different from
						// objLoginUser starts a server login with the page's credentials; the same
						// user causes nothing more.
						long loggedinuser = CommonFunctions.objLoginUser.UserID;
						if(loginCallBack != null && !CommonFunctions.verifyString(CommonFunctions.objLoginUser.Username).equals(loginCallBack.username)){
							userName = loginCallBack.username;
							updateUserName(userName);
						}
						if (loginCallBack != null && loginCallBack.UserID != loggedinuser) {
							userName = loginCallBack.username;
							password = loginCallBack.password;
							callbackIsNewCustomer = loginCallBack.IsNewCustomer;
							callbackLoginType = loginCallBack.LoginType;
							AppLogs.i(TAG, "username==>> " + loginCallBack.username);
							isUsingGoogle = false;
							isUsingFB = false;
							isFBLogin = false;
							isGoogleLogin = false;
							hideSoftKeyboard();
							executeEvent();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_SET_MOBILE_DATA: {
					String res = (String) value;
					// Routed by loadUrl as a setMobileData script to the visible view.
					loadUrl("javascript:setMobileData(" + res + ")");
					// 4|~|2 while isLogout is set clears it and posts action 32 two seconds later.
					if (res.contains("4|~|2") && isLogout) {
						isLogout = false;
						new Handler().postDelayed(new PostRunnable(32, null), 2000L);
					}
					break;
				}
				case WebCallbackHandler.ACTION_BACK:
					goBack();
					break;
				case WebCallbackHandler.ACTION_CLEAR_COOKIES:
					removeCookies();
					break;

				case WebCallbackHandler.ACTION_FLUSH_COOKIES:
					flushCookie();
					break;
				case WebCallbackHandler.ACTION_SAVED_REVIEW_SUCCESS:
					// After a saved review the activity cache is cleared and home is selected.
					try {
						((MasterFragmentActivity) getActivity()).clearCache();
						((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
					} catch (Exception e) {
						CommonFunctions.DoCatchOperation(e);
					}
					break;

				case WebCallbackHandler.MAP_REDIRECTION:

					clsMapCallbackFromWebResponse obj;
					try {
						String res1 = (String) value;
						obj = NorrotorApplication.getGsonInstance().fromJson(res1, clsMapCallbackFromWebResponse.class);
						// Both coordinates must be non-empty; they go into a maps directions URI.
						if (obj != null && CommonFunctions.verifyString(obj.latitude).length() > 0 && CommonFunctions.verifyString(obj.longitude).length() > 0) {
							String uri = "https://maps.google.com/maps?daddr=" + obj.latitude + "," + obj.longitude;
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							startActivity(intent);
						}
					}catch(JsonSyntaxException js){
						js.printStackTrace();
					}
					break;
				case WebCallbackHandler.PRINT_GC:
					clsPrintGcCallbackFromWebResponse objPrintGc;
					try {
						String res1 = (String) value;
						objPrintGc = NorrotorApplication.getGsonInstance().fromJson(res1, clsPrintGcCallbackFromWebResponse.class);
						if(objPrintGc != null && CommonFunctions.verifyString(objPrintGc.vagarourl).length()>0 && CommonFunctions.verifyString(objPrintGc.imagename).length()>0){
							String vagarourl = objPrintGc.vagarourl;
							// Each comma-separated name is appended to the base URL: base B with
							// names a.png,b.png gives B + a.png and B + b.png.
							String[] strarray = objPrintGc.imagename.split(",");
							List<String> objGCList = new ArrayList<>();
							for(int i=0;i<strarray.length;i++){
								objGCList.add(vagarourl + strarray[i]);
							}
							Intent intent = new Intent(getActivity(), GiftCertiPrint.class);
							intent.putExtra("objGCList", (Serializable) objGCList);
							startActivity(intent);
						}
					}catch(JsonSyntaxException js){
						js.printStackTrace();
					}
					break;
				case WebCallbackHandler.ADD_TO_CALENDAR:
					clsAddToCalendarCallbackFromWebResponse objAddToCal;
					try {
						String res1 = (String) value;
						objAddToCal = NorrotorApplication.getGsonInstance().fromJson(res1, clsAddToCalendarCallbackFromWebResponse.class);
						if(objAddToCal != null && CommonFunctions.verifyString(objAddToCal.appointmentid).length()>0){
							// A non-numeric id throws NumberFormatException, which is caught. The
							// fields are kept so the 102 permission result can repeat the request.
							appointmentID = Long.parseLong(objAddToCal.appointmentid);
							businessId = CommonFunctions.verifyString(objAddToCal.businessId);
							sGroup = CommonFunctions.verifyString(objAddToCal.sGroup);
							eventType = objAddToCal.eventType;
							boolean allSuccess = CommonFunctions.mtdCheckMultiplePermission(getActivity(), 102);
							if(allSuccess){
								CommonFunctions.callGetAppDetailAPI(getActivity(), appointmentID, true, eventType, "", businessId, sGroup);
							}else{
								requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},102);
							}
						}
					}catch(JsonSyntaxException js){
						js.printStackTrace();
					}catch(NumberFormatException ne){
						ne.printStackTrace();
					}
					break;
				case WebCallbackHandler.MAKE_CALL: {
					String res1 = (String) value;
					clsPhoneCallCBFromWebResponse objCall = NorrotorApplication.getGsonInstance().fromJson(res1, clsPhoneCallCBFromWebResponse.class);
					// An empty number does nothing; otherwise tel: is prefixed and the dialer
					// opens.
					if (objCall != null && CommonFunctions.verifyString(objCall.tel).length() > 0) {
						try {
							makeCall("tel:" + objCall.tel);
						} catch (ActivityNotFoundException e) {
							// no app can handle the call
						}
					}
					break;
				}
				case WebCallbackHandler.SYNC_BUSINESS_TO_GOOGLE:
					try {
						String res1 = (String) value;
						clsBusinessDetailsForGoogleSyncFromWebResponse objSync = NorrotorApplication.getGsonInstance().fromJson(res1, clsBusinessDetailsForGoogleSyncFromWebResponse.class);
						if (objSync != null && CommonFunctions.verifyString(objSync.norrotorURL).length() > 0) {
							CommonFunctions.AppIndexingBusinessKey(getActivity(), objSync.businessName, "", objSync.norrotorURL);
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_SHARE_DEAL_BUSINESS:
					try {
						String res1 = (String) value;
						clsResponseOfSharing sharing = NorrotorApplication.getGsonInstance().fromJson(res1, clsResponseOfSharing.class);
						if (sharing != null) {
							shareDealBusiness(CommonFunctions.verifyString(sharing.message), CommonFunctions.verifyString(sharing.url));
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_CHANGE_PASSWORD: {
					String res1 = (String) value;
					try {
						// Expects an object with a password key; a missing key is printed and
						// nothing changes.
						String newPassword = new JSONObject(res1).getString("password");
						updatePassword(newPassword);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case WebCallbackHandler.ACTION_PROFILE_UPDATE:
					try {
						String res1 = (String) value;
						clsResponseOfProfileUpdate update = NorrotorApplication.getGsonInstance().fromJson(res1, clsResponseOfProfileUpdate.class);
						if (update != null) {
							String emailId = update.emailId;
							String fullName = update.fullName;
							String imageUrl = update.imageUrl;
							updateProfileInfo(emailId, fullName, imageUrl);
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_GET_LOCATION: {
					String res1 = (String) value;
					try {
						// The coordinates go into the static location, and countryId is replaced
						// by its index in arrCountryId.
						JSONObject object = new JSONObject(res1);
						String cityName = object.getString("cityName");
						CommonFunctions.Lattitude = object.getDouble("latitude");
						CommonFunctions.Longtitude = object.getDouble("longitude");
						int countryId = object.getInt("countryId");
						String[] countryIds = getResources().getStringArray(com.norrotor.R.array.arrCountryId);
						// indexOf returns -1 when the country ID is not in arrCountryId;
						// saveCityCountry then saves and sets the US index instead.
						CommonFunctions.iCountryCode = new ArrayList<>(Arrays.asList(countryIds)).indexOf(String.valueOf(countryId));
						CommonFunctions.saveCityCountry(getActivity(), cityName, CommonFunctions.iCountryCode, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case WebCallbackHandler.ACTION_RATE_DIALOG: {
					// result of the rate dialog
					int rateResult = Integer.parseInt((String) value);
					// 1 flags the account for a full reload and counts an event; 2 records
					// positive feedback and opens the store; 3 records positive feedback and opens
					// a support mail; 4 records a denial; other values do nothing.
					if (rateResult == 1) {
						CommonFunctions.setFullReloadAccountTab(true);
						HandleRateDialog.updateEventCount(getActivity());
					} else if (rateResult == 2) {
						HandleRateDialog.updateSuccessFeedback(getActivity(), true);
						reviewInPlayStore(getActivity());
					} else if (rateResult == 3) {
						HandleRateDialog.updateSuccessFeedback(getActivity(), true);
						sendSupportEmail();
					} else if (rateResult == 4) {
						HandleRateDialog.updateDeniedFeedback(getActivity(), true);
					}
					break;
				}
				case WebCallbackHandler.ACTION_UBER: {
					String res1 = (String) value;
					try {
						JSONObject object = new JSONObject(res1);
						String latitude = object.getString("businessLatitude");
						String longitude = object.getString("businessLongitude");
						String streetNo = object.getString("businessStreetNo");
						String street = object.getString("businessStreet");
						AppointmentBottomSheetFrag frag = new AppointmentBottomSheetFrag();
						Bundle bundle = new Bundle();
						MyAppointment appointment = new MyAppointment();
						// A minimal appointment from the business coordinates and street, opened
						// in AppointmentBottomSheetFrag with dataFrom 31, not past, isuber and
						// action 4.
						appointment.latitude = Double.parseDouble(latitude);
						appointment.longitude = Double.parseDouble(longitude);
						appointment.streetNo = streetNo;
						appointment.street = street;
						bundle.putSerializable("tmpMyAppointment", appointment);
						bundle.putInt("dataFrom", 31);
						bundle.putBoolean("isPast", false);
						bundle.putBoolean("isuber", true);
						bundle.putInt("AppointmentAction", 4);
						frag.setArguments(bundle);
						changeFragment(frag, true, true, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case WebCallbackHandler.ACTION_HOME_LOCATION_POP_UP_OPEN:
					// Lets loadUrl close this popup on a repeat Home tap.
					isLocationPopupOpen = true;
					break;
				case WebCallbackHandler.ACTION_HOME_JS_COMPLETED:
					// Re-enables the home tab that disableHomeTab locked, ahead of its timer.
					try {
						((MasterFragmentActivity) getActivity()).getBottomBar().getChildAt(0).setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_OPEN_SEARCH_DIALOG:
					try {
						((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.SEARCH_TAB, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_CURRENT_LOCATION:
					try {
						// Payload 1 with either location permission missing requests both and
						// waits for the result. Otherwise location is read unless the network and
						// GPS providers are both off.
						if (((Integer) value).intValue() == 1
								&& (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
								|| ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
							requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
							break;
						}
						LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
						boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
						boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
						if (!networkEnabled && !gpsEnabled) {
							break;
						}
						getLocation();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_HOME_LOAD:
					try {
						// Home is selected only after the home page has fully loaded.
						if (wvHomeLogin.getProgress() >= 100) {
							((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_SEARCH_TAB_SELECTED:
					((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.SEARCH_TAB, true);
					break;
				case WebCallbackHandler.ACTION_PRINT_GC_WEB:
					// The HTML string is printed through createWebClientToPrint.
					createWebClientToPrint((String) value);
					break;
				case WebCallbackHandler.ACTION_OPEN_URL: {
					String res1 = (String) value;
					try {
						if (CommonFunctions.verifyString(res1).length() > 0) {
							CommonFunctions.openUrl(getActivity(), res1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case WebCallbackHandler.ACTION_UBER_POPUP: {
					// show the ride popup for the given appointment
					String res1 = (String) value;
					try {
						JSONObject object = new JSONObject(res1);
						String strAppointmentId = object.getString("appointmentID");
						String strBusinessId = object.getString("BusinessID");
						String strGroup = object.getString("Group");
						String strEventType = object.getString("EventType");
						long appId = CommonFunctions.verifyString(strAppointmentId).length() > 0 ? Long.parseLong(strAppointmentId) : 0L;
						long busId;
						if (CommonFunctions.verifyString(strBusinessId).length() > 0) {
							busId = Long.parseLong(strBusinessId);
						} else {
							busId = 0L;
						}
						int type;
						if (CommonFunctions.verifyString(strEventType).length() > 0) {
							type = Integer.parseInt(strEventType);
						} else {
							type = 0;
						}
						// Same checks as the upcoming-appointment case, with capitalised keys, but
						// callUberPopupAPI runs as a direct request, and invalid fields do
						// nothing.
						if (appId > 0L && busId > 0L && type > 0 && CommonFunctions.verifyString(strGroup).length() > 0) {
							clsDetailByAppID objReqUber = new clsDetailByAppID();
							objReqUber.pageIndex = 0;
							objReqUber.loggedInUserID = CommonFunctions.objLoginUser.UserID;
							objReqUber.eventType = type;
							objReqUber.businessID = busId;
							objReqUber.appointments = CommonFunctions.GetAppointmentXML("" + strAppointmentId, "" + type, "", "", "", "" + busId, strGroup);
							objReqUber.mode = AppDetailType.UberPopup.Value;
							objReqUber.dLatitude = CommonFunctions.Lattitude;
							objReqUber.dLongitude = CommonFunctions.Longtitude;
							callUberPopupAPI(objReqUber, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case WebCallbackHandler.ACTION_BUBBLE_COUNT:
					try {
						String res1 = (String) value;
						clsProfileBubbleCount count = NorrotorApplication.getGsonInstance().fromJson(res1, clsProfileBubbleCount.class);
						// Replaces the stored counts whole; a null parse result is broadcast as
						// JSON null without saving.
						if (count != null) {
							NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), new Gson().toJson(count));
						}
						Intent intent = new Intent("com.norrotor.ProfileBubbleCount");
						intent.putExtra("bubbleData", new Gson().toJson(count));
						intent.setPackage("com.norrotor");
						if (getActivity() != null) {
							getActivity().sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case WebCallbackHandler.ACTION_INVOICE_BUBBLE_COUNT:
					// update the invoice count of the profile bubble
					try {
						String res1 = (String) value;
						if (CommonFunctions.verifyString(res1).length() > 0) {
							clsProfileBubbleCount count = NorrotorApplication.getGsonInstance().fromJson(res1, clsProfileBubbleCount.class);
							Intent intent = new Intent("com.norrotor.ProfileBubbleCount");
							String saved = (String) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), "");
							// Same merge as the failed-payment case, for the invoice count.
							if (CommonFunctions.verifyString(saved).length() > 0) {
								clsProfileBubbleCount savedCount = NorrotorApplication.getGsonInstance().fromJson(saved, clsProfileBubbleCount.class);
								savedCount.setInvoiceCount(count.getInvoiceCount());
								NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), new Gson().toJson(savedCount));
								intent.putExtra("bubbleData", new Gson().toJson(savedCount));
							} else {
								intent.putExtra("bubbleData", new Gson().toJson(count));
							}
							intent.setPackage("com.norrotor");
							if (getActivity() != null) {
								getActivity().sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
							}
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
			case WebCallbackHandler.ACTION_COMPRESS_HEIC_IMAGE:
					try {
						String jsResponse = (String) value;
						// Hands the converted image JSON to the page's successHEICtoJPG().
						getActivity().runOnUiThread(() -> getVisibleWebView().loadUrl("javascript:successHEICtoJPG(" + jsResponse + ")"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			case WebCallbackHandler.ACTION_VIBRATE_DEVICE:
					((MasterFragmentActivity)requireActivity()).vibrateScreenCallback();
					break;
			case WebCallbackHandler.ACTION_HAPTIC_FEEDBACK_DEVICE:
					WebView webview = getVisibleWebView();
					// 100 ms of haptic feedback on the visible view.
					CommonFunctions.performHapticFeedback(getActivity(), 100L, webview, false);
					break;
			case WebCallbackHandler.ACTION_VIEW_VIDEO:
			    playVideo((String) value);
			    break;
			case WebCallbackHandler.ACTION_BLOB_DATA_PDF:
						String fileUrl = (String) value;
						String base64Pdf = "data:application/pdf;charset=utf-8;base64,";
						// Only a PDF data URL with this exact prefix is saved; the prefix is
						// stripped, and pdfDownload writes the rest.
						if(CommonFunctions.verifyString(fileUrl).length()>0 && fileUrl.contains(base64Pdf)){
							String base64Str = fileUrl.replace(base64Pdf,"");
		            		base64PdfStr = base64Str;
		            		pdfDownload();
			            }
			    break;
			case WebCallbackHandler.ACTION_WEB_CALLBACK_CERTEGY_LOGIN_URL:
					String data = (String)value;
					try {
						// Opens the URL outside the app when non-empty, then also passes it to
						// downloadImage.
						if(CommonFunctions.verifyString(data).length()>0){
							CommonFunctions.openUrlOnly(getActivity(), data);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					((MasterFragmentActivity)requireActivity()).downloadImage(data);
					break;
			case WebCallbackHandler.ACTION_DOWNLOAD_CONNECT_IMAGE:
			// Both download actions pass the URL to downloadImage.
			case WebCallbackHandler.ACTION_DOWNLOAD_VIDEO:
					((MasterFragmentActivity)requireActivity()).downloadImage((String) value);
					break;
			default:
					break;
			}

		}
	}


    /**
     * Shared by the three views and the popup window. It shows progress, sends pro links outside
     * the app, catches tel, mailto and download links, keeps home, account, listing, booking and
     * deal URLs in the current view, and moves every other link to the detail view.
     */
    private class MyWebViewClient extends WebViewClient {
        /** The view's JSInterface; null for the popup window, which has none. */
        WebAppInterface bridge;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (bridge != null) {
                // A page counts as own when it is the error page or on the site's host; any other
                // host turns the bridge's calls off until an own page starts.
                bridge.isOwnPage = url.startsWith(ERROR_PAGE) || MyWebChromeClient.isWebUrlOrigin(url);
            }
            if (!url.equalsIgnoreCase("file:///android_asset/index.html")) {
                // Pro pages leave the app: home is selected and the URL opened outside. Other
                // pages show the bar, except auto-reload pages, and end any refresh spinner.
                if (url == null || (!url.contains("/pro/") && !url.contains("/pro?") && !url.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/pro"))) {
                    if (!url.contains("Autoreload.aspx")) {
                        showProgressBar();
                    }
                    srlWebView.setRefreshing(false);
                } else {

                    try {
                        ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception in moving to home tab");
                    }

                    try {
                        CommonFunctions.openUrlOnly(getActivity(), url);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Exception in startactivity from shouldOverrideUrlLoading()");
                    }
                }

            }
        }

        /**
         * Hides progress and drops error-page history, runs tab actions when home finished
         * loading, and on the account reviews page with tab 10 sends 4|~|10 and stops.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                hideProgressBar();
                clearHistoryOfErrorPage(view);

                if (wvHomeLogin.getVisibility() == View.VISIBLE && url.contains(CommonFunctions.getWebUrl())) {
                    loadHomeTabs();
                }


                if (wvMyAccount.getVisibility() == View.VISIBLE && url.contains("myaccount/reviews") && tabIndex == 10) {
                    AppLogs.e("WRITE_REVIEW", "WRITE_REVIEW : " + tabIndex);
                    sendActionCallback("4|~|" + 10, 10);
                    return;
                }

                int pos = -1;
                try {
                    pos = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e);
                }

                // On the home tab, when HandleRateDialog says a prompt is due, showRateDialog
                // sends 4|~|7.
                if (pos == MasterFragmentActivity.HOME_TAB && HandleRateDialog.showRatingDialog(getActivity())) {
                    showRateDialog();
                }

                // With redirection on, each finished page gets the redirect JSON through
                // SetRedirection(), or the error page when it is empty.
                if (isRedirection) {
                    if (CommonFunctions.verifyString(redirectJsonRequest).length() > 0) {
                        String encodedString = redirectJsonRequest;
                        String finalUrl = "javascript:SetRedirection('" + encodedString + "')";
                        loadUrl(finalUrl);
                    } else {
                        loadErrorPage();
                    }

                }

            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hideProgressBar();
            // A tel: link that fails to load opens the dialer; any other failure is kept for retry
            // and the error page is shown in the visible view.
            if (failingUrl != null && failingUrl.startsWith("tel:")) {
                makeCall(failingUrl);
            } else {
                errorFailingUrl = failingUrl;
                loadErrorPage();
            }

        }

        /**
         * tel: and mailto: leave the view; without a mail app an alert is shown and the checks
         * below continue.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null && url.startsWith("tel:")) {
                AppLogs.e("Norrotor", "tel: " + view.getUrl());
                makeCall(url);
                return true;
            }
            try {
                if (url != null && url.startsWith("mailto:")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            } catch (ActivityNotFoundException e) {
                CommonFunctions.myAlertDialog(getActivity().getString(R.string.no_email_applications_found_msg), getActivity());
            }

            // download.htm and pro links open outside the app and select home.
            if (url != null && (url.contains("download.htm") || url.contains("/pro/"))) {
                try {
                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e, "Exception in moving to home tab");
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e, "Exception in startactivity from shouldOverrideUrlLoading()");
                }
                return true;

            }

            // While the popup window exists, all navigation loads in place.
            if (mWebviewSocialLogin != null && frameLayout != null) {
                // If we're browsing to another social link, let this WebView load the page.
                return false;
            } else {
                // Home, account, listing, booking and deal URLs stay in the requesting view; every
                // other URL opens in the detail view.
                if (url.toLowerCase().contains("myaccount") || url.equalsIgnoreCase(CommonFunctions.getWebUrl()) || url.contains("listings/") || url.contains("book/") || url.contains("deals/")) {
                    // A first-time customer heading to myaccount from another view, or with the
                    // account view hidden, moves to the account view after 350 ms, with home
                    // flagged for reload.
                    if (loginCallBack != null && loginCallBack.isFirstTimeCustomer && url.toLowerCase().contains("myaccount") && (view.getId() != wvMyAccount.getId() || wvMyAccount.getVisibility() == View.GONE)) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonFunctions.setReloadHomeTab(true);
                                    setWebViewVisible(R.id.wvMyAccount);
                                    loadUrlInWebView(wvMyAccount, url);
                                }
                            }, 350);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                } else {

                    showDetailWebView(url);
                    return true;
                }
            }

        }

        /**
         * While detail is visible its history is cleared on every resource load, so canGoBack is
         * false there and goBack uses the tab logic.
         */
        @Override
        public void onLoadResource(WebView view, String url) {

            if (wvDetail.getVisibility() == View.VISIBLE) {
                wvDetail.clearHistory();
            }
            super.onLoadResource(view, url);
        }


    }


    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Builds the popup window for window.open with its own client pair and no JSInterface
         * bridge, removes "; wv" from its agent, hands it to the opener through WebViewTransport
         * and places it over the views in frameLayout.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

            mWebviewSocialLogin = new WebView(getActivity());

            mWebviewSocialLogin.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebviewSocialLogin.setVerticalScrollBarEnabled(false);
            mWebviewSocialLogin.setHorizontalScrollBarEnabled(false);
            mWebviewSocialLogin.setWebViewClient(new MyWebViewClient());
            mWebviewSocialLogin.setWebChromeClient(new MyWebChromeClient());

            mWebviewSocialLogin.getSettings().setJavaScriptEnabled(true);
            mWebviewSocialLogin.getSettings().setSaveFormData(true);
            String userAgent = mWebviewSocialLogin.getSettings().getUserAgentString();
            userAgent = userAgent.replace("; wv", "");
            mWebviewSocialLogin.getSettings().setUserAgentString(userAgent);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebviewSocialLogin);
            resultMsg.sendToTarget();

            frameLayout.addView(mWebviewSocialLogin);
            AppLogs.e("Open", "OpenWindow()");

            return true;
        }

        /**
         * window.close() from the popup removes it.
         */
        @Override
        public void onCloseWindow(WebView window) {
            try {
                removeSocialLoginWebView();
                AppLogs.e("Close", "CloseWindow()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows only the site's own host and never retains the decision.
            callback.invoke(origin, isWebUrlOrigin(origin), false);
        }

        /**
         * Compares hosts case-insensitively, ignoring scheme and port; a null or unparsable host
         * counts as foreign. Example: an http origin on the site's host matches as well.
         */
        private static boolean isWebUrlOrigin(String origin) {
            try {
                String originHost = Uri.parse(origin).getHost();
                String webHost = Uri.parse(CommonFunctions.getWebUrl()).getHost();
                return originHost != null && webHost != null && originHost.equalsIgnoreCase(webHost);
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
                return false;
            }
        }

        /**
         * Only the visible view moves the bar; progress from a hidden view hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            try {
                WebView visibleWebView = getVisibleWebView();
                if (visibleWebView.getId() == view.getId()) {
                    showProgressBar();
                    progressBar.setProgress(visibleWebView.getProgress());
                    if (visibleWebView.getProgress() >= 100)
                        hideProgressBar();
                } else {
                    hideProgressBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Log console messages from the WebView.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            AppLogs.d(getClass().getSimpleName(), consoleMessage.message()
                    + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            // Returning true marks the message as handled after logging.
            return true;
        }

        /**
         * Returning true tells the view the app shows the alert; the page waits until OK confirms.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            try {
                showAlertDialog(view.getContext(), getString(R.string.alert), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }


            return true;
        }

        /**
         * Yes confirms and No cancels the page's confirm().
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            try {
                showAlertDialog(view.getContext(), getString(R.string.alert), message, getString(R.string.yes), (dialog, which) -> result.confirm(), getString(R.string.no), (dialog, which) -> result.cancel());
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
            return true;
        }

        /**
         * Keeps the page's callback and checks camera permission before the chooser; returning
         * true means the callback will be answered, by resetValueCallbackListener or
         * onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            valueCallback = filePathCallback;
            requestMultiplePermissions();
            return true;
        }
    }
}
