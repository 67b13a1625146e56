package com.norrotor.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.NorrotorApplication;
import com.norrotor.WebCallbackHandler;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.interfaces.OnWebCallBackListener;

import me.denley.courier.Courier;

public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener,
        View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {

    private static final String TAG;

    private String urlToLoad;
    private int tabIndex;
    private ProgressBar progressBar;

    /**
     * Static, so every instance of this fragment shares one handler.
     */
    private static WebCallbackHandler callbackHandler;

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

    private String errorFailingUrl;
    private SwipeRefreshLayout srlWebView;
    private ObservableWebView wvHomeLogin;
    private ObservableWebView wvDetail;
    private ObservableWebView wvMyAccount;
    private int difference;

    String sReturnObject;
    public boolean isFBLogin=false;
    public boolean isGoogleLogin=false;
    private GoogleSignInClient mGoogleSignInClient;



    /**
     * Routes a URL to one of three web views: the home URL goes to wvHomeLogin, myaccount URLs go
     * to wvMyAccount, setMobileData calls go to the visible view, and everything else goes to
     * wvDetail. An empty URL or no network shows the error page instead.
     */
    private void loadUrl(String finalUrl) {

        try {
            if (CommonFunctions.checkNetworkRechability(getActivity())) { // check Network availability

                int currTabPos = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();

                // The social login view is removed only on bottom tabs 0 and 2.
                if (currTabPos == 0 || currTabPos == 2) {
                    removeSocialLoginWebView();
                }

                if (CommonFunctions.verifyString(finalUrl).length() > 0) {

                    if (finalUrl.contains("myaccount")|| finalUrl.equalsIgnoreCase(CommonFunctions.getWebUrl())) {
                        if (finalUrl.equalsIgnoreCase(CommonFunctions.getWebUrl())) {

                            setWebViewVisible(R.id.wvHomeLogin);

                            String invokedHomeUrl = CommonFunctions.verifyString(wvHomeLogin.getOriginalUrl());
                            String curHomeUrl = CommonFunctions.verifyString(wvHomeLogin.getUrl());

                            // The home view is not reloaded when it already shows this URL or was
                            // opened from a listings/, book/ or deals/ page. Only popups or
                            // callbacks are sent in that case.
                            if (!finalUrl.contains("myaccount")
                                    && (curHomeUrl.equalsIgnoreCase(finalUrl)
                                    || invokedHomeUrl.equalsIgnoreCase(finalUrl)
                                    || invokedHomeUrl.contains("listings/")
                                    || invokedHomeUrl.contains("book/")
                                    || invokedHomeUrl.contains("deals/"))) {

                                int currTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();

                                // tabIndex 100 or bottom tab 2 opens search. Tab 4 opens login
                                // only once and turns off pull-to-refresh while it is open.
                                if (tabIndex == 100 || currTabPosition == 2) {
                                    openSearchPopup();
                                } else if (tabIndex == 4) {
                                    if (!isLoginPopupOpen) {
                                        srlWebView.setEnabled(false);
                                        openLoginPopup();
                                    }
                                } else {

                                    // Tapping home while already on the home tab and the home page
                                    // scrolls to the top and closes any popup instead of
                                    // reloading.
                                    if (!CommonFunctions.isReloadHomeTab()
                                            && currTabPosition == 0 && tabIndex == 0 && (curHomeUrl.equalsIgnoreCase(CommonFunctions.getWebUrl()) || invokedHomeUrl.equalsIgnoreCase(CommonFunctions.getWebUrl()))) {

                                        wvHomeLogin.scrollTo(0, 0);

                                        if (isLoginPopupOpen || isSearchPopupOpen || isLocationPopupOpen) {
                                            closePopupDialogs();
                                        }
                                    } else
                                        sendActionCallback("4|~|5", tabIndex);
                                }
                            } else {

                                if (finalUrl.equalsIgnoreCase(CommonFunctions.getWebUrl())) {

                                    loadUrlInWebView(wvHomeLogin, finalUrl);
                                }
                            }
                        } else if (finalUrl.contains("myaccount")) {

                            // The runnable checks itself every 1000 ms until wvHomeLogin reports
                            // progress 100, so the account page never shows before the home page
                            // has finished loading. removeCallbacks(this) before postDelayed keeps
                            // at most one pending copy queued. The token is pushed again on every
                            // pass, including the waiting ones.
                            wvMyAccount.post(new Runnable() {
                                @Override
                                public void run() {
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
                                        // A full load happens when the reload flag is set, when
                                        // the account view has never loaded anything (its original
                                        // URL is empty), or when it has navigated away from
                                        // myaccount. The flag is cleared right after, so later
                                        // visits reuse the loaded page and only send a callback.
                                        if (isReload || invokedAcctUrl.equalsIgnoreCase("") || !curAcctUrl.contains("myaccount")) {
                                            loadUrlInWebView(wvMyAccount, finalUrl);
                                            CommonFunctions.setFullReloadAccountTab(false);
                                        } else {

                                            // Tab 10 sends its own action unless the URL is the
                                            // payment methods page, which gets the generic account
                                            // action.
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

                        // A javascript call goes to the first visible view in the order home,
                        // detail, account. If none is visible, the call is dropped.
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
     * Clears all three popup flags before notifying the page, so the next tap will reopen a popup
     * rather than skip it.
     */
    private void closePopupDialogs() {
        isLocationPopupOpen = false;
        isLoginPopupOpen = false;
        isSearchPopupOpen = false;
        sendActionCallback("4|~|5", 3);
    }

    /**
     * The login and search popup flags are kept mutually exclusive. The location flag is left as
     * it is.
     */
    private void openLoginPopup() {
        isLoginPopupOpen = true;
        if (isSearchPopupOpen)
            isSearchPopupOpen = false;
        sendActionCallback("4|~|5", 4);
    }

    private void openSearchPopup() {
        isSearchPopupOpen = true;
        if (isLoginPopupOpen)
            isLoginPopupOpen = false;
        sendActionCallback("4|~|8", 0);
    }

    /**
     * Pull-to-refresh is enabled only when difference is positive and the page is clamped at the
     * top. Tab 4 returns early so the disable done for the login popup stays in effect.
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
     * The first bottom-bar tab is disabled for 3000 ms. The isEnabled check stops repeated taps
     * from stacking re-enable timers, and the delayed task checks that the fragment is still
     * attached before touching the bar.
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
     * Marks the session as a Google login before running the pending event.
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

    @Override
    public void onButtonClick(String funcId, String returnObject) {
        callbackHandler.setMobileData(funcId, "returnObject", returnObject);
    }

    /**
     * Request code 101 identifies the camera permission result. The chooser opens directly only
     * when the permission is already granted.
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
     * All three dialogs are non-cancelable, so the user must press a button. An empty or null
     * title falls back to R.string.info.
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
     * Acts only while the visible view shows the local error page. The failed URL is retried once
     * and then cleared, so later retries fall back to urlToLoad.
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
     * clearHistory drops the whole back/forward list, not just the error entry. One match is
     * enough, hence the break.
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
     * Tabs 1, 2 and 4 only notify the page. Search (100) opens only when bottom tab 0 is showing
     * the home URL.
     */
    private void loadHomeTabs() {
        if (tabIndex == 1 || tabIndex == 2 || tabIndex == 4) {
            sendActionCallback("4|~|5", tabIndex);

        } else if (tabIndex == 100) {
            int currTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
            String curHomeUrl = CommonFunctions.verifyString(wvHomeLogin.getUrl());

            if (currTabPosition == 0 && curHomeUrl.equalsIgnoreCase(CommonFunctions.getWebUrl()))
                openSearchPopup();
        }
    }

    private void showDetailWebView(String finalUrl) {
        String curUrl = CommonFunctions.verifyString(wvDetail.getUrl());

        setWebViewVisible(R.id.wvDetail);

        loadUrlInWebView(wvDetail, finalUrl);
    }

    /**
     * A null or empty url is ignored. While wvDetail exists, plain URLs blank wvDetail before
     * loading in the target view, even when the target is another view. The setMobileData and
     * backButtonClick javascript strings are evaluated in the page instead of being loaded.
     */
    private void loadUrlInWebView(WebView webView, String url) {
        // plain urls are loaded, javascript calls are evaluated in the page
        if (wvDetail != null) {
            if (url != null && !url.isEmpty()) {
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
     * Only switches between GONE and VISIBLE. A bar set to INVISIBLE is left unchanged by both
     * helpers.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEmployeeSelected:
                callbackHandler.setMobileData("50|~|2", sReturnObject);
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission.
     * strPhoneNo is parsed as a whole URI, so it must carry its scheme, e.g. "tel:5551234".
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
     * Cookies are kept when isfullReload is true.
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
     * Posting to the visible view runs the action on its UI thread. If no view is available, the
     * exception is only printed.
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
     * The client is created lazily on first use. Request code 12345 must match the code checked
     * where the activity result arrives.
     */
    private void signIn() {

        if (mGoogleSignInClient!=null){

            try {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                getActivity().startActivityForResult(signInIntent, 12345);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }

        googleSignInClient();

        try{
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            getActivity().startActivityForResult(signInIntent, 12345);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Gender is always set to "male", and the server auth code is stored as the access token. On
     * ApiException nothing is set and executeEvent is not run.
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

}
