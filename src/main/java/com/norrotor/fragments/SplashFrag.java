package com.norrotor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norrotor.CommonFunctions;
import com.norrotor.R;

/**
 * This Class manages a slide of the Splash Screen of the Application
 * */
public class SplashFrag extends Fragment {

	static final String LAYOUT_ID = "layoutid";
	static final String ISPORT = "isPort";
	static final String POSITION = "position";
	/**
	 * Four images indexed by slide position, so position must be 0 to 3 or the lookup throws.
	 */
	private int[] backImageTab = { R.drawable.splash_tab1,
			R.drawable.splash_tab2, R.drawable.splash_tab3,R.drawable.splash_tab4 };
	ImageView imgWholeBack;
	private boolean isPortrait;
	private int position;

	/**
	 * Creates a slide for the given layout, orientation and position
	 */
	public static SplashFrag newInstance(int layoutId, boolean isPort,
			int position) {
		// Arguments go in a Bundle so they survive the fragment being recreated.
		SplashFrag pane = new SplashFrag();
		Bundle args = new Bundle();
		args.putInt(LAYOUT_ID, layoutId);
		args.putBoolean(ISPORT, isPort);
		args.putInt(POSITION, position);
		pane.setArguments(args);
		return pane;
	}

	/*
	 * Records the current orientation and resets the background image on
	 * tablets
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets swap the background. On phones the image from the layout is left as is.
		if (CommonFunctions.isTablet) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isPortrait = false;
			} else {
				isPortrait = true;
			}
			// Relies on onCreateView having set imgWholeBack.
			imgWholeBack.setImageResource(backImageTab[position]);
		}
	}

	/**
	 * This Method Creates View for Splash Slides and sets the tablet background
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				getArguments().getInt(LAYOUT_ID, -1), null);
		position = getArguments().getInt(POSITION, 0);
		imgWholeBack = rootView.findViewById(R.id.imgBack);
		if (CommonFunctions.isTablet) {
			getArguments().getBoolean(ISPORT, false);
			imgWholeBack.setImageResource(backImageTab[position]);
		}
		return rootView;
	}
}
