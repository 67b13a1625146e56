/*
 * Shows the page named by the "mainUrl" argument in a WebView with JavaScript and DOM storage
 * enabled; the "isBack" argument hides the in-page back button. Loading waits for a connectivity
 * check, and RetryDialog repeats until the network returns or the user leaves. MyWebViewClient
 * sends tel: links to the dialer, keeps http and https links inside the same WebView and sets the
 * header title when a page finishes. After that, the "Open in Browser" menu item can hand the
 * page's original URL to another app.
 */
package com.norrotor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.shareddata.Constants;

public class WebViewerBusinessPageFrag extends MasterFragment {
    static final int ACTIVITY_LOGIN_USER = 0x65;
    private ViewGroup rootView;
    private WebView wbView;
    private ProgressBar prgBar;
    private Button btnBack;
    private TextView txtHeader;
    private String mainUrl;
    private boolean isBack = false;
    /**
     * False until the first onPageFinished; it gates the "Open in Browser" action.
     */
    private boolean isLoaded;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.frag_web_business_page, container, false);
        // Requires arguments containing "mainUrl"; "isBack" defaults to false.
        mainUrl = getArguments().getString("mainUrl");
        isBack = getArguments().getBoolean("isBack", false);
        txtHeader = rootView.findViewById(R.id.txtHeader);
        btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });


        getActivity().setProgressBarIndeterminateVisibility(true);
        // When isBack is true, the header back button is removed and Back is left to the key
        // listener.
        if (isBack) {
            btnBack.setVisibility(View.GONE);
        }
        btnBack.setTypeface(Constants.typeSFRegular);
        prgBar = rootView.findViewById(R.id.prgBar);
        wbView = rootView.findViewById(R.id.wbView);
        wbView.setKeepScreenOn(true);
        wbView.getSettings().setJavaScriptEnabled(true);
        wbView.getSettings().setDomStorageEnabled(true);
        wbView.getSettings().setBuiltInZoomControls(false);
        wbView.getSettings().setUseWideViewPort(true);
        wbView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wbView.setWebViewClient(new MyWebViewClient());
        wbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wbView.getSettings().setLoadWithOverviewMode(true);

        wbView.setOnKeyListener(new View.OnKeyListener() {

                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                                        // Check if the key event was the Back button and if there's history
                                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (wbView.canGoBack()) {
                                                wbView.goBack();
                                            } else {
                                                // No web page history, let the activity handle the Back key
                                                getActivity().onBackPressed();
                                            }
                                        }
                                        // Returns true only for Back; every other key reaches
                                        // the WebView itself.
                                        return keyCode == KeyEvent.KEYCODE_BACK;
                                    }

                                }
        );

        // Reset before loading so the menu action waits for this load to finish.
        isLoaded = false;

        // Offline, nothing is loaded and the retry dialog takes over.
        if (CommonFunctions.checkNetworkRechability(getActivity()))
            wbView.loadUrl(mainUrl);
        else
            RetryDialog(getResources().getString(R.string.msg_connection), mainUrl);

            // Enables and rebuilds the options menu so onOptionsItemSelected can receive "Open in
            // Browser".
            setHasOptionsMenu(true);
            ((AppCompatActivity)getActivity()).invalidateOptionsMenu();
        return rootView;
    }

    /**
     * Shows a dialog offering to retry loading the given url.
     * @param message
     * @param url
     */
    private void RetryDialog(final String message, final String url) {
        AlertDialog.Builder builder = CommonFunctions.getAlertBuilder(getActivity());
        builder.setTitle("Info");
        builder.setMessage(message);
        // Retry checks connectivity again and, if still offline, opens a new dialog for the same
        // url, so the loop continues until loading starts or Cancel is chosen.
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommonFunctions.checkNetworkRechability(getActivity()))
                    wbView.loadUrl(url);
                else
                    RetryDialog(getResources().getString(R.string.msg_connection), url);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancel leaves the screen through the activity's back handling.
                getActivity().onBackPressed();

            }
        });
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops the indeterminate indicator turned on in onCreateView; any exception here is
            // ignored.
            getActivity().setProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        if (item!=null && CommonFunctions.HasValue(item.getTitle()) && item.getTitle().toString().equalsIgnoreCase("Open in Browser") && wbView != null && isLoaded) {
            // getOriginalUrl is the URL the WebView first requested for the current page, before
            // redirects; a null result opens nothing.
            String tracker= wbView.getOriginalUrl();
            if (tracker!=null) {
                Intent webviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tracker));
                startActivity(webviewIntent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public interface SetFilter {
        public void sendFilter(Boolean allFilterCount, float minutes, String seatID);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The header shows the finished page's own title.
            txtHeader.setText(view.getTitle());
            prgBar.setVisibility(View.GONE);
            try {
                getActivity().setProgressBarIndeterminateVisibility(false);
            } catch (Exception ignored) {}
            isLoaded = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Offline, a tapped link opens the retry dialog with that link's url instead of
            // navigating.
            if (CommonFunctions.checkNetworkRechability(getActivity())) {
                // tel: links open the dialer; if no app handles them, an alert is shown.
                if (url.startsWith("tel:")) {
                    /* Code for call functionality */
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        myAlertDialog("Calling facility is not available on your device.");
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // http and https links load in this WebView, which keeps the history that the
                    // Back key walks.
                    view.loadUrl(url);
                }

            } else {
                try {
                    RetryDialog(getResources().getString(R.string.msg_connection), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true for every url stops the WebView from navigating by itself, so links
            // with any other scheme do nothing.
            return true;
        }
    }
}
