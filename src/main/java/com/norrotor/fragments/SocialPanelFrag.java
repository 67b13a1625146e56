/*
 * Shows a social panel whose entries open the app's social pages, a blog, social posts or a demo
 * video. Most entries build a WebViewerFullFrag with "mainUrl" and "isBack" arguments and push it
 * through changeFragment under the tag "SocialPanelFrag". The blog entry launches an installed
 * blog app first and falls back to the web page, and the demo entry fetches a video link from the
 * server and hands it to an external viewer. compositeDisposable is created in onCreateView,
 * passed along with the video request, and cleared in onDestroy.
 */
package com.norrotor.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.beans.SocialLinksDto;
import com.norrotor.fragments.repository.MasterRepository;
import com.norrotor.retrofit.base.soap.videourl.PhoneVideo;
import com.norrotor.retrofit.base.soap.videourl.VideoLinkResponse;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.disposables.CompositeDisposable;

public class SocialPanelFrag extends MasterFragment implements View.OnClickListener {
	/**
	 * Passed to MasterRepository with the video-link request; it is created with each view and
	 * cleared in onDestroy.
	 */
	private CompositeDisposable compositeDisposable;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		compositeDisposable = new CompositeDisposable();
		ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.socialpanel, container,
				false);
		initControls(parentView);
		return parentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		((MasterFragmentActivity) getActivity()).showToolbar();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader).setVisibility(View.VISIBLE);
		if (MasterFragmentActivity.fManager
				.findFragmentById(R.id.fragment_container) instanceof SocialPanelFrag) {
			// The title is set only when this fragment is the one in the container.
			setScreenHeader("Social", 0);
		}
		((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.btnLogin).setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the title so the next screen does not start with this one's header.
		setScreenHeader("", 8);
	}

	private void initControls(ViewGroup parentView) {
		TextView lblSocialPosts = parentView.findViewById(R.id.lblSocialPosts);
		lblSocialPosts.setOnClickListener(this);
		// When supportsTls12 is false, the social posts entry and its divider are hidden and cannot
		// be tapped.
		if (!CommonFunctions.supportsTls12()) {
			parentView.findViewById(R.id.vwSocial).setVisibility(View.GONE);
			lblSocialPosts.setVisibility(View.GONE);
		}
		// All seven entries route to onClick, which tells them apart by view id.
		parentView.findViewById(R.id.lblFacebook).setOnClickListener(this);
		parentView.findViewById(R.id.lblTwitter).setOnClickListener(this);
		parentView.findViewById(R.id.lblPintrest).setOnClickListener(this);
		parentView.findViewById(R.id.lblBeautyBlog).setOnClickListener(this);
		parentView.findViewById(R.id.lblDemo).setOnClickListener(this);
		parentView.findViewById(R.id.lblInstagram).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		WebViewerFullFrag objWebViewerFullFrag = new WebViewerFullFrag();
		Bundle bundle = new Bundle();
		// The link set is read once per tap and shared by every branch, including the blog
		// fallback.
		final SocialLinksDto objSocialLinksDto = CommonFunctions.getSocialLinks(getActivity());
		switch (v.getId()) {
		case R.id.lblFacebook:
			// The web branches differ only in the URL put under "mainUrl"; each sets isBack true
			// and uses the same fragment tag.
			bundle.putString("mainUrl", objSocialLinksDto.facebookLink);
			bundle.putBoolean("isBack", true);
			objWebViewerFullFrag.setArguments(bundle);
			changeFragment(objWebViewerFullFrag, true, true, "SocialPanelFrag");
			break;

		case R.id.lblTwitter:
			bundle.putString("mainUrl", objSocialLinksDto.twitterLink);
			bundle.putBoolean("isBack", true);
			objWebViewerFullFrag.setArguments(bundle);
			changeFragment(objWebViewerFullFrag, true, true, "SocialPanelFrag");
			break;

		case R.id.lblPintrest:
			bundle.putString("mainUrl", objSocialLinksDto.pintrestLink);
			bundle.putBoolean("isBack", true);
			objWebViewerFullFrag.setArguments(bundle);
			changeFragment(objWebViewerFullFrag, true, true, "SocialPanelFrag");
			break;

		case R.id.lblBeautyBlog:
			// Prefers the installed blog app. The web blog page opens when the package is not
			// installed or has no launch intent.
			if (CommonFunctions.isPackageInstalled(
					getString(R.string.beatyblog_package), getActivity())) {
				PackageManager pm = getActivity().getPackageManager();
				Intent launchIntent;
				try {
					// getLaunchIntentForPackage returns null when the package has no launcher
					// activity, which the else branch sends to the web fallback.
					launchIntent = pm.getLaunchIntentForPackage(getString(R.string.beatyblog_package));
					if (launchIntent != null) {
						launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						startActivity(launchIntent);
					} else {
						// A null launch intent lands in the catch, which falls back to the web
						// page.
						throw new PackageManager.NameNotFoundException();
					}
				} catch (PackageManager.NameNotFoundException e) {
					openNorrotorBlogUrl(objSocialLinksDto);
				}
			} else {
				openNorrotorBlogUrl(objSocialLinksDto);
			}

			break;

		case R.id.lblSocialPosts:

			// The base web URL and the resource path are joined by plain concatenation, with no
			// separator added between them.
			bundle.putString("mainUrl", CommonFunctions.getWebUrl()
					+ getResources().getString(R.string.url_socialposts));
			bundle.putBoolean("isBack", true);
			objWebViewerFullFrag.setArguments(bundle);
			changeFragment(objWebViewerFullFrag, true, true, "SocialPanelFrag");
			break;

		case R.id.lblDemo:
			callGetVideoURLAPI();
			break;

		case R.id.lblInstagram:
			bundle.putString("mainUrl", objSocialLinksDto.instagramLink);
			bundle.putBoolean("isBack", true);
			objWebViewerFullFrag.setArguments(bundle);
			changeFragment(objWebViewerFullFrag, true, true, "SocialPanelFrag");
			break;
		}
	}

	/**
	 * Used by both blog fallbacks: the blog app not installed, or installed with no launch intent.
	 */
	private void openNorrotorBlogUrl(SocialLinksDto objSocialLinksDto) {
		WebViewerFullFrag objWebViewerFullFrag = new WebViewerFullFrag();
		Bundle bundle = new Bundle();
		bundle.putString("mainUrl", objSocialLinksDto.norrotorBlog);
		bundle.putBoolean("isBack", true);
		objWebViewerFullFrag.setArguments(bundle);
		changeFragment(objWebViewerFullFrag, true, true, "SocialPanelFrag");
	}

	private void callGetVideoURLAPI() {
		// The loader shows before the request and is hidden first in both callbacks, so every
		// outcome removes it.
		ProgressUtils.showLoader(getActivity());
		MasterRepository.getInstance().callGetVideoURLAPI(compositeDisposable,
				new APICallback<VideoLinkResponse>() {
					@Override
					public void onSuccess(VideoLinkResponse response) {
						ProgressUtils.hideLoader();
						if (response != null) {
							PhoneVideo videoURL = response.getPhoneVideo();
							if (videoURL != null) {
								// CDATA wrapping is removed from the link before use; an empty
								// result opens nothing and shows no alert, unlike a null response
								// or a missing video.
								String sVideoUrl = CommonFunctions.RemoveCDATA(videoURL.getVideoLink());
								if (!TextUtils.isEmpty(sVideoUrl)) {
									Intent myIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(sVideoUrl));
									// ACTION_VIEW on the parsed URI lets the system pick the app
									// that plays the video.
									startActivity(myIntent);
								}
							} else {
								myAlertDialog(getResources().getString(R.string.msg_somethingwrong));
							}
						} else {
							myAlertDialog(getResources().getString(R.string.msg_somethingwrong));
						}
					}

					@Override
					public void onError(String error) {
						ProgressUtils.hideLoader();
						// The error text from the repository is shown as the alert message,
						// unchanged.
						myAlertDialog(error);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// compositeDisposable is null only if onCreateView never ran, so the check keeps onDestroy
		// from failing in that case.
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
	}
}
