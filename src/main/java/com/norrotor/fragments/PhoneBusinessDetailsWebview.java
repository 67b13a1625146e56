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

/**
 * Fragment that shows business details in web views and handles page loading,
 * web view setup, back-key handling and social login hooks.
 */
public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {

    private static final String TAG = PhoneBusinessDetailsWebview.class.getSimpleName();

    /**
     * The back handler compares against this address case-insensitively.
     */
    private static final String ERROR_PAGE = "file:///android_asset/index.html";
    private static final String SCHEDULE_MAINTENANCE = "ScheduleMaintenance";

    public static final String MAIN_URL = "mainUrl";
    private static final String MY_ACCOUNT_APPOINTMENTS = "myaccount/appointments";


    private static final String MY_ACCOUNT = "myaccount";

    private static final int FILE_CHOOSER_REQUEST_CODE = 102;

    private static final String IMAGE_PREFIX = "img_";
    private static final String IMAGE_EXT = ".jpg";

    private static final String VIDEO_PREFIX = "vid_";
    private static final String VIDEO_EXT = ".mp4";

    public static boolean isHiddForCallBack = false;

    public static final String TAB_INDEX = "TAB_INDEX";
    public static final String NAVIGATION_CODE = "NAVIGATION_CODE";

    public static final String IS_REDIRECT = "IS_REDIRECT";
    public static final String REDIRECT_OBJECT = "REDIRECT_OBJECT";
    public static final int GOOGLE_WEB_LOGIN_REQUEST_CODE = 1234;
    public static final int GOOGLE_ERROR_REQUEST_CODE = 4321;
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 12345;
    public static final int PERMISSION_REQUEST_CODE_FOR_ACCOUNTS = 203;
    public static final int STATE_REQUEST_CODE = 103;
    private static final int REQUEST_APP_SETTINGS = 1002;
    private static final int REQUEST_LOCATION_PERMISSION = 1003;
    public static final int TAB_INDEX_SEARCH_LISTING = 1;
    public static final int TAB_INDEX_DAILY_DEAL = 2;
    public static final int TAB_INDEX_CLOSE_DIALOG = 3;
    /**
     * On this tab, the touch listener is bypassed entirely.
     */
    public static final int TAB_INDEX_LOGIN_POP_UP = 4;
    public static final int TAB_INDEX_SEARCH_POP_UP = 100;
    private static PhoneBusinessDetailsWebview context;
    private static WebCallbackHandler callbackHandler;
    int RC_BROWSE_FILES = 61890;
    private ViewGroup rootView;

    private LinearLayout linearLayoutFinestWebView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;

    private ObservableWebView wvHomeLogin;
    private ObservableWebView wvDetail;
    private ObservableWebView wvMyAccount;
    private WebView mWebviewSocialLogin;
    private SwipeRefreshLayout srlWebView;
    private LinearLayoutCompat llMainButtonBottom;
    private Button btnEmployeeSelected;

    private String urlToLoad;
    private boolean isSearchPopupOpen = false;
    private boolean isLoginPopupOpen = false;
    private boolean isLocationPopupOpen = false;

    private String strFName = "";
    private String strLName = "";
    private String strEmail = "";
    private String strGender = "";
    private String strUserSocialID = "";
    private String strAccessToken = "";
    private boolean isUsingFB = false;
    private boolean isUsingGoogle = false;
    public boolean isFBLogin = false;
    public boolean isGoogleLogin = false;
    private CallbackManager callbackManager;

    private GPSTracker tracker;

    private GoogleSignInClient mGoogleSignInClient;
    private boolean mIntentInProgress;
    private boolean mSignInClicked;
    private boolean isShowPermissionDlg = true;
    private boolean isPlayServiceAvailable;

    boolean callbackIsNewCustomer;
    private int searchMode;
    private long appointmentID;
    private String businessId;
    private String serviceName;
    private String serviceDateTime;
    private String businessType;

    String userName = "";
    String password = "";
    public SharedPreferences settings;
    int callbackLoginType = 0;

    public static final int LOGIN_TYPE_NORROTOR_LOGIN = 1;
    public static final int LOGIN_TYPE_GOOGLE_LOGIN = 2;
    public static final int LOGIN_TYPE_FACEBOOK_LOGIN = 3;

    private clsLoginCallbackFromWebResponse loginCallBack;
    private int navigationCode = -1;
    private int tabIndex;

    public boolean isRequiredBubbleCount = false;

    private String address;

    private boolean isRedirection;
    private String redirectJsonRequest;
    private JSONObject jsonObject;
    String sReturnObject;
    private String errorFailingUrl;
    public static boolean isLogout = false;
    private String sGroup;
    static final int AUTHORIZE_ACTIVITY_RESULT_CODE = -1;


    private ValueCallback<Uri[]> valueCallback;
    private String photoPath;

    public static List<Uri> heicImageList = new ArrayList<>();

    private Handler mHandler;
    private int eventType;
    private int rawY;
    private CompositeDisposable compositeDisposable;

    private int difference;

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_business_details_webpage, container, false);
        // Static references here and in callbackHandler point at the most recently created
        // instance.
        context = this;
        compositeDisposable = new CompositeDisposable();
        callbackManager = CallbackManager.Factory.create();
        // This must run before setComponentValues. googleSignInClient builds a client only when
        // Play Services reports SUCCESS, and otherwise mGoogleSignInClient stays null.
        int isGooPlayServiceAvailable =  GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if(isGooPlayServiceAvailable == ConnectionResult.SUCCESS){
            isPlayServiceAvailable = true;
        }else{
            isPlayServiceAvailable = false;
        }
        // Order matters: the bundle supplies urlToLoad, the views must exist before listeners are
        // attached, and setComponentValues loads the URL last.
        getBundle();
        initComponents();
        addListeners();
        setComponentValues();

        return rootView;
    }


    private void getBundle() {
        settings = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            urlToLoad = bundle.getString(MAIN_URL);
            isRedirection = bundle.getBoolean(IS_REDIRECT, false);
            redirectJsonRequest = bundle.getString(REDIRECT_OBJECT);
            // These defaults apply when the key is absent: -1 for the navigation code and 0 for
            // the tab index.
            navigationCode = bundle.getInt(NAVIGATION_CODE, -1);
            tabIndex = bundle.getInt(TAB_INDEX, 0);


            loginCallBack = null;

        }
    }

    /**
     * Load URL from the outside of fragment instance.
     */
    public void setData(String url, int navigationCode, int tabIndex) {
        urlToLoad = url;
        this.navigationCode = navigationCode;
        this.tabIndex = tabIndex;
        loginCallBack = null;
        // A null or empty URL leaves the current page in place.
        if (urlToLoad != null && !urlToLoad.isEmpty()) {
            loadUrl(urlToLoad);
        }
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
        this.serviceName = serviceId;
        this.serviceDateTime = requestedDateTime;
        this.businessType = locationToAdd;
        loginCallBack = null;

        if (urlToLoad != null && !urlToLoad.isEmpty()) {
            loadUrl(urlToLoad);
        }
    }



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

        llMainButtonBottom.setVisibility(View.GONE);
        btnEmployeeSelected.setOnClickListener(this);
        try {
            ((MasterFragmentActivity) requireActivity()).hideToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListeners() {
        setKeyListenerForBack();

        srlWebView.setColorSchemeResources(R.color.colorOrangeNew, R.color.colorOrangeNew,
                R.color.colorOrangeNew, R.color.colorOrangeNew);
        //pull down to refresh
        srlWebView.setOnRefreshListener(() -> {
            // After a failed load, the retry path runs instead of reloading the visible view.
            if (CommonFunctions.verifyString(errorFailingUrl).length() > 0) {
                reloadWithTryAgain();
            } else {
                // Only the first visible web view, checked in this order, is reloaded.
                if (wvHomeLogin.getVisibility() == View.VISIBLE) {
                    wvHomeLogin.reload();
                } else if (wvDetail.getVisibility() == View.VISIBLE) {
                    wvDetail.reload();
                } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
                    wvMyAccount.reload();
                }
            }
        });

        wvHomeLogin.setOnTouchListener(touchListener);
        wvDetail.setOnTouchListener(touchListener);
        wvMyAccount.setOnTouchListener(touchListener);

        wvHomeLogin.setOnScrollChangedCallback(this);
        wvDetail.setOnScrollChangedCallback(this);
        wvMyAccount.setOnScrollChangedCallback(this);

        // This applies only to the web view visible at setup time. Returning true consumes the
        // long press so the default long-press handling does not run.
        getVisibleWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        getVisibleWebView().setLongClickable(false);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On the login pop-up tab, touches never change the refresh state.
            if (tabIndex == TAB_INDEX_LOGIN_POP_UP) {
                return false;
            }
            int action = motionEvent.getAction();

            // Masking drops the pointer index bits, so only the action type is compared.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    rawY = (int) motionEvent.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A negative difference means the finger ended higher than it started, which
                    // is an upward swipe. That gesture switches pull-to-refresh off. Returning
                    // false below still lets the web view handle the touch.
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
            // The keyboard counts as open when more than 15% of the root height is covered. For
            // example, with a 2000 px root and a visible frame ending at 1400, 600 > 300, so the
            // bottom bar is hidden.
            if (screenHeight - rect.bottom > screenHeight * 0.15) {
                AppLogs.i(TAG, "KEYPAD OPEN");
                if (MasterFragmentActivity.mBottomBar != null && !CommonFunctions.isTablet) {
                    MasterFragmentActivity.mBottomBar.hide();
                }
            } else {
                AppLogs.i(TAG, "KEYPAD CLOSE");
                // While isHiddForCallBack is true, closing the keyboard leaves the bottom bar
                // hidden. Tablets never toggle the bar in either branch.
                if (MasterFragmentActivity.mBottomBar != null && !CommonFunctions.isTablet && !isHiddForCallBack) {
                    MasterFragmentActivity.mBottomBar.show();
                }
            }
        }
    };

    private void setKeyListenerForBack() {
        try {
            // The root view must be focusable and focused, or its key listener never receives the
            // back key.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener((v, keyCode, event) -> {

                // Acting only on ACTION_UP handles each back press once. The ACTION_DOWN event
                // falls through as unhandled.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        // If either the current or the original URL is the local error page, the
                        // activity is closed. Otherwise the back press is passed to the page. A
                        // null URL throws here, lands in the catch, and the key is still consumed.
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


        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AppLogs.i("Norrotor", "resultCode : " + loginResult.toString());
                if (AccessToken.getCurrentAccessToken() != null) {


                    Set<String> recentlyGrantedPermissions = loginResult == null ? null : loginResult.getRecentlyGrantedPermissions();

                    // Login data is requested only when at least two permissions were just
                    // granted. This matches the two read permissions requested in
                    // loginWithReadPermission.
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


    private void loginWithReadPermission() {

        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                Arrays.asList("email", "public_profile"));

    }

    private void setComponentValues() {

        fbLogin();
        mHandler = new Handler();

        callbackHandler = new WebCallbackHandler(this);
        googleSignInClient();
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).invalidateOptionsMenu();

        // All three views are configured before the first load, so that page already gets the
        // custom user agent, JavaScript and both clients.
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

        String byDefaultUserAgent = wvBiz.getSettings().getUserAgentString();
        wvBiz.getSettings().setUserAgentString(getUserAgent(byDefaultUserAgent));
        wvBiz.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvBiz.getSettings().setDomStorageEnabled(true);
        wvBiz.getSettings().setJavaScriptEnabled(true);
        // Payment Request is enabled only where the WebView supports it. WebSettingsCompat throws
        // UnsupportedOperationException for unsupported features.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PAYMENT_REQUEST)) {
            WebSettingsCompat.setPaymentRequestEnabled(wvBiz.getSettings(), true);
        }
        // Together with JavaScriptCanOpenWindowsAutomatically, this routes window.open calls to
        // MyWebChromeClient instead of the current view.
        wvBiz.getSettings().setSupportMultipleWindows(true);
        wvBiz.getSettings().setLoadWithOverviewMode(true);
        wvBiz.getSettings().setUseWideViewPort(true);
        wvBiz.getSettings().setAllowFileAccess(false);
        wvBiz.getSettings().setGeolocationEnabled(true);
        // Every page loaded in these views can call this interface under the name JSInterface.
        wvBiz.addJavascriptInterface(new WebAppInterface(getActivity()), "JSInterface");
        wvBiz.setWebChromeClient(new MyWebChromeClient());
        wvBiz.setWebViewClient(new MyWebViewClient());

        wvBiz.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private String getUserAgent(String byDefaultUserAgent) {
        // For a default agent "X" with OS_VERSION "14" and no googlemap URL, this yields "X
        // (NorrotorApp 5.3.9) com.norrotor.customerandroid(NorrotorApp 5.3.9) AndroidOS 14". A detached
        // fragment gets no -googlemap suffix.
        return byDefaultUserAgent + " " + "(NorrotorApp 5.3.9) com.norrotor.customerandroid" + (getMasterActivity() != null && CommonFunctions.verifyString(getMasterActivity().getRwg_url()).contains("googlemap") ? "-googlemap" : "") +
                "" + "(NorrotorApp 5.3.9) " + "AndroidOS" + " " + CommonFunctions.OS_VERSION;
    }

    private String getUserAgentForBusiness(boolean byDefaultUserAgent) {
        // A throwaway WebView is created only to read the default agent, so this must run on the
        // UI thread with an attached activity. The boolean alone decides the -googlemap suffix.
        WebView mWebView = new WebView(getActivity());
        String byDefaultUserAgent1 = mWebView.getSettings().getUserAgentString();
        return byDefaultUserAgent1 + " " + "(NorrotorApp 5.3.9) com.norrotor.customerandroid" + (byDefaultUserAgent ? "-googlemap" : "") + "" +
                "(NorrotorApp 5.3.9) " + "AndroidOS" + " " + CommonFunctions.OS_VERSION;
    }


    private MasterFragmentActivity getMasterActivity() {
        // Returns null when detached. The cast fails if the host activity is another type.
        return getActivity() != null ? (MasterFragmentActivity) getActivity() : null;
    }


    private void flushCookie() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Flushing writes in-memory cookies to persistent storage, so the session survives the
            // process ending.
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
        // The error page always goes into whichever view getVisibleWebView returns, which is
        // forced visible first.
        visibleWebView.setVisibility(View.VISIBLE);
        loadUrlInWebView(visibleWebView, ERROR_PAGE);
    }

    String base64PdfStr = null;

    String regId = null;

}
