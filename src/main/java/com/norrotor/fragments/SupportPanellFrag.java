/*
 * Builds the support screen, whose rows send a feedback email, open a country-based call dialog or
 * open the store listing. When a location permission is granted and a network or GPS provider is
 * on, setup starts a quiet location lookup through FetchCordinates. A 5-second timeout runnable
 * can cancel that lookup. A fix is stored in CommonFunctions and reverse-geocoded on a background
 * thread to pick the country id that the Call row passes to the contact dialog. The lookup, the
 * timeout and the teardown code share gps, compositeDisposable, isCanceled and iCountryId. A new
 * lookup must therefore tear down the previous one before it starts.
 */
package com.norrotor.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.GPSTracker;
import com.norrotor.R;
import com.norrotor.SendMailService;
import com.norrotor.customwidgets.Log;
import com.norrotor.dialogs.CountryContactDialog;
import com.norrotor.dialogs.CountryListDialog;
import com.norrotor.utils.FontManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class SupportPanellFrag extends MasterFragment implements View.OnClickListener {
    private ViewGroup rootView;
    private TextView tvEmail;
    private TextView tvCall;
    private TextView tvReview;
    private GPSTracker gps;
    /**
     * Starts at 1 and is replaced in initControls by the logged-in user's CountryID. A successful
     * geocode may then overwrite it. Its current value is what the Call row hands to
     * CountryContactDialog.
     */
    private int iCountryId = 1;
    /**
     * Volatile because the timeout runnable sets it on the main thread while the io-thread task
     * reads it inside the awaitFix condition.
     */
    public volatile boolean isCanceled = false;
    private FetchCordinates fetchCordinates = null;
    private Runnable runGPS = null;
    private Handler lochandler = null;
    /**
     * Holds the lookup subscription. It is recreated in fetchCoordinatesUsingRxJava whenever it is
     * null or already disposed.
     */
    private CompositeDisposable compositeDisposable;
    private LocationManager locationManager;
    private String cityStateLocation;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.supportpanel, container, false);

        initControls();

        return rootView;
    }


    /**
     * Stops any running location lookup and starts a new one, cancelled after 5 seconds.
     * @param ctx
     * @param isShowProgressDialog
     * @return
     */
    private boolean startGPSService(Context ctx, boolean isShowProgressDialog) {
        try {
            if (gps != null) {
                gps.stopUsingGPS();
            }
            // Tears down any earlier lookup first: it dismisses its dialog, stops the tracker and
            // disposes the subscriptions, so two lookups never feed the same fields.
            if (fetchCordinates != null) {
                if (isShowProgressDialog)
                    fetchCordinates.progDailog.dismiss();
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    AppLogs.i("VG", "dispose");
                    if (fetchCordinates.progDailog != null)
                        fetchCordinates.progDailog.dismiss();
                    if (gps != null)
                        gps.stopUsingGPS();
                    compositeDisposable.dispose();
                }
            }
            // Removes the pending timeout of the previous lookup; left in place, it could cancel
            // the new one.
            if (lochandler != null) {
                lochandler.removeCallbacks(runGPS);
                lochandler = null;
            }

            // The constructor starts fetching at once, so the timeout below is measured from this
            // point.
            fetchCordinates = new FetchCordinates(ctx, isShowProgressDialog);

            lochandler = new Handler();
            // Must be reset before the new lookup; a leftover true would make awaitFix give up
            // immediately.
            isCanceled = false;
            runGPS = new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared by onComplete or onError, so a lookup that already
                    // finished is left alone.
                    if (fetchCordinates.isFetchCordinatesRunning) {
                        if (gps != null)
                            gps.stopUsingGPS();
                        // Setting this makes the awaitFix condition true, so the io task returns
                        // without emitting and no coordinates are stored.
                        isCanceled = true;
                        if (isShowProgressDialog)
                            fetchCordinates.progDailog.dismiss();
                        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                            AppLogs.i("VG", "dispose");
                            if (fetchCordinates.progDailog != null)
                                fetchCordinates.progDailog.dismiss();
                            if (gps != null)
                                gps.stopUsingGPS();
                            compositeDisposable.dispose();
                        }
                    }
                }
            };
            // 5000 ms is the whole budget, including the one-second sleep in the background task.
            lochandler.postDelayed(runGPS, 5000);
            return true;
        } catch (Exception e) {
            // On failure the error is reported and false is returned; initControls ignores the
            // result.
            CommonFunctions.DoCatchOperation(e, "Location");
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ((MasterFragmentActivity) getActivity()).showToolbar();

    }

    @Override
    public void onResume() {
        super.onResume();

        ((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.rlTitleHeader).setVisibility(View.VISIBLE);

        // The header is only set when this fragment is the one currently shown in
        // fragment_container.
        if (MasterFragmentActivity.fManager.findFragmentById(R.id.fragment_container) instanceof SupportPanellFrag) {
            setScreenHeader("Support", 0);
        }

        ((MasterFragmentActivity) getActivity()).getToolbar().findViewById(R.id.btnLogin).setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the header so the next screen does not inherit "Support".
        setScreenHeader("", View.GONE);
    }

    private void initControls() {


        LinearLayout menuEmail = rootView.findViewById(R.id.menuEmail);
        LinearLayout menuCall = rootView.findViewById(R.id.menuCall);
        LinearLayout menuRateNorrotor = rootView.findViewById(R.id.menuRateNorrotor);

        tvEmail = rootView.findViewById(R.id.tvEmail);
        tvCall = rootView.findViewById(R.id.tvCall);
        tvReview = rootView.findViewById(R.id.tvReview);


        FontManager.applyFontAwesomeIcons(getActivity(), tvEmail, tvCall, tvReview);
        menuEmail.setOnClickListener(this);
        menuCall.setOnClickListener(this);
        menuRateNorrotor.setOnClickListener(this);

        // The user's stored country is the default for the call dialog until a geocoded location
        // replaces it.
        iCountryId = CommonFunctions.objLoginUser.CountryID;

        if (locationManager == null && getActivity() != null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }

        if (locationManager != null) {
            boolean isNetworkLocationEnabled =
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGpsLocationEnabled =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Either coarse or fine permission is enough. The lookup then runs only if at least
            // one provider is enabled, and it never shows a progress dialog (false).
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //If permission Enabled or any Network/Gps permission Enabled
                if (isNetworkLocationEnabled || isGpsLocationEnabled) {
                    startGPSService(getActivity(), false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes current subscriptions but leaves the container reusable, unlike
        // dispose().
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }

    /**
     * resId is the country id (for example 2, 3 or 4) that selects which numbers the dialog lists.
     */
    private void openCallPopup(int resId) {
        //2->uk,3->CA,4->AU
        new CountryContactDialog(getActivity(), new CountryContactDialog.NewItemClickListener() {
            @Override
            public void clickOnNumber(String number) {
                try {
                    // ACTION_DIAL only pre-fills the dialer, so no call permission is needed; a
                    // device without a dialer ends in the toast.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Call feature is not supported by this device.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void backPress() {
                // Back leads to the country list; picking a country reopens this popup with that
                // id, so the two dialogs can alternate indefinitely.
                openCountryPopup();
            }
        }, R.style.MyCheckoutDialogAnimation, resId).show();
    }

    // open the country list dialog
    private void openCountryPopup() {
        new CountryListDialog(getActivity(), countryId -> {
            openCallPopup(countryId);

        }, R.style.MyCheckoutDialogAnimation).show();
    }

    /**
     * Reverse-geocodes on an io thread and maps the first address's country code to a country id:
     * AU→4, CA→3, GB→2, US→1. Any other code leaves iCountryId unchanged. For example, a fix in
     * London yields "GB", so iCountryId becomes 2 and the next Call tap opens the dialog for 2.
     */
    private void getAddressUsingRxJava(double lattitude, double longtitude) {
        Observable.<String>create(emitter -> {

            List<Address> addresses = null;
            try {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
                addresses = geocoder.getFromLocation(lattitude, longtitude, 1);
                AppLogs.i("Sample", "Geocoder : " + addresses.toString());
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e, "Location");
                // A geocoder failure is also reported by mail; addresses then stays null and the
                // mapping is skipped.
                SendMailService.sendMail(getActivity(), "TaskGetAddress");
            }

            if (addresses != null)
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String sLocation = address.getCountryCode();
                    Log.e("location", "countryCode" + sLocation);
                    if (sLocation.equalsIgnoreCase("AU")) {
                        iCountryId = 4;
                    } else if (sLocation.equalsIgnoreCase("CA")) {
                        iCountryId = 3;
                    } else if (sLocation.equalsIgnoreCase("GB")) {
                        iCountryId = 2;
                    } else if (sLocation.equalsIgnoreCase("US")) {
                        iCountryId = 1;
                    }
                }
            // An empty string is emitted only to complete the stream; the observer below just
            // logs.
            emitter.onNext("");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                /*Run on a background thread*/
                .observeOn(AndroidSchedulers.mainThread())
                /*Be notified on the main thread*/
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLogs.i("VG", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(String s) {
                        AppLogs.i("VG", "onNext: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogs.i("VG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        AppLogs.i("VG", "onComplete: ");
                    }
                });
    }

    /**
     * Holds the state of one lookup. isFetchCordinatesRunning stays true until onComplete or
     * onError, and the timeout runnable checks it.
     */
    private class FetchCordinates {
        public boolean isFetchCordinatesRunning = true;
        boolean isShowProgressDialog = true;

        public Context mContext;
        ProgressDialog progDailog = null;
        public LocationManager mLocationManager;
        /**
         * 0.0 means "no fix yet"; both the background task and onComplete test latitude against 0.
         */
        public double lati = 0.0;
        public double longi = 0.0;

        public FetchCordinates(Context context, boolean isShowProgressDialog) {
            mContext = context;
            this.isShowProgressDialog = isShowProgressDialog;
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            fetchCoordinatesUsingRxJava(isShowProgressDialog);
        }

        private void fetchCoordinatesUsingRxJava(final boolean isShowProgressDialog) {
            // A disposed CompositeDisposable disposes anything added to it immediately, so a fresh
            // one is needed after every cancel or timeout.
            if (compositeDisposable == null || compositeDisposable.isDisposed()) {
                compositeDisposable = new CompositeDisposable();
            }
            // The dialog is always created, because the teardown paths dismiss it, but it is shown
            // only when requested.
            progDailog = CommonFunctions.getProgressDialog(mContext);
            // A user cancel disposes the whole composite and stops the tracker, which ends the
            // background wait through emitter.isDisposed().
            progDailog.setOnCancelListener(dialog -> {
                if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                    AppLogs.i("VG", "setOnCancelListener: dispose");
                    System.out.println("Cancelled by user!");
                    progDailog.dismiss();
                    if (gps != null)
                        gps.stopUsingGPS();
                    compositeDisposable.dispose();
                }
            });
            if (isShowProgressDialog)
                progDailog.show();

            // Stored in the outer field so startGPSService, the timeout and the cancel listener
            // can all stop it.
            gps = new GPSTracker(mContext);
            // With no usable provider, no task is created and isFetchCordinatesRunning stays true,
            // so the 5-second timeout later stops the tracker and disposes the composite.
            if (!gps.canGetLocation()) {
                // can't get location
                // GPS or Network is not enabled

                lati = 0.0;
                longi = 0.0;
            } else {

                lati = gps.getLatitude();
                longi = gps.getLongitude();
                // Lambdas and the inner observer need an effectively final copy of the dialog.
                ProgressDialog finalProgDailog = progDailog;
                Observable observable = Observable.create(emitter -> {

                    try {
                        // Pauses one second on the io thread before checking whether the tracker
                        // already had a latitude.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Waits until a latitude is known or the timeout cancels the lookup, reading
                    // the tracker's fix every 100 ms.
                    if (lati == 0) {
                        // A false result ends the task with neither onNext nor onComplete, so
                        // nothing is stored after a cancel or timeout.
                        if (!gps.awaitFix(() -> isCanceled || emitter.isDisposed())) {
                            return;
                        }
                        lati = gps.getLatitude();
                        longi = gps.getLongitude();
                    }
                    emitter.onNext("");
                    emitter.onComplete();
                });

                CompositeDisposable finalCompositeDisposable = compositeDisposable;
                finalCompositeDisposable.add(
                        (Disposable) observable
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
                            @Override
                            public void onNext(String s) {
                                AppLogs.i("VG", "onNext: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLogs.i("VG", "onError: " + e.getMessage());
                                // Clearing the flag stops the timeout runnable from acting on a
                                // finished lookup.
                                isFetchCordinatesRunning = false;
                                finalProgDailog.dismiss();
                                gps.stopUsingGPS();
                            }

                            @Override
                            public void onComplete() {
                                // Cleared first so a timeout arriving now finds the lookup
                                // finished.
                                isFetchCordinatesRunning = false;

                                AppLogs.i("VG", "onComplete: ");
                                gps.stopUsingGPS();
                                if (isShowProgressDialog)
                                    finalProgDailog.dismiss();
                                // A zero latitude counts as no fix. Otherwise, for example, lati
                                // 51.5 and longi -0.12 are published to CommonFunctions and
                                // geocoded to update iCountryId.
                                if (lati != 0) {
                                    CommonFunctions.Lattitude = lati;
                                    CommonFunctions.Longtitude = longi;
                                    getAddressUsingRxJava(CommonFunctions.Lattitude, CommonFunctions.Longtitude);
                                }
                            }
                        }));
            }


        }
    }


    @Override
    public void onClick(final View view) {
        Intent mIntent;
        switch (view.getId()) {
            // Sends a prefilled feedback email through a chooser; with no app able to handle it,
            // the exception is turned into a toast.
            case R.id.menuEmail: {
                mIntent = new Intent(Intent.ACTION_SEND);
                String mailAdd[] = new String[]{"support@company.example"};
                mIntent.putExtra(Intent.EXTRA_EMAIL, mailAdd);
                String sSubject = "Feedback on Sample App 5.3.9";
                mIntent.putExtra(Intent.EXTRA_SUBJECT, sSubject);
                String mBody = CommonFunctions.GetSupportEmailInfo();
                mIntent.putExtra(Intent.EXTRA_TEXT, mBody);
                mIntent.setType("plain/text");
                try {
                    startActivity(Intent.createChooser(mIntent, "Email"));
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.menuCall: {
                // Uses whatever iCountryId holds now, which may still be the login default if
                // geocoding has not finished.
                openCallPopup(iCountryId);
                break;
            }
            case R.id.menuRateNorrotor: {
                // The market scheme needs a store app; without one, startActivity throws
                // ActivityNotFoundException and a toast is shown.
                Uri uri = Uri.parse("market://details?id=com.norrotor");
                mIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(mIntent);
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "There is no store app installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
