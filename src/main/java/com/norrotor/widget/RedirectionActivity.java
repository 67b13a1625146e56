/*
 * Routes a tap on the home-screen widget, launched without a layout of its own, to the right
 * place, using the redirection code carried in the launching intent. Depending on that code it
 * finishes at once, forwards to MasterFragmentActivity, confirms an appointment over the network,
 * or first tries to work out the device's location and then forwards. For the location codes,
 * startService begins a FetchCordinates lookup on an io thread and posts a 5-second timeout on a
 * Handler. The timeout forwards only while the lookup is still flagged as running; otherwise the
 * lookup's onComplete forwards. onDestroy removes the pending timeout and clears the subscription
 * so neither can act after the activity is gone.
 */
package com.norrotor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.GPSTracker;
import com.norrotor.R;
import com.norrotor.beans.GPSLocation;
import com.norrotor.beans.uspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.enums.RedirectionType;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RedirectionActivity extends Activity implements View.OnClickListener {
    /**
     * Extras of the launching intent, read once in onCreate; null when the intent carried none.
     */
    Bundle extras = null;
    /**
     * -1 means no code was supplied, which Redirect treats as "finish without forwarding".
     */
    int redirection_type = -1;
    /**
     * Set only for the AppointmentConfirm code, and reused by DoAction when the Retry button runs
     * it again.
     */
    uspGetNextAppointmentForCustomerAppWidget_Result objAppData;
    public static final int PERMISSION_REQUEST_CODE_FOR_LOCATION = 103;
    boolean isAuthenticate = false;
    private CompositeDisposable mCompositeDisposable;

    /**
     * The Retry button re-checks connectivity and either confirms the appointment or shows this
     * dialog again, so the user can keep retrying until a connection returns; Cancel is the only
     * way out that finishes the activity.
     */
    private void RetryDialog(String str) {
        AlertDialog.Builder alertDialogBuilder = CommonFunctions.getAlertBuilder(this);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage(str);

        alertDialogBuilder.setPositiveButton("Retry",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (CommonFunctions.checkNetworkRechability(RedirectionActivity.this)) {
                            DoAction();
                        } else {
                            RetryDialog(getResources().getString(R.string.msg_connection));
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });

        alertDialogBuilder.show();
    }


    /**
     * Does nothing unless an appointment with a positive ID is loaded; it does not finish the
     * activity itself.
     */
    private void DoAction() {
        if (objAppData != null && objAppData.appointmentID > 0) {
            CommonFunctions.callConfirmAppointment(this, objAppData.appointmentID, "", false,
                    true, objAppData.businessID, objAppData.eventType, "");
        }
    }

    /**
     * Example: with PromotionList, location permission held and both providers off, the lookup is
     * skipped and RedirectionWidget forwards at once without a location.
     */
    public void Redirect() {
        if (redirection_type == -1) {
            finish();
        } else if (redirection_type == RedirectionType.PromotionList.Value ||
                redirection_type == RedirectionType.SalonSearch.Value ||
                redirection_type == RedirectionType.BookAService.Value) {

            // Once the permission check passes, a lookup is started only if at least one provider
            // is on; with neither there is nothing to wait for.
            if (CommonFunctions.mtdCheckMultiplePermission(this, PERMISSION_REQUEST_CODE_FOR_LOCATION)) {
                LocationManager locationmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean networkEnabled = locationmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean gpsEnabled = locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (networkEnabled || gpsEnabled) {
                    startService(this);
                } else {
                    RedirectionWidget();
                }
            } else {
                // The answer arrives in onRequestPermissionsResult under the same request code,
                // which repeats the provider check.
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"},
                        PERMISSION_REQUEST_CODE_FOR_LOCATION);
            }

        } else if (redirection_type == RedirectionType.OpenApp.Value ||
                redirection_type == RedirectionType.BookmarkNavigation.Value ||
                redirection_type == RedirectionType.Login.Value ||
                redirection_type == RedirectionType.AppointmentClick.Value ||
                redirection_type == RedirectionType.ViewPromotion.Value) {
            RedirectionWidget();
        } else if (redirection_type == RedirectionType.AppointmentConfirm.Value) {
            // extras cannot be null here, because redirection_type only differs from -1 when
            // onCreate read it from extras.
            objAppData = (uspGetNextAppointmentForCustomerAppWidget_Result) extras.getSerializable("AppData");
            if (objAppData != null && objAppData.appointmentID > 0) {
                // When offline, the dialog keeps the activity open instead of finishing it.
                if (CommonFunctions.checkNetworkRechability(this)) {
                    DoAction();
                } else {
                    RetryDialog(getResources().getString(R.string.msg_connection));
                }
            } else {
                finish();
            }

        } else {
            // Codes not listed above close the activity without forwarding.
            finish();
        }
    }

    /**
     * Holding either location permission counts as granted; a denial still forwards the user, only
     * without a location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_FOR_LOCATION:
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    LocationManager locationmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean networkEnabled = locationmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    boolean gpsEnabled = locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (networkEnabled || gpsEnabled) {
                        startService(this);
                    } else {
                        RedirectionWidget();
                    }
                } else {
                    // permissions have been denied
                    RedirectionWidget();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Forwards the current code with the isFromWidget flag, clearing activities above an existing
     * MasterFragmentActivity, and finishes so this activity does not stay in the back stack. For
     * ViewPromotion a missing PromotionID is passed on as 0.
     */
    private void RedirectionWidget() {
        Intent intent = new Intent(getBaseContext(), MasterFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("RedirectionType", redirection_type);
        intent.putExtra("isFromWidget", true);
        if (redirection_type == RedirectionType.ViewPromotion.Value)
        {
            long Id = getIntent().getLongExtra("PromotionID",0);
            String Url = getIntent().getStringExtra("promotionUrl");
            intent.putExtra("PromotionID",Id);
            intent.putExtra("promotionUrl",Url);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before Redirect runs, because the location path adds its subscription to it.
        mCompositeDisposable =new CompositeDisposable();
        extras = getIntent().getExtras();
        if (extras != null) {
            redirection_type = extras.getInt("RedirectionType", -1);
            isAuthenticate = extras.getBoolean("isAuthenticate", false);
        }
        Redirect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the 5-second timeout could still fire after destruction and start another
        // activity.
        if (lochandler != null) {
            lochandler.removeCallbacks(runGPS);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Replaced on each lookup; the previous tracker is stopped first.
     */
    GPSTracker gps;
    FetchCordinates fetchCordinates = null;
    Runnable runGPS = null;
    Handler lochandler = null;
    /**
     * volatile because the timeout writes it on the main thread while the wait condition reads it
     * on an io thread.
     */
    volatile boolean isCanceled = false;

    /**
     * Starts a location lookup with a 5000 ms cutoff. It stops any earlier tracker and
     * subscription and re-arms the timeout. It returns false if any step throws and true
     * otherwise.
     */
    public boolean startService(Context context) {
        try {
            if (gps != null) {
                gps.stopUsingGPS();
            }

            if (fetchCordinates != null) {
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    AppLogs.i("VG", "dispose");

                    gps.stopUsingGPS();
                    mCompositeDisposable.dispose();
                }
            }

            // Constructing FetchCordinates starts the lookup immediately, so this must come after
            // the earlier tracker has been stopped.
            fetchCordinates = new FetchCordinates(context);
            if (lochandler != null) {
                // Remove a still pending timeout before posting a new one.
                lochandler.removeCallbacks(runGPS);
                lochandler = null;
            }
            lochandler = new Handler();
            // Cleared for the new lookup; only the timeout sets it, which makes the wait give up.
            isCanceled = false;
            // Gives up on the location lookup after a timeout and redirects anyway.
            runGPS = new Runnable() {

                @Override
                public void run() {

                    // Does nothing once onComplete or onError has cleared the running flag.
                    if (fetchCordinates.isFetchCoordinatesRunning) {

                        if (gps != null) {
                            gps.stopUsingGPS();
                        }
                        isCanceled = true;
                        // Disposing stops delivery of the lookup's callbacks, so onComplete cannot
                        // forward a second time after this redirect.
                        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                            AppLogs.i("VG", "dispose");

                            gps.stopUsingGPS();
                            mCompositeDisposable.dispose();
                        }

                        try {
                            ProgressUtils.hideLoader();
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }
                        RedirectionWidget();
                    }
                }
            };
            lochandler.postDelayed(runGPS, 5000);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * One location lookup, started by its constructor; lati and longi hold the fix, with 0 meaning
     * "none yet".
     */
    private class FetchCordinates {
        public boolean isFetchCoordinatesRunning = true;
        public Context mContext;
        public double lati = 0.0;
        public double longi = 0.0;
        public int ctry = 0;
        GPSLocation objLocation = null;
        public LocationManager mLocationManager;

        public FetchCordinates(Context context) {
            mContext = context;
            fetchCoordinatesUsingRxJava();
        }

        /**
         * Shows the loader, takes the tracker's current fix if it has one, then on an io thread
         * waits for a fix if needed, looks up place details and signals completion on the main
         * thread.
         */
        private void fetchCoordinatesUsingRxJava() {
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }

            ProgressUtils.showLoader(RedirectionActivity.this);
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            gps = new GPSTracker(mContext);
            // A nonzero latitude from here lets the emitter skip the wait entirely.
            if (gps.canGetLocation()) {
                lati = gps.getLatitude();
                longi = gps.getLongitude();
            }

            Observable<String> observable = Observable.create(emitter -> {
                // Wait until a latitude is known or the timeout cancels the lookup, reading the
                // tracker's fix every 100 ms.
                if (lati == 0) {
                    // A false result means the timeout cancelled or the subscription was disposed;
                    // returning without onComplete leaves forwarding to the timeout.
                    if (!gps.awaitFix(() -> isCanceled || emitter.isDisposed())) {
                        return;
                    }
                    lati = gps.getLatitude();
                    longi = gps.getLongitude();
                }
                // Runs on the io thread, so a slow lookup does not block the UI.
                objLocation = CommonFunctions.getLocationInfo(mContext, lati, longi);
                emitter.onNext("");
                emitter.onComplete();
            });

            // Work runs on io, but callbacks come back on the main thread because they hide the
            // loader and start an activity.
            mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String test) {
                            AppLogs.i("VG", "onNext: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogs.i("VG", "onError: " + e.getMessage());
                            isFetchCoordinatesRunning = false;
                            gps.stopUsingGPS();
                            ProgressUtils.hideLoader();
                        }

                        @Override
                        public void onComplete() {
                            ProgressUtils.hideLoader();
                            isFetchCoordinatesRunning = false;
                            AppLogs.i("VG", "onComplete: ");
                            gps.stopUsingGPS();
                            // Saves the location only when a fix and place details both exist.
                            // Example: locality "A" and admin area "B" are saved as "A, B"
                            // together with the coordinates and country code. Forwarding happens
                            // either way.
                            if (lati != 0 && objLocation != null) {
                                String userSelectedLocation = objLocation.getStrLocality() + ", " + objLocation.getStrAdminArea();
                                CommonFunctions.Lattitude = objLocation.getlLattitude();
                                CommonFunctions.Longtitude = objLocation.getlLongitude();
                                CommonFunctions.iCountryCode = objLocation.getiCountryCode();
                                CommonFunctions.saveCityCountry(mContext, userSelectedLocation, CommonFunctions.iCountryCode, true);
                            }
                            RedirectionWidget();
                        }
                    }));


        }
    }

}
