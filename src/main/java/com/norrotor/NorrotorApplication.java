package com.norrotor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.norrotor.beans.AdminService;
import com.norrotor.beans.BusinessResult;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.enums.Country;
import com.norrotor.shareddata.Constants;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import vagaropref.NorrotorPrefs;

/**
 * <p>This is used to Manages App's global state.</p>
 */

public class NorrotorApplication extends MultiDexApplication {

    public static final String TAG_STATUS_BAR = "CUSTOM_CUSTOMER_STATUS";
    public static NorrotorApplication instance;
    public static Context appContext;
    private static RealmConfiguration realmConfiguration;
    private static OkHttpClient client;
    private static AdjustAttribution attributionData;
    private static Gson mGsonInstance = null;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static final int LIVE_ANALYTICS = 1;
    private Activity currentActivity;
    boolean isAppInBackground = false;

    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    public void setAppInBackground(boolean appInBackground) {
        isAppInBackground = appInBackground;
    }

    private void initializeFB() {
        NorrotorPrefs.initialize(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }


    public static Gson getGsonInstance() {
        if (mGsonInstance == null) {
            mGsonInstance = new Gson();
        }
        return mGsonInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    private void initializeDB() {
        try {
            Configuration.Builder mConfig = new Configuration.Builder(this);
            mConfig.addModelClasses(BusinessResult.class);
            mConfig.addModelClasses(AdminService.class);
            mConfig.addModelClasses(ReviewDetails.class);
            ActiveAndroid.initialize(mConfig.create());
        } catch (Exception ex) {
            CommonFunctions.DoCatchOperation(ex);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            setAppInBackground(true);
        }
    }

    public static NorrotorApplication getInstance() {
        if (instance == null) {
            instance = new NorrotorApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            boolean firebaseCrashlytics = true;
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(firebaseCrashlytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //for Tablet
        if (getString(R.string.check_layout).equalsIgnoreCase("tablarge")) {
            CommonFunctions.isXoom = true;
        } else {
            CommonFunctions.isXoom = false;
        }
        Realm.init(this);

        appContext = this;
        instance = this;
        initializeDB();
        initializeFB();

        try {
            String appToken = "YOUR_ADJUST_APP_TOKEN";
            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(this, appToken, environment);
            config.setLogLevel(LogLevel.SUPPRESS);
            config.setOnAttributionChangedListener(attribution -> {
                attributionData = attribution;
                AppLogs.i("adjust attributionData", attributionData.trackerToken);
                AppLogs.i("adjust attributionData", attributionData.trackerName);
            });
            Adjust.initSdk(config);
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setScreenSizeParameters(this);
    }

    public static RealmConfiguration getRealmConfiguration() {
        if (realmConfiguration == null) {
            realmConfiguration = new RealmConfiguration.Builder()
                    .schemaVersion(0) // Must be bumped when the schema changes
                    .deleteRealmIfMigrationNeeded()
                    .allowWritesOnUiThread(true)
                    .migration(new RealmDBMigration())
                    .build();
        }
        return realmConfiguration;
    }

    public static void setScreenSizeParameters(Context context) {
        if (context.getString(R.string.check_layout).equalsIgnoreCase("tab")) {
            CommonFunctions.isTablet = true;
        } else {
            CommonFunctions.isTablet = false;
        }
        Constants.CreateTypeFace(context);
        CommonFunctions.sizeConstant = context.getResources().getDisplayMetrics().densityDpi / 160f;
        CommonFunctions.fKeyBarSize = CommonFunctions.getSoftKeyBarHeight();
        CommonFunctions.saveConstants(context, CommonFunctions.sizeConstant, CommonFunctions.isTablet, CommonFunctions.fKeyBarSize);
    }

    public static OkHttpClient getUnsafeOkHttpClient() {
        if (client == null) {
            client = WebServiceCalls.getUnsafeOkHttpClient();
            client = client.newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .build();
        }
        return client;
    }

    public static synchronized void sendAnalyticsEvent(String eventName, String deviceId, String os, String key, int triggerBeta) {

        try {
            if (mFirebaseAnalytics == null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            Bundle bundle = new Bundle();
            bundle.putString("version", deviceId);
            bundle.putString("method_name", os);
            bundle.putString("value", key);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAnalyticsView(String screenName) {
        try {
            if (mFirebaseAnalytics == null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                currentActivity = activity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                currentActivity = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static void sendAnalyticsForSignup(String eventName, String version, String deviceFullName, String os, String businessId, String eventToken, String price, String currency, String userId) {

        try {
            int versionCode;
            if (CommonFunctions.verifyString(version).length() > 0) {
                try {
                    versionCode = Integer.valueOf(version.replace(".", ""));
                } catch (Exception e) {
                    //noinspection CallToPrintStackTrace
                    e.printStackTrace();
                    versionCode = -1;
                }
            } else {
                versionCode = -1;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("version", versionCode);
            bundle.putString("devicefullname", deviceFullName);
            bundle.putString("os", os);
            firebaseEvent(eventName, bundle);

            Adjust.getGoogleAdId(appContext, s -> {
                NorrotorPrefs.getInstance().put("Adjust_Google_GPS_ADID", s == null ? "" : s);
                getAdId(eventName, eventToken, price, currency, businessId, userId);
            });

        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e, "sendAnalyticsForSignup");
        }
    }


    private static void onAmazonAdIdReceived(String eventName, String eventToken, String price, String currency, String businessId, String userId, String s) {
        NorrotorPrefs.getInstance().put("Adjust_Amazon_ADID", s == null ? "" : s);
        getAdId(eventName, eventToken, price, currency, businessId, userId);
    }


    private static void getAdId(String eventName, String eventToken, String price, String currency, String businessId, String userId) {
        try {
            Adjust.getAdid(s -> {
                NorrotorPrefs.getInstance().put("Adjust_ADID", s == null ? "" : s);
                addCallbackDetails(eventName, eventToken, price, currency, businessId, userId);
            });
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e, "getAdId");
        }
    }


    private static void addCallbackDetails(String eventName, String eventToken, String price, String currency, String businessId, String userId) {
        try {
            AdjustEvent adjustEvent = null;
            if (eventName.equalsIgnoreCase("app_launch")) {
                adjustEvent = new AdjustEvent("2id34i");
            } else if (eventName.equalsIgnoreCase("marketplace_login_completed")) {
                adjustEvent = new AdjustEvent("ml21u5");
            } else if (eventName.equalsIgnoreCase("marketplace_signup_completed")) {
                adjustEvent = new AdjustEvent("66jk7q");
            } else {
                adjustEvent = new AdjustEvent(eventToken);
            }
            if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0) {
                adjustEvent.addCallbackParameter("userid", CommonFunctions.objLoginUser.UserID + "");
            } else if (userId != null && !userId.isEmpty() && !userId.equalsIgnoreCase("undefined")) {
                adjustEvent.addCallbackParameter("userid", userId);
            } else {
                adjustEvent.addCallbackParameter("userid", "0");
            }
            if (!eventName.equalsIgnoreCase("marketplace_login_completed") && !eventName.equalsIgnoreCase("marketplace_signup_completed") && !eventName.equalsIgnoreCase("app_launch") && businessId != null && !businessId.isEmpty() && !businessId.equalsIgnoreCase("undefined")) {
                adjustEvent.addCallbackParameter("businessid", businessId);
            } else {
                adjustEvent.addCallbackParameter("businessid", "0");
            }

            adjustEvent.addCallbackParameter("adid", (String) NorrotorPrefs.getInstance().get("Adjust_ADID", ""));
            adjustEvent.addCallbackParameter("idfa", (String) NorrotorPrefs.getInstance().get("Adjust_Google_GPS_ADID", ""));
            adjustEvent.addCallbackParameter("originaldevice", "Android");
            adjustEvent.addCallbackParameter("originaldeviceid", CommonFunctions.getDeviceUuidInstance(appContext).getDeviceUuid().toString());
            adjustEvent.addCallbackParameter("event_name", eventName);
            adjustEvent.addCallbackParameter("eventoken", eventToken);

            if (price != null && currency != null && !price.isEmpty() && !currency.isEmpty()) {
                adjustEvent.addCallbackParameter("price", currency + price);
                int countryId = CommonFunctions.objLoginUser.CountryID;
                String currencyCode;
                if (countryId == Country.AUSTRALIA.Value)
                    currencyCode = "AUD";
                else if (countryId == Country.CANADA.Value)
                    currencyCode = "CAD";
                else if (countryId == Country.UK.Value || (countryId != Country.US.Value && !currency.equals("$")))
                    currencyCode = "GBP";
                else
                    currencyCode = "USD";

                if (Double.parseDouble(price) > 0)
                    adjustEvent.setRevenue(Double.parseDouble(price), currencyCode);
            }

            adjustEvent.addPartnerParameter("idfa", (String) NorrotorPrefs.getInstance().get("Adjust_Google_GPS_ADID", ""));
            adjustEvent.addPartnerParameter("adid", (String) NorrotorPrefs.getInstance().get("Adjust_ADID", ""));
            adjustEvent.addPartnerParameter("app_name", NorrotorApplication.getInstance().getString(R.string.app_name));
            adjustEvent.addPartnerParameter("event", eventToken);
            adjustEvent.addPartnerParameter("event_name", eventName);
            SimpleDateFormat createdAtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'", Locale.US);
            createdAtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            adjustEvent.addPartnerParameter("created_at", createdAtFormat.format(new Date()));

            if (attributionData != null) {
                adjustEvent.addPartnerParameter("tracker", attributionData.trackerToken);
                adjustEvent.addPartnerParameter("tracker_name", attributionData.trackerName);
            }
            Adjust.trackEvent(adjustEvent);
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e, "getAdId");
        }
    }

    public static void firebaseEvent(String eventToken, Bundle bundle) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        }
        mFirebaseAnalytics.logEvent(eventToken, bundle);
    }


}
