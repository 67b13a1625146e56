/*
 * Shows a rating prompt for an appointment picked from the review list in its arguments: the first
 * entry whose reviewID is 0 or less, else the first entry. Without a receipt it marks that
 * business as processed in today's cached review appointments and saves the cache back; with a
 * receipt it shows the business name and price. It then keeps one entry per provider of that
 * business, loads the business image with Glide, and on any rating change either opens
 * ReviewProviderListingFrag for several providers or hands the rating to MasterFragmentActivity
 * statics and opens the account reviews panel.
 */
package com.norrotor.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import ch.lambdaj.Lambda;
import ch.lambdaj.function.matcher.LambdaJMatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.beans.WSRespOfGetMyAppointmentUber;
import com.norrotor.customwidgets.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class ReceiptPropmptFrag extends MasterFragment {
    private ImageView ivProfilePic, ivSeperator;
    private TextView tvHowWasYourApt, tvReceptFrom, tvPrice;
    private RatingBar rbReview;
    private ProgressBar loading;
    private TextView ivTextReceptFrom;
    ViewGroup rootView;
    private ArrayList<ReviewDetails> myAppointmentReviews;
    private boolean isReceipt, isNotifHistory;
    private LinearLayout llReceiptParam;
    /**
     * The entry being rated; listProvider holds at most one entry per provider of its business,
     * filled in initView.
     */
    ReviewDetails objReview;
    ArrayList<ReviewDetails> listProvider;
    /**
     * Last value from rbReview, passed on as the venue rating.
     */
    private float fOverAll;

    public ReceiptPropmptFrag() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.receipt_prompt, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((MasterFragmentActivity) getActivity()).showToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        tvReceptFrom = view.findViewById(R.id.tvReceptFrom);
        tvPrice = view.findViewById(R.id.tvPrice);

        ivProfilePic = (CircleImageView) view.findViewById(R.id.ivProfilePic);
        tvHowWasYourApt = view.findViewById(R.id.tvHowWasYourApt);
        rbReview = view.findViewById(R.id.rbReview);
        ivTextReceptFrom = view.findViewById(R.id.ivTextReceptFrom);
        ivSeperator = view.findViewById(R.id.ivSeperator);
        loading = view.findViewById(R.id.loading);
        llReceiptParam = view.findViewById(R.id.llReceiptParam);

        // Arguments must be set and the list must hold at least one entry; otherwise objReview
        // stays null and the businessID read below throws.
        myAppointmentReviews = (ArrayList<ReviewDetails>) getArguments().getSerializable("myAppointmentReviews");

        List<ReviewDetails> listRevDetail = Lambda.select(myAppointmentReviews, new ReviewIDMatcher());

        if (listRevDetail != null && listRevDetail.size() > 0) {
            objReview = listRevDetail.get(0);
        } else {
            if (myAppointmentReviews != null && myAppointmentReviews.size() > 0) {
                objReview = myAppointmentReviews.get(0);
            }
        }

        isReceipt = getArguments().getBoolean("isReceipt", false);
        isNotifHistory = getArguments().getBoolean("isNotifHistory", false);

        // Every entry of the chosen business, whatever its reviewID; the provider list is built
        // from these.
        List<ReviewDetails> listBusiness = Lambda.select(myAppointmentReviews, new BIDMatcher(objReview.businessID));

        if (!isReceipt) {
            llReceiptParam.setVisibility(View.GONE);
            WSRespOfGetMyAppointmentUber _objResponse;
            String _strCache = CommonFunctions.GetTodayReviewAppointments((MasterFragmentActivity) getActivity());
            // The anonymous TypeToken subclass captures WSRespOfGetMyAppointmentUber as the type
            // Gson parses the cached JSON into.
            Type type = new TypeToken<WSRespOfGetMyAppointmentUber>() {
            }.getType();
            Gson gson = new Gson();
            _objResponse = gson.fromJson(_strCache, type);
            if (_objResponse.objectList != null && _objResponse.objectList.size() > 0) {

                // Only the first cached entry with the same businessID is flagged; the loop stops
                // there.
                for (WSRespOfGetMyAppointmentUber.ReviewUberApps objCache : _objResponse.objectList) {
                    if (objCache.businessID == objReview.businessID) {
                        objCache.isProcessed = true;
                        break;
                    }
                }

                Calendar _calenderReview = Calendar.getInstance();
                // The key joins "Review_", the year, the day of the year and the user ID with
                // underscores, so the saved cache is per day and per user.
                String strKey = "Review_" + _calenderReview.get(Calendar.YEAR) + "_"
                        + _calenderReview.get(Calendar.DAY_OF_YEAR) + "_"
                        + CommonFunctions.objLoginUser.UserID;
                String strCache = gson.toJson(_objResponse);
                ((MasterFragmentActivity)getActivity()).saveCache(strKey,strCache);
            }
        }else{
            llReceiptParam.setVisibility(View.VISIBLE);
            tvReceptFrom.setText(objReview.businessName);
            // Price follows the currency sign with two decimals in the default locale: sign "$"
            // and price 12.5 give "$12.50".
            tvPrice.setText(objReview.currencySign+String.format("%.2f",objReview.price));
        }

        // For each distinct provider ID, keeps the first entry of that provider with reviewID 0 or
        // less; a provider whose entries all have a positive reviewID is left out. Order follows
        // HashSet iteration, not list order.
        Set<Long> setGroup = getUniqueServiceProvider(listBusiness);
        listProvider = new ArrayList<>();
        for (long id : setGroup) {
            List<ReviewDetails> listProvidr = Lambda.select(listBusiness, new SPIDMatcher(id));
            if (listProvidr != null && listProvidr.size() > 0) {
                listProvider.add(listProvidr.get(0));
            }
        }

        // When CheckImage accepts the URL, the view is cleared and a spinner shown while Glide
        // loads; on failure the spinner goes and a circular drawable of the business name, 40
        // units scaled by sizeConstant, replaces the image, as in the else branch.
        if (CommonFunctions.CheckImage(objReview.businessImage, false)) {
            loading.setVisibility(View.VISIBLE);
            try {
                ivProfilePic.setImageDrawable(null);
                ivProfilePic.setBackgroundDrawable(null);
            } catch (Exception er) {

            }

            Glide.with(this)
                    .load(objReview.businessImage)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            loading.setVisibility(View.GONE);
                            ivProfilePic.setImageDrawable(null);
                            ivProfilePic.setBackgroundDrawable(CommonFunctions.CreateCircleText(getActivity(), objReview.businessName, (int) (40 * CommonFunctions.sizeConstant)));
                            // Returning false lets Glide carry on with its own error handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loading.setVisibility(View.GONE);
                            ivProfilePic.setVisibility(View.VISIBLE);
                            // Returning false lets Glide put the loaded drawable into
                            // ivProfilePic.
                            return false;
                        }
                    })
                    .into(ivProfilePic);

        } else {
            loading.setVisibility(View.GONE);
            ivProfilePic.setImageDrawable(null);
            ivProfilePic.setBackgroundDrawable(CommonFunctions.CreateCircleText(getActivity(), objReview.businessName, (int) (40 * CommonFunctions.sizeConstant)));
        }

        tvHowWasYourApt.setText("How was your appointment\nwith " + objReview.businessName + "?");

        // fromUser is not checked, so every rating change stores the value and navigates.
        rbReview.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                fOverAll = rating;
                NavigateSubmitReview();
            }
        });
    }

    /**
     * With more than one provider, ReviewProviderListingFrag is added over this screen on the back
     * stack named "ReviewSubmitFrag", carrying the providers and the rating as fVenue; with one or
     * none, the rating and objReview go into MasterFragmentActivity static fields and the account
     * reviews panel opens.
     */
    private void NavigateSubmitReview() {
        if (listProvider.size() > 1) {
            ReviewProviderListingFrag reviewProvider = new ReviewProviderListingFrag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("myAppointmentReviews", listProvider);
            bundle.putFloat("fVenue", fOverAll);
            bundle.putBoolean("isReceipt", isReceipt);
            bundle.putBoolean("isNotifHistory", isNotifHistory);
            reviewProvider.setArguments(bundle);
            changeFragment(reviewProvider, true, true, "ReviewSubmitFrag");
        } else {
            MasterFragmentActivity.fOverAll = fOverAll;
            MasterFragmentActivity.reviewDetails = objReview;
            TabletSidePanel.showMyAccountFragment("myaccount/reviews", -1, true, true, 10);
        }
    }

    /**
     * Matches entries whose reviewID is 0 or less.
     */
    private class ReviewIDMatcher extends LambdaJMatcher<ReviewDetails> {

        public ReviewIDMatcher() {
        }

        @Override
        public boolean matches(Object object) {
            ReviewDetails reviewDetails = (ReviewDetails) object;
            return reviewDetails.reviewID <= 0;
        }
    }

    /**
     * Maps each entry to its providerID and copies the lazy Lists.transform view into a HashSet,
     * dropping duplicates: provider IDs 7, 7, 9 give {7, 9}.
     */
    public Set<Long> getUniqueServiceProvider(List<ReviewDetails> reviewDetails) {
        return Sets.newHashSet(Lists.transform(reviewDetails,
                new Function<ReviewDetails, Long>() {

                    @Override
                    public Long apply(ReviewDetails from) {
                        return from.providerID;
                    }
                }));
    }

    /**
     * Matches entries with the given businessID.
     */
    private class BIDMatcher extends LambdaJMatcher<ReviewDetails> {
        private long BID;

        public BIDMatcher(long BID) {
            this.BID = BID;
        }

        @Override
        public boolean matches(Object object) {
            ReviewDetails reviewDetails = (ReviewDetails) object;
            return BID == reviewDetails.businessID;
        }
    }

    /**
     * Matches entries of the given provider whose reviewID is 0 or less.
     */
    private class SPIDMatcher extends LambdaJMatcher<ReviewDetails> {
        private long SPID;

        public SPIDMatcher(long SPID) {
            this.SPID = SPID;
        }

        @Override
        public boolean matches(Object object) {
            ReviewDetails reviewDetails = (ReviewDetails) object;
            return SPID == reviewDetails.providerID && reviewDetails.reviewID <= 0;
        }
    }
}
