/*
 * Determines the device's city and country at first launch and reports them. It falls back to
 * fixed San Francisco coordinates when location providers are off, when no fix arrives within five
 * seconds, or when reverse geocoding yields nothing. onCreate either falls back at once or calls
 * startGPSService, which builds a FetchCordinates whose constructor reads a GPS fix and waits on
 * an RxJava io thread, and posts a five-second timeout. A fix leads to getAddressUsingRxJava,
 * which reverse geocodes off the main thread and maps the country code into CommonFunctions. Each
 * path ends in SendResultBack, which saves, broadcasts and finishes. The shared isCanceled flag
 * and compositeDisposable link the timeout, the wait loop and onDestroy.
 */
package com.norrotor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.GPSTracker;
import com.norrotor.R;
import com.norrotor.SendMailService;
import com.norrotor.NorrotorApplication;
import com.norrotor.fragments.MasterFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class ActLocationDefault extends Activity {

    private LocationManager locationManager;
    /**
     * Written on the main thread and polled by the wait loop on an io thread. volatile makes each
     * write visible to that loop, which spins while no fix is known until this turns true.
     */
    public volatile boolean isCanceled = false;

    private GPSTracker gps;
    /**
     * The current fetch attempt, replaced on each startGPSService call and read by the timeout
     * runnable.
     */
    private FetchCordinates fetchCordinates = null;
    private Runnable runGPS = null;
    /**
     * Runs runGPS after the timeout; it is kept so the pending runnable can be removed on a
     * restart or on destroy.
     */
    private Handler lochandler = null;
    /**
     * City and state text passed to saveCityCountry; an empty value makes SendResultBack
     * substitute the default.
     */
    private String cityStateLocation;

    private CompositeDisposable compositeDisposable;
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setTheme(R.style.Theme_Norrotor_OtherActivity);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* Disable the rotate or landscape oriantation */
        if (!CommonFunctions.isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorWhiteTranslucent)));

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With neither provider on, no fix can arrive, so the default is used and the activity
        // finishes immediately. cityStateLocation is set to empty first and then overwritten by
        // FillSanFrancisco.
        if (!network_enabled && !gps_enabled) {
            cityStateLocation = "";
            FillSanFrancisco();
            SendResultBack();
        }
        else {
            // Passing false keeps the progress dialog hidden, although the dialog is still
            // created. The boolean result is not checked here.
            startGPSService(this,false);
        }
        CommonFunctions.setNavigationColor(getWindow());

        // Installed after fetching has started; the replaced handler is kept so onDestroy can
        // restore it.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        // FetchCordinates has usually created the container already, so this only covers paths
        // where it did not run, such as the no-provider fallback.
        if (compositeDisposable == null)
            compositeDisposable = new CompositeDisposable();
    }

    /**
     * Method will be called when activity is going to destroy. Will release
     * resources.
     */
    @Override
    protected void onDestroy() {

        // Restores the earlier handler only if ours is still the default, so a handler installed
        // later by other code is not undone.
        if (Thread.getDefaultUncaughtExceptionHandler() == exceptionHandler)
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        if (lochandler != null)
            lochandler.removeCallbacks(runGPS);
        // Setting isCanceled lets the wait loop on the io thread exit after the activity is gone.
        isCanceled = true;
        super.onDestroy();
        // clear disposes the current subscriptions but, unlike dispose, leaves the container
        // usable.
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
    }


    /**
     * Starts fetching the coordinates and schedules a fallback to the default
     * location if fetching is still running after five seconds.
     *
     * @param mContext context used to fetch the coordinates
     * @param isShowProgressDialog whether a progress dialog is shown while fetching
     * @return true if the service was started, false on error
     */
    private boolean startGPSService(Context mContext,boolean isShowProgressDialog) {

        try {

            // Stops any earlier attempt before starting a new one: its GPS updates, its dialog,
            // its subscriptions and its pending timeout.
            if (gps != null)
                gps.stopUsingGPS();
            if (fetchCordinates != null) {

                if(isShowProgressDialog)
                    fetchCordinates.progDailog.dismiss();
                if (compositeDisposable != null && !compositeDisposable.isDisposed()){
                    AppLogs.i("VG", "dispose");
                    if (fetchCordinates.progDailog != null)
                        fetchCordinates.progDailog.dismiss();
                    if (gps != null)
                        gps.stopUsingGPS();
                    compositeDisposable.dispose();
                }
            }
            if (lochandler != null) {
                lochandler.removeCallbacks(runGPS);
                lochandler = null;
            }

            // The constructor starts fetching right away, so the new attempt is already running
            // before the timeout is posted.
            fetchCordinates = new FetchCordinates(mContext,isShowProgressDialog);
            lochandler = new Handler();
            // Reset so the new attempt's wait loop does not exit at once because of an earlier
            // cancellation.
            isCanceled = false;
            runGPS = new Runnable() {

                @Override
                public void run() {

                    // The flag is cleared by the fetch observer's onComplete or onError, so the
                    // fallback runs only while no result has been handled. A user cancel through
                    // the dialog disposes the work without clearing the flag, so the fallback
                    // still runs here.
                    if (fetchCordinates.isFetchCordinatesRunning) {
                        if (gps != null)
                            gps.stopUsingGPS();
                        // Ends the io-thread wait loop.
                        isCanceled = true;

                        if(isShowProgressDialog)
                            fetchCordinates.progDailog.dismiss();
                        if (compositeDisposable != null && !compositeDisposable.isDisposed()){
                            AppLogs.i("VG", "dispose");
                            if (fetchCordinates.progDailog != null)
                                fetchCordinates.progDailog.dismiss();
                            if (gps != null)
                                gps.stopUsingGPS();
                            compositeDisposable.dispose();
                        }

                        // Resets shared state. FillSanFrancisco then sets the default coordinates
                        // and country, and SendResultBack finishes the activity.
                        CommonFunctions.iCountryCode = 3;
                        CommonFunctions.Lattitude = 0;
                        CommonFunctions.Longtitude = 0;
                        FillSanFrancisco();
                        SendResultBack();
                    }
                }
            };
            // With a nonzero first reading, the wait ends after its 1000 ms sleep, well before
            // this 5000 ms timeout. With a zero reading, only this timeout ends the attempt.
            lochandler.postDelayed(runGPS, 5000);
            return true;
        } catch (Exception ex) {
            // Failures are reported and false is returned.
            SendMailService.sendMail(ActLocationDefault.this, "startGPSService");
            CommonFunctions.DoCatchOperation(ex, "Location");
        }
        return false;
    }


    private void SendResultBack() {
        // Replaces an empty or missing location with the default before anything is saved.
        if (CommonFunctions.verifyString(cityStateLocation).length() <= 0)
            FillSanFrancisco();

        /* Mark the first launch as handled */
        SharedPreferences sharedPreference = getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("isFirstTime", 1);
        editor.apply();
        // Saves the chosen city and the country code currently held in CommonFunctions; this call
        // passes false where the geocoding path passes true.
        CommonFunctions.saveCityCountry(ActLocationDefault.this, cityStateLocation, CommonFunctions.iCountryCode, false);

        CommonFunctions.isCurrentLocation = true;
        CommonFunctions.setSendLocationToWeb(getApplicationContext(), true);
        Intent intent = new Intent("LOCATION_BROADCAST");
        intent.setPackage("com.norrotor");
        // Delivered only within package com.norrotor and only to receivers holding the
        // com.norrotor.permission.BROADCAST permission.
        sendBroadcast(intent, "com.norrotor.permission.BROADCAST");

        // The result intent is empty; the location itself travels through CommonFunctions and the
        // saved preferences, not through the intent.
        Intent inte = new Intent();
        setResult(Activity.RESULT_OK, inte);

        finish();
    }

    /**
     * Default location; country code 3 is the same value the geocoding path uses for US.
     */
    private void FillSanFrancisco() {
        CommonFunctions.Lattitude = 37.78222;
        CommonFunctions.Longtitude = -122.46178;
        cityStateLocation = "San Francisco, CA";
        CommonFunctions.iCountryCode = 3;

    }

    /**
     * Reverse geocodes one point on an io thread and handles the outcome on the main thread; every
     * outcome ends in SendResultBack.
     */
    private void getAddressUsingRxJava(double lati, double longi){

        // A one-element array, so the lambda can assign the text and the observer can read it
        // later.
        String[] strFormatedAddress = {""};
        Observable<String> observable = Observable.create(e -> {

            Geocoder gcd;
            List<Address> addresses = null;
            try {
                gcd = new Geocoder(ActLocationDefault.this, Locale.ENGLISH);
                // At most one address is requested. An exception, including one thrown by toString
                // on a null result, is caught and leaves addresses null.
                addresses = gcd.getFromLocation(lati, longi, 1);
                AppLogs.i("Norrotor", "Geocoder : " + addresses.toString());
            } catch (Exception ex) {
                CommonFunctions.DoCatchOperation(ex, "Location");
                SendMailService.sendMail(ActLocationDefault.this, "TaskGetAddress");
            }
            if (addresses != null) {
                if (addresses.size() > 0) {
                    String countryCode = addresses.get(0).getCountryCode();
                    // Builds "locality, admin area", or just the admin area when locality is null.
                    // For example, locality Austin and admin area Texas give "Austin, Texas".
                    strFormatedAddress[0] = (addresses.get(0).getLocality() != null ? addresses.get(0)
                            .getLocality() + ", " : "")
                            + addresses.get(0).getAdminArea();
                    // Maps the ISO country code to the app's index: AU is 0, CA is 1, GB is 2 and
                    // US is 3. Any other country is reported by mail and treated as 3.
                    if ("AU".equalsIgnoreCase(countryCode))
                        CommonFunctions.iCountryCode = 0;
                    else if ("CA".equalsIgnoreCase(countryCode))
                        CommonFunctions.iCountryCode = 1;
                    else if ("GB".equalsIgnoreCase(countryCode))
                        CommonFunctions.iCountryCode = 2;
                    else if ("US".equalsIgnoreCase(countryCode))
                        CommonFunctions.iCountryCode = 3;
                    else {

                        strFormatedAddress[0] = (addresses.get(0).getLocality() != null ? addresses.get(0)
                                .getLocality() + ", " : "")
                                + addresses.get(0).getAdminArea();

                        SendMailService.sendMail(ActLocationDefault.this, "country code other ActLocationDefault :: Lat : "
                                + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                        CommonFunctions.iCountryCode = 3;
                    }
                } else {
                    strFormatedAddress[0] = "";
                    SendMailService.sendMail(ActLocationDefault.this, "addresses size 0 ActLocationDefault :: Lat : "
                            + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                }
            } else {

                strFormatedAddress[0] = "";
                SendMailService.sendMail(ActLocationDefault.this, "addresses null ActLocationDefault :: Lat : "
                        + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
            }
            // Emits once and completes, so onComplete runs after any pass that throws nothing
            // outside the try block.
            e.onNext(strFormatedAddress[0]);
            e.onComplete();
        });

        Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                AppLogs.i("VG", "onSubscribe: ");
            }

            @Override
            public void onNext(String o) {
                AppLogs.i("VG", "onNext: ");
            }

            @Override
            public void onError(Throwable e) {
                // Only an exception thrown outside the geocoding try block reaches here, and the
                // default location is then used.
                AppLogs.i("VG", "onError: " + e.getMessage());
                FillSanFrancisco();
                SendResultBack();
            }

            @Override
            public void onComplete() {

                AppLogs.i("VG", "onComplete: ");
                // An empty text means no address was found, so the default is used instead.
                if (!strFormatedAddress[0].equalsIgnoreCase("")) {
                    // Saved here with true, then saved again by SendResultBack with false.
                    CommonFunctions.saveCityCountry(ActLocationDefault.this, strFormatedAddress[0], CommonFunctions.iCountryCode , true);
                    cityStateLocation = strFormatedAddress[0];
                    SendResultBack();
                } else {
                    FillSanFrancisco();
                    SendResultBack();
                }

            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * One fetch attempt. Constructing it starts the fetch, and it replaces the activity's gps
     * tracker and adds its subscription to the activity's compositeDisposable.
     */
    private class FetchCordinates {
        public Context mContext;
        public LocationManager mLocationManager;

        /**
         * Starts true and is set false only by the fetch observer. The timeout reads it on the
         * main thread, where those callbacks also run.
         */
        public boolean isFetchCordinatesRunning = true;
        public double lati = 0;
        public double longi = 0;

        ProgressDialog progDailog = null;
        boolean isShowProgressDialog;

        public FetchCordinates(Context mContext,boolean isShowProgressDialog) {
            this.mContext = mContext;
            this.isShowProgressDialog = isShowProgressDialog;

            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            fetchCoordinatesUsingRxJava(isShowProgressDialog);
        }

        private void fetchCoordinatesUsingRxJava(boolean isShowProgressDialog){

            // Creates the container when onCreate has not yet done so, since the first fetch
            // starts before onCreate reaches that step.
            if (compositeDisposable == null)
                compositeDisposable = new CompositeDisposable();
            // The dialog is created even when it is not shown, because the cancel and teardown
            // paths dismiss it.
            progDailog = CommonFunctions.getProgressDialog(mContext);
            // A user cancel disposes the work and stops GPS but leaves isCanceled and the running
            // flag unchanged, so the five-second timeout still applies the default.
            progDailog.setOnCancelListener(arg0 -> {
                if (compositeDisposable != null && !compositeDisposable.isDisposed()){
                    AppLogs.i("VG", "setOnCancelListener: dispose");
                    System.out.println("Cancelled by user!");
                    progDailog.dismiss();
                    if (gps != null)
                        gps.stopUsingGPS();
                    compositeDisposable.dispose();
                }
            });
            if(isShowProgressDialog)
                progDailog.show();

            // Replaces the activity's gps field, so later teardown stops this tracker.
            gps = new GPSTracker(mContext);
            // Without location access, no work is scheduled and the running flag stays true, so
            // only the timeout ends this attempt.
            if (gps.canGetLocation()) {

                // The position is read once here; later fixes from the tracker are not picked up.
                lati = gps.getLatitude();
                longi = gps.getLongitude();

                // Effectively final copies for the lambdas below; they keep these values even if
                // lati or longi change afterwards.
                ProgressDialog finalProgDailog = progDailog;
                double finalLati = lati;
                double finalLongi = longi;

                Observable<String> observable = Observable.create(e -> {

                    try {
                        // Waits one second first. Because finalLati is a fixed copy, the loop
                        // below then either ends at once for a nonzero reading or spins until
                        // isCanceled is set.
                        Thread.sleep(1000);
                    } catch (InterruptedException el) {
                        el.printStackTrace();
                    }
                    // Busy-waits while no latitude is known until the timeout cancels fetching
                    while ((finalLati) == 0 && (!isCanceled)) {
                    }

                    e.onNext("");
                    e.onComplete();

                });

                // Added to the activity's container so that teardown and the timeout can dispose
                // it; results are handled on the main thread.
                compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<String>() {
                            @Override
                            public void onComplete() {

                                // Cleared first, so the pending timeout no longer applies the
                                // default.
                                isFetchCordinatesRunning = false;
                                AppLogs.i("VG", "onComplete: ");
                                gps.stopUsingGPS();
                                if(isShowProgressDialog)
                                    finalProgDailog.dismiss();
                                // Zero is treated as no fix and leads to the default. A nonzero
                                // reading is stored globally and sent to geocoding.
                                if ((finalLati) != 0) {

                                    CommonFunctions.Lattitude = finalLati;
                                    CommonFunctions.Longtitude = finalLongi;
                                    getAddressUsingRxJava(CommonFunctions.Lattitude, CommonFunctions.Longtitude);
                                } else {

                                    FillSanFrancisco();
                                    SendResultBack();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLogs.i("VG", "onError: " + e.getMessage());
                                isFetchCordinatesRunning = false;
                                // Dismisses the dialog and stops GPS but sends no result. Because
                                // the running flag is cleared, the timeout will not apply the
                                // default either.
                                finalProgDailog.dismiss();
                                gps.stopUsingGPS();
                            }

                            @Override
                            public void onNext(String s) {
                                AppLogs.i("VG", "onNext: ");
                            }
                        }));

            }
            else {
                lati = 0;
                longi = 0;
            }
        }
    }

    /**
     * Crash handler installed in onCreate. It records the user and the exception in Crashlytics,
     * sends an analytics event, resets shared state and relaunches the master screen before ending
     * the process. A failure while recording with Crashlytics is only printed, so the remaining
     * steps still run.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread t, Throwable throwable) {
            try {
                logUser();
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            NorrotorApplication.sendAnalyticsEvent("app_crash", "5.3.9", CommonFunctions.GetStackTraceOnly(throwable), null, 0);
            CommonFunctions.restoreConstants(ActLocationDefault.this);
            Intent intent = new Intent(ActLocationDefault.this, MasterFragmentActivity.class);
            CommonFunctions.iCountryCode = 3;
            // The zeroed coordinates are overwritten at once by FillSanFrancisco, so the globals
            // end at the default location.
            CommonFunctions.Lattitude = 0;
            CommonFunctions.Longtitude = 0;
            FillSanFrancisco();
            finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        }
    };
    /**
     * Attaches the user's ID, email and name to Crashlytics reports only for a logged-in user with
     * a positive ID; the device ID is added only when objUid is set.
     */
    private void logUser() {
        if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0){
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(CommonFunctions.objLoginUser.UserID));
            FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", CommonFunctions.objLoginUser.EmailId);
            FirebaseCrashlytics.getInstance().setCustomKey("UserName", CommonFunctions.objLoginUser.FullName);

            if(CommonFunctions.objUid != null){
                FirebaseCrashlytics.getInstance().setCustomKey("DeviceID", CommonFunctions.objUid.getDeviceUuid().toString());
            }
        }
    }
}
