/*
 * Shows a web page full screen with its title in a header, hands "tel:" links to the dialer and
 * adds an "Open in Browser" action to the toolbar menu. onCreateView reads the "mainUrl" and
 * "isBack" arguments, sets up the WebView and loads the URL, or shows RetryDialog when the network
 * check fails. The inner client updates shared state when a page finishes: it sets the header
 * title, hides both progress indicators and sets isLoaded, which gates the menu action. The
 * activity's progress indicator is switched on at creation and off again when a page finishes and
 * in onDestroyView. The host activity must be a MasterFragmentActivity, because
 * onCreateOptionsMenu casts to it.
 */
package com.norrotor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class WebViewerFullFrag extends MasterFragment {
	private WebView wbView;
	private String mainUrl;
	private ViewGroup rootView;
	private ProgressBar prgBar;
	/**
	 * When the "isBack" argument is true, the back button is hidden.
	 */
	private boolean isBack = false;
	private TextView txtHeader;
	final static int ACTIVITY_LOGIN_USER = 101;
	private Button btnBack;
	/**
	 * False until the first page finishes loading, so "Open in Browser" does nothing before any
	 * page has appeared.
	 */
	private boolean isLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.frag_webpageviewerfull, container, false);
		mainUrl = getArguments().getString("mainUrl");
		isBack = getArguments().getBoolean("isBack", false);
		txtHeader = rootView.findViewById(R.id.txtHeader);
		btnBack = rootView.findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Switched off in onPageFinished or onDestroyView, whichever runs first.
		getActivity().setProgressBarIndeterminateVisibility(true);
		if (isBack) {
			btnBack.setVisibility(View.GONE);
		}
		btnBack.setTypeface(Constants.typeSFRegular);
		prgBar = rootView.findViewById(R.id.prgBar);

		wbView = rootView.findViewById(R.id.wbView);
		wbView.setKeepScreenOn(true);

		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);
		wbView.getSettings().setBuiltInZoomControls(true);
		wbView.getSettings().setUseWideViewPort(true);

		wbView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

		wbView.setWebViewClient(new MyWebViewClient());
		wbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		wbView.getSettings().setLoadWithOverviewMode(true);

		// Back first walks the WebView history and leaves the screen only when there is none.
		// Only back is consumed; every other key reaches the WebView.
		wbView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {

					case KeyEvent.KEYCODE_BACK:
						if (wbView.canGoBack()) {
							wbView.goBack();
						} else {
							getActivity().onBackPressed();
						}
						break;
					}
				}
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		isLoaded = false;
		if (CommonFunctions.checkNetworkRechability(getActivity())) {
			wbView.loadUrl(mainUrl);
		} else {
			RetryDialog(getResources().getString(R.string.msg_connection), mainUrl);
		}
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// invoked.
		setHasOptionsMenu(true);
		((AppCompatActivity) getActivity()).invalidateOptionsMenu();

		return rootView;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			txtHeader.setText(view.getTitle());
			prgBar.setVisibility(View.GONE);
			// The fragment may already be detached when a page finishes, and then getActivity()
			// returns null; the exception is swallowed so the callback can still set isLoaded.
			try {
				getActivity().setProgressBarIndeterminateVisibility(false);
			} catch (Exception err) {

			}
			isLoaded = true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (CommonFunctions.checkNetworkRechability(getActivity())) {

				if (url.startsWith("tel:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						// Reached when starting the dial intent throws, for example when no app
						// can handle ACTION_DIAL.
						myAlertDialog("Calling facility is not available on your device.");
					}
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
			} else {
				try {
					RetryDialog(getResources().getString(R.string.msg_connection), url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		((MasterFragmentActivity) getActivity()).showToolbar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && CommonFunctions.HasValue(item.getTitle())) {
			// The item is matched by its title, ignoring case, so "open in browser" also triggers
			// the action.
			if (item.getTitle().toString().equalsIgnoreCase("Open in Browser"))
				if (wbView != null && isLoaded) {
					// The URL first requested for the current page, before any redirects, so the
					// browser reloads that address.
					String openLink = wbView.getOriginalUrl();
					if (openLink != null) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openLink));
						startActivity(browserIntent);
					}
				}
		}
		// The result of super is returned even when the browser was opened.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Retry reloads the given URL once the network check passes, or reopens this dialog; Cancel
	 * leaves the screen.
	 */
	private void RetryDialog(String message, final String url) {
		AlertDialog.Builder alert = CommonFunctions.getAlertBuilder(getActivity());
		alert.setTitle("Info");
		alert.setMessage(message);
		alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (CommonFunctions.checkNetworkRechability(getActivity())) {
					wbView.loadUrl(url);
				} else {
					RetryDialog(getResources().getString(R.string.msg_connection), url);
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				getActivity().onBackPressed();
			}
		});
		alert.show();
	}

	public interface SetFilter {
		public void sendFilter(Boolean bln, float miles, String key);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			getActivity().setProgressBarIndeterminateVisibility(false);
		} catch (Exception err) {

		}
	}
}
