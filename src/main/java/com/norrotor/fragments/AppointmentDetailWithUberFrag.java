/*
 * Shows a detail card for one appointment passed in the fragment arguments: shop, service text,
 * start date, address, distance, a static map, a countdown ring to the start time and, once start
 * is 60 minutes away or less, either a check-in button or a QR code of the logged-in user ID.
 * onViewCreated reads the MyAppointment and derives the display date and service text.
 * initControls then binds the views and loads the map, and the minutes until start are computed
 * through getTimeDiffForUberPopUp, which needs context to read preferences. A Timer started in
 * onResume and cancelled in onPause repeats that computation every 10 seconds on the UI thread,
 * refreshes the ring and the check-in card, and presses back once the start has passed.
 * Subscriptions from QR generation and the check-in call are collected in compositeDisposable and
 * disposed in onDestroyView.
 */
package com.norrotor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsCancelAppRequest;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.customwidgets.DonutProgress;
import com.norrotor.enums.EventType;
import com.norrotor.fragments.repository.AppointmentRepository;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.staggeredgrid.util.DynamicHeightImageView;
import com.norrotor.utils.FontManager;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so the directions, order and more rows share one onClick switch on
 * the view id.
 */
public class AppointmentDetailWithUberFrag extends MasterFragment implements OnClickListener{

	ViewGroup rootView;
	DynamicHeightImageView imgBusinessMap;
	TextView txtCheckIn, txtCheckCircle,txtStatus;
	LinearLayout btnCheckIn;
	/**
	 * A pair of zeros means no location: OpenMap refuses to open the map only when both are
	 * exactly 0.
	 */
	double latitude = 0.0, longitude = 0.0;
	String address = "";
	private NorrotorApplication mApplication;
	private int width;
	private LinearLayout llCovidLayout, llCovidCheckIn,llBarCode;
	TextView txtClose;
	TextView txtLocation,txtmi;
	private ProgressBar mapspinner;
	private DonutProgress uberRemainingTimer;
	/**
	 * Display start time; onViewCreated copies the chosen start time into it, and initControls
	 * formats it for tvDate.
	 */
	Date date = new Date();
	String serviceName = "", serviceProviderName = "";
	Timer timerCircle;
	private boolean isPast = false;
	private boolean isPortrait;
	/**
	 * Stays null unless set from outside; when present it is copied into an ArrayList before being
	 * put in the bottom-sheet arguments.
	 */
	public List<MyAppointment> elements = null;
	/**
	 * Assigned in onAttach; onViewCreated and the timer fall back to getActivity() because
	 * getTimeDiffForUberPopUp reads shared preferences through it.
	 */
	private Context context;
	private View viewCovid;
	/**
	 * 1 selects the check-in button card, 2 selects the QR code card, and any other value hides
	 * the card on every check.
	 */
	int displayCovidCheckInStatus;
	ImageView ivBarCode;
	/**
	 * Chooses which saved timestamp getTimeDiffForUberPopUp reads, and whether a successful
	 * check-in writes the appointment back to preferences.
	 */
	private boolean isFromCallback;
	/**
	 * Collects the QR and check-in subscriptions so onDestroyView can dispose them together.
	 */
	private CompositeDisposable compositeDisposable;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = (ViewGroup) inflater.inflate(R.layout.frag_appt_with_uber_detail_screen, container,false);
		// Created here so it exists before onViewCreated can start QR generation.
		compositeDisposable =  new CompositeDisposable();

