/*
 * Shows one web page inside the app, taking its URL from the "mainUrl" extra. The page loads into
 * a WebView with JavaScript, DOM storage and zoom enabled, and a user-agent suffix that marks a
 * tablet or a phone. MyWebViewClient keeps http and https links inside this WebView, sends tel:
 * links to the dialer, and shows a retry dialog when offline. The refresh and share buttons work
 * only after a page has finished loading. While this activity is alive, it installs a process-wide
 * crash handler that reports the crash, restarts MasterFragmentActivity and ends the process, and
 * onDestroy puts the previous handler back.
 */
package com.norrotor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.fragments.MasterFragmentActivity;

public class WebViewerActivity extends Activity {
    private ProgressBar prgBar;
    TextView title;
    ImageView imgRefresh, imgShare;
    private WebView wv;
    boolean isLoaded = false;
    boolean isFirst = false;
    private String mainUrl;
    private Thread.UncaughtExceptionHandler previousHandler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpageviewer);
        ImageView btnBack = findViewById(R.id.btnBack);
        title = findViewById(R.id.title);
        title.setTextColor(Color.WHITE);
        mainUrl = getIntent().getStringExtra("mainUrl");
        prgBar = findViewById(R.id.prgBar);
        imgRefresh = findViewById(R.id.imgRefresh);
        imgShare = findViewById(R.id.imgShare);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoaded becomes true after the first onPageFinished and is never cleared, so
                // taps before the first load finishes are ignored.
                if (isLoaded) {
                    wv.reload();
                }
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoaded) {
                    // The original URL of the current page is handed to another app through
                    // ACTION_VIEW, not a share sheet.
                    String url = wv.getOriginalUrl();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        btnBack.setVisibility(View.VISIBLE);

        wv = findViewById(R.id.webView1);
        wv.setKeepScreenOn(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        // A throwaway WebView supplies the platform's default user agent, so the suffix is added
        // to it only once. For example, a default agent "X" on a phone becomes
        // "X-NorrotorAndroidPhone".
        String userAgent = new WebView(this).getSettings().getUserAgentString();
        if (CommonFunctions.isTablet) {
            wv.getSettings().setUserAgentString(userAgent + "-NorrotorAndroidTablet");
        } else {
            wv.getSettings().setUserAgentString(userAgent + "-NorrotorAndroidPhone");
        }

        wv.setWebViewClient(new MyWebViewClient());
        isLoaded = false;
        isFirst = false;
        // Without a connection nothing loads, and the retry dialog later loads mainUrl once the
        // network is back.
        if (CommonFunctions.checkNetworkRechability(this)) {
            wv.loadUrl(mainUrl);
        } else {
            RetryDialog(getResources().getString(R.string.msg_connection), mainUrl);
        }

        // Replaces the process-wide default handler, so crashes on any thread reach it. The
        // previous handler is put back when this activity is destroyed.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }

    /**
     * Adds user id, email, name and, when available, device UUID keys to Crashlytics, but only
     * when a user with a positive UserID is logged in.
     */
    private void logUser() {
        if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0) {
            FirebaseCrashlytics.getInstance().setUserId("" + CommonFunctions.objLoginUser.UserID);
            FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", CommonFunctions.objLoginUser.EmailId);
            FirebaseCrashlytics.getInstance().setCustomKey("UserName", CommonFunctions.objLoginUser.FullName);
            if (CommonFunctions.objUid != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("DeviceID", CommonFunctions.objUid.getDeviceUuid().toString());
            }
        }
    }

    /**
     * Retry loads the URL passed in. From shouldOverrideUrlLoading, that is the link that was
     * tapped rather than mainUrl. Cancel finishes the activity, while dismissing the dialog with
     * back leaves the activity open, because the builder stays cancelable.
     */
    private void RetryDialog(String strMessage, final String url) {
        AlertDialog.Builder alertBuilder = CommonFunctions.getAlertBuilder(this);
        alertBuilder.setTitle("Info");
        alertBuilder.setMessage(strMessage);
        alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommonFunctions.checkNetworkRechability(WebViewerActivity.this)) {
                    wv.loadUrl(url);
                } else {
                    RetryDialog(getResources().getString(R.string.msg_connection), url);
                }


            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }
        });
        alertBuilder.show();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when no
        // earlier page remains.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * The crash handler records the exception in Crashlytics along with user keys and sends an
     * "app_crash" analytics event carrying the stack trace. It then restores constants and resets
     * iCountryCode to 3 and both coordinates to 0.0. Next it finishes this activity, starts
     * MasterFragmentActivity with CLEAR_TOP, and finally ends the process with System.exit(0), so
     * no earlier handler runs.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                logUser();
                FirebaseCrashlytics.getInstance().recordException(ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NorrotorApplication.sendAnalyticsEvent("app_crash", "5.3.9", CommonFunctions.GetStackTraceOnly(ex), null, 0);

            CommonFunctions.restoreConstants(WebViewerActivity.this);
            Intent intent = new Intent(getBaseContext(), MasterFragmentActivity.class);

            CommonFunctions.iCountryCode = 3;
            CommonFunctions.Lattitude = 0.0;
            CommonFunctions.Longtitude = 0.0;
            WebViewerActivity.this.finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The toolbar title takes the loaded page's own title, and the progress bar stays
            // hidden after the first load.
            title.setText(view.getTitle());
            prgBar.setVisibility(View.GONE);
            try {
                setProgressBarIndeterminateVisibility(false);
            } catch (Exception e) {

            }
            isLoaded = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (CommonFunctions.checkNetworkRechability(WebViewerActivity.this)) {
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        android.app.AlertDialog.Builder alert = new AlertDialog.Builder(WebViewerActivity.this);
                        alert.setTitle("Norrotor");
                        alert.setCancelable(false);
                        alert.setIcon(WebViewerActivity.this.getResources().getDrawable(R.drawable.ic_launcher));
                        alert.setMessage("Calling facility is not available on your device.");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
            } else {
                RetryDialog(getResources().getString(R.string.msg_connection), url);
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The previous handler is restored only if this activity's handler is still the default,
        // so a handler installed later by other code is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == exceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        super.onDestroy();
    }

    /**
     * Closes the activity right away, without stepping back through the WebView history the way
     * onBackPressed does.
     */
    public void onBackClick(View v) {
        finish();
    }

}
