/*
 * Shows a list of review providers passed in through the fragment arguments, sorted by provider
 * name, and opens the review screen for the one tapped. onCreateView reads the arguments, then
 * initControls sorts the list, puts the first entry's business name in the header and hands the
 * list to StaffAdapter. The adapter's constructor stores that list in the outer elements field,
 * which onClick and the bind methods both read, so a card position maps straight to an entry of
 * the sorted list. A tap passes fVenue and the chosen entry through static fields on
 * MasterFragmentActivity before the screen switch.
 */
package com.norrotor.fragments;

import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.customwidgets.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReviewProviderListingFrag extends MasterFragment implements
		View.OnClickListener {
	private ViewGroup rootView;
	private LinearLayout llTop;
	/**
	 * Overall rating from the "fVenue" argument, 0 when the key is absent; copied to
	 * MasterFragmentActivity.fOverAll on each card tap.
	 */
	private float fVenue;

	private TextView txtBusiness;
	public RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * The list the adapter shows; it is assigned only by StaffAdapter's constructor, so it stays
	 * null when no adapter was built.
	 */
	private List<ReviewDetails> elements;
	private RelativeLayout rlLoadingPromotions;
	/**
	 * Reviews from the "myAppointmentReviews" argument; initControls sorts this list in place.
	 */
	public List<ReviewDetails> objBusinessServiceProList=null;
	public int currentEvent;
	public static String sMessage = "";
	Thread getServerData;
	static final int ACTIVITY_LOGIN_USER = 101;
	private boolean isReceipt;
	private boolean isNotifHistory;

	/**
	 * Handles a click on a provider card and opens the review screen for it
	 */
	@Override
	public void onClick(View view) {
		// Because the list was sorted before the adapter was built, this position indexes the same
		// entry whose name the tapped card shows.
		int itemPosition = mRecyclerView.getChildPosition(view);
		ReviewDetails reviewDetails1 = elements.get(itemPosition);
		// Both statics are set before the screen switch so the review screen can read the rating
		// and the chosen provider.
		MasterFragmentActivity.fOverAll = fVenue;
		MasterFragmentActivity.reviewDetails = reviewDetails1;
		TabletSidePanel.showMyAccountFragment("myaccount/reviews", -1, true,
				true, 10);
	}

	/**
	 * Inflates the layout and reads the fragment arguments
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(
				R.layout.frag_serviceproviderlisting, container, false);

		Bundle bundle = getArguments();
		// Arguments are required here: a fragment created without a Bundle fails on this first
		// read.
		fVenue = bundle.getFloat("fVenue", 0.0f);

		isReceipt = bundle.getBoolean("isReceipt", false);
		isNotifHistory = bundle.getBoolean("isNotifHistory", false);
		// The cast needs the stored value to be an ArrayList; a missing key gives null, which
		// leaves the loading panel showing.
		objBusinessServiceProList= (ArrayList<ReviewDetails>)  bundle.getSerializable("myAppointmentReviews");

		initControls();
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		((MasterFragmentActivity) getActivity()).showToolbar();

	}

	/**
	 * Looks up the view controls and fills the list with the passed reviews
	 */
	private void initControls() {
		mRecyclerView = rootView.findViewById(R.id.my_recycler_view);

		rlLoadingPromotions=rootView.findViewById(R.id.rlLoadingPromotions);
		llTop=rootView.findViewById(R.id.llTop);
		llTop.setVisibility(View.VISIBLE);

		txtBusiness=rootView.findViewById(R.id.txtBusiness);

		// The loading panel shows and the list hides until a non-empty list is found below; for a
		// null or empty list they stay that way.
		rlLoadingPromotions.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);

		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setVerticalFadingEdgeEnabled(true);
		mRecyclerView.setVerticalScrollBarEnabled(true);

		mRecyclerView.setLayoutManager(mLayoutManager);
		if (objBusinessServiceProList != null) {

			if (objBusinessServiceProList.size() > 0) {
				// Sorting comes before the adapter so positions in onClick and onBindViewHolder
				// follow the sorted order; e.g. providers "bo" and "Al" sort to "Al", "bo", and
				// the header takes Al's business name.
				Collections.sort(objBusinessServiceProList,
						new SPnameComparator());
				ReviewDetails objComaparison= objBusinessServiceProList.get(0);
				txtBusiness.setText(objComaparison.businessName);
				mRecyclerView.setVisibility(View.VISIBLE);
				rlLoadingPromotions.setVisibility(View.GONE);
				mAdapter = new StaffAdapter(objBusinessServiceProList);
				mRecyclerView.setAdapter(mAdapter);
			}

		}
	}

	/**
	 * This Method Sorts Staff Names By their alphabets
	 */
	public class SPnameComparator implements Comparator<ReviewDetails> {

		@Override
		public int compare(ReviewDetails lhs, ReviewDetails rhs) {
			// Case-insensitive, so "alice" sorts before "Bob"; providerName must be non-null on
			// every entry.
			return lhs.providerName.compareToIgnoreCase(rhs.providerName);
		}
	}

	/**
	 * This Interface Methdd captures the changes happening to current screens
	 * orientation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows the title header and sets the screen title
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader).setVisibility(View.VISIBLE);
		if (MasterFragmentActivity.fManager
				.findFragmentById(R.id.fragment_container) instanceof ReviewProviderListingFrag) {
			// The title is set only when this fragment is the one in the container, so a different
			// fragment there keeps its own header.
			setScreenHeader("Review", 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader).setVisibility(View.GONE);
		// Clears the title so the next screen does not start with this one's header.
		setScreenHeader("", 8);
	}

	/**
	 * Adapter that binds the review providers to the recyclerview
	 */
	public class StaffAdapter extends
			RecyclerView.Adapter<StaffAdapter.ViewHolder> {
		ReviewDetails objBusinessServicePro;
		public StaffAdapter(List<ReviewDetails> specialOffersStrips) {
			// Writes the outer fragment's elements field, not an adapter field, which is what lets
			// onClick look up entries by position.
			elements = specialOffersStrips;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View vwView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.new_business_staff_card, parent, false);

			// Every card shares the fragment as its click listener; onClick tells the cards apart
			// by their position.
			vwView.setOnClickListener(ReviewProviderListingFrag.this);

			ViewHolder viewHolder = new ViewHolder(vwView);
			return viewHolder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView txtServiceProvider;
			public CircleImageView imgProvider;
			public ProgressBar progressBar;
			public ImageView imgStars;

			public ViewHolder(View itemView) {
				super(itemView);
				txtServiceProvider = itemView.findViewById(R.id.txtServiceProvider);
				imgProvider = itemView.findViewById(R.id.imgProvider);
				imgStars= itemView.findViewById(R.id.imgStars);
				progressBar=itemView.findViewById(R.id.loading);
			}
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// This field is overwritten on each bind; the failure callback below reads its entry
			// through elements.get(position) when it runs.
			objBusinessServicePro = elements.get(position);
			holder.txtServiceProvider.setText(objBusinessServicePro.providerName);

			// When CheckImage accepts the photo, Glide loads it behind a spinner; otherwise the
			// card gets a circle drawn from the provider name.
			if (CommonFunctions.CheckImage(objBusinessServicePro.providerPhoto, true)) {
				try {
					holder.progressBar.setVisibility(View.VISIBLE);
					// Clears the previous picture and background, since a recycled holder can
					// still show another provider's image.
					holder.imgProvider.setImageDrawable(null);
					holder.imgProvider.setBackgroundDrawable(null);
				}catch (Exception e){}
				Glide.with(getActivity()).load(objBusinessServicePro.providerPhoto).addListener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// On failure the spinner hides and the name circle becomes the background;
						// returning false lets Glide go on with its own failure handling for the
						// target.
						holder.progressBar.setVisibility(View.GONE);
						holder.imgProvider.setImageDrawable(null);
						holder.imgProvider.setBackgroundDrawable(CommonFunctions.CreateCircleText(getActivity(), elements.get(position).providerName));
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// Returning false lets Glide set the loaded drawable into imgProvider
						// itself.
						holder.progressBar.setVisibility(View.GONE);
						holder.imgProvider.setVisibility(View.VISIBLE);
						return false;
					}
				}).into(holder.imgProvider);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.imgProvider.setImageDrawable(null);
				holder.imgProvider.setBackgroundDrawable(
						CommonFunctions.CreateCircleText(getActivity(), objBusinessServicePro.providerName));
			}
			// The star image is hidden on every card.
			holder.imgStars.setVisibility(View.GONE);
		}

		@Override
		public int getItemCount() {
			// Counts elements, which the constructor has already set by the time the list asks.
			return elements.size();
		}

	}
}