		return rootView;
	}

	/**
	 * The appointment being shown; initControls, the click handlers and the timer all dereference
	 * it, so it must be set from the arguments before initControls runs.
	 */
	private MyAppointment tmpMyAppointment;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Arguments carry the serialized MyAppointment under "tmpMyAppointment" and an
			// optional "fromCallBack" flag that defaults to false.
			tmpMyAppointment = (MyAppointment) bundle.getSerializable("tmpMyAppointment");
			isFromCallback = bundle.getBoolean("fromCallBack",false);
			latitude = tmpMyAppointment.latitude;
			longitude = tmpMyAppointment.longitude;
			// Built as street number, street and city, for example "12 Main St, Springfield".
			address = tmpMyAppointment.streetNo + " " + tmpMyAppointment.street + ", " + tmpMyAppointment.city;

			Date tmpDate;
			// The customer start time is used only for classes or appointments with a non-empty
			// zoomURL and both customer start and end times; every other appointment uses
			// strStartTime.
			if(((tmpMyAppointment.eventType == EventType.Class.Value) || (tmpMyAppointment.eventType == EventType.Appointment.Value)) &&
					(CommonFunctions.verifyString(tmpMyAppointment.zoomURL).length() > 0 && CommonFunctions.verifyString(tmpMyAppointment.strCustomerStartTime).length() > 0 && CommonFunctions.verifyString(tmpMyAppointment.strCustomerEndTime).length() > 0)){
				try {
					// new Date(String) throws IllegalArgumentException on text it cannot parse,
					// and the catch then falls back to strStartTime.
					tmpDate = new Date(tmpMyAppointment.strCustomerStartTime);
				}catch (Exception ex){
					ex.printStackTrace();
					tmpDate = new Date(tmpMyAppointment.strStartTime);
				}

			}else{
				tmpDate = new Date(tmpMyAppointment.strStartTime);
			}
			// Copies the instant into the existing date field instead of replacing the object.
			date.setTime(tmpDate.getTime());

			/*
			 Add-on Count:
			 AddOnCount == 1 and AddOnText not empty : "<service> with <AddOnText>"
			 otherwise (AddOnCount > 0) : "<service> with X Add-Ons"
			 */
			String strAddOnName = "";
			// With AddOnCount 1 and AddOnText "Scalp massage" the suffix is " with Scalp massage";
			// with AddOnCount 3 it is " with 3 Add-Ons"; a count of 0 leaves the service name
			// unchanged.
			if(tmpMyAppointment.AddOnCount > 0)
				strAddOnName = " with "+ ((tmpMyAppointment.AddOnCount == 1 && CommonFunctions.verifyString(tmpMyAppointment.AddOnText).length() > 0) ? tmpMyAppointment.AddOnText : tmpMyAppointment.AddOnCount+" Add-Ons");

			serviceName = tmpMyAppointment.serviceName + strAddOnName;
			serviceProviderName = " with " + tmpMyAppointment.serviceProviderName;

			displayCovidCheckInStatus = tmpMyAppointment.displayCovidCheckInStatus;
		}

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -1);

		initControls();
		// Normally already set by onAttach; the fallback keeps getTimeDiffForUberPopUp from
		// reading preferences through a null context.
		if (context == null) {
			context = getActivity();
		}
		// Milliseconds until start are turned into minutes as a double and rounded to whole
		// minutes; for example 5,400,000 ms gives 90.
		long min = (long) CommonFunctions.round((double)getTimeDiffForUberPopUp(tmpMyAppointment.businessCurrentTime, tmpMyAppointment.strStartTime,isFromCallback) / 1000 / 60, 0);
		// Stored so getIsCovidCheckIn can tell the bottom sheet whether the one-hour window is
		// open.
		minute = min;
		if(displayCovidCheckInStatus == 1){
			// The check is min <= 60, so the card also shows once the start time has passed and
			// the value is negative.
			if(min<=60){
				showCovidLayout();
			}
		}else if(displayCovidCheckInStatus == 2) {
			if(min<=60){
				// The bitmap arrives asynchronously, so the layout is shown at once and the image
				// fills in when onNext runs.
				generateQRCodeUsing();
				showBarCodeLayout();
			}
		}
		else {
			// Only this branch hides the card; for status 1 or 2 with more than 60 minutes left,
			// the layout's own visibility is left unchanged.
			llCovidLayout.setVisibility(View.GONE);
		}

	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// requireNonNull throws if the fragment is detached, and the cast requires the host
		// activity to be a MasterFragmentActivity.
		Objects.requireNonNull((MasterFragmentActivity) getActivity()).hideToolbar();

	}
	/**
	 * Method used to init all the controls.
	 */
	private void initControls(){


		mApplication = (NorrotorApplication) Objects.requireNonNull(getActivity()).getApplicationContext();

		imgBusinessMap			= rootView.findViewById(R.id.imgBusinessMap);
		mapspinner				= rootView.findViewById(R.id.mapspinner);
		uberRemainingTimer		= rootView.findViewById(R.id.uberRemainingTimer);
		final TextView tvServiceName = rootView.findViewById(R.id.tvServiceName);
		TextView tvDate       = rootView.findViewById(R.id.tvDate);
		TextView tvServiceNameWith= rootView.findViewById(R.id.tvServiceNameWith);
		TextView tvAddress= rootView.findViewById(R.id.tvAddress);
		txtmi =  rootView.findViewById(R.id.txtmi);
		final RelativeLayout rlDirections =  rootView.findViewById(R.id.rlDirections);
		final RelativeLayout rlOrderUber =  rootView.findViewById(R.id.rlOrderUber);
		final RelativeLayout rlMore = rootView.findViewById(R.id.rlMore);
		rlDirections.setOnClickListener(this);
		rlOrderUber.setOnClickListener(this);
		rlMore.setOnClickListener(this);

		// tvServiceName gets the shop name, while tvServiceNameWith gets the service text with its
		// add-on suffix from onViewCreated.
		tvServiceName.setText(tmpMyAppointment.shopName);
		tvServiceNameWith.setText(serviceName);
		// The local date string shadows the field; this.date is the Date set in onViewCreated.
		String date = CommonFunctions.convertDateToString(CommonFunctions.getDisplayMiniDateFormat(), this.date);
		String time = CommonFunctions.convertDateToString("h:mm a",this. date);
		// "h:mm a" can yield a lowercase marker such as "2:05 pm"; the replace calls turn it into
		// "2:05 PM".
		tvDate.setText(String.format("%s %s at %s", getContext().getResources().getString(R.string.uber_date_title),date,time.replace("am","AM").replace("pm","PM")));
		tvAddress.setText(String.format("%s %s, %s, %s %s", tmpMyAppointment.streetNo, tmpMyAppointment.street, tmpMyAppointment.city, tmpMyAppointment.statecode, tmpMyAppointment.zip));
		txtmi.setText(tmpMyAppointment.distance);

		imgBusinessMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OpenMap();
			}
		});

		// LoadMap uses imgBusinessMap and mapspinner, so it must stay after both are looked up.
		LoadMap();

		llCovidLayout = rootView.findViewById(R.id.llCovidLayout);
		llBarCode = rootView.findViewById(R.id.llBarCode);
		llCovidCheckIn = rootView.findViewById(R.id.llCovidCheckIn);
		ivBarCode = rootView.findViewById(R.id.ivBarCode);
		txtCheckIn = rootView.findViewById(R.id.txtCheckIn);
		txtStatus = rootView.findViewById(R.id.txtStatus);
		txtCheckCircle = rootView.findViewById(R.id.txtCheckCircle);
		btnCheckIn = rootView.findViewById(R.id.btnCheckIn);
		btnCheckIn.setOnClickListener(view -> {
			// The request is sent only when isShowCheckIn is false; otherwise the popup repeats
			// covidCustomMessage with the already-checked-in text.
			if (!tmpMyAppointment.isShowCheckIn){
				callChangeAppointmentStatusAndSendEmail();
			}else{
				showCheckInPopup(tmpMyAppointment.covidCustomMessage, getString(R.string.already_checkin));
			}
		});

		viewCovid = rootView.findViewById(R.id.viewCovid);
		txtClose    = rootView.findViewById(R.id.txtClose);
		txtLocation =  rootView.findViewById(R.id.txtLocation);
		FontManager.applyFontAwesomeIcons(getContext(), txtClose);
		FontManager.applyFontAwesomeSolidIcons(getContext(), txtCheckCircle,txtLocation);

		txtClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the "UberPopupFromResume" flag before the fragment is removed.
				getActivity().getSharedPreferences("NorrotorPrefs", 0).edit().putBoolean("UberPopupFromResume", false).apply();
				try{
					// The fragment is removed only while it is added and not already being
					// removed, and then its back-stack entry is popped through the static
					// CommonFragmentsActivity.fManager; any exception goes to DoCatchOperation
					// with this tag.
					if(isAdded() && !isRemoving()){
						CommonFragmentsActivity.fManager.beginTransaction().remove(AppointmentDetailWithUberFrag.this).commit();
						CommonFragmentsActivity.fManager.popBackStack();
					}
				}
				catch(Exception ex){
					CommonFunctions.DoCatchOperation(ex,"txtClose.setOnClickListener-AppointmentDetailWithUberFrag");
				}
			}
		});

	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloads the map so the tablet width and scale follow the new orientation; any exception
		// is ignored.
		try{LoadMap();}catch(Exception ex){}
	}

	/**
	 * Cancels any earlier Timer so only one task ticks, and makes a new one because a cancelled
	 * Timer cannot schedule again. The first run is immediate (delay 0), then every 10,000 ms.
	 */
	private void initTimer(){

		//set a new Timer
		if(timerCircle != null)
			timerCircle.cancel();
		timerCircle = new Timer();

		//initialize the TimerTask's job
		myTimerTask = new MyTimerTask();
		timerCircle.schedule(myTimerTask, 0, 10000);

	}

	/**
	 * Method used to open map.
	 */
	private void OpenMap() {

		// Exactly 0,0 is the only pair rejected here.
		if(latitude == 0 && longitude == 0){
			myAlertDialog("Salon Location not Available...");
			return;
		}

		NavigateToMap(tmpMyAppointment);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onClick(View view) {


		// The tapped row's screen position is passed to the bottom sheet as xPos and yPos.
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		Log.i("Norrotor", "X : " + location[0] + " Y : " + location[1]);

		AppointmentBottomSheetFrag apptDetailFrag = new AppointmentBottomSheetFrag();

		Bundle bundleArguments = new Bundle();

		switch (view.getId()) {

			// Unlike the map image, this skips the 0,0 check; NavigateToMap itself falls back to
			// the street address when either coordinate is 0.
			case R.id.rlDirections:
				NavigateToMap(tmpMyAppointment);
				break;

			// "More" and "Order" both open AppointmentBottomSheetFrag with dataFrom 31 and isuber
			// true. They differ in AppointmentAction (0 here, 4 for order), and only this one
			// passes isCovidCheckIn.
			case R.id.rlMore:
				bundleArguments.putSerializable("tmpMyAppointment", tmpMyAppointment);
				if(elements != null) {
					// Copied into an ArrayList so the Bundle receives a Serializable list.
					bundleArguments.putSerializable("elements", new ArrayList<>(elements));
				}
				bundleArguments.putInt("xPos", location[0]);
				bundleArguments.putInt("yPos", location[1]);
				bundleArguments.putInt("dataFrom", 31);
				bundleArguments.putBoolean("isPast", false);
				bundleArguments.putBoolean("isuber", true);
				bundleArguments.putInt("AppointmentAction", 0);
				bundleArguments.putBoolean("isCovidCheckIn", getIsCovidCheckIn());
				apptDetailFrag.setArguments(bundleArguments);
				changeFragment(apptDetailFrag, true, true, "");

				break;

			case R.id.rlOrderUber:
				bundleArguments.putSerializable("tmpMyAppointment", tmpMyAppointment);
				if(elements != null) {
					bundleArguments.putSerializable("elements", new ArrayList<>(elements));
				}
				bundleArguments.putInt("xPos", location[0]);
				bundleArguments.putInt("yPos", location[1]);
				bundleArguments.putInt("dataFrom", 31);
				bundleArguments.putBoolean("isPast", false);
				bundleArguments.putBoolean("isuber", true);
				bundleArguments.putInt("AppointmentAction", 4);
				apptDetailFrag.setArguments(bundleArguments);
				changeFragment(apptDetailFrag, true, true, "");
				break;
			default:
				break;
		}

	}

	/**
	 * Loads a static map centred on the coordinates at zoom 16 with a pin. Tablets use the screen
	 * width minus the sidebar and a height of 180, with scale 1 in portrait and 2 in landscape.
	 * Phones always request 640x320 at scale 1, with the view ratio fixed at 0.5.
	 */
	private void LoadMap() {

		DisplayMetrics metrics = new DisplayMetrics();
		Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (CommonFunctions.isTablet) {

            width = (int) (metrics.widthPixels - getResources().getDimension(R.dimen.sidebar_width));

			int height = 180;

			isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			int scale = isPortrait ? 1 : 2;
			String size = width + "x" + height;

			// The aspect ratio follows the requested image up to 640 pixels wide and is fixed
			// above that: a width of 500 gives 180/500 = 0.36, and a width of 1200 gives 180/640 =
			// 0.28125.
			float ratio = (width > 640) ? 180f/640f: (float) height/ (float)width;
			imgBusinessMap.setHeightRatio(ratio);

			String mapURL = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&maptype=roadmap&format=png32&zoom=" + 16 + "&size=" + size + "&scale=" + scale;
			mapURL = mapURL + "&maptype=roadmap&markers=scale:" + scale + "|icon:" + getString(R.string.url_map_pin_small) + "|" + latitude + "," + longitude;
			// Clears the previous image so an old map is not visible while the spinner shows.
			imgBusinessMap.setImageBitmap(null);
			imgBusinessMap.setImageDrawable(null);
			mapURL = mapURL + "&key=" + CommonFunctions.getDecryptedMapKey();
			mapspinner.setVisibility(View.VISIBLE);

			// Both listener callbacks hide the spinner and return false, so Glide still sets the
			// loaded image or its failure state on the target.
			Glide.with(this)
					.load(mapURL)
					.addListener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							mapspinner.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							mapspinner.setVisibility(View.GONE);
							return false;
						}
					})
					.into(imgBusinessMap);

		} else {

			imgBusinessMap.setHeightRatio(0.5);

			String mapURL = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&maptype=roadmap&format=png32&zoom=" + 16 + "&size=" + 640 + "x" + 320 + "&scale=" + 1;
			mapURL = mapURL + "&maptype=roadmap&markers=scale:" + 1 + "|icon:" + getString(R.string.url_map_pin_small) + "|" + latitude + "," + longitude;
			mapURL = mapURL + "&key=" + CommonFunctions.getDecryptedMapKey();
			mapspinner.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(mapURL)
					.addListener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							mapspinner.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							mapspinner.setVisibility(View.GONE);
							return false;
						}
					})
					.into(imgBusinessMap);
		}

	}

	MyTimerTask myTimerTask;

	/**
	 * The countdown runs only while the fragment is resumed: it starts here, and onPause cancels
	 * the timer and nulls it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try{
			initTimer();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timerCircle != null)
		{
			timerCircle.cancel();
			timerCircle = null;
		}
	}

	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Kept for preference reads in getTimeDiffForUberPopUp.
		this.context = context;
	}

	/**
	 * Runs on the Timer's background thread and posts its work to the UI thread because it changes
	 * views; with no activity it stops the timer instead.
	 */
	class MyTimerTask extends TimerTask {

		public void run() {

			if (getActivity() != null){
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// Checked again because the activity can go away between posting and
						// running.
						if (getActivity() == null) {
							return;
						}

						if (context == null) {
							context = getActivity();
						}

						// remaining minutes until the appointment starts
						long minutes = (long) CommonFunctions.round((double)getTimeDiffForUberPopUp(tmpMyAppointment.businessCurrentTime, tmpMyAppointment.strStartTime,isFromCallback) / 1000 / 60, 0);
						minute = minutes;

						if(displayCovidCheckInStatus == 1){
							if(minutes<=60){
								showCovidLayout();
							}
						}
						else if(displayCovidCheckInStatus == 2) {
							if(minutes<=60){
								// The window may open while the card is shown: the QR is made then.
								if (ivBarCode.getDrawable() == null) {
									generateQRCodeUsing();
								}
								showBarCodeLayout();
							}
						}
						else {
							llCovidLayout.setVisibility(View.GONE);
						}

						if (minutes >= 0) {

							// Over an hour the ring uses a 1440-minute scale; 150 minutes shows "2
							// hrs" and "30 minutes" with progress 1290 of 1440.
							if (minutes > 60) {

								String strMin = Integer.toString((int)(minutes%60));
								// Pads minutes to two digits, so 5 becomes "05".
								strMin = strMin.length() == 1 ? "0" + strMin : strMin;
								String strHour = (minutes / 60) + "";

								uberRemainingTimer.setMax(1440);
								uberRemainingTimer.setProgress((int) (1440 - minutes));
								uberRemainingTimer.setFirstText(strHour+" hrs");
								uberRemainingTimer.setSecondText(strMin+" minutes");

							} else {

								// Within the hour the ring uses 60; 45 minutes gives progress 15
								// and the text "45 minutes", and exactly 0 shows "Now".
								uberRemainingTimer.setMax(60);
								uberRemainingTimer.setProgress((int) (60 - minutes));
								uberRemainingTimer.setFirstText(minutes+"");
								uberRemainingTimer.setSecondText("minutes");

								if (minutes == 0) {
									uberRemainingTimer.setFirstText("Now");
									uberRemainingTimer.setSecondText("");
								}
							}
						} else {
							// Once start has passed, the ring is filled and shows "Now". The timer
							// is cancelled before back is pressed, so later ticks cannot press
							// back again.
							uberRemainingTimer.setMax(60);
							uberRemainingTimer.setProgress(60);
							uberRemainingTimer.setFirstText("Now");
							uberRemainingTimer.setSecondText("");

							if(timerCircle != null){
								timerCircle.cancel();
								timerCircle = null;
							}
							if(getActivity() != null)
								getActivity().onBackPressed();
						}
					}

				});
			}
			else{
				// No activity is attached, so the timer is stopped rather than left ticking.
				if(timerCircle != null){
					timerCircle.cancel();
					timerCircle = null;
				}
			}

		}
	}

	/**
	 * Created lazily on the first sendConfirmAppointment call; new Handler() binds to the calling
	 * thread's Looper, so that first call must come from a thread with a Looper.
	 */
	private Handler mHandler;
	/**
	 * Holds the latest response for startConfirmDrawing, and each sendConfirmAppointment call
	 * overwrites it.
	 */
	private WebServiceResponseOfstringSVC objResponseSVC;
	/**
	 * A successful response with non-empty strObject shows that text, and a failed one with an
	 * errorMessage shows the error. Both dialogs are not cancelable, and their Ok button presses
	 * back. Any other case, including a null response, presses back at once.
	 */
	private Runnable startConfirmDrawing = new Runnable() {
		@Override
		public void run() {

			if(objResponseSVC != null){

				if(objResponseSVC.success && objResponseSVC.strObject != null && objResponseSVC.strObject.length() > 0){

					AlertDialog.Builder alert = CommonFunctions.getAlertBuilder(getActivity());
					alert.setTitle("Norrotor");
					alert.setCancelable(false);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(objResponseSVC.strObject);
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogDeleteAcc, int whichButton) {
							getActivity().onBackPressed();
						}
					});
					alert.show();
				}
				else if(!objResponseSVC.success && objResponseSVC.errorMessage != null && objResponseSVC.errorMessage.length() > 0){

					AlertDialog.Builder alert = CommonFunctions.getAlertBuilder(getActivity());
					alert.setTitle("Norrotor");
					alert.setCancelable(false);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(objResponseSVC.errorMessage);
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogDeleteAcc, int whichButton) {
							getActivity().onBackPressed();
						}
					});
					alert.show();
				}
				else{
					getActivity().onBackPressed();
				}
			}else{
				getActivity().onBackPressed();
			}
		}
	};

	public void sendConfirmAppointment(WebServiceResponseOfstringSVC objResponseSVC, String strError){
		if(mHandler == null){
			mHandler = new Handler();
		}
		this.objResponseSVC = objResponseSVC;
		// The dialog is built when the handler runs the posted runnable, not inside this call.
		mHandler.post(startConfirmDrawing);
	}


	@Override
	public void onDestroyView() {
		// Disposing stops pending QR and check-in callbacks from touching the destroyed views. The
		// loader is hidden here because the callbacks that would hide it will no longer run.
		if (compositeDisposable != null) {
			compositeDisposable.dispose();
			ProgressUtils.hideLoader();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the same flag as the close button, so leaving by any path resets it.
		getActivity().getSharedPreferences("NorrotorPrefs", 0).edit().putBoolean("UberPopupFromResume", false).apply();
		super.onDestroy();
	}

	/**
	 * When both coordinates are non-zero it opens a directions URL and, if starting that activity
	 * throws, a plain query URL. Otherwise it routes from the logged-in user's address to the
	 * appointment's street address in the Maps app, then falls back to a plain query; a final
	 * failure is ignored.
	 */
	private void NavigateToMap(MyAppointment tmpMyAppointment) {

		this.tmpMyAppointment = tmpMyAppointment;
		if (this.tmpMyAppointment.longitude != 0 && this.tmpMyAppointment.latitude != 0) {
			try {
				final String geoAddress = "https://maps.google.com/maps?daddr="+this.tmpMyAppointment.latitude+","+this.tmpMyAppointment.longitude;
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(geoAddress));
				startActivity(i);
			} catch (Exception ex) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="+this.tmpMyAppointment.latitude+","+this.tmpMyAppointment.longitude)));
			}
		} else {
			String destinationAddress = this.tmpMyAppointment.streetNo + " " + this.tmpMyAppointment.street + " " + this.tmpMyAppointment.stateName + " " + this.tmpMyAppointment.city;
			try {
				String sourceAddress = CommonFunctions.verifyString(CommonFunctions.objLoginUser.StreetNo);
				// Separators are added only after non-empty text: StreetNo "12", Street "Main St"
				// and City "Town" give "12 Main St, Town", and an empty StreetNo gives "Main St,
				// Town".
				sourceAddress += (CommonFunctions.verifyString(sourceAddress).length() > 0) ? " " : "";
				sourceAddress += CommonFunctions.verifyString(CommonFunctions.objLoginUser.Street);
				sourceAddress += (CommonFunctions.verifyString(sourceAddress).length() > 0) ? ", " : "";
				sourceAddress += CommonFunctions.verifyString(CommonFunctions.objLoginUser.City);

				// Locale.ENGLISH keeps the formatting independent of the device locale, and both
				// addresses are URI-encoded.
				String urlString = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%s&daddr=%s", Uri.encode(sourceAddress), Uri.encode(destinationAddress));
				Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
				navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(navigation);
			} catch (Exception e) {
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q="+Uri.encode(destinationAddress.trim()))));
				}
				catch (Exception ex) {

				}
			}
		}
	}


	/**
	 * Encodes the logged-in UserID as a square QR code, with barcode_height used for both sides,
	 * on the io scheduler and delivers it on the main thread. The loader shown here is hidden in
	 * onNext or onError. A WriterException or a null bitmap reaches onError, because RxJava 2
	 * emitters reject null values.
	 */
	private void generateQRCodeUsing()
	{
		ProgressUtils.showLoader(getActivity());

		int barcodeHeight = (int) getResources().getDimension(R.dimen.barcode_height);
		int barcodeWidth = (int) getResources().getDimension(R.dimen.barcode_height);
		Observable<Bitmap> observable = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
			emitter.onNext(encodeAsBitmap(String.valueOf(CommonFunctions.objLoginUser.UserID), BarcodeFormat.QR_CODE, barcodeWidth, barcodeHeight));
			emitter.onComplete();
		});

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Bitmap>() {

					@Override
					public void onSubscribe(Disposable d) {
						AppLogs.i("VG", "onSubscribe: ");
						// Registering the Disposable lets onDestroyView cancel this work.
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(Bitmap bitmap) {
						AppLogs.i("VG", "onNext: ");
						ProgressUtils.hideLoader();
						ivBarCode.setImageBitmap(bitmap);
					}

					@Override
					public void onError(Throwable e) {
						AppLogs.i("VG", "onError: " + e.getMessage());
						ProgressUtils.hideLoader();
						e.printStackTrace();
					}

					@Override
					public void onComplete() {
						AppLogs.i("VG", "onComplete: ");

					}
				});

	}

	/**
	 * Returns null for null input or when the writer throws IllegalArgumentException. Otherwise it
	 * turns each matrix cell into a black or white ARGB_8888 pixel, using the matrix's own width
	 * and height.
	 */
	private Bitmap encodeAsBitmap(String str, BarcodeFormat format, int width, int height) throws WriterException {

		if (str == null) {
			return null;
		}

		String encoding = guessAppropriateEncoding(str);
		Map<EncodeHintType, Object> hints = null;
		// The character-set hint is passed only when guessAppropriateEncoding finds a character it
		// needs; otherwise hints stay null.
		if (encoding != null) {
			hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;

		try {
			result = writer.encode(str, format, width, height, hints);
		} catch (IllegalArgumentException iae) {
			return null;
		}

		int matrixWidth = result.getWidth();
		int matrixHeight = result.getHeight();
		int[] pixels = new int[matrixWidth * matrixHeight];

		for (int y = 0; y < matrixHeight; y++) {
			// Pixels are stored row by row: in a 300-wide matrix, cell (5,2) lands at index
			// 2*300+5 = 605.
			int offset = y * matrixWidth;
			for (int x = 0; x < matrixWidth; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
		return bitmap;
	}

	/**
	 * Returns "UTF-8" as soon as any character is above 0xFF; for text made only of characters up
	 * to 0xFF it returns null and no character-set hint is given.
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Very crude at the moment
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}


	/**
	 * Shares one card with showCovidLayout: this one shows the QR row and hides the check-in row.
	 */
	public void showBarCodeLayout()
	{
		llCovidLayout.setVisibility(View.VISIBLE);
		llBarCode.setVisibility(View.VISIBLE);
		llCovidCheckIn.setVisibility(View.GONE);
		viewCovid.setVisibility(View.VISIBLE);
	}

	private long minute;

	/**
	 * Shows the check-in row and tints the button with covid_checked_in or covid_check_in,
	 * together with the matching label and tick icon, according to isShowCheckIn; any exception is
	 * ignored.
	 */
	public void showCovidLayout()
	{
		llCovidLayout.setVisibility(View.VISIBLE);
		llBarCode.setVisibility(View.GONE);
		llCovidCheckIn.setVisibility(View.VISIBLE);
		viewCovid.setVisibility(View.VISIBLE);

		try {
			if(tmpMyAppointment.isShowCheckIn) {
				Drawable tempIcon = NorrotorApplication.getInstance().getResources().getDrawable(R.drawable.back_roundedrect_orange);
				tempIcon.setColorFilter(NorrotorApplication.getInstance().getResources().getColor(R.color.covid_checked_in), PorterDuff.Mode.SRC);
				btnCheckIn.setBackgroundDrawable(tempIcon);
				txtCheckCircle.setVisibility(View.VISIBLE);
				txtStatus.setText(NorrotorApplication.getInstance().getResources().getString(R.string.covid_checkedin_button));
			}else {
				Drawable tempIcon = NorrotorApplication.getInstance().getResources().getDrawable(R.drawable.back_roundedrect_orange);
				tempIcon.setColorFilter(NorrotorApplication.getInstance().getResources().getColor(R.color.covid_check_in), PorterDuff.Mode.SRC);
				btnCheckIn.setBackgroundDrawable(tempIcon);
				txtCheckCircle.setVisibility(View.GONE);
				txtStatus.setText(NorrotorApplication.getInstance().getResources().getString(R.string.covid_checkin_button));
			}

		}catch (Exception ignored){
		}

	}

	/**
	 * Sends status 2 for this appointment, marked as not cancelled by the customer and from my
	 * account, together with a group cookie of type 1. On success it switches the button to the
	 * checked-in state, sets isShowCheckIn and shows the response in a popup. On error it shows
	 * the server text, or a generic message when that is null or empty.
	 */
	private void callChangeAppointmentStatusAndSendEmail() {
		ProgressUtils.showLoader(getActivity());

		clsGetGroupCookie objGroupCookie = new clsGetGroupCookie();
		// Filled inside try so a failure is passed to DoCatchOperation and the request is still
		// sent.
		try {
			objGroupCookie.businessID = tmpMyAppointment.businessID;
			objGroupCookie.loggedInUserID = CommonFunctions.objLoginUser.UserID;
			objGroupCookie.type = 1;
		} catch (Exception e) {
			CommonFunctions.DoCatchOperation(e);
		}

		clsCancelAppRequest objcancelAppointmentRequest = new clsCancelAppRequest();
		objcancelAppointmentRequest.eType = tmpMyAppointment.eventType;
		objcancelAppointmentRequest.businessID = tmpMyAppointment.businessID;
		objcancelAppointmentRequest.appointmentId = tmpMyAppointment.appointmentID;
		objcancelAppointmentRequest.status = 2;
		objcancelAppointmentRequest.isCancelledByCustomer = false;
		objcancelAppointmentRequest.loggedInUserID = CommonFunctions.objLoginUser.UserID;
		objcancelAppointmentRequest.device = "Android";
		objcancelAppointmentRequest.version = "5.3.9";
		objcancelAppointmentRequest.sGroup = (tmpMyAppointment.sGroup);
		objcancelAppointmentRequest.denyComments = "";
		objcancelAppointmentRequest.isFromMyAccount = true;

		AppointmentRepository.getInstance().changeAppointmentStatusAndSendEmail(compositeDisposable, objGroupCookie, objcancelAppointmentRequest, false, new APICallback<String>() {
			@Override
			public void onSuccess(String strResponse) {
				ProgressUtils.hideLoader();
				try {
					Drawable tempIcon = getContext().getResources().getDrawable(R.drawable.back_roundedrect_orange);
					tempIcon.setColorFilter(getContext().getResources().getColor(R.color.covid_checked_in), PorterDuff.Mode.SRC);
					btnCheckIn.setBackground(tempIcon);
					txtCheckCircle.setVisibility(View.VISIBLE);
					txtStatus.setText(getContext().getResources().getString(R.string.covid_checkedin_button));
					tmpMyAppointment.isShowCheckIn = true;

					// Unless opened from a callback, the updated appointment is saved as JSON
					// under "UberApp_<UserID>" in "vagConstants". The empty write is applied first
					// and the JSON write second, so the stored value ends up as the JSON.
					if (!isFromCallback) {
						String objString = new Gson().toJson(tmpMyAppointment);
						SharedPreferences sharedPreferences = getContext().getSharedPreferences("vagConstants", 0);
						String UERKey = "UberApp_" + CommonFunctions.objLoginUser.UserID;
						sharedPreferences.edit().putString(UERKey, "").apply();
						sharedPreferences.edit().putString(UERKey, objString).apply();
					}

					showCheckInPopup(strResponse, getString(R.string.covid_checkin_message));
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}

			@Override
			public void onError(String strError) {
				ProgressUtils.hideLoader();
				if (strError!=null && !TextUtils.isEmpty(strError))
					myAlertDialog(strError);
				else
					myAlertDialog(getString(R.string.msg_somethingwrong));
			}
		});
	}

	/**
	 * True whenever the last computed minute count is 60 or less, including negative values after
	 * start.
	 */
	private boolean getIsCovidCheckIn(){
		return minute <= 60;
	}

	/**
	 * A message in the form "heading|~|text" is split into a heading (the first part) and a text
	 * (the last part); "Welcome|~|See you soon" gives "Welcome" and "See you soon". An empty
	 * heading falls back to errorMsg. A non-empty message without the separator, or an empty one,
	 * shows errorMsg alone.
	 */
	private void showCheckInPopup(String message,String errorMsg) {

		String covidMsg = errorMsg,Covidheading;

		if (CommonFunctions.verifyString(message).length() > 0) {

			if (message.contains("|~|")) {
				Covidheading = "";
				covidMsg = "";
				String[] values = message.split("\\|\\~\\|");
				if (values != null && values.length > 0) {
					for (int position = 0; position < values.length; position++) {
						if (position == 0) {
							Covidheading = values[0];
						} else {
							// Each later part overwrites covidMsg, so with more than two parts
							// only the last one is kept.
							covidMsg = values[position];
						}
					}
					if (CommonFunctions.verifyString(Covidheading).length() > 0) {
						CommonFunctions.showUberCheckInPopup(getActivity(), covidMsg, Covidheading);
					} else {
						CommonFunctions.showUberCheckInPopup(getActivity(), covidMsg, errorMsg);
					}
				}
			} else {
				CommonFunctions.showUberCheckInPopup(getActivity(), "", covidMsg);
			}
		} else {
			CommonFunctions.showUberCheckInPopup(getActivity(), "", errorMsg);
		}
	}

	/**
	 * Estimates the business's current time as oldMilliSeconds plus the device time elapsed since
	 * a stored timestamp ("UberWSCallWebCall" for callbacks, otherwise "UberWSCall"), then returns
	 * the start time minus that estimate. Example: 1,000,000 plus 120,000 elapsed is 1,120,000,
	 * and a start of 4,720,000 gives 3,600,000 ms, which is 60 minutes.
	 */
	public long getTimeDiffForUberPopUp(long oldMilliSeconds, String strStartTime, boolean isForCallBack){

		SharedPreferences sharedPreferences = context.getSharedPreferences("vagConstants", 0);
		// A missing timestamp reads as 0, so the whole device epoch time counts as elapsed.
		long oldTimeMilli = isForCallBack ? sharedPreferences.getLong("UberWSCallWebCall", 0) : sharedPreferences.getLong("UberWSCall", 0);
		Calendar cal1 = Calendar.getInstance();
		long newTimeMilli = cal1.getTimeInMillis();
		long diffTime = (newTimeMilli - oldTimeMilli);
		long currentBusinessTimeMilli = oldMilliSeconds + diffTime;

		// A non-positive estimate returns the device's current time instead of a difference.
		if (currentBusinessTimeMilli <= 0)
			return cal1.getTimeInMillis();

		long startTimeMilli = 0;
		// An empty or unparsable start time returns the estimated business time itself rather than
		// a difference.
		if (CommonFunctions.verifyString(strStartTime).length() > 0) {
			Date strDate;
			try {
				strDate = new Date(strStartTime);
				Calendar cal = Calendar.getInstance();
				cal.setTime(strDate);
				startTimeMilli = cal.getTimeInMillis() - currentBusinessTimeMilli;
			} catch (Exception e) {
				e.printStackTrace();
				return currentBusinessTimeMilli;
			}
		} else
			return currentBusinessTimeMilli;
		return startTimeMilli;

	}
}
