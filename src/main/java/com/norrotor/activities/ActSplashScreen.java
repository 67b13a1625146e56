/*
 * Runs the app's launch screen and decides whether to go straight to MasterFragmentActivity or
 * first show a four-page intro pager. onCreate checks for root, then calls checkVersionUpdate,
 * which resets stored flags, caches and state files whenever the stored version string differs
 * from the current one. A zero "isFirstTime" preference leads to the intro path: screen constants
 * are restored or measured, and the layout is shown either as a swipeable pager or as a logo with
 * a 2-second timer. NavigateToHomeScreen is the single exit, reached from the button, the timer or
 * an existing first-time flag; onResume and onPause restart or cancel that timer.
 */
package com.norrotor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.scottyab.rootbeer.RootBeer;
import com.norrotor.AppLogs;
import com.norrotor.CirclePageIndicator;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.NorrotorApplication;
import com.norrotor.customwidgets.OnSingleClickListener;
import com.norrotor.enums.CacheTabType;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.fragments.SplashFrag;
import com.norrotor.shareddata.Constants;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ActSplashScreen extends FragmentActivity {
	private ImageView imgWholeBack;
	private CirclePageIndicator mIndicator;
	private int height;
	private int width;
	private ViewPager pager;
	private boolean isPortrait;
	private LinearLayout llBottomPart;
	private Button btnSignIn;
	private MyAdapter mImagePagerAdapter;
	ImageView imgLogo;
	boolean isRooted;
	private Handler splashHandler;
	private Runnable splashRunnable;
	/**
	 * Measures and saves the screen constants. isTablet comes from the check_layout string
	 * resource, whose value depends on which resource variant the device selects. sizeConstant is
	 * a float division: a 480 dpi screen gives 480 / 160 = 3.0. The saved values let a later
	 * launch restore them instead of measuring again.
	 */
	public static void setScreenSizeParameters(Context context)
	{
		if (context.getString(R.string.check_layout).equalsIgnoreCase("tab")) {
			CommonFunctions.isTablet = true;
		} else {
			CommonFunctions.isTablet = false;
		}

		Constants.CreateTypeFace(context);

		float dpi = context.getResources().getDisplayMetrics().densityDpi;
		CommonFunctions.sizeConstant = dpi / 160;
		CommonFunctions.fKeyBarSize = CommonFunctions.getSoftKeyBarHeight();

		CommonFunctions.saveConstants(context,
				CommonFunctions.sizeConstant,
				CommonFunctions.isTablet,
				CommonFunctions.fKeyBarSize);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before checkVersionUpdate. That call writes the current version string, so
		// reading afterwards would never see the "1.0" default that marks a fresh install.
		boolean bNewApp = isNewInstalledApp();
		isRooted=isRootedDevice();
		// Returns before any layout or timer is set up. onResume then shows the warning dialog,
		// whose OK button finishes the activity.
		if(isRooted)
		{

			return;
		}
		checkVersionUpdate();
		// A non-zero value skips the intro entirely. checkVersionUpdate resets it to 0 on every
		// version change, so an upgrade always goes down the intro path.
		if(getSharedPreferences("isFirstTimeUser",MODE_PRIVATE).getInt("isFirstTime",0)!=0)
		{
			NavigateToHomeScreen();
		}
		else
		{
			CommonFunctions.isDisplayedVersion = false;

			// restore the constants from SharedPreferences otherwise reset them
			SharedPreferences sp = getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
			// Restoring happens only when all four keys exist. If any one is missing, everything
			// is measured again by setScreenSizeParameters.
			if(sp.contains("sizeConstant") &&
					sp.contains("isTablet") &&
					sp.contains("screenSize") &&
					sp.contains("KeyBarSize"))
			{
				CommonFunctions.restoreConstants(this);
			}
			else
			{
				setScreenSizeParameters(this);
			}
			// clear any previously saved city
			CommonFunctions.saveCityCountry(this,
					null,
					3,
					true
			);
			// requestWindowFeature has to come before setContentView below, or the window feature
			// cannot be applied.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			if (CommonFunctions.isTablet) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(R.layout.splash);
			imgLogo=findViewById(R.id.imgLogo);
			imgWholeBack=findViewById(R.id.imgWholeBack);
			pager=findViewById(R.id.pager);
			llBottomPart=findViewById(R.id.llBottomPart);
			btnSignIn=findViewById(R.id.btnSignIn);
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			width = displaymetrics.widthPixels;
			height = displaymetrics.heightPixels;
			// Gives the orientation passed to each intro page; onConfigurationChanged updates it
			// later.
			isPortrait=width<height?true:false;

			if(CommonFunctions.isTablet)
			{
				if(bNewApp)
					imgWholeBack.setImageResource(R.drawable.tab_intro_bg);
			}
			else
			{
				if(bNewApp)
					imgWholeBack.setImageResource(R.drawable.phone_intro_bg);
			}

			btnSignIn.setTypeface(Constants.typeSFRegular);
			btnSignIn.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					NavigateToHomeScreen();
				}
			});

			// A fresh install (stored version still "1.0") gets the swipeable intro. Any other
			// case shows only the logo and moves on after the 2-second timer from startApp.
			if(bNewApp) {
				imgWholeBack.setVisibility(View.VISIBLE);
				pager.setVisibility(View.VISIBLE);
				llBottomPart.setVisibility(View.VISIBLE);
				imgLogo.setVisibility(View.GONE);
				pagerView();
			}

			else {
				imgWholeBack.setVisibility(View.GONE);
				imgLogo.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);
				llBottomPart.setVisibility(View.GONE);
				startApp();
			}
			CommonFunctions.setNavigationColor(getWindow());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not just in onCreate. This is how the rooted path from onCreate
		// actually reaches the user, since the non-cancelable dialog can only be closed by
		// finish().
		isRooted=isRootedDevice();
		if(isRooted)
		{
			new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.Theme_AppCompat_Light_NoActionBar))
					.setTitle(R.string.warning)
					.setCancelable(false)
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setMessage(getString(R.string.root_device_msg))
					.setPositiveButton(R.string.ok, (dialog, which) -> finish()).create().show();
		}
		// splashRunnable exists only on the logo path. Removing it before posting means the full
		// 2000 ms restarts from each resume. The first resume after onCreate therefore gives 2
		// seconds counted from onResume, not from startApp.
		if (splashRunnable != null) {
			splashHandler.removeCallbacks(splashRunnable);
			splashHandler.postDelayed(splashRunnable, 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending navigation so the home screen is not opened while the splash is in
		// the background.
		if (splashRunnable != null) {
			splashHandler.removeCallbacks(splashRunnable);
		}
	}
	/**
	 * RootBeer is consulted only when the locale country is not "IN"; for that country this always
	 * returns false. Any exception from the check is logged and also treated as not rooted.
	 */
	public boolean isRootedDevice()
	{
		try {
			if (!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("IN")) {
				RootBeer rootBeer = new RootBeer(this);
				if (rootBeer.isRooted()) {

					return true;
				}
			}
		} catch (Exception e) {
			CommonFunctions.DoCatchOperation(e, "Root Event Crash");
		}
		return false;
	}

	/**
	 * Returns true as soon as either of the two fixed paths exists as a file, and false otherwise.
	 */
	public static boolean isFridaDetected(){
		String fileLocation[] = {"/data/local/tmp/frida-server","/data/local/tmp/re.frida.server"};
		for (String loc : fileLocation) {
			File f = new File(loc);
			if (f.exists()) return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs only when the system delivers configuration changes to the activity instead of
		// recreating it. It affects only intro pages created after the change.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait=false;
		} else {
			isPortrait=true;
		}
	}

	private boolean isNewInstalledApp()
	{
		boolean bflag = false;
		SharedPreferences sp = getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
		// A missing key defaults to "1.0", so a first install and an explicitly stored "1.0" are
		// treated the same way.
		String sVersion = sp.getString("sVersion", "1.0");
		if (sVersion.trim().equals(("1.0"))) {
			bflag = true;
		}
		return bflag;
	}
	private void checkVersionUpdate()
	{
		SharedPreferences sp = getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
		String sVersion = sp.getString("sVersion", "1.0");
		// Any stored value other than "5.3.9", including the "1.0" default, triggers the full
		// reset once. The new version is written first, so later launches skip this block.
		if (!sVersion.trim().equals("5.3.9"))
		{
			SharedPreferences.Editor spEd = sp.edit();
			spEd.putString("sVersion", "5.3.9");
			spEd.apply();
			getSharedPreferences("isFirstTimeUser",MODE_PRIVATE).edit().putInt("isFirstTime",0).apply();
			SharedPreferences.Editor spEd1 = getSharedPreferences("vagConstants", Context.MODE_PRIVATE).edit();
			spEd1.putBoolean("IndexedService", false);
			spEd1.putBoolean("IndexedFilter", false);
			spEd1.putBoolean("IndexedBookMarks", false);
			spEd1.apply();

			SharedPreferences deeplinkPrefs = getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
			deeplinkPrefs.edit().putString("strSignupUrl", "").apply(); //  empty the url
			//reset uber login prompt show flag
			deeplinkPrefs.edit().putBoolean("UberPopupFromLogin", false).apply();
			deeplinkPrefs.edit().putBoolean("UberPopupFromResume", false).apply();

			try
			{
				CommonFunctions.clearCache(this,"HomeCache");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Obtains the controller's Realm instance, sets the application's configuration as
			// Realm's default, then closes that instance.
			Realm realm = RealmController.getInstance().getRealmInstance();
			RealmConfiguration configuration  = NorrotorApplication.getRealmConfiguration();
			Realm.setDefaultConfiguration(configuration);
			realm.close();
			// Heroslider category
			try
			{
				CommonFunctions.clearCache(this,"HeroSliderCatCache");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			//delete all added bookmarks
			try
			{
				CommonFunctions.RemoveFromBookmarks(true,0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// deleting whole cached business details
			try
			{
				RealmController.getInstance().deleteBusinessDetails(-1,CacheTabType.CACHE_BUSINESS_DETAILS.Value);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			//Clearing saved state cities
			try
			{
				// Writing a serialized null overwrites each of the four state files, so a later
				// reader gets null instead of the old saved cities.
				FileOutputStream fileOut = getApplicationContext().openFileOutput("States_1", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(null);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				FileOutputStream fileOut = getApplicationContext().openFileOutput("States_2", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(null);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				FileOutputStream fileOut = getApplicationContext().openFileOutput("States_3", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(null);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				FileOutputStream fileOut = getApplicationContext().openFileOutput("States_4", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(null);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Stores the handler and runnable in fields so onPause and onResume can cancel and re-post the
	 * same navigation.
	 */
	private void startApp()
	{
		splashHandler = new Handler();
		splashRunnable = new Runnable() {

			@Override
			public void run() {
				NavigateToHomeScreen();
			}
		};
		splashHandler.postDelayed(splashRunnable, 2000);
	}
	private void NavigateToHomeScreen()
	{
		// Analytics failures are caught here so navigation below always happens.
		try
		{
			String OsName="Android ";
			String imei="";
			if(CommonFunctions.getIsAmazon())
			{
				OsName="Android Amazon ";
			}
			OsName+=CommonFunctions.OS_VERSION;
			NorrotorApplication.sendAnalyticsForSignup("app_launch","5.3.9",CommonFunctions.getDeviceName(),OsName,"","","",imei,"");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Intent i=new Intent(this,MasterFragmentActivity.class);
		i.putExtra("isFrom",1);
		startActivity(i);
		// finish removes the splash from the back stack, so Back from the home screen does not
		// return here.
		finish();
	}
	private void pagerView()
	{
		mImagePagerAdapter = new MyAdapter(getSupportFragmentManager());
		pager.setAdapter(mImagePagerAdapter);
		pager.setCurrentItem(0);
		mIndicator = findViewById(R.id.indicator);
		// For a swipe offset of 0.5 with a page width of 1000, the whole page is shifted by -500,
		// cancelling the pager's own scroll, and imgBack fades to 0.5 alpha. llText gets +500
		// within the page, so only the text appears to slide while the background cross-fades in
		// place.
		pager.setPageTransformer(true, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View view, float position) {

				int pageWidth = view.getWidth();

				View imgBack = view.findViewById(R.id.imgBack);
				View llText = view.findViewById(R.id.llText);

				if (imgBack != null) {
					imgBack.setAlpha(1 - Math.abs(position));
				}

				// The first two branches are empty, so llText is moved only for offsets strictly
				// between -1 and 1 other than 0.
				if (position <= -1.0f || position >= 1.0f) {

				} else if (position == 0.0f) {

				}
				else
				{
					if(llText!=null)
						llText.setTranslationX(pageWidth * position);
				}
				if (position <= 1.0f) {
					view.setTranslationX(pageWidth * -position);
				}
			}

		});
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int position) {
				AppLogs.i("TAG", " Position==>>" + position);
				// Page 3 is the last of the four pages from getCount, so the button reads "LET'S
				// GO" there and "SKIP" on the others.
				if (position == 3) {
					btnSignIn.setText("LET'S GO");
					btnSignIn.setTextColor(getResources().getColor(R.color.white));
					btnSignIn.setBackground(getResources().getDrawable(R.drawable.back_roundedrect_orange));
				}
				else
				{
					btnSignIn.setText("SKIP");
					btnSignIn.setTextColor(getResources().getColor(R.color.colorGray));
					btnSignIn.setBackground(getResources().getDrawable(R.drawable.back_rect_white_splash));
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		mIndicator.setViewPager(pager);
		mIndicator.setFillColor(getResources().getColor(R.color.colorBlack));
		mIndicator.setStrokeColorFill(getResources().getColor(R.color.indicator_clr));
	}


	/**
	 * Maps positions 0 to 3 to the four intro layouts. Each page captures the isPortrait value
	 * current when it is created. No position outside 0 to 3 is requested because getCount returns
	 * 4, so the final null is not reached.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}
		@Override
		public Fragment getItem(int position) {
			AppLogs.i("TAG", "position==>>>" + position);
			if (position == 0) {
				return SplashFrag.newInstance(R.layout.splash_row1, isPortrait,position);
			}
			else if (position == 1) {
				return SplashFrag.newInstance(R.layout.splash_row2, isPortrait,position);
			}
			else if (position == 2) {
				return SplashFrag.newInstance(R.layout.splash_row3, isPortrait,position);
			}
			else if (position == 3) {
				return SplashFrag.newInstance(R.layout.splash_row4,isPortrait,position);
			}
			return null;
		}
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return super.isViewFromObject(view, o);
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
