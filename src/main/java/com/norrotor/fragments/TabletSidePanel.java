/*
 * Runs the account side panel: a sliding-up layout whose header shows the signed-in user's name
 * and a QR code of their UserID, above a scrollable menu of account entries. onCreateView inflates
 * the layout, wires every control in initControls and registers a broadcast receiver whose JSON
 * payload refreshes the badge counts. onDestroy disposes pending requests and unregisters that
 * receiver. SetLogin runs from onResume while the profile tab is selected and picks the signed-out
 * or signed-in header. Each account entry reads the shared CommonFunctions.objLoginUser and, when
 * no user with a positive UserID exists, offers a login dialog instead of opening its page.
 */
package com.norrotor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.HomeLoadService;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.DefaultRequest;
import com.norrotor.beans.clsProfileBubbleCount;
import com.norrotor.enums.Country;
import com.norrotor.fragments.repository.MasterRepository;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.shareddata.Constants;
import com.norrotor.slidinguppanel.SlidingUpPanelLayout;
import com.norrotor.utils.FontManager;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

import me.denley.courier.Courier;

import vagaropref.NorrotorPrefs;

/**
 * Must be hosted by a MasterFragmentActivity: many handlers cast getActivity() to it for the
 * bottom bar, the toolbar and logout, so any other host would throw ClassCastException.
 */
