package com.norrotor.fragments;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.clsLoginCallbackFromWebResponse;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.zenswipe.HandleRateDialog;

public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {
    private ProgressBar progressBar;

    private ValueCallback<Uri[]> valueCallback;

    private boolean isRedirection;

    private String errorFailingUrl;

    private ObservableWebView wvHomeLogin;
    private ObservableWebView wvMyAccount;
    private ObservableWebView wvDetail;

    private clsLoginCallbackFromWebResponse loginCallBack;

    private WebView mWebviewSocialLogin;
    private FrameLayout frameLayout;

    private String redirectJsonRequest;

    private SwipeRefreshLayout srlWebView;


    private int tabIndex;

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bundled local index page skips all of this: no progress bar, no refresh reset
            // and no redirect to the pro site.
            if (!url.equalsIgnoreCase("file:///android_asset/index.html")) {
                // Pro-site addresses are not shown here. The bottom bar jumps to the first tab and
                // the address is handed to openUrlOnly. Each step has its own try, so a failure in
                // one does not stop the other.
                if (url == null || (!url.contains("/pro/") && !url.contains("/pro?") && !url.toLowerCase().equalsIgnoreCase("https://www.norrotor.com/pro"))) {
                    // Autoreload.aspx loads without the progress bar. The pull-to-refresh spinner
                    // is still stopped for every non-pro page.
                    if (!url.contains("Autoreload.aspx")) {
                        showProgressBar();
                    }
                    srlWebView.setRefreshing(false);
                } else {

                    try {
                        ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(0, true);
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

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                hideProgressBar();
                clearHistoryOfErrorPage(view);

                if (wvHomeLogin.getVisibility() == View.VISIBLE && url.contains(CommonFunctions.getWebUrl())) {
                    loadHomeTabs();
                }


                // Tab index 10 on the reviews page sends action "4|~|10" and returns early. The
                // rating dialog and the redirection step are skipped for that load.
                if (wvMyAccount.getVisibility() == View.VISIBLE && url.contains("myaccount/reviews") && tabIndex == 10) {
                    AppLogs.e("WRITE_REVIEW", "WRITE_REVIEW : " + tabIndex);
                    sendActionCallback("4|~|" + 10, 10);
                    return;
                }

                // If the bottom bar cannot be read, pos stays -1, so the rating dialog is not
                // offered.
                int pos = -1;
                try {
                    pos = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e);
                }

                if (pos == 0 && HandleRateDialog.showRatingDialog(getActivity())) {
                    showRateDialog();
                }

                // The stored request is inserted as-is between single quotes in a SetRedirection
                // call. A null or empty request loads the error page instead.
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
            // A failed tel: load dials the number instead of showing the error page. Any other
            // failure keeps its address in errorFailingUrl.
            if (failingUrl != null && failingUrl.startsWith("tel:")) {
                makeCall(failingUrl);
            } else {
                errorFailingUrl = failingUrl;
                loadErrorPage();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: and mailto: links never load in the WebView. If no mail app is found, an alert
            // is shown and the link falls through to the checks below.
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

            // download.htm and /pro/ links switch to the first tab and open outside the app. The
            // link counts as handled even if the intent fails.
            if (url != null && (url.contains("download.htm") || url.contains("/pro/"))) {
                try {
                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(0, true);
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

            // While a popup window is open, every link loads in the WebView that asked for it.
            if (mWebviewSocialLogin != null && frameLayout != null) {
                // If we're browsing to another social link, let this WebView load the page.
                return false;
            } else {
                // Account, base, listings, book and deals addresses stay in the current WebView.
                // Anything else opens in the detail view.
                if (url.toLowerCase().contains("myaccount") || url.equalsIgnoreCase(CommonFunctions.getWebUrl()) || url.contains("listings/") || url.contains("book/") || url.contains("deals/")) {
                    // A first-time customer's account link from another view, or while the account
                    // view is gone, switches to the account view after 350 ms. The home tab is
                    // also marked for reload.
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

        @Override
        public void onLoadResource(WebView view, String url) {

            // While the detail view is visible, its history is wiped on every resource load, so
            // back never returns to an earlier detail page.
            if (wvDetail.getVisibility() == View.VISIBLE) {
                wvDetail.clearHistory();
            }
            super.onLoadResource(view, url);
        }


    }

    public class MyWebChromeClient extends WebChromeClient {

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
            // Removing "; wv" makes the popup report the regular browser user agent instead of the
            // one WebView adds.
            userAgent = userAgent.replace("; wv", "");
            mWebviewSocialLogin.getSettings().setUserAgentString(userAgent);
            // The new view must be placed in the transport before sendToTarget, or the popup has
            // no view to load into.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebviewSocialLogin);
            resultMsg.sendToTarget();

            frameLayout.addView(mWebviewSocialLogin);
            AppLogs.e("Open", "OpenWindow()");

            return true;
        }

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
            // Location is granted only when the origin host matches the web URL host, ignoring
            // case. It is never remembered. A parse failure denies it.
            callback.invoke(origin, isWebUrlOrigin(origin), false);
        }

        private boolean isWebUrlOrigin(String origin) {
            try {
                String originHost = Uri.parse(origin).getHost();
                String webHost = Uri.parse(CommonFunctions.getWebUrl()).getHost();
                return originHost != null && webHost != null && originHost.equalsIgnoreCase(webHost);
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
                return false;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            try {
                WebView visibleWebView = getVisibleWebView();
                // The bar follows only the visible WebView. Progress events from the others hide
                // it, and it also hides at 100.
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
            // Returning true marks the message as handled.
            return true;
        }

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


            // Returning true tells the WebView the alert is shown natively. The result is
            // confirmed from the dialog button.
            return true;
        }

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

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            // The callback is kept until the permission flow supplies the chosen files. Returning
            // true makes the WebView wait for it.
            valueCallback = filePathCallback;
            requestMultiplePermissions();
            return true;
        }
    }
}
