/*
 * Shows the page named by the "mainUrl" argument in an embedded WebView, with an on-screen back
 * arrow only on tablets. onCreateView sets up the WebView and loads the URL if the network check
 * passes; otherwise it opens RetryDialog. The inner client sends every link through the same check
 * and hides the progress bar when a page finishes. RetryDialog repeats the check on Retry and
 * reopens itself until the check passes or the user cancels, and cancelling leaves the screen.
 */
package com.norrotor.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norrotor.CommonFunctions;
import com.norrotor.R;

public class WebViewerFrag extends MasterFragment {
	private WebView wbView;
	private String mainUrl;
	private ViewGroup rootView;
	private ProgressBar prgBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.frag_webpageviewer, container, false);

		ImageView imgBack = rootView.findViewById(R.id.imgBack);

		// On phones the arrow is hidden, so the user leaves through the system back button only.
		if (CommonFunctions.isTablet) {
			imgBack.setVisibility(View.VISIBLE);
			imgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		} else {
			imgBack.setVisibility(View.GONE);
		}

		// The caller must supply arguments holding a "mainUrl" entry; getArguments() is used
		// without a null check.
		mainUrl = getArguments().getString("mainUrl");
		prgBar = rootView.findViewById(R.id.prgBar);

		wbView = rootView.findViewById(R.id.wbView);
		wbView.setKeepScreenOn(true);

		wbView.getSettings().setJavaScriptEnabled(true);
		wbView.getSettings().setDomStorageEnabled(true);
		wbView.getSettings().setBuiltInZoomControls(true);
		wbView.getSettings().setUseWideViewPort(true);
		wbView.setInitialScale(100);

		wbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		wbView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

		wbView.setWebViewClient(new MyWebViewClient());

		if (CommonFunctions.checkNetworkRechability(getActivity())) {
			wbView.loadUrl(mainUrl);
		} else {
			RetryDialog(getResources().getString(R.string.msg_connection), mainUrl);
		}

		return rootView;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			prgBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (CommonFunctions.checkNetworkRechability(getActivity())) {
				view.loadUrl(url);
			} else {
				RetryDialog(getResources().getString(R.string.msg_connection), url);
			}

			return true;
		}
	}

	/**
	 * Each failed retry builds and shows a new dialog, so tapping Retry repeatedly while offline
	 * chains one dialog after another. Cancel dismisses the dialog and runs the activity's back
	 * handling.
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

	public interface SetSignUp {
		public void sendSignUp();
	}

}