public class TabletSidePanel extends MasterFragment {
    /**
     * APPOINTMENTS_TAB is the bottom-bar position the appointments entry selects. BOOKMARKS_TAB is
     * the tab position passed when the bookmarks page is opened.
     */
    public static final int APPOINTMENTS_TAB = 1;
    public static final int BOOKMARKS_TAB = 3;
    public static final int WRITE_REVIEW = 10;
    /**
     * Request codes passed to the login screen through setLoginScreenFragment. Each guarded
     * entry's Login button sends its own code, and SetLogin and the profile row use
     * ACTIVITY_LOGIN_USER.
     */
    static final int ACTIVITY_AUTHENTICATION_BOOKMARK = 104;
    static final int ACTIVITY_LOGIN_USER = 101;
    static final int ACTIVITY_AUTHENTICATION_POINTS = 112;
    static final int ACTIVITY_AUTHENTICATION_REVIEWS = 113;
    static final int ACTIVITY_AUTHENTICATION_NOTIFICATIONS = 114;
    static final int ACTIVITY_AUTHENTICATION_GC = 115;
    static final int ACTIVITY_AUTHENTICATION_PRODUCTS = 201;
    static final int ACTIVITY_AUTHENTICATION_PACKAGES = 202;
    static final int ACTIVITY_AUTHENTICATION_MEMBERSHIPS = 203;
    static final int ACTIVITY_AUTHENTICATION_INVOICE = 204;
    static final int ACTIVITY_AUTHENTICATION_ACC = 111;
    static final int ACTIVITY_AUTHENTICATION_FAMILY_FRIENDS = 118;
    static final int ACTIVITY_AUTHENTICATION_NOTIFICATION_SETTING = 117;
    static final int ACTIVITY_AUTHENTICATION_PAYMENT_METHOD = 119;
    static final int ACTIVITY_AUTHENTICATION_NORROTOR_PAY_LATER = 120;
    static final int ACTIVITY_AUTHENTICATION_PAYROLL_HISTORY = 121;
    /**
     * Tab positions passed as tabPos when a My Account page is opened. PROFILE_TAB is also used
     * when back is pressed and there is no bottom bar.
     */
    private static final int PROFILE_TAB = 0;
    private static final int REVIEWS_TAB = 5;
    private static final int POINTS_TAB = 4;
    private static final int GC_TAB = 6;
    private static final int PACKAGES_TAB = 7;
    private static final int MEMBERSHIPS_TAB = 8;
    private static final int INVOICE_TAB = 9;
    private static final int PRODUCTS_TAB = 2;
    /**
     * Threshold for onPanelSlide. Once the panel is expanded, a drag down to an offset of 0.9 or
     * less makes the listener force the panel fully collapsed.
     */
    private static final float ANCHOR_POINT = 0.9f; //between 0 and 1
    /**
     * More tabPos values, for the payment methods, family and friends, notification settings, pay
     * later and payroll history pages.
     */
    public static final int PAYMENTMETHODS = 10;
    public static final int FAMILYFRIENDS = 11;
    public static final int NOTIFICATIONSETTINGS = 12;
    public static final int VAGAROPAYLATER = 13;
    public static final int PAYROLLHISTORY = 14;
    /**
     * Several entries set this to the current time in milliseconds when they open their page.
     */
    private long mLastClickTime = 0;
    private NorrotorApplication mApplication;
    private boolean isFromWidget;
    private View notifSeprator;
    private ViewGroup rootView;
    private SlidingUpPanelLayout supLayout;
    private TextView tvUserName;
    private TextView tvUserId;
    private TextView txtUserCircle;
    private ImageView ivBack;
    private ImageView ivBarCode;
    private ImageView imguser;
    private FrameLayout llBarCode;
    private LinearLayout llUserProfile;
    private LinearLayout llSupport;
    private LinearLayout llLogout;
    private LinearLayout menuVersion;
    private ScrollView nsvMore;
    private LinearLayout menuProducts;
    private LinearLayout menuPackages;
    private LinearLayout menuNotificationSettings;
    private LinearLayout menuPaymentMethods;
    private LinearLayout menuPayrollHistory;
    private LinearLayout menuNorrotorPayLater;
    private LinearLayout menuFamilyFriends;
    private LinearLayout menuMemberships;
    private LinearLayout menuInvoice;
    private LinearLayout menuAppointments;
    private LinearLayout menuPoints;
    private LinearLayout menuNotifications;
    private LinearLayout menuReviews;
    private LinearLayout menuSocialPosts;
    private LinearLayout menuAddBusiness;
    private LinearLayout menuBookmarks;
    private LinearLayout menuGC;
    private LinearLayout llMore;
    private TextView tvAppointment;
    private TextView tvBookmarks;
    private TextView tvGC;
    private TextView tvReviews;
    private TextView tvProducts;
    private TextView tvPoints;
    private TextView tvReviewCount;
    private TextView tvInvoiceCount;
    private TextView tvVPLCount;
    private TextView tvPackages;
    private TextView tvMembership;
    private TextView tvInvoice;
    private TextView txtNotif;
    private TextView tvNoNotifications;
    private TextView txtVersion;
    private TextView tvSupport;
    private TextView tvSocial;
    private TextView tvAddBusiness;
    private TextView tvLogout;
    private TextView tv_Account;
    private TextView tv_Purchases;
    private TextView tv_Payments;
    private TextView tv_More;
    private TextView tvFamilyFriends;
    private TextView tvNotificationSettings;
    private TextView tvPaymentMethods;
    private TextView tvPayrollHistory;
    private View viewPaymentMethods;
    private View viewNorrotorPayLater;
    private View viewPayrollHistory;
    /**
     * Holds the sign-up URL request started from the add-business entry, so the request is
     * disposed when onDestroy clears the container.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Vertical touch positions, in view pixels, of the current gesture on the header. Both are
     * reset to 0 after each ACTION_UP.
     */
    private float startY;
    private float endY;
    /**
     * Takes badge counts as JSON from the bubbleData extra and applies them. Any parsing or view
     * error is caught and printed, so a bad payload leaves the badges as they were.
     */
    private BroadcastReceiver receiverBubbleCount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    String data = intent.getExtras().getString("bubbleData");
                    // Gson returns null for a null string, so a broadcast without the bubbleData
                    // extra stops at the null check below.
                    clsProfileBubbleCount objClsProfileBubbleCount = NorrotorApplication.getGsonInstance().fromJson(data, clsProfileBubbleCount.class);
                    if (objClsProfileBubbleCount != null) {
                        setBubbleCount(objClsProfileBubbleCount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Attached to the QR header only while the panel is collapsed, so that a swipe up there
     * reopens the menu.
     */
    private View.OnTouchListener rootViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The listener has to consume ACTION_DOWN, or the view stops delivering the
                    // MOVE and UP events of the same gesture.
                    startY = event.getY();
                    AppLogs.e("TabletSidePanel", "ACTION_DOWN - " + startY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // A press at y=400 released at y=280 gives a difference of 120. That is at
                    // least 100, so the panel expands and the event is consumed. A release at
                    // y=350 gives 50: nothing happens and false is returned. A downward swipe
                    // gives a negative difference and never expands the panel.
                    endY = event.getY();
                    boolean expanded = false;
                    // an upward swipe of at least 100px expands the panel
                    if (startY - endY >= 100) {
                        supLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        expanded = true;
                    }
                    // Cleared so that a stale start position cannot combine with a later gesture.
                    startY = 0;
                    endY = 0;
                    return expanded;
            }
            return false;
        }
    };
    /**
     * True from the moment onPanelSlide forces a collapse until the next state change. Without it,
     * the many slide callbacks below the anchor would each request the collapse again.
     */
    private boolean isCollapsed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the caller adds the returned view to
        // container.
        rootView = (ViewGroup) inflater.inflate(R.layout.sidepanel, container, false);
        // The receiver is registered on the application context, and onDestroy must unregister it
        // from the same object.
        mApplication = (NorrotorApplication) getActivity().getApplicationContext();
        // Created before initControls wires the add-business entry, whose sign-up request is added
        // to this container.
        mCompositeDisposable = new CompositeDisposable();
        initControls();
        // Only broadcasts sent with the com.norrotor.permission.BROADCAST permission are
        // delivered. From API 33 the overload with flags is used, and RECEIVER_EXPORTED lets
        // senders outside the app reach the receiver as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplication.registerReceiver(receiverBubbleCount, new IntentFilter("com.norrotor.ProfileBubbleCount"), "com.norrotor.permission.BROADCAST", null, Context.RECEIVER_EXPORTED);
        } else {
            mApplication.registerReceiver(receiverBubbleCount, new IntentFilter("com.norrotor.ProfileBubbleCount"), "com.norrotor.permission.BROADCAST", null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any pending sign-up request first, then unregisters the receiver that
        // onCreateView registered.
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();
        if (receiverBubbleCount != null)
            mApplication.unregisterReceiver(receiverBubbleCount);
    }

    /**
     * Hides the host toolbar each time this fragment's options menu is created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MasterFragmentActivity) getActivity()).hideToolbar();
    }


    /**
     * With a bottom bar, back returns to the home tab. Without one, the login screen opens with no
     * request code (-1) on the profile tab.
     */
    public void onBackPressed() {
        if (((MasterFragmentActivity) getActivity()).getBottomBar() != null) {
            ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
        } else {
            setLoginScreenFragment("", -1, true, false, PROFILE_TAB);
        }
    }

    /**
     * Rebuilds the header from CommonFunctions.objLoginUser. A missing user, or a UserID of 0 or
     * less, counts as signed out: the avatar, the notification badge and the logout row are
     * hidden, and the login screen opens. Otherwise the QR code is generated, the logout row is
     * shown and the avatar is either loaded or replaced by initials.
     */
    public void SetLogin() {
        if (CommonFunctions.objLoginUser == null || CommonFunctions.objLoginUser.UserID <= 0) {
            txtUserCircle.setVisibility(View.GONE);
            imguser.setImageDrawable(null);
            imguser.setBackgroundDrawable(null);
            imguser.setBackgroundColor(getResources().getColor(R.color.colorSidepanelGrayNew));
            txtNotif.setText("");
            txtNotif.setVisibility(View.GONE);
            imguser.setVisibility(View.GONE);
            llLogout.setVisibility(View.GONE);
            setLoginScreenFragment("", ACTIVITY_LOGIN_USER, true, false, 4);
        } else {
            // Runs first. It shows a loader and encodes the QR image on a background thread while
            // the rest of this method fills the header.
            showQRCode();
            llLogout.setVisibility(View.VISIBLE);
            // A last name whose verified length is zero is replaced by one space on the shared
            // user object itself, so every other reader of objLoginUser sees the change too.
            if (CommonFunctions.verifyString(CommonFunctions.objLoginUser.LastName).length() <= 0)
                CommonFunctions.objLoginUser.LastName = " ";

            tvUserName.setText("My Profile");
            txtUserCircle.setTypeface(Constants.typeSFMedium);

            // When a photo value exists, the initials are set and shown as a placeholder before
            // any image loads.
            if (CommonFunctions.objLoginUser.Photo != null) {
                imguser.setVisibility(View.VISIBLE);
                txtUserCircle.setVisibility(View.VISIBLE);

                txtUserCircle.setText(CommonFunctions.FindInitials(CommonFunctions.objLoginUser.FullName));
                imguser.setBackgroundDrawable(null);

                // A photo that passes CheckImage is loaded by Glide into imguser. Both listener
                // methods return false, so Glide still applies its own result or error handling.
                // On success the initials are hidden; on failure the image view is hidden and the
                // initials stay.
                if (CommonFunctions.CheckImage(CommonFunctions.objLoginUser.Photo, true)) {
                    Glide.with(this)
                            .load(CommonFunctions.objLoginUser.Photo)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    txtUserCircle.setVisibility(View.VISIBLE);
                                    imguser.setVisibility(View.INVISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    txtUserCircle.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(imguser);
                } else {
                    // A photo value that fails CheckImage is never loaded. The initials show, and
                    // imguser gets the login background but stays invisible.
                    txtUserCircle.setVisibility(View.VISIBLE);
                    imguser.setBackgroundResource(R.drawable.loginmenu);
                    imguser.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no photo at all only the initials show. INVISIBLE, unlike GONE, keeps
                // imguser's space in the layout.
                txtUserCircle.setVisibility(View.VISIBLE);
                txtUserCircle.setText(CommonFunctions.FindInitials(CommonFunctions.objLoginUser.FullName));

                imguser.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed only while the profile tab is current. If getBottomBar returns
        // null, the chained call throws, the catch prints the exception and the header stays
        // unchanged.
        try {
            if (((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition() == MasterFragmentActivity.PROFILE_TAB)
                SetLogin();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, applies fonts, restores badges, sets up the sliding panel and attaches all
     * click handlers. Visibility of the payroll, pay later, invoice and payment methods rows is
     * decided only here, from the user present when the view is created. A later login or logout
     * therefore does not change those rows until the view is created again.
     */
    private void initControls() {

        supLayout = rootView.findViewById(R.id.supLayout);
        ivBack = rootView.findViewById(R.id.ivBack);
        ivBarCode = rootView.findViewById(R.id.ivBarCode);
        tvUserId = rootView.findViewById(R.id.tvUserId);
        txtNotif = rootView.findViewById(R.id.txtNotifCount);
        llLogout = rootView.findViewById(R.id.llLogout);
        llMore = rootView.findViewById(R.id.llMore);
        llBarCode = rootView.findViewById(R.id.llBarCode);
        llUserProfile = rootView.findViewById(R.id.llUserProfile);
        imguser = rootView.findViewById(R.id.imgUser);
        txtUserCircle = rootView.findViewById(R.id.txtUserCircle);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        notifSeprator = rootView.findViewById(R.id.notifSeprator);
        menuNotifications = rootView.findViewById(R.id.menuNotifications);
        nsvMore = rootView.findViewById(R.id.nsvMore);
        tvAppointment = rootView.findViewById(R.id.tvAppointment);
        tvBookmarks = rootView.findViewById(R.id.tvBookmarks);
        tvGC = rootView.findViewById(R.id.tvGC);
        tvReviews = rootView.findViewById(R.id.tvReviews);
        tvProducts = rootView.findViewById(R.id.tvProducts);
        tvPoints = rootView.findViewById(R.id.tvPoints);
        tvPackages = rootView.findViewById(R.id.tvPackages);
        tvMembership = rootView.findViewById(R.id.tvMembership);
        tvInvoice = rootView.findViewById(R.id.tvInvoice);
        tvNoNotifications = rootView.findViewById(R.id.tvNoNotifications);
        tvSupport = rootView.findViewById(R.id.tvSupport);
        tvSocial = rootView.findViewById(R.id.tvSocial);
        tvAddBusiness = rootView.findViewById(R.id.tvAddBusiness);
        tvLogout = rootView.findViewById(R.id.tvLogout);
        tv_Account = rootView.findViewById(R.id.tv_Account);
        tv_Purchases = rootView.findViewById(R.id.tv_Purchases);
        tv_Payments = rootView.findViewById(R.id.tv_Payments);
        tv_More = rootView.findViewById(R.id.tv_More);
        tvFamilyFriends = rootView.findViewById(R.id.tvFamilyFriends);
        tvNotificationSettings = rootView.findViewById(R.id.tvNotificationSettings);
        tvPaymentMethods = rootView.findViewById(R.id.tvPaymentMethods);
        tvPayrollHistory = rootView.findViewById(R.id.tvPayrollHistory);
        tvReviewCount = rootView.findViewById(R.id.tvReviewCount);
        tvInvoiceCount = rootView.findViewById(R.id.tvInvoiceCount);
        tvVPLCount = rootView.findViewById(R.id.tvVPLCount);
        // The typefaces are shared statics and are created only when either the regular or the
        // bold one is missing.
        if (Constants.typeSFRegular == null || Constants.typeSFBold == null)
            Constants.CreateTypeFace(getContext());

        tv_Account.setTypeface(Constants.typeSFBold);
        tv_Purchases.setTypeface(Constants.typeSFBold);
        tv_Payments.setTypeface(Constants.typeSFBold);
        tv_More.setTypeface(Constants.typeSFBold);
        FontManager.applyFontAwesomeIcons(getActivity(), tvAppointment, tvBookmarks, tvGC, tvReviews, tvPoints, tvPackages, tvNoNotifications, tvSupport, tvSocial, tvLogout, tvInvoice, tvFamilyFriends, tvNotificationSettings, tvMembership, tvPaymentMethods, tvPayrollHistory, tvAddBusiness);
        FontManager.applyFontAwesomeNorrotorIcons(getActivity(), tvProducts);
        // Badges are restored from the last payload kept in preferences, so they show before the
        // next broadcast arrives. An empty stored value means nothing was saved, and the badge
        // views keep their layout state.
        String BubbleData = (String) NorrotorPrefs.getInstance().get(mApplication.getString(R.string.pref_ProfileBubbleCount), "");
        if (CommonFunctions.verifyString(BubbleData).length() > 0) {
            Type type = new TypeToken<clsProfileBubbleCount>() {
            }.getType();
            clsProfileBubbleCount objProfileBubbleCount = new Gson().newBuilder().create().fromJson(BubbleData, type);
            setBubbleCount(objProfileBubbleCount);
        }
        // The panel opens expanded, showing the menu. The listener added next keeps the back
        // arrow, the header touch handling and the bottom bar matched to each later state.
        supLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        supLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // ivBack becomes GONE only when the panel reaches EXPANDED, so this acts only on
                // drags that start from the open menu. An offset of 0.95 does nothing. An offset
                // of 0.88 is at or below 0.9, so isCollapsed is set and the panel is sent to
                // COLLAPSED once.
                if (ivBack.getVisibility() == View.GONE) {
                    if (slideOffset <= ANCHOR_POINT && !isCollapsed) {
                        isCollapsed = true;
                        supLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        supLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // On collapse the menu scrolls back to the top, the back arrow appears and the
                // swipe-up listener is attached to the header. On phones the bottom bar and its
                // shadow are also hidden.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    isCollapsed = false;
                    nsvMore.smoothScrollTo(0, 0);
                    ivBack.setVisibility(View.VISIBLE);
                    llBarCode.setOnTouchListener(rootViewOnTouchListener);
                    if (!CommonFunctions.isTablet) {
                        MasterFragmentActivity.mBottomBar.invisible();
                        MasterFragmentActivity.mBottomBar.hideShadow();
                    }

                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    isCollapsed = false;
                    ivBack.setVisibility(View.GONE);
                    llBarCode.setOnTouchListener(null);
                    if (!CommonFunctions.isTablet) {
                        MasterFragmentActivity.mBottomBar.show();
                        MasterFragmentActivity.mBottomBar.showShadow();
                    }
                }
            }
        });
        notifSeprator.setVisibility(View.VISIBLE);
        menuNotifications.setVisibility(View.VISIBLE);
        isFromWidget = false;
        // On tablets this panel's badge becomes the shared notification view that other code
        // writes counts into.
        if (CommonFunctions.isTablet)
            CommonFunctions.txtNotificationView = txtNotif;

        txtVersion = rootView.findViewById(R.id.txtVersion);
        if (txtVersion != null) {
            txtVersion.setText("Version 5.3.9");
        }

        // Tapping the header collapses the panel; the ivBack arrow below expands it again.
        llBarCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                supLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                supLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        llUserProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The choice rests on the header text, not on objLoginUser. SetLogin writes "My
                // Profile" for a signed-in user, and an empty text sends the tap to the login
                // screen instead.
                if (tvUserName.getText().toString().equals("")) {
                    setLoginScreenFragment("", ACTIVITY_LOGIN_USER, true, false, 4);
                } else {
                    showMyAccountFragment("myaccount/profile", -1, true, true, 0);
                }
            }
        });

        llSupport = rootView.findViewById(R.id.llSupport);
        llSupport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SupportPanellFrag supportFrag = new SupportPanellFrag();
                changeFragment(supportFrag, true, true, "SupportPanellFrag");
            }
        });

        menuVersion = rootView.findViewById(R.id.menuVersion);
        menuVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opens the changelog page in the full web viewer with isBack set. Its address is
                // CommonFunctions.getWebUrl followed by a string resource.
                WebViewerFullFrag webViewerFrag = new WebViewerFullFrag();
                String url = CommonFunctions.getWebUrl() + getString(R.string.url_changelog_google);
                Bundle bundle = new Bundle();
                bundle.putString("mainUrl", url);
                bundle.putBoolean("isBack", true);
                webViewerFrag.setArguments(bundle);
                changeFragment(webViewerFrag, true, true, webViewerFrag.getClass().getSimpleName());
            }
        });

        menuProducts = rootView.findViewById(R.id.menuProducts);
        // Every guarded account entry below follows this pattern. A signed-in user (non-null
        // objLoginUser with UserID above 0) goes straight to the My Account page for this path and
        // tab. Otherwise a non-cancelable dialog with this entry's message offers Login or Cancel.
        menuProducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    showMyAccountFragment("myaccount/products", -1, true, true, PRODUCTS_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));

                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginProducts));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The user is checked again when Login is tapped. If someone
                                    // is signed in by then, performClick reruns this handler and
                                    // opens the page. If not, the login screen opens with this
                                    // entry's request code and tab position 4.
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuProducts.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_PRODUCTS, true, false, 4);
                                    }
                                }
                            });

                    // Cancel only dismisses the dialog; nothing else runs.
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuPackages = rootView.findViewById(R.id.menuPackages);
        // Same pattern for packages: it records the click time, opens myaccount/packages on
        // PACKAGES_TAB and asks for login with ACTIVITY_AUTHENTICATION_PACKAGES.
        menuPackages.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/packages", -1, true, true, PACKAGES_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginPackage));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuPackages.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_PACKAGES, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuNotificationSettings = rootView.findViewById(R.id.menuNotificationSettings);
        // Same pattern for notification settings: myaccount/notification on tab
        // NOTIFICATIONSETTINGS, with ACTIVITY_AUTHENTICATION_NOTIFICATION_SETTING for login.
        menuNotificationSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/notification", -1, true, true, NOTIFICATIONSETTINGS);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginNotification));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuNotificationSettings.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_NOTIFICATION_SETTING,
                                                true, false, 4);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });
        menuPaymentMethods = rootView.findViewById(R.id.menuPaymentMethods);
        viewPaymentMethods = rootView.findViewById(R.id.viewPaymentMethods);
        // Same pattern for payment methods: myaccount/paymentmethods on PAYMENTMETHODS, with
        // ACTIVITY_AUTHENTICATION_PAYMENT_METHOD for login. Whether this row is visible is decided
        // at the end of initControls.
        menuPaymentMethods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/paymentmethods", -1, true, true, PAYMENTMETHODS);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginPaymentMethod));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuPaymentMethods.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_PAYMENT_METHOD,
                                                true, false, 4);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });
        viewNorrotorPayLater = rootView.findViewById(R.id.viewNorrotorPayLater);
        menuNorrotorPayLater = rootView.findViewById(R.id.menuNorrotorPayLater);
        // Same pattern for the pay later page on tab VAGAROPAYLATER, with
        // ACTIVITY_AUTHENTICATION_NORROTOR_PAY_LATER for login. The row's visibility is decided
        // further down.
        menuNorrotorPayLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/vagaropaylater", -1, true, true, VAGAROPAYLATER);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginNorrotorPayLater));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuNorrotorPayLater.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_NORROTOR_PAY_LATER,
                                                true, false, 4);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuPayrollHistory = rootView.findViewById(R.id.menuPayrollHistory);
        viewPayrollHistory = rootView.findViewById(R.id.viewPayrollHistory);

        // For a signed-in user with UserType 1 or IsGustoEnable 0, the payroll history row and its
        // divider are hidden. When no user is signed in at creation, both keep their layout
        // visibility.
        if (CommonFunctions.objLoginUser != null
                && CommonFunctions.objLoginUser.UserID > 0) {
            if (CommonFunctions.objLoginUser.UserType == 1 || CommonFunctions.objLoginUser.IsGustoEnable == 0) {
                menuPayrollHistory.setVisibility(View.GONE);
                viewPayrollHistory.setVisibility(View.GONE);
            }
        }
        // Same pattern for payroll history: myaccount/payrollhistory on PAYROLLHISTORY, with
        // ACTIVITY_AUTHENTICATION_PAYROLL_HISTORY for login.
        menuPayrollHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/payrollhistory", -1, true, true, PAYROLLHISTORY);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginPayrollHistory));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuPayrollHistory.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_PAYROLL_HISTORY,
                                                true, false, 4);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });
        if (CommonFunctions.objLoginUser != null
                && CommonFunctions.objLoginUser.UserID > 0) {
            // The pay later row and its divider are shown only when CountryID equals
            // Country.US.Value and isVplFeatureEnable returns true. Every other case hides both,
            // including having no user.
            if (CommonFunctions.objLoginUser.CountryID == Country.US.Value && CommonFunctions.isVplFeatureEnable()) {
                viewNorrotorPayLater.setVisibility(View.VISIBLE);
                menuNorrotorPayLater.setVisibility(View.VISIBLE);
            } else {
                viewNorrotorPayLater.setVisibility(View.GONE);
                menuNorrotorPayLater.setVisibility(View.GONE);
            }
        } else {
            viewNorrotorPayLater.setVisibility(View.GONE);
            menuNorrotorPayLater.setVisibility(View.GONE);
        }
        menuFamilyFriends = rootView.findViewById(R.id.menuFamilyFriends);
        // Same pattern for family and friends: myaccount/familyfriends on FAMILYFRIENDS, with
        // ACTIVITY_AUTHENTICATION_FAMILY_FRIENDS for login.
        menuFamilyFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/familyfriends", -1, true, true, FAMILYFRIENDS);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginFamilyFriends));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuFamilyFriends.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_FAMILY_FRIENDS,
                                                true, false, 4);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuMemberships = rootView.findViewById(R.id.menuMemberships);
        // Same pattern for memberships: myaccount/memberships on MEMBERSHIPS_TAB, with
        // ACTIVITY_AUTHENTICATION_MEMBERSHIPS for login.
        menuMemberships.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/memberships", -1, true, true, MEMBERSHIPS_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));


                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginMemberships));

                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuMemberships.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_MEMBERSHIPS, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuInvoice = rootView.findViewById(R.id.menuInvoice);
        // Same pattern for invoices: myaccount/invoices on INVOICE_TAB, with
        // ACTIVITY_AUTHENTICATION_INVOICE for login.
        menuInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/invoices", -1, true, true, INVOICE_TAB);

                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginInvoice));

                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuInvoice.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_INVOICE, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });
        // When isInvoiceReleased is false, the invoice row and its separator are hidden whoever is
        // signed in.
        if (!CommonFunctions.isInvoiceReleased()) {
            menuInvoice.setVisibility(View.GONE);
            rootView.findViewById(R.id.invoiceSep).setVisibility(View.GONE);
        }
        menuSocialPosts = rootView.findViewById(R.id.menuSocialPosts);
        menuSocialPosts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SocialPanelFrag socialFrag = new SocialPanelFrag();
                changeFragment(socialFrag, true, true, "SocialPanelFrag");
            }
        });

        menuAddBusiness = rootView.findViewById(R.id.menuAddbusiness);
        menuAddBusiness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The sign-up URL is cached in the NorrotorPrefs preferences under strSignupUrl. A
                // cached value opens in whatever app handles ACTION_VIEW, and a failure to start
                // that app is ignored. With nothing cached, the URL is fetched first.
                String strUrl = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).getString("strSignupUrl", "");
                if (CommonFunctions.verifyString(strUrl).length() > 0) {
                    try {
                        Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                        startActivity(i2);
                    } catch (Exception e) {
                    }
                } else {
                    callGetSignUpUrlForAppAPI();
                }
            }
        });

        menuBookmarks = rootView.findViewById(R.id.menuBookmarks);
        menuBookmarks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    // With a network connection, a bookmark refresh is queued on HomeLoadService
                    // before the page opens. The page opens either way.
                    if (CommonFunctions.checkNetworkRechability(getActivity())) {
                        Intent intent = new Intent(getActivity(), HomeLoadService.class);
                        intent.putExtra(HomeLoadService.TASK_TO_PERFORM, HomeLoadService.TASK_REFRESH_BOOKMARKS);
                        HomeLoadService.enqueueWork(getActivity(), intent);
                    }
                    showMyAccountFragment("myaccount/bookmarks", -1, true, true, BOOKMARKS_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));


                    builder.setMessage(getResources().getString(
                            R.string.msg_LoginFavView));

                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuBookmarks.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_BOOKMARK, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuAppointments = rootView.findViewById(R.id.menuAppointments);
        menuAppointments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Appointments are a bottom-bar tab, so a signed-in tap switches to
                // APPOINTMENTS_TAB instead of opening a My Account page. Sign-in for this entry
                // uses ACTIVITY_AUTHENTICATION_ACC.
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(APPOINTMENTS_TAB, true);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_Appointment));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuAppointments.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_ACC, true,
                                                false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuPoints = rootView.findViewById(R.id.menuPoints);
        // Same pattern for points: it records the click time, opens myaccount/points on POINTS_TAB
        // and uses ACTIVITY_AUTHENTICATION_POINTS for login.
        menuPoints.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    mLastClickTime = System.currentTimeMillis();
                    showMyAccountFragment("myaccount/points", -1, true, true, POINTS_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_Points));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuPoints.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_POINTS, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuNotifications.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Notifications are also a bottom-bar tab, selected for a signed-in user. Sign-in
                // for this entry uses ACTIVITY_AUTHENTICATION_NOTIFICATIONS.
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.NOTIFICATIONS_TAB, true);
                } else {

                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));


                    builder.setMessage(getResources().getString(
                            R.string.msg_notifications));

                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuNotifications.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_NOTIFICATIONS, true,
                                                false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuReviews = rootView.findViewById(R.id.menuReviews);
        // Same pattern for reviews, without recording the click time: myaccount/reviews on
        // REVIEWS_TAB, with ACTIVITY_AUTHENTICATION_REVIEWS for login.
        menuReviews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    showMyAccountFragment("myaccount/reviews", -1, true, true, REVIEWS_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_Reviews));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuReviews.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_REVIEWS, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        menuGC = rootView.findViewById(R.id.menuGC);
        // Same pattern for gift certificates, without recording the click time: myaccount/gift on
        // GC_TAB, with ACTIVITY_AUTHENTICATION_GC for login.
        menuGC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonFunctions.objLoginUser != null
                        && CommonFunctions.objLoginUser.UserID > 0) {
                    showMyAccountFragment("myaccount/gift", -1, true, true, GC_TAB);
                } else {
                    AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                    builder.setTitle("Norrotor");
                    builder.setCancelable(false);
                    builder.setIcon(getResources().getDrawable(
                            R.drawable.ic_launcher));
                    builder.setMessage(getResources().getString(
                            R.string.msg_GC));
                    builder.setPositiveButton("Login",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (CommonFunctions.objLoginUser != null
                                            && CommonFunctions.objLoginUser.UserID > 0) {
                                        menuGC.performClick();
                                    } else {
                                        setLoginScreenFragment("",
                                                ACTIVITY_AUTHENTICATION_GC, true, false, 4);
                                    }
                                }
                            });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        // Logout asks for confirmation first. On confirm the steps run in order: local caches are
        // cleared, the host logs the user out, listeners are notified, the Home fragment is
        // dropped, and the home tab or the login screen is shown.
        llLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = MasterFragment.getAlertBuilder(getActivity());
                builder.setTitle("Norrotor");
                builder.setCancelable(false);
                builder.setIcon(getResources().getDrawable(
                        R.drawable.ic_launcher));

                builder.setMessage(getResources().getString(
                        R.string.msg_Logout));

                builder.setNegativeButton("Cancel", null);

                builder.setPositiveButton("Logout",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A failure to clear the Realm cache is ignored, so logout still
                                // completes.
                                try {
                                    RealmController.getInstance().deleteAllCacheData();
                                } catch (Exception e) {

                                }
                                // The appointment cache file names include objLoginUser.UserID, so
                                // they are removed before logoutUser runs.
                                deleteAppointmentCacheFile();
                                imguser.setImageBitmap(null);
                                // Sets the isFromWidget extra on the host intent to false, but
                                // only when both the activity and its intent exist.
                                if (getActivity() != null && ((MasterFragmentActivity) getActivity()).getIntent() != null) {
                                    ((MasterFragmentActivity) getActivity()).getIntent().putExtra("isFromWidget", false);
                                }
                                ((MasterFragmentActivity) getActivity()).sMessage = "succeed";
                                ((MasterFragmentActivity) getActivity()).logoutUser();
                                // Courier delivers /setlogin with 0L and /set_user_image with an
                                // empty string to any subscribers registered for those paths.
                                Courier.deliverMessage(getActivity(), "/setlogin", 0L);
                                Courier.deliverMessage(getActivity(), "/set_user_image", "");
                                CommonFunctions.clearCache(getActivity(), "HomeCache");
                                CommonFunctions.clearCache(getActivity(), "HeroSliderCatCache");
                                // Removes the cached Home fragment and flushes pending
                                // transactions, so selecting the home tab below builds it again.
                                // commitAllowingStateLoss lets the removal go through even after
                                // state has been saved, and an exception while flushing is only
                                // printed.
                                Fragment fragment = CommonFragmentsActivity.fManager.findFragmentByTag("Home");
                                CommonFragmentsActivity.fManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                                try {
                                    CommonFragmentsActivity.fManager.executePendingTransactions();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PhoneBusinessDetailsWebview.isLogout = true;
                                // Without a bottom bar, the login screen opens on tab 0 instead of
                                // the home tab.
                                if (((MasterFragmentActivity) getActivity()).getBottomBar() != null) {
                                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(MasterFragmentActivity.HOME_TAB, true);
                                } else {
                                    setLoginScreenFragment("", -1, true, false, 0);
                                }
                            }
                        });

                builder.show();
            }
        });
        // The payment methods row and its divider follow the user's ShowPaymentMethod flag at
        // creation. With no user they are hidden.
        if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.ShowPaymentMethod) {
            menuPaymentMethods.setVisibility(View.VISIBLE);
            viewPaymentMethods.setVisibility(View.VISIBLE);
        } else {
            menuPaymentMethods.setVisibility(View.GONE);
            viewPaymentMethods.setVisibility(View.GONE);
        }
    }

    /**
     * Each badge shows its count only when the count is above zero; otherwise it is hidden. For
     * example, reviews 3, invoices 0 and pay later failures 2 show "3", hide the invoice badge and
     * show "2". The argument must not be null.
     */
    private void setBubbleCount(clsProfileBubbleCount objProfileBubbleCount) {
        if (objProfileBubbleCount.getReviewCount() > 0) {
            tvReviewCount.setText("" + objProfileBubbleCount.getReviewCount());
            tvReviewCount.setVisibility(View.VISIBLE);
        } else {
            tvReviewCount.setVisibility(View.GONE);
        }

        if (objProfileBubbleCount.getInvoiceCount() > 0) {
            tvInvoiceCount.setText("" + objProfileBubbleCount.getInvoiceCount());
            tvInvoiceCount.setVisibility(View.VISIBLE);
        } else {
            tvInvoiceCount.setVisibility(View.GONE);
        }
        if (objProfileBubbleCount.getVPLFailCount() > 0) {
            tvVPLCount.setText("" + objProfileBubbleCount.getVPLFailCount());
            tvVPLCount.setVisibility(View.VISIBLE);
        } else {
            tvVPLCount.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the user's full name, then encodes the UserID as a QR bitmap on an io-scheduler
     * thread. The bitmap is delivered on the main thread, where the image is set and the parallax
     * offset is recomputed. The loader is hidden on both success and error. If encodeAsBitmap
     * returns null, the RxJava 2 emitter turns that null onNext into an error, so the loader still
     * closes and the previous image stays.
     */
    private void generateQRCodeUsingRxJava() {
        tvUserId.setText(String.valueOf(CommonFunctions.objLoginUser.FullName));
        ProgressUtils.showLoader(getActivity());
        //barcode data
        int barcodeHeight = (int) getResources().getDimension(R.dimen.barcode_height);
        // Height and width both come from barcode_height, so the requested matrix is square.
        int barcodeWidth = (int) getResources().getDimension(R.dimen.barcode_height);
        Observable<Bitmap> oBitmap = Observable.create(emitter -> {
            try {
                // A WriterException from encoding reaches the observer's onError through this
                // catch.
                Bitmap bitmap = encodeAsBitmap(String.valueOf(CommonFunctions.objLoginUser.UserID), BarcodeFormat.QR_CODE, barcodeHeight, barcodeWidth);
                emitter.onNext(bitmap);
                emitter.onComplete();
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        });
        oBitmap.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLogs.i("VG", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        AppLogs.i("VG", "onNext: ");
                        ProgressUtils.hideLoader();
                        ivBarCode.setImageBitmap(bitmap);
                        calculateParallaxOffset();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogs.i("VG", "onError: "+e.getMessage());
                        ProgressUtils.hideLoader();
                    }

                    @Override
                    public void onComplete() {
                        AppLogs.i("VG", "onComplete: ");
                    }
                });
    }

    /**
     * Exceptions thrown while starting QR generation are printed instead of escaping into
     * SetLogin. Errors during the encoding itself arrive in the observer's onError.
     */
    private void showQRCode() {
        try {
            generateQRCodeUsingRxJava();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the layout's parallax offset to half the screen height minus the header height; on
     * phones the bottom button height is also subtracted. For a 2000px screen, a 300px header and
     * a 150px button, that is 1000-300-150=550 on a phone and 700 on a tablet. Any exception, such
     * as having no attached activity, is printed and the offset stays unchanged.
     */
    private void calculateParallaxOffset() {
        try {
            int mainPanelHeight;
            int headerHeight;
            float bottomHeight;
            headerHeight = (int) getResources().getDimension(R.dimen.barcode_header_height);
            int finalPanelHeight;
            if (CommonFunctions.isTablet) {
                mainPanelHeight = getWidthHeight(getActivity()).y / 2;
                finalPanelHeight = (int) (mainPanelHeight - headerHeight);
            } else {
                mainPanelHeight = getWidthHeight(getActivity()).y / 2;
                bottomHeight = getResources().getDimension(R.dimen.bottom_button_height);
                finalPanelHeight = (int) (mainPanelHeight - headerHeight - bottomHeight);
            }
            supLayout.setParallaxOffset(finalPanelHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null contents, or for a format the writer rejects with
     * IllegalArgumentException. A WriterException propagates to the caller.
     */
    private Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contentsToEncode);
        // A character-set hint is added only when some character needs UTF-8. Otherwise hints
        // stays null and the writer uses its default.
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap takes the matrix's own size, which can differ from the size requested.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are filled row by row: pixel (x, y) goes to index y*width + x. With width 200,
        // the module at x=5, y=2 lands at index 405. Set modules become black and the rest white.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" as soon as any character is above 0xFF, otherwise null. A numeric UserID
     * string has only characters up to 0xFF, so it always yields null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * A configuration change can alter the screen height, so the offset is recomputed. The current
     * state, judged by ivBack's visibility, is then applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateParallaxOffset();
        if (ivBack.getVisibility() == View.GONE) {
            supLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            supLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        }
    }

    /**
     * Reads the default display's metrics and returns width and height in pixels; this class uses
     * only y.
     */
    public static Point getWidthHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new Point(width, height);
    }

    /**
     * Opens the sign-up URL, fetching it only when preferences hold none. The one-element array
     * lets the anonymous callback replace the URL value.
     */
    private void callGetSignUpUrlForAppAPI() {
        final String[] mSignUpURL = {""};
        mSignUpURL[0] = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).getString("strSignupUrl", "");
        if (CommonFunctions.verifyString(mSignUpURL[0]).length() <= 0) {
            ProgressUtils.showLoader(getActivity());
            DefaultRequest objDefaultRequest = new DefaultRequest();
            MasterRepository.getInstance().callGetSignUpUrlForAppAPI(mCompositeDisposable, objDefaultRequest, new APICallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // If the fragment has left its activity by callback time, the callback returns
                    // at once. A fragment that is attached but not visible hides the loader and
                    // opens nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    if (!isVisible()) {
                        ProgressUtils.hideLoader();
                        return;
                    }
                    try {
                        ProgressUtils.hideLoader();
                        // A non-empty result is cached in preferences so later taps skip the
                        // request. An empty result, or an exception inside this block, falls back
                        // to the default URL string resource.
                        if (CommonFunctions.verifyString(data).length() > 0) {
                            mSignUpURL[0] = data;
                            getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).edit().putString("strSignupUrl", mSignUpURL[0]).apply();
                        } else {
                            mSignUpURL[0] = getString(R.string.url_whyvagaro);
                        }
                        openSignUpURL(mSignUpURL[0]);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                        mSignUpURL[0] = getString(R.string.url_whyvagaro);
                        openSignUpURL(mSignUpURL[0]);
                    }
                }

                @Override
                public void onError(String error) {
                    ProgressUtils.hideLoader();
                    // An API error also falls back to the default string resource, so every tap
                    // ends in an attempt to open some URL.
                    mSignUpURL[0] = getString(R.string.url_whyvagaro);
                    openSignUpURL(mSignUpURL[0]);
                }
            });
        } else {
            openSignUpURL(mSignUpURL[0]);
        }
    }

    /**
     * An empty URL is replaced by the same default string resource. A failure to start the viewing
     * activity is printed.
     */
    private void openSignUpURL(String signUpURL) {
        String strUrl = signUpURL;
        if (CommonFunctions.verifyString(strUrl).length() <= 0)
            strUrl = getString(R.string.url_whyvagaro);
        try {
            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            startActivity(i2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the suffix _<year>_<dayOfYear>_<UserID> for today and for yesterday, then clears the
     * Upcoming and Past caches for both days. Subtracting a day from day 1 of a year rolls YEAR
     * back as well, so yesterday's suffix names the previous year's last day. This method needs a
     * non-null objLoginUser.
     */
    private void deleteAppointmentCacheFile() {
        Calendar cal = Calendar.getInstance();
        String fileNameSuffix = "_" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.DAY_OF_YEAR) + "_" + CommonFunctions.objLoginUser.UserID;
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String previousDateFileSuffix = "_" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.DAY_OF_YEAR) + "_" + CommonFunctions.objLoginUser.UserID;
        Calendar cal1 = Calendar.getInstance();
        String fileNameSuffix1 = "_" + cal1.get(Calendar.YEAR) + "_" + cal1.get(Calendar.DAY_OF_YEAR) + "_" + CommonFunctions.objLoginUser.UserID;
        cal1.add(Calendar.DAY_OF_YEAR, -1);
        String previousDateFileSuffix1 = "_" + cal1.get(Calendar.YEAR) + "_" + cal1.get(Calendar.DAY_OF_YEAR) + "_" + CommonFunctions.objLoginUser.UserID;
        CommonFunctions.clearFileCache(getActivity(), "Upcoming" + fileNameSuffix1);
        CommonFunctions.clearFileCache(getActivity(), "Past" + fileNameSuffix1);
        CommonFunctions.clearFileCache(getActivity(), "Upcoming" + previousDateFileSuffix1);
        CommonFunctions.clearFileCache(getActivity(), "Past" + previousDateFileSuffix1);
    }

    /**
     * Passes its arguments unchanged to CommonFunctions.setLoginScreenFragment.
     */
    public void setLoginScreenFragment(String mainUrl, int requestCodeValue, boolean isBackValue, boolean isReloadValue, int tabPos) {
        CommonFunctions.setLoginScreenFragment(mainUrl, requestCodeValue, isBackValue, isReloadValue, tabPos);
    }

    /**
     * Static, so other code can also open a My Account page. A fragment already tagged MyAccount
     * is first passed to showHideFragment with false. The page for mainUrl and tabPos is then
     * requested through CommonFunctions.setLoginScreenFragment.
     */
    public static void showMyAccountFragment(String mainUrl, int requestCodeValue, boolean isBackValue, boolean isReloadValue, int tabPos) {
        Fragment fragment = CommonFragmentsActivity.fManager.findFragmentByTag("MyAccount");
        if (fragment != null) {
            CommonFunctions.showHideFragment(fragment, false);
        }
        CommonFunctions.setLoginScreenFragment(mainUrl, requestCodeValue, isBackValue, isReloadValue, tabPos);
    }
}
