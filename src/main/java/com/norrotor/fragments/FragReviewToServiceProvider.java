/*
 * Lists the service providers of one shop so that the user can pick one to review. onCreateView
 * reads the business id, shop name and provider list from the arguments. initControls closes the
 * screen when the list is missing or empty; otherwise loadData builds a header, one row per
 * provider and a separator after the last row. Each row shows the provider's photo through Glide,
 * or the provider's initials in a circle when there is no photo or it fails to load. Tapping a row
 * opens ReviewSubmitFrag for that provider. onResume and onPause show and hide the toolbar's title
 * header.
 */
package com.norrotor.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.uspGetServiceProviderListOnShopDetail_Result;
import com.norrotor.customwidgets.CircleImageView;

import java.util.List;

public class FragReviewToServiceProvider extends MasterFragment {
    private ViewGroup rootView;

    private WebServiceCalls webcalls;
    private Long lBusinessId;
    private String strSallonName;
    private ProgressDialog dataLoadProgress = null;
    public List<uspGetServiceProviderListOnShopDetail_Result> objBusinessServiceProList = null;
    LinearLayout llList;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.frag_post_sp_review,
                container, false);
        dataLoadProgress = CommonFunctions.getProgressDialog(getActivity());
        webcalls = new WebServiceCalls();

        final Bundle mybundle = getArguments();
        // getArguments() is dereferenced directly, so the arguments are required. A missing id or
        // name falls back to 0 or "".
        lBusinessId = mybundle.getLong("iBusinessID", 0);
        strSallonName = mybundle.getString("strSallonName", "");
        initControls();
        return rootView;
    }

    private void initControls() {

        llList = rootView.findViewById(R.id.llList);

        // Get data from arguments
        objBusinessServiceProList = (List<uspGetServiceProviderListOnShopDetail_Result>) getArguments().getSerializable("ProviderList");
        // A null or empty list closes the screen through the activity's back handling, so loadData
        // always gets at least one provider.
        if (objBusinessServiceProList != null && objBusinessServiceProList.size() > 0) {

            loadData();

        } else {//Close screen
            getActivity().onBackPressed();
        }
    }

    private void loadData() {

        LinearLayout llList = rootView.findViewById(R.id.llList);
        // Clearing the container first keeps a rebuild from duplicating the header and rows.
        llList.removeAllViews();

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);


        if (objBusinessServiceProList != null && objBusinessServiceProList.size() > 0) {

            //Load header
            View vwHeader = li.inflate(R.layout.frag_post_sp_review_header, null);
            TextView txtShopName = vwHeader.findViewById(R.id.txtShopName);
            TextView txtServiceProvider = vwHeader.findViewById(R.id.txtServiceProvider);
            txtShopName.setText("" + strSallonName);
            llList.addView(vwHeader);


            for (int i = 0; i < objBusinessServiceProList.size(); i++) {

                View mainView = li.inflate(R.layout.frag_post_sp_review_row, null);
                TextView tvProviderName = mainView
                        .findViewById(R.id.txtServiceProvider);
                CircleImageView imgProvider = mainView
                        .findViewById(R.id.imgProvider);
                TextView txtSPCircle = mainView
                        .findViewById(R.id.txtSPCircle);
                LinearLayout header = mainView.findViewById(R.id.llHeader);

                // final so that the Glide listener and the row's click handler can capture it.
                final uspGetServiceProviderListOnShopDetail_Result tmpSPList = objBusinessServiceProList.get(i);
                tvProviderName.setText(tmpSPList.serviceProviderName);


                //************* PROVIDER IMAGE *********************************
                txtSPCircle.setTag(tmpSPList.serviceProviderName);

                // When CheckImage accepts the photo, the initials circle is hidden and Glide loads
                // the picture. The row's ProgressBar is expected as imgProvider's tag; if there is
                // no tag or it has another type, the exception is caught and skipped.
                if (CommonFunctions.CheckImage(tmpSPList.photo, true)) {
                    try {
                        ProgressBar progressImg = (ProgressBar) imgProvider
                                .getTag();
                        progressImg.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }
                    txtSPCircle.setVisibility(View.GONE);

                    Glide.with(this).load(tmpSPList.photo)
                            .addListener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // The fallback is drawn only while the fragment is visible. It
                                    // uses the name stored in txtSPCircle's tag. Returning false
                                    // lets Glide go on with its usual failure handling.
                                    if (FragReviewToServiceProvider.this.isVisible()) {
                                        NoImageText(txtSPCircle, txtSPCircle.getTag().toString());
                                        try {
                                            ProgressBar progressImg = (ProgressBar) imgProvider.getTag();
                                            progressImg.setVisibility(View.GONE);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        ProgressBar progressImg = (ProgressBar) imgProvider.getTag();
                                        progressImg.setVisibility(View.GONE);
                                    } catch (Exception ignored) {
                                    }
                                    // Returning false lets Glide place the drawable into
                                    // imgProvider itself.
                                    return false;
                                }
                            }).into(imgProvider);
                } else {
                    // Without a usable photo, the upper-cased initials from FindInitials appear in
                    // the circle.
                    NoImageText(txtSPCircle, tmpSPList.serviceProviderName);
                }

                // The provider is stored on the header so that the click handler can read it back
                // from the clicked view.
                header.setTag(objBusinessServiceProList.get(i));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        uspGetServiceProviderListOnShopDetail_Result tmpResult = (uspGetServiceProviderListOnShopDetail_Result) v.getTag();
                        PostReview(tmpResult);

                    }
                });

                llList.addView(mainView);
                // Only the last row gets a 1 dp separator in the or_seperate_bg color, with zero
                // margins and padding.
                if (i == objBusinessServiceProList.size() - 1) {

                    View linview = new View(getActivity());
                    RelativeLayout.LayoutParams lineviewParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            CommonFunctions.convertDpToPixel(1, getActivity()));
                    linview.setLayoutParams(lineviewParam);
                    linview.setBackgroundColor(getResources().getColor(
                            R.color.or_seperate_bg));
                    lineviewParam.topMargin = 0;
                    lineviewParam.bottomMargin = 0;
                    linview.setPadding(0, 0, 0, 0);
                    llList.addView(linview);
                }
            }
        }
    }

    private void NoImageText(TextView txtCircle, String fullname) {
        // Upper-casing makes the initials display the same whatever case the name uses.
        String strLetter = CommonFunctions.FindInitials(fullname).toUpperCase();
        txtCircle.setText(strLetter);
        txtCircle.setVisibility(View.VISIBLE);
    }

    private void PostReview(uspGetServiceProviderListOnShopDetail_Result tmpResult) {

        // datafrom is static, so it is set before the new fragment exists, and any later
        // ReviewSubmitFrag instance sees the same value.
        ReviewSubmitFrag.datafrom = 9;
        ReviewSubmitFrag mFragment = new ReviewSubmitFrag();
        Bundle myBundle = new Bundle();
        // Opens the review form in create mode for the shop and the chosen provider, passing the
        // business id, shop name, provider name and provider id as iSPID.
        myBundle.putBoolean("isEditReview", false);
        myBundle.putLong("iBusinessID", lBusinessId);
        myBundle.putString("strSallonName", strSallonName);
        myBundle.putString("strSPName", tmpResult.serviceProviderName);
        myBundle.putLong("iSPID", tmpResult.serviceProviderID);
        mFragment.setArguments(myBundle);
        // Added to the back stack under the "FragReviewToServiceProvider" tag, so back returns to
        // this list.
        changeFragment(mFragment, true, true, "FragReviewToServiceProvider");
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader).setVisibility(View.VISIBLE);

        // The title is set only when this fragment is the one in fragment_container, so a resume
        // behind another screen does not overwrite that screen's header.
        if (MasterFragmentActivity.fManager.findFragmentById(R.id.fragment_container) instanceof FragReviewToServiceProvider) {
            setScreenHeader("Review", 0);
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        ((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader).setVisibility(View.GONE);

        // Hides the header and its text again so that the next screen starts without this title.
        setScreenHeader("", View.GONE);
    }
}
