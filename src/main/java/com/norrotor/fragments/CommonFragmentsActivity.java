/*
 * Abstract base activity for the fragment hosts. It keeps FragmentManager references in static
 * fields that fragments call directly, and hides the soft keyboard on back clicks and on every
 * resume. Each resume also reapplies the navigation color and restores the shared constants. On
 * destroy it resets two flags in the "vagConstants" preferences.
 */
package com.norrotor.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.norrotor.CommonFunctions;

public abstract class CommonFragmentsActivity extends AppCompatActivity {

	/**
	 * Static, so every activity and fragment in the process shares the same reference.
	 */
	public static FragmentManager fManager,fPopupManager;

	public void tempClick(View v) {

	}

	public void onBackClick(View v) {
		hideSoftKeyboard();
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
	}

	public void hideSoftKeyboard() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// With no focused view there is no window token, so nothing is hidden.
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception ignored) {
			Log.i("Norrotor", "hideSoftKeyboard() : ");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		hideSoftKeyboard();
		try {
			CommonFunctions.setNavigationColor(getWindow());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		CommonFunctions.restoreConstants(this);
	}

	@Override
	protected void onDestroy() {
		SharedPreferences prefs = getSharedPreferences("vagConstants", MODE_PRIVATE);
		// Each flag is written by its own edit and apply, so the two writes are saved
		// independently.
		prefs.edit().putBoolean("isFromDeepLink", false).apply();
		prefs.edit().putBoolean("isHidePopup", false).apply();
		super.onDestroy();
	}
}
