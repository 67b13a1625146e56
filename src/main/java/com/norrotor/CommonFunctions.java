package com.norrotor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrotor.beans.BusinessResult;
import com.norrotor.beans.GPSLocation;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.MyAppointmentDetail;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.beans.SocialLinksDto;
import com.norrotor.beans.TimeEstimate;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsDateFormatListRequest;
import com.norrotor.beans.clsDateFormatListResponse;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsPromotion;
import com.norrotor.beans.clsReqReviewPopup;
import com.norrotor.enums.AppDetailType;
import com.norrotor.enums.EmailType;
import com.norrotor.enums.EventType;
import com.norrotor.enums.ReviewDetailType;
import com.norrotor.fragments.CommonFragmentsActivity;
import com.norrotor.fragments.MasterFragment;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.fragments.PhoneBusinessDetailsWebview;
import com.norrotor.fragments.ReceiptPropmptFrag;
import com.norrotor.fragments.repository.AppointmentRepository;
import com.norrotor.fragments.repository.CommonRepository;
import com.norrotor.fragments.repository.HomeLoadRepository;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.retrofit.base.soap.loginUser.VersionData;
import com.norrotor.retrofit.base.soap.markAsReadNotification.MarkAsReadNotification;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.shareddata.Constants;
import com.norrotor.shareddata.enums.DateFormatID;
import com.norrotor.utils.ProgressUtils;
import com.norrotor.widget.WidgetProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;
import me.denley.courier.Courier;
import vagaropref.NorrotorPrefs;

/**
 * The phone app's static helpers and its global state (logged-in user, location, screen
 * constants, the business cookie of the web services, ...). Everything is static.
 */
public class CommonFunctions {

    // ---- (1) Global state fields ----

    /** Log tag of the app's own messages. */
    public static final String LOG_TAG = "Norrotor";

    /**
     * The logged-in user. A user with UserID 0 (the initial value) means nobody is logged in, so
     * code that runs before any login (services, widgets, web calls) can read UserID safely.
     */
    public static LoginUser objLoginUser = new LoginUser();

    /** The device id; made on first use by getDeviceUuidInstance (restoreConstants makes it too). */
    public static DeviceUuidFactory objUid;

    /** True when the layout resources are the tablet ones (R.string.check_layout "tab"). */
    public static boolean isTablet;

    /** True when the layout resources are the large-tablet ones (R.string.check_layout "tablarge"). */
    public static boolean isXoom;

    /** True once the optional-update dialog was shown in this run (see versionOptional). */
    public static boolean isDisplayedVersion;

    /** True when Lattitude/Longtitude are the device's own position rather than a chosen city. */
    public static boolean isCurrentLocation;

    /** Screen density relative to 160 dpi (1.0 on mdpi, 3.0 on xxhdpi). */
    public static float sizeConstant;

    /** Height in pixels of the system navigation (soft key) bar. */
    public static float fKeyBarSize;

    /** The user's country as an index into R.array.arrCountryId: AU 0, CA 1, GB 2, US 3. */
    public static int iCountryCode = 3;

    /** The user's location (the saved city or the device position). */
    public static double Lattitude;
    public static double Longtitude;

    /** The Android release of the device, e.g. "14". */
    public static String OS_VERSION = Build.VERSION.RELEASE;

    private static final String APP_VERSION = "5.3.9";
    private static final String PREFS_CONSTANTS = "vagConstants";
    private static final String PREFS_NORROTOR = "NorrotorPrefs";

    // ---- (2) Start-up, constants and screen ----

    private static final String KEY_SIZE_CONSTANT = "sizeConstant";
    private static final String KEY_IS_TABLET = "isTablet";
    private static final String KEY_SCREEN_SIZE = "screenSize";
    private static final String KEY_KEY_BAR_SIZE = "KeyBarSize";
    private static final String KEY_CITY = "strCity";
    private static final String KEY_LATITUDE = "strLattitude";
    private static final String KEY_LONGITUDE = "strLongtitude";
    private static final String KEY_COUNTRY_INDEX = "iCountryCode";
    private static final String KEY_IS_CURRENT_CITY = "isCurrentCity";
    private static final String KEY_SEND_LOCATION_TO_WEB = "isSendLocationToWeb";
    private static final int DEFAULT_COUNTRY_INDEX = 3;

    /**
     * Restores the screen constants written by saveConstants into the static fields. Values that
     * were never saved are taken from the display. Also makes sure objUid exists.
     */
    public static void restoreConstants(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE);
        sizeConstant = sp.getFloat(KEY_SIZE_CONSTANT, ctx.getResources().getDisplayMetrics().densityDpi / 160f);
        isTablet = sp.getBoolean(KEY_IS_TABLET, ctx.getString(R.string.check_layout).equalsIgnoreCase("tab"));
        fKeyBarSize = sp.getFloat(KEY_KEY_BAR_SIZE, getSoftKeyBarHeight());
        try {
            getDeviceUuidInstance(ctx);
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /**
     * Saves the screen constants in "vagConstants": sizeConstant, isTablet, KeyBarSize and the
     * screen size class (Configuration.SCREENLAYOUT_SIZE_*) under "screenSize".
     */
    public static void saveConstants(Context context, float sizeConstant, boolean isTablet, float keyBarSize) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return;
        }
        int screenSize = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE).edit()
                .putFloat(KEY_SIZE_CONSTANT, sizeConstant)
                .putBoolean(KEY_IS_TABLET, isTablet)
                .putInt(KEY_SCREEN_SIZE, screenSize)
                .putFloat(KEY_KEY_BAR_SIZE, keyBarSize)
                .apply();
    }

    /** Height in pixels of the system navigation bar, 0 when the system has none. */
    public static float getSoftKeyBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Gives the system navigation bar of the window the app's colour (black). */
    public static void setNavigationColor(Window window) {
        if (window != null) {
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Saves the user's city with the current Lattitude/Longtitude and the country index (an
     * index into R.array.arrCountryId; an index outside the array is stored as US). iCountryCode
     * takes the stored index. A null city clears the saved city and the coordinates.
     *
     * @param isCurrent true when the city is the device's own position (GPS), false when chosen
     */
    public static void saveCityCountry(Context context, String city, int countryIndex, boolean isCurrent) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return;
        }
        int countries = ctx.getResources().getStringArray(R.array.arrCountryId).length;
        int index = (countryIndex >= 0 && countryIndex < countries) ? countryIndex : DEFAULT_COUNTRY_INDEX;
        iCountryCode = index;
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_COUNTRY_INDEX, index);
        if (city == null) {
            Lattitude = 0;
            Longtitude = 0;
            editor.remove(KEY_CITY).remove(KEY_LATITUDE).remove(KEY_LONGITUDE).remove(KEY_IS_CURRENT_CITY);
        } else {
            editor.putString(KEY_CITY, city)
                    .putString(KEY_LATITUDE, Double.toString(Lattitude))
                    .putString(KEY_LONGITUDE, Double.toString(Longtitude))
                    .putBoolean(KEY_IS_CURRENT_CITY, isCurrent);
        }
        editor.apply();
    }

    /**
     * Returns the saved city ("" when none) and puts its coordinates and country index into
     * Lattitude, Longtitude and iCountryCode. With no saved city the fields keep their values.
     */
    public static String getCity(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return "";
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE);
        if (sp.contains(KEY_COUNTRY_INDEX)) {
            iCountryCode = sp.getInt(KEY_COUNTRY_INDEX, DEFAULT_COUNTRY_INDEX);
        }
        if (!sp.contains(KEY_CITY)) {
            return "";
        }
        try {
            Lattitude = Double.parseDouble(sp.getString(KEY_LATITUDE, "0"));
            Longtitude = Double.parseDouble(sp.getString(KEY_LONGITUDE, "0"));
        } catch (NumberFormatException e) {
            DoCatchOperation(e);
        }
        return verifyString(sp.getString(KEY_CITY, ""));
    }

    /** Remembers whether the location must be (re)sent to the web page at its next call. */
    public static void setSendLocationToWeb(Context context, boolean isSend) {
        Context ctx = orAppContext(context);
        if (ctx != null) {
            ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_SEND_LOCATION_TO_WEB, isSend).apply();
        }
    }

    /** True when the location is still to be sent to the web page (see setSendLocationToWeb). */
    public static boolean isSendLocationToWeb(Context context) {
        Context ctx = orAppContext(context);
        return ctx != null && ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE)
                .getBoolean(KEY_SEND_LOCATION_TO_WEB, false);
    }

    /**
     * Looks up the place at the given coordinates with the platform geocoder (blocking, so call it
     * off the main thread). The city is "Locality, AdminArea" and the country index follows
     * iCountryCode (AU 0, CA 1, GB 2, anything else US 3). Returns null when nothing is found.
     */
    public static GPSLocation getLocationInfo(Context context, double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(orAppContext(context), Locale.ENGLISH);
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            GPSLocation location = new GPSLocation();
            location.setStrLocality(address.getLocality());
            location.setStrAdminArea(address.getAdminArea());
            location.setStrCountryName(address.getCountryName());
            location.setStrCountryLabel(address.getCountryCode());
            location.setStrCity((address.getLocality() != null ? address.getLocality() + ", " : "") + verifyString(address.getAdminArea()));
            location.setiCountryCode(countryIndexOf(address.getCountryCode()));
            location.setlLattitude(latitude);
            location.setlLongitude(longitude);
            return location;
        } catch (Exception e) {
            DoCatchOperation(e, "Location");
            return null;
        }
    }

    /** Index into R.array.arrCountryId for an ISO country code: AU 0, CA 1, GB 2, else US 3. */
    private static int countryIndexOf(String isoCountry) {
        if ("AU".equalsIgnoreCase(isoCountry)) {
            return 0;
        } else if ("CA".equalsIgnoreCase(isoCountry)) {
            return 1;
        } else if ("GB".equalsIgnoreCase(isoCountry)) {
            return 2;
        }
        return DEFAULT_COUNTRY_INDEX;
    }

    /** True on Amazon devices (Fire tablets), which the web services are told about. */
    public static boolean getIsAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The device's name, e.g. "Samsung SM-G991B" (the model alone when it starts with the maker). */
    public static String getDeviceName() {
        String manufacturer = verifyString(Build.MANUFACTURER);
        String model = verifyString(Build.MODEL);
        String name = model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH))
                ? model : manufacturer + " " + model;
        name = name.trim();
        if (name.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The shared device id (objUid), made on first use. */
    public static synchronized DeviceUuidFactory getDeviceUuidInstance(Context context) {
        if (objUid == null) {
            objUid = new DeviceUuidFactory(orAppContext(context));
        }
        return objUid;
    }

    /** Converts dp to pixels on this screen (rounded). */
    public static int getSizeInDp(Context context, int dp) {
        Context ctx = orAppContext(context);
        float density = ctx != null ? ctx.getResources().getDisplayMetrics().density : 1f;
        return Math.round(dp * density);
    }

    /** Converts dp to pixels on this screen (rounded). */
    public static int convertDpToPixel(int dp, Context context) {
        return getSizeInDp(context, dp);
    }

    /**
     * Window attributes that size an activity window as a width x height dp dialog (used on
     * tablets); the caller applies them with setAttributes.
     *
     * @param isCentered true to centre the window on the screen
     */
    public static WindowManager.LayoutParams setDialogParams(Activity activity, Window window, boolean isCentered,
                                                             int widthDp, int heightDp) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = getSizeInDp(activity, widthDp);
        params.height = getSizeInDp(activity, heightDp);
        if (isCentered) {
            params.gravity = Gravity.CENTER;
        }
        return params;
    }

    // ---- (3) Strings, dates and generic helpers ----

    private static final String DEFAULT_SMALL_DATE_FORMAT = "MMM dd yyyy";
    private static final String DEFAULT_SMALL_DATE_TIME_FORMAT = "MMM d yyyy - h:mm a";
    private static final String MINI_DATE_FORMAT = "EEE, MMM d";
    private static final String KEY_DATE_FORMATS = "DateFormatList";
    /** The date formats that the web services send (tried in this order). */
    private static final String[] WS_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "MMM-dd-yyyy hh:mm a", "yyyy-MM-dd h:mm a", "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy h:mm a"};
    private static String smallDateFormat;
    private static String smallDateTimeFormat;

    /** value.toString(), or "" for null. */
    public static String verifyString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The value as a whole number in text ("0" when it is null, empty or not a number). */
    public static String verifyNumeric(Object value) {
        String text = verifyString(value).trim();
        try {
            return String.valueOf(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** True when the text holds something other than blanks. */
    public static boolean HasValue(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /** The text without its CDATA wrapper ("&lt;![CDATA[" ... "]]&gt;"); null stays null. */
    public static String RemoveCDATA(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("<![CDATA[", "").replace("]]>", "");
    }

    /** Message, frames and the direct cause of a throwable, for analytics; "" for null. */
    public static String GetStackTraceOnly(Throwable tr) {
        StringBuilder value = new StringBuilder();
        if (tr != null) {
            value.append("\n\nStacktrace :");
            if (tr.getMessage() != null) {
                value.append(tr.getMessage());
            }
            for (StackTraceElement element : tr.getStackTrace()) {
                value.append("\n ").append(element);
            }
            Throwable cause = tr.getCause();
            if (cause != null) {
                value.append("\n\n:: Cause : ").append(cause);
                for (StackTraceElement element : cause.getStackTrace()) {
                    value.append("\n ").append(element);
                }
            }
        }
        return value.toString();
    }

    /** Logs a caught exception and reports it to Crashlytics. */
    public static void DoCatchOperation(Throwable e) {
        DoCatchOperation(e, "");
    }

    /** Logs a caught exception under the given area name and reports it to Crashlytics. */
    public static void DoCatchOperation(Throwable e, String area) {
        if (e == null) {
            return;
        }
        Log.e(LOG_TAG, (verifyString(area).length() > 0 ? area + " : " : "") + e + GetStackTraceOnly(e));
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ignored) {
            // reporting must never break the caller
        }
    }

    /** True when the array holds the value. */
    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The value rounded half-up to the given number of decimal places. */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(places, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** The date written with the pattern (English names), or "" when either is missing or bad. */
    public static String convertDateToString(String pattern, Date date) {
        if (date == null || verifyString(pattern).length() == 0) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
        } catch (Exception e) {
            DoCatchOperation(e);
            return "";
        }
    }

    /** The text read with the pattern (English names), or null when it does not match. */
    public static Date convertStringToDate(String pattern, String text) {
        if (verifyString(text).trim().length() == 0 || verifyString(pattern).length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A date sent by the web services in any of their formats, or null. */
    private static Date parseWsDate(String text) {
        for (String pattern : WS_DATE_FORMATS) {
            Date date = convertStringToDate(pattern, text);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** Short date pattern of the user's country (from initDateFormats), e.g. "MMM dd yyyy". */
    public static String getDisplaySmallDateFormat() {
        loadDateFormats();
        return smallDateFormat;
    }

    /** Short date-and-time pattern of the user's country, e.g. "MMM d yyyy - h:mm a". */
    public static String getDisplaySmallDateTimeFormat() {
        loadDateFormats();
        return smallDateTimeFormat;
    }

    /** Pattern of the shortest date (weekday, month and day), e.g. "Tue, Mar 4". */
    public static String getDisplayMiniDateFormat() {
        return MINI_DATE_FORMAT;
    }

    /** Fills the date patterns from the list saved by initDateFormats, or the defaults. */
    private static synchronized void loadDateFormats() {
        if (smallDateFormat != null && smallDateTimeFormat != null) {
            return;
        }
        smallDateFormat = DEFAULT_SMALL_DATE_FORMAT;
        smallDateTimeFormat = DEFAULT_SMALL_DATE_TIME_FORMAT;
        Context ctx = NorrotorApplication.appContext;
        if (ctx == null) {
            return;
        }
        String json = ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE).getString(KEY_DATE_FORMATS, "");
        if (json.length() == 0) {
            return;
        }
        try {
            List<clsDateFormatListResponse.DataBean> formats = new Gson().fromJson(json,
                    new TypeToken<List<clsDateFormatListResponse.DataBean>>() {
                    }.getType());
            int countryId = getUserCountryId();
            if (formats != null) {
                for (clsDateFormatListResponse.DataBean format : formats) {
                    if (format == null || format.countryId != countryId || verifyString(format.proDateFormst).length() == 0) {
                        continue;
                    }
                    if (format.dateFormatId == DateFormatID.SMALL_DATE.Value) {
                        smallDateFormat = format.proDateFormst;
                    } else if (format.dateFormatId == DateFormatID.SMALL_DATE_TIME.Value) {
                        smallDateTimeFormat = format.proDateFormst;
                    }
                }
            }
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** The user's country id (1 US, 2 GB, 3 CA, 4 AU): the logged-in user's, else the location's. */
    private static int getUserCountryId() {
        if (objLoginUser != null && objLoginUser.UserID > 0 && objLoginUser.CountryID > 0) {
            return objLoginUser.CountryID;
        }
        return getLocationCountryId();
    }

    /** The country id (R.array.arrCountryId) of iCountryCode; US (1) when it is out of range. */
    private static int getLocationCountryId() {
        try {
            String[] ids = NorrotorApplication.appContext.getResources().getStringArray(R.array.arrCountryId);
            if (iCountryCode >= 0 && iCountryCode < ids.length) {
                return Integer.parseInt(ids[iCountryCode]);
            }
        } catch (Exception e) {
            DoCatchOperation(e);
        }
        return 1;
    }

    /**
     * Time from now until the appointment as "2 days 3 hrs", "1 hr 5 mins" or "12 mins"; "" when
     * the appointment has already started.
     */
    public static String TimeDiffBetweenDates(long currentMillis, long appointmentMillis) {
        long diff = appointmentMillis - currentMillis;
        if (diff <= 0) {
            return "";
        }
        long minutesTotal = diff / 60000L;
        long days = minutesTotal / (24 * 60);
        long hours = (minutesTotal % (24 * 60)) / 60;
        long minutes = minutesTotal % 60;
        if (days > 0) {
            return days + (days == 1 ? " day" : " days") + (hours > 0 ? " " + hours + (hours == 1 ? " hr" : " hrs") : "");
        }
        if (hours > 0) {
            return hours + (hours == 1 ? " hr" : " hrs") + (minutes > 0 ? " " + minutes + (minutes == 1 ? " min" : " mins") : "");
        }
        return Math.max(minutes, 1) + (minutes <= 1 ? " min" : " mins");
    }

    /**
     * How long ago a notification was made, measured on the business's clock: "Just now",
     * "5 mins ago", "2 hrs ago", "3 days ago", or the small date after a week. Without the
     * business time the device time is used. Returns the created text as it is when it cannot be
     * read.
     */
    public static String getTimeDiffString(String createdDate, String businessDateTime) {
        Date created = parseWsDate(createdDate);
        if (created == null) {
            return verifyString(createdDate);
        }
        Date now = parseWsDate(businessDateTime);
        long diff = (now != null ? now.getTime() : System.currentTimeMillis()) - created.getTime();
        long minutes = Math.max(diff, 0) / 60000L;
        if (minutes < 1) {
            return "Just now";
        } else if (minutes < 60) {
            return minutes + (minutes == 1 ? " min ago" : " mins ago");
        } else if (minutes < 24 * 60) {
            long hours = minutes / 60;
            return hours + (hours == 1 ? " hr ago" : " hrs ago");
        } else if (minutes < 7 * 24 * 60) {
            long days = minutes / (24 * 60);
            return days + (days == 1 ? " day ago" : " days ago");
        }
        return convertDateToString(getDisplaySmallDateFormat(), created);
    }

    /** The first part of the text that matches the regular expression, or "". */
    public static String extractWithRegEx(String regex, String text) {
        if (regex == null || text == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * The link as a web address: an http(s) URL as it is, a bare web address ("www.x.com/y") with
     * "http://" in front, anything else "".
     */
    public static String toHttpUrl(String url) {
        String link = verifyString(url).trim();
        if (link.length() == 0) {
            return "";
        }
        String lower = link.toLowerCase(Locale.ENGLISH);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return link;
        }
        if (Patterns.WEB_URL.matcher(link).matches()) {
            return "http://" + link;
        }
        return "";
    }

    /** Initials of a name: the first letters of its first and last words ("Jane Doe" gives "JD"). */
    public static String FindInitials(String name) {
        String[] words = verifyString(name).trim().split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) {
            return "";
        }
        StringBuilder initials = new StringBuilder().append(words[0].charAt(0));
        if (words.length > 1 && !words[words.length - 1].isEmpty()) {
            initials.append(words[words.length - 1].charAt(0));
        }
        return initials.toString();
    }

    /**
     * The business id carried in an appointment group id ("businessId-..."): its first part as a
     * number, 0 when it has none.
     */
    public static long getBusinessIdFromAppGID(String appGID) {
        String gid = verifyString(appGID).trim();
        if (!gid.contains("-")) {
            return 0;
        }
        try {
            return Long.parseLong(gid.substring(0, gid.indexOf('-')).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number in text, 0 when it is empty or not a number. */
    private static long parseLongOrZero(String text) {
        try {
            return Long.parseLong(verifyString(text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The given context, or the application's when it is null. */
    private static Context orAppContext(Context context) {
        return context != null ? context : NorrotorApplication.appContext;
    }

    // ---- (4) Network and web-service helpers ----

    /** The web site that the web shell shows; relative paths ("myaccount/...") are joined to it. */
    private static final String WEB_URL = "https://www.norrotor.com/";

    /**
     * The business cookie (from GetGroupCookieByBusinessandUser or
     * WebServiceCalls.getCookieForBusinessUser) that goes with the next cookie-service call.
     */
    public static String COOKIE;

    /** The web-service methods that send COOKIE (REST method names and SOAP actions). */
    public static String[] cookieWebServices = {
            "ChangeAppointmentStatusAndSendEmail", "ConfirmApp", "GetAppDetailPerRequest", "GetAppForReviewPopup",
            "GetAppointmentDetailsForCancel", "GetAppointmentForPopup", "GetGCAndPackageList", "GetMyAppintmentData",
            "GetPromotionURL", "GetUserFavoriteBusinesses", "PromotionListForCustomerAppWidget", "SaveReview"};

    /** HTTP statuses that mean the login token was refused (the call is retried). */
    public static int[] iInvalidTokenCode = {401};

    /** HTTP statuses that, with a "warning" header, make the app log out ("Restart|" + warning). */
    public static int[] iFailResponseCode = {403};

    /** The login token that the web site handed over (web bridge codes 135/136), or "". */
    public static String getToken() {
        Context ctx = NorrotorApplication.appContext;
        if (ctx == null) {
            return "";
        }
        return verifyString(ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE).getString("LoginToken", ""));
    }

    /** Base address of the web site, ending with "/". */
    public static String getWebUrl() {
        return WEB_URL;
    }

    /** True when a network connection is up (also true when the check itself fails). */
    public static boolean checkNetworkRechability(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) orAppContext(context).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return true;
        }
    }

    /** Milliseconds since startMillis (a System.currentTimeMillis() value). */
    public static long getElapsedMillis(long startMillis) {
        return System.currentTimeMillis() - startMillis;
    }

    /** True when the platform's own sockets speak TLS 1.2 (Android 5.0 and later). */
    public static boolean supportsTls12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // ---- (5) Dialogs and UI helpers ----

    /** The app's alert builder (device light theme; see MasterFragment.getAlertBuilder). */
    public static AlertDialog.Builder getAlertBuilder(Context context) {
        return MasterFragment.getAlertBuilder(context);
    }

    /** A "Norrotor" message dialog with an Ok button. */
    public static void myAlertDialog(String message, Context context) {
        try {
            AlertDialog.Builder builder = getAlertBuilder(context);
            builder.setTitle("Norrotor");
            builder.setCancelable(false);
            builder.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
            builder.setMessage(message);
            builder.setPositiveButton("Ok", null);
            builder.show();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** A short toast. */
    public static void showToast(Context context, String message) {
        Context ctx = orAppContext(context);
        if (ctx != null) {
            Toast.makeText(ctx, verifyString(message), Toast.LENGTH_SHORT).show();
        }
    }

    /** A "Loading..." dialog that cannot be cancelled; the caller shows and dismisses it. */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setTitle("Norrotor");
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Explains a permission that was refused for good and offers the app's system settings page,
     * where it can be granted.
     */
    public static void showPermissionDlg(Context context, String message) {
        showSettingsDialog(context, message, "Settings");
    }

    /** Like showPermissionDlg, with OK/Cancel buttons. */
    public static void showMessageOKCancel(Context context, String message) {
        showSettingsDialog(context, message, "OK");
    }

    private static void showSettingsDialog(final Context context, String message, String positive) {
        try {
            AlertDialog.Builder builder = getAlertBuilder(context);
            builder.setTitle("App Permissions");
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(positive, (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
            builder.show();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** True when the permission is granted. */
    public static boolean checkPermission(Context context, String permission) {
        Context ctx = orAppContext(context);
        return ctx != null && ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The widget's request code for the location permissions (widget.RedirectionActivity). */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 103;

    /**
     * True when all permissions of a request are granted: location (fine and coarse) for the
     * widget's location request code 103, the calendar (read and write) for any other code. It
     * only checks; the caller asks for what is missing.
     */
    public static boolean mtdCheckMultiplePermission(Context context, int requestCode) {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION) {
            return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return checkPermission(context, Manifest.permission.READ_CALENDAR)
                && checkPermission(context, Manifest.permission.WRITE_CALENDAR);
    }

    /** True when the device can place calls (telephony, or an app that dials). */
    public static boolean isCallEnabled(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return false;
        }
        PackageManager pm = ctx.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return true;
        }
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(pm) != null;
    }

    /**
     * True when the path is a real photo to load: an http(s) address that is not a "no image"
     * placeholder (for providers also not the default avatar); otherwise the initials are drawn.
     */
    public static boolean CheckImage(String imagePath, boolean isServiceProvider) {
        String path = verifyString(imagePath).trim().toLowerCase(Locale.ENGLISH);
        if (!(path.startsWith("http://") || path.startsWith("https://"))) {
            return false;
        }
        if (path.contains("noimage") || path.contains("no_image") || path.contains("no-image")) {
            return false;
        }
        return !(isServiceProvider && (path.contains("default") || path.contains("avatar")));
    }

    /** A circle with the name's initials, 40 dp across. */
    public static Drawable CreateCircleText(Context context, String name) {
        return CreateCircleText(context, name, getSizeInDp(context, 40));
    }

    /** A circle with the name's initials, sizePx pixels across (the app's orange, white text). */
    public static Drawable CreateCircleText(Context context, String name, int sizePx) {
        int size = Math.max(sizePx, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(context.getResources().getColor(R.color.colorOrangeNew));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circle);
        String initials = FindInitials(name).toUpperCase(Locale.ENGLISH);
        if (initials.length() > 0) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.WHITE);
            text.setTextSize(size * 0.4f);
            text.setTextAlign(Paint.Align.CENTER);
            if (Constants.typeSFRegular != null) {
                text.setTypeface(Constants.typeSFRegular);
            }
            Rect bounds = new Rect();
            text.getTextBounds(initials, 0, initials.length(), bounds);
            canvas.drawText(initials, size / 2f, size / 2f + bounds.height() / 2f, text);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * A short haptic pulse: the view's own feedback, or (useVibrator, or when the view gives none)
     * the vibrator for durationMs.
     */
    public static void performHapticFeedback(Context context, long durationMs, View view, boolean useVibrator) {
        if (!useVibrator && view != null
                && view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) orAppContext(context).getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /**
     * The answer to a pre-visit check-in: a dialog with the heading as title and the message as
     * text; with no message the heading alone is the text.
     */
    public static void showUberCheckInPopup(Context context, String message, String heading) {
        try {
            AlertDialog.Builder builder = getAlertBuilder(context);
            builder.setCancelable(false);
            if (verifyString(message).length() > 0) {
                builder.setTitle(verifyString(heading).length() > 0 ? heading : "Norrotor");
                builder.setMessage(message);
            } else {
                builder.setTitle("Norrotor");
                builder.setMessage(heading);
            }
            builder.setPositiveButton("Ok", null);
            builder.show();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** Shows the (spinner) loader on an activity context. */
    private static void showLoader(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ProgressUtils.showLoader((Activity) context);
        }
    }

    /** False when the context is an activity that is going away (no dialogs on it then). */
    private static boolean canShowDialog(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * Shows a result message and then closes the screen when it is one of the invisible action
     * activities (notification buttons, widget taps); the main screen stays.
     */
    private static void showMessageAndClose(final Context context, String message) {
        if (canShowDialog(context)) {
            try {
                AlertDialog.Builder builder = getAlertBuilder(context);
                builder.setTitle("Norrotor");
                builder.setCancelable(false);
                builder.setMessage(message);
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                    closeIfActionScreen(context);
                });
                builder.show();
                return;
            } catch (Exception e) {
                DoCatchOperation(e);
            }
        }
        showToast(context, message);
        closeIfActionScreen(context);
    }

    /** Finishes an action activity (any activity that is not one of the app's fragment screens). */
    private static void closeIfActionScreen(Context context) {
        if (context instanceof Activity && !(context instanceof CommonFragmentsActivity)) {
            ((Activity) context).finish();
        }
    }

    // ---- (6) Navigation ----

    /** Tag of the web shell (PhoneBusinessDetailsWebview) in the fragment container. */
    private static final String WEB_SHELL_TAG = "Home";
    private static final String ARG_SEARCH_MODE = "SEARCH_MODE";
    private static final String ARG_SERVICE_ID = "SERVICE_ID";
    private static final String ARG_SERVICE_DATE_TIME = "SERVICE_DATE_TIME";
    private static final String ARG_LOCATION = "LOCATION";

    private static boolean reloadHomeTab;
    private static boolean fullReloadAccountTab;

    /**
     * Shows a page of the web site in the web shell: the shell in the fragment container is
     * reused (setData) or made, brought to the front and the others hidden.
     *
     * @param url         a full address or a path of the web site ("myaccount/appointments"); "" is the home page
     * @param requestCode the navigation code the shell acts on after a login (-1 for none)
     * @param isBack      true to record the change on the back stack, so Back returns to the screen before
     * @param isReload    true to load an account page afresh instead of reusing the loaded one
     * @param tabPos      the tab index the page is for (see the shell's TAB_INDEX)
     */
    public static void setLoginScreenFragment(String url, int requestCode, boolean isBack, boolean isReload, int tabPos) {
        showWebShell(toWebUrl(url), requestCode, isBack, isReload, tabPos, false, 0, "", "", "");
    }

    /**
     * Like setLoginScreenFragment for a search: the shell also gets the search mode, service,
     * requested date/time and location that it sends to the page (setSearchData).
     */
    public static void setSearchFragment(String url, int requestCode, boolean isBack, boolean isReload, int tabPos,
                                         int searchMode, String serviceId, String requestedDateTime, String location) {
        showWebShell(toWebUrl(url), requestCode, isBack, isReload, tabPos, true, searchMode, serviceId,
                requestedDateTime, location);
    }

    private static void showWebShell(String url, int requestCode, boolean isBack, boolean isReload, int tabPos,
                                     boolean isSearch, int searchMode, String serviceId, String requestedDateTime,
                                     String location) {
        FragmentManager fManager = CommonFragmentsActivity.fManager;
        if (fManager == null) {
            return;
        }
        try {
            if (isReload) {
                setFullReloadAccountTab(true);
            }
            // earlier queued changes (e.g. clearBackStack) go first, so the lookup sees the result
            executePending(fManager);
            PhoneBusinessDetailsWebview shell = null;
            Fragment found = fManager.findFragmentByTag(WEB_SHELL_TAG);
            if (found instanceof PhoneBusinessDetailsWebview && found.isAdded()) {
                shell = (PhoneBusinessDetailsWebview) found;
            }
            boolean isNew = shell == null;
            if (isNew) {
                shell = new PhoneBusinessDetailsWebview();
                Bundle args = new Bundle();
                args.putString(PhoneBusinessDetailsWebview.MAIN_URL, url);
                args.putInt(PhoneBusinessDetailsWebview.NAVIGATION_CODE, requestCode);
                args.putInt(PhoneBusinessDetailsWebview.TAB_INDEX, tabPos);
                if (isSearch) {
                    args.putInt(ARG_SEARCH_MODE, searchMode);
                    args.putString(ARG_SERVICE_ID, serviceId);
                    args.putString(ARG_SERVICE_DATE_TIME, requestedDateTime);
                    args.putString(ARG_LOCATION, location);
                }
                shell.setArguments(args);
            }
            FragmentTransaction ft = fManager.beginTransaction();
            boolean changed = isNew;
            for (Fragment fragment : fManager.getFragments()) {
                if (fragment != shell && fragment.isAdded() && !fragment.isHidden()) {
                    ft.hide(fragment);
                    changed = true;
                }
            }
            if (isNew) {
                ft.add(R.id.fragment_container, shell, WEB_SHELL_TAG);
            } else if (shell.isHidden()) {
                ft.show(shell);
                changed = true;
            }
            if (changed) {
                if (isBack) {
                    ft.addToBackStack(WEB_SHELL_TAG);
                }
                ft.commitAllowingStateLoss();
                executePending(fManager);
            }
            if (!isNew) {
                if (isSearch) {
                    shell.setSearchData(url, requestCode, tabPos, searchMode, serviceId, requestedDateTime, location);
                } else {
                    shell.setData(url, requestCode, tabPos);
                }
            }
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /**
     * Runs the queued fragment changes now, unless the manager is already running them (a call
     * from a fragment that is being started); they then run right after.
     */
    private static void executePending(FragmentManager fManager) {
        try {
            fManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.i(LOG_TAG, "fragment changes are already running: " + e.getMessage());
        }
    }

    /** A full address of the web site for a path ("" is the home page); full addresses stay. */
    private static String toWebUrl(String url) {
        String link = verifyString(url).trim();
        String lower = link.toLowerCase(Locale.ENGLISH);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                || lower.startsWith("javascript:")) {
            return link;
        }
        while (link.startsWith("/")) {
            link = link.substring(1);
        }
        return getWebUrl() + link;
    }

    /** Empties the back stack (queued; it runs with the next fragment change). */
    public static void clearBackStack() {
        try {
            if (CommonFragmentsActivity.fManager != null) {
                CommonFragmentsActivity.fManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** Hides every fragment in the container (a tab then shows its own screen). */
    public static void hideFragments() {
        FragmentManager fManager = CommonFragmentsActivity.fManager;
        if (fManager == null) {
            return;
        }
        try {
            FragmentTransaction ft = fManager.beginTransaction();
            for (Fragment fragment : fManager.getFragments()) {
                if (fragment.isAdded() && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** Shows or hides one fragment of the container. */
    public static void showHideFragment(Fragment fragment, boolean isShow) {
        FragmentManager fManager = CommonFragmentsActivity.fManager;
        if (fManager == null || fragment == null) {
            return;
        }
        try {
            FragmentTransaction ft = fManager.beginTransaction();
            if (isShow) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** Marks the home page for a reload the next time the home tab shows. */
    public static void setReloadHomeTab(boolean isReload) {
        reloadHomeTab = isReload;
    }

    public static boolean isReloadHomeTab() {
        return reloadHomeTab;
    }

    /** Marks the account pages for a full reload the next time one shows. */
    public static void setFullReloadAccountTab(boolean isReload) {
        fullReloadAccountTab = isReload;
    }

    public static boolean isFullReloadAccountTab() {
        return fullReloadAccountTab;
    }

    // ---- (7) Login and preferences ----

    /**
     * The stored-login keys of the "NorrotorPrefs" file (those a login writes back right after
     * calling DeleteLoginPrefs, plus the social login user and the logged-in id and photo).
     * Other settings there, such as the last login request/response, stay.
     */
    private static final String[] LOGIN_PREF_KEYS = {
            "Username", "Password", "UserID", "strFName", "strLName", "strEmail", "strGender", "strFBUserID",
            "strAccessToken", "isUsingFB", "isUsingGoogle", "fbgoogleloginresponse", "LoggedInUserID",
            "LoggedInUserImage"};

    /** Forgets the stored login (user name, password, social login data, logged-in id and photo). */
    public static void DeleteLoginPrefs(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return;
        }
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NORROTOR, Context.MODE_PRIVATE).edit();
        for (String key : LOGIN_PREF_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Tells the user that the server ended the session; Ok logs out (stored login, login cache,
     * cookies, the watch) and restarts the main screen.
     */
    public static void DoLogoutDialog(final Context context, String message) {
        if (!canShowDialog(context)) {
            showToast(context, message);
            logoutAndRestart(context);
            return;
        }
        try {
            AlertDialog.Builder builder = getAlertBuilder(context);
            builder.setTitle("Norrotor");
            builder.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton("Ok", (dialog, which) -> {
                dialog.dismiss();
                logoutAndRestart(context);
            });
            builder.show();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    private static void logoutAndRestart(Context context) {
        Context ctx = orAppContext(context);
        try {
            RealmController.getInstance().deleteAllCacheData();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
        if (context instanceof MasterFragmentActivity) {
            ((MasterFragmentActivity) context).logoutUser();
        } else {
            DeleteLoginPrefs(ctx);
            objLoginUser = new LoginUser();
        }
        try {
            Courier.deliverMessage(ctx, "/setlogin", 0L);
            Courier.deliverMessage(ctx, "/set_user_image", "");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
        Intent intent = new Intent(ctx, MasterFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Stores the logged-in user's id and photo in the "NorrotorPrefs" file, where the widgets and
     * the watch link read them.
     */
    public static void saveLoggedInUserID(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null || objLoginUser == null) {
            return;
        }
        ctx.getSharedPreferences(PREFS_NORROTOR, Context.MODE_PRIVATE).edit()
                .putLong("LoggedInUserID", objLoginUser.UserID)
                .putString("LoggedInUserImage", verifyString(objLoginUser.Photo))
                .apply();
    }

    /** The stored logged-in user id, 0 when nobody is logged in. */
    public static long getLoggedInUserID(Context context) {
        Context ctx = orAppContext(context);
        return ctx == null ? 0 : ctx.getSharedPreferences(PREFS_NORROTOR, Context.MODE_PRIVATE).getLong("LoggedInUserID", 0);
    }

    /** The stored logged-in user's photo address, "" when none. */
    public static String getLoggedInUserImage(Context context) {
        Context ctx = orAppContext(context);
        return ctx == null ? "" : verifyString(ctx.getSharedPreferences(PREFS_NORROTOR, Context.MODE_PRIVATE)
                .getString("LoggedInUserImage", ""));
    }

    /** The id of the logged-in user: the in-memory user's, else the stored one. */
    private static long getCurrentUserID(Context context) {
        if (objLoginUser != null && objLoginUser.UserID > 0) {
            return objLoginUser.UserID;
        }
        return getLoggedInUserID(context);
    }

    /** Remembers whether the user has ZenSwipe (saved cards) turned on. */
    public static void setZenSwipeEnabled(boolean isEnabled, Context context) {
        Context ctx = orAppContext(context);
        if (ctx != null) {
            ctx.getSharedPreferences(PREFS_NORROTOR, Context.MODE_PRIVATE).edit()
                    .putBoolean("IsZenSwipeEnabled", isEnabled).apply();
        }
    }

    /**
     * The password as it is kept in the login cache. The login service takes the password text
     * and the cache must hand it back for the next login (PhoneBusinessDetailsWebview stores the
     * same text after a password change), so it is returned unchanged.
     */
    public static String getEncryptedPassword(String password) {
        return password;
    }

    /**
     * A required update: a dialog that cannot be dismissed; Update opens the store page (or the
     * server's address) and closes the app screen.
     */
    public static void versionMandatory(final Activity activity, UserLoginResult result) {
        showVersionDialog(activity, result, true);
    }

    /**
     * An optional update: Update opens the store page, Later closes the dialog. It shows once per
     * run unless isShowAgain is true.
     */
    public static void versionOptional(Activity activity, UserLoginResult result, boolean isShowAgain) {
        if (isDisplayedVersion && !isShowAgain) {
            return;
        }
        isDisplayedVersion = true;
        showVersionDialog(activity, result, false);
    }

    private static void showVersionDialog(final Activity activity, UserLoginResult result, final boolean isMandatory) {
        if (!canShowDialog(activity)) {
            return;
        }
        VersionData versionData = null;
        if (result != null && result.getLoginObject() != null) {
            versionData = result.getLoginObject().getVersionData();
        }
        String message = versionData != null ? verifyString(versionData.getVersionMessage()) : "";
        if (message.length() == 0) {
            message = isMandatory ? "A new version of the app is required. Please update to continue."
                    : "A new version of the app is available. Would you like to update now?";
        }
        String versionUrl = versionData != null ? verifyString(versionData.getVersionUrl()) : "";
        final String storeUrl = versionUrl.length() > 0 ? versionUrl : "market://details?id=" + activity.getPackageName();
        try {
            AlertDialog.Builder builder = getAlertBuilder(activity);
            builder.setTitle("Norrotor");
            builder.setIcon(activity.getResources().getDrawable(R.drawable.ic_launcher));
            builder.setMessage(message);
            builder.setCancelable(!isMandatory);
            builder.setPositiveButton("Update", (dialog, which) -> {
                dialog.dismiss();
                openUrl(activity, storeUrl);
                if (isMandatory) {
                    activity.finish();
                }
            });
            if (!isMandatory) {
                builder.setNegativeButton("Later", (dialog, which) -> dialog.dismiss());
            }
            builder.show();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /**
     * Fetches the date formats of every country (GetCountryDateFormatsLst), keeps them and
     * applies those of the user's country to getDisplaySmallDateFormat/-DateTimeFormat.
     */
    public static void initDateFormats() {
        final Context ctx = NorrotorApplication.appContext;
        if (ctx == null) {
            return;
        }
        clsDateFormatListRequest request = new clsDateFormatListRequest();
        request.loggedInUserID = getCurrentUserID(ctx);
        request.businessID = 0;
        CommonRepository.getInstance().callGetDateFormatList(new CompositeDisposable(), request, new APICallback<String>() {
            @Override
            public void onSuccess(String formatsJson) {
                if (verifyString(formatsJson).length() > 0 && !"null".equals(formatsJson)) {
                    ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE).edit()
                            .putString(KEY_DATE_FORMATS, formatsJson).apply();
                }
                synchronized (CommonFunctions.class) {
                    smallDateFormat = null;
                    smallDateTimeFormat = null;
                }
                loadDateFormats();
            }

            @Override
            public void onError(String msg) {
                Log.i(LOG_TAG, "initDateFormats: " + msg);
            }
        });
    }

    /**
     * Asks whether the logged-in user is an employee with a Gusto payroll
     * (EmployeeExistsInGustoMain); the answer lands in objLoginUser.IsGustoEnable.
     */
    public static void getEmpExistsInGusto() {
        if (objLoginUser == null || objLoginUser.UserID <= 0) {
            return;
        }
        clsPromotion request = new clsPromotion();
        request.loggedInUserID = objLoginUser.UserID;
        request.businessID = 0;
        request.countryId = getUserCountryId();
        HomeLoadRepository.getInstance().callGetEmpExistsInGusto(new CompositeDisposable(), request);
    }

    // ---- (8) Appointments and calendar ----

    /**
     * The appointment list that the web services take in "appointments":
     * {@code <Appointments><Appointment><AppointmentID/><EventType/><ServiceID/><ServiceProviderID/>
     * <AppointmentDate/><BusinessID/><sGroup/></Appointment></Appointments>}, values XML-escaped,
     * empty elements for empty values. AppointmentID may be a number or an appointment group id.
     */
    public static String GetAppointmentXML(String appointmentID, String eventType, String serviceID,
                                           String serviceProviderID, String appointmentDate, String businessID,
                                           String sGroup) {
        return "<Appointments><Appointment>"
                + xmlElement("AppointmentID", appointmentID)
                + xmlElement("EventType", eventType)
                + xmlElement("ServiceID", serviceID)
                + xmlElement("ServiceProviderID", serviceProviderID)
                + xmlElement("AppointmentDate", appointmentDate)
                + xmlElement("BusinessID", businessID)
                + xmlElement("sGroup", sGroup)
                + "</Appointment></Appointments>";
    }

    private static String xmlElement(String name, String value) {
        String text = verifyString(value).trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /**
     * Adds an appointment to the device calendar: fetches its details (GetAppDetailPerRequest in
     * add-to-calendar mode) and hands them to CalendarRedirection. The calendar permissions must
     * already be granted. Errors are shown; an action activity closes when done.
     *
     * @param isShowLoader true to show the loader while the details load
     * @param appGID       the appointment group id; used instead of appointmentID when not empty
     * @param businessID   the business id as text ("" or "0" when unknown)
     */
    public static void callGetAppDetailAPI(final Context context, long appointmentID, boolean isShowLoader, int eventType,
                                           String appGID, String businessID, String sGroup) {
        final Context ctx = orAppContext(context);
        String appId = verifyString(appGID).trim().length() > 0 ? appGID.trim()
                : (appointmentID > 0 ? String.valueOf(appointmentID) : "");
        long busId = parseLongOrZero(businessID);
        if (busId <= 0) {
            busId = getBusinessIdFromAppGID(appGID);
        }
        long userId = getCurrentUserID(ctx);
        if (appId.length() == 0) {
            showMessageAndClose(context, ctx.getString(R.string.msg_somethingwrong));
            return;
        }
        if (userId <= 0) {
            showMessageAndClose(context, "Please log in to add this appointment to your calendar.");
            return;
        }
        if (!checkNetworkRechability(ctx)) {
            showMessageAndClose(context, ctx.getString(R.string.msg_connection));
            return;
        }
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.businessID = busId;
        cookie.loggedInUserID = userId;
        cookie.type = busId != 0 ? 1 : 2;

        clsDetailByAppID request = new clsDetailByAppID();
        request.pageIndex = 0;
        request.loggedInUserID = userId;
        request.businessID = busId;
        request.eventType = eventType;
        request.mode = AppDetailType.AddToCalendar.Value;
        request.appointments = GetAppointmentXML(appId, String.valueOf(eventType), "", "", "",
                busId > 0 ? String.valueOf(busId) : "", sGroup);

        final boolean loaderShown = isShowLoader && context instanceof Activity;
        if (loaderShown) {
            showLoader(context);
        }
        AppointmentRepository.getInstance().callGetAppDetailAPI(new CompositeDisposable(), cookie, request,
                new APICallback<WSRespOfDetailByAppId.ClassObjectEntity>() {
                    @Override
                    public void onSuccess(WSRespOfDetailByAppId.ClassObjectEntity response) {
                        if (loaderShown) {
                            ProgressUtils.hideLoader();
                        }
                        if (response != null && response.addToCalendar != null) {
                            CalendarRedirection(ctx, response.addToCalendar, false);
                            closeIfActionScreen(context);
                        } else {
                            showMessageAndClose(context, ctx.getString(R.string.msg_somethingwrong));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (loaderShown) {
                            ProgressUtils.hideLoader();
                        }
                        showServiceError(context, msg);
                    }
                });
    }

    /**
     * "I'll be there": confirms an appointment (ConfirmApp with the business cookie) and shows the
     * server's answer. An action activity closes afterwards.
     *
     * @param pnhID              the push notification whose button was pressed ("" for none)
     * @param isFromNotification true to mark that notification read once confirmed
     * @param isFromWidget       true to refresh the appointment widget once confirmed
     */
    public static void callConfirmAppointment(final Context context, long appointmentID, final String pnhID,
                                              final boolean isFromNotification, final boolean isFromWidget,
                                              long businessID, int eventType, String appGID) {
        final Context ctx = orAppContext(context);
        final long userId = getCurrentUserID(ctx);
        if (userId <= 0) {
            showMessageAndClose(context, "Please log in to confirm this appointment.");
            return;
        }
        if (!checkNetworkRechability(ctx)) {
            showMessageAndClose(context, ctx.getString(R.string.msg_connection));
            return;
        }
        long busId = businessID;
        if (verifyString(appGID).contains("-") && getBusinessIdFromAppGID(appGID) > 0) {
            busId = getBusinessIdFromAppGID(appGID);
        }
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.businessID = busId;
        cookie.loggedInUserID = userId;
        cookie.type = busId != 0 ? 1 : 2;

        clsConfirmAppInput input = new clsConfirmAppInput();
        input.appointmentID = appointmentID;
        input.AppGID = verifyString(appGID);
        input.businessID = busId;
        input.loggedInUserID = userId;
        input.eType = eventType;

        showLoader(context);
        CommonRepository.getInstance().callGetConfirmApp(new CompositeDisposable(), cookie, input, new APICallback<String>() {
            @Override
            public void onSuccess(String response) {
                ProgressUtils.hideLoader();
                if (isFromNotification && verifyString(pnhID).length() > 0) {
                    markNotificationRead(ctx, userId, pnhID);
                }
                if (isFromWidget) {
                    refreshAppointmentWidget(ctx);
                }
                showMessageAndClose(context, verifyString(response).length() > 0 ? response
                        : "Thank you for confirming your appointment.");
            }

            @Override
            public void onError(String msg) {
                ProgressUtils.hideLoader();
                showServiceError(context, msg);
            }
        });
    }

    /** Shows a web-service error; a "Restart|..." error logs out (DoLogoutDialog). */
    private static void showServiceError(Context context, String msg) {
        String message = verifyString(msg);
        if (message.contains("Restart|")) {
            DoLogoutDialog(context, message.replace("Restart|", ""));
        } else {
            showMessageAndClose(context, message.length() > 0 ? message
                    : orAppContext(context).getString(R.string.msg_somethingwrong));
        }
    }

    /** Marks one push notification read on the server (MarkAsReadPushNotification). */
    private static void markNotificationRead(Context context, long userId, String pnhID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strDeviceID", getDeviceUuidInstance(context).getDeviceUuid().toString());
        params.put("iUserID", String.valueOf(userId));
        params.put("PushNotificationHistoryID", pnhID);
        params.put("IsMarkAllAsRead", String.valueOf(false));
        params.put("Version", APP_VERSION);
        params.put("Device", "Android");
        params.put("SecurityCode", "U2VtYXBob3JlQDA5");
        CommonRepository.getInstance().markAsReadPushNotificationApi(new CompositeDisposable(), params,
                new APICallback<MarkAsReadNotification>() {
                    @Override
                    public void onSuccess(MarkAsReadNotification response) {
                        Log.i(LOG_TAG, "markNotificationRead: " + (response != null && response.isSuccess()));
                    }

                    @Override
                    public void onError(String msg) {
                        Log.i(LOG_TAG, "markNotificationRead: " + msg);
                    }
                });
    }

    /** Title of an appointment's calendar event: "service (business - status)". */
    private static String calendarTitle(String serviceName, String shopName, String status) {
        return serviceName + " (" + shopName + " - " + status + ")";
    }

    /**
     * Writes the appointment into the device calendar (the first calendar the user can write to)
     * unless the same event (title and start) is there already. Without a writable calendar the
     * event is handed to the calendar app to save.
     *
     * @param isOpenCalendar true to open the new event in the calendar app, false to only confirm it
     */
    public static void CalendarRedirection(Context context, MyAppointmentDetail detail, boolean isOpenCalendar) {
        Context ctx = orAppContext(context);
        if (ctx == null || detail == null) {
            return;
        }
        Date start = parseWsDate(detail.strStartTime);
        if (start == null) {
            showToast(ctx, ctx.getString(R.string.msg_somethingwrong));
            return;
        }
        Date end = parseWsDate(detail.strEndTime);
        if (end == null || !end.after(start)) {
            end = new Date(start.getTime() + 60L * 60L * 1000L);
        }
        String title = calendarTitle(detail.serviceName, detail.shopName, detail.appStatusTitle);
        String location = joinAddress(detail.streetNo, detail.street, detail.city, detail.statecode, detail.zip);
        String description = verifyString(detail.serviceName)
                + (verifyString(detail.serviceProviderName).length() > 0 ? " with " + detail.serviceProviderName : "")
                + (verifyString(detail.shopName).length() > 0 ? " at " + detail.shopName : "");
        if (CheckEvent(ctx, title, start.getTime())) {
            showToast(ctx, ctx.getString(R.string.msg_EventExists));
            return;
        }
        long calendarId = findWritableCalendar(ctx);
        if (calendarId > 0 && checkPermission(ctx, Manifest.permission.WRITE_CALENDAR)) {
            try {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.DESCRIPTION, description);
                values.put(CalendarContract.Events.EVENT_LOCATION, location);
                values.put(CalendarContract.Events.DTSTART, start.getTime());
                values.put(CalendarContract.Events.DTEND, end.getTime());
                values.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
                Uri eventUri = ctx.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                if (eventUri != null) {
                    if (isOpenCalendar) {
                        startView(context, new Intent(Intent.ACTION_VIEW, eventUri));
                    } else {
                        showToast(ctx, "Added to your calendar.");
                    }
                    return;
                }
            } catch (Exception e) {
                DoCatchOperation(e, "Calendar");
            }
        }
        Intent insert = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime())
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        startView(context, insert);
    }

    /** The id of the first visible calendar the user can add events to (primary first), or 0. */
    private static long findWritableCalendar(Context context) {
        if (!checkPermission(context, Manifest.permission.READ_CALENDAR)) {
            return 0;
        }
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        String selection = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ? AND "
                + CalendarContract.Calendars.VISIBLE + " = ?";
        String[] args = {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR), "1"};
        long found = 0;
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection,
                selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (found == 0) {
                    found = id;
                }
                if (!cursor.isNull(1) && cursor.getInt(1) == 1) {
                    return id;
                }
            }
        } catch (Exception e) {
            DoCatchOperation(e, "Calendar");
        }
        return found;
    }

    /**
     * True when the device calendar has an event with this title starting at startMillis. False
     * also when the calendar cannot be read.
     */
    public static boolean CheckEvent(Context context, String title, long startMillis) {
        Context ctx = orAppContext(context);
        if (ctx == null || !checkPermission(ctx, Manifest.permission.READ_CALENDAR)) {
            return false;
        }
        ContentResolver resolver = ctx.getContentResolver();
        String selection = CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DTSTART + " = ? AND "
                + CalendarContract.Events.DELETED + " = ?";
        String[] args = {verifyString(title), String.valueOf(startMillis), "0"};
        try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                selection, args, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            DoCatchOperation(e, "Calendar");
            return false;
        }
    }

    /**
     * The Uber link that books a ride from here (the user's location) to the appointment's
     * business: the Uber app's own link when it is installed, else Uber's web link. The user
     * picked the ride from the estimates sheet; the link takes it to Uber with the drop-off set.
     */
    public static Uri constructURI(Context context, MyAppointment appointment, TimeEstimate timeEstimate) {
        boolean hasApp = isPackageInstalled("com.ubercab", context);
        Uri.Builder builder = Uri.parse(hasApp ? "uber://" : "https://m.uber.com/ul/").buildUpon()
                .appendQueryParameter("action", "setPickup");
        if (Lattitude != 0 || Longtitude != 0) {
            builder.appendQueryParameter("pickup[latitude]", String.valueOf(Lattitude))
                    .appendQueryParameter("pickup[longitude]", String.valueOf(Longtitude));
        } else {
            builder.appendQueryParameter("pickup", "my_location");
        }
        builder.appendQueryParameter("dropoff[latitude]", String.valueOf(appointment.latitude))
                .appendQueryParameter("dropoff[longitude]", String.valueOf(appointment.longitude))
                .appendQueryParameter("dropoff[nickname]", verifyString(appointment.shopName))
                .appendQueryParameter("dropoff[formatted_address]", joinAddress(appointment.streetNo, appointment.street,
                        appointment.city, appointment.statecode, appointment.zip));
        return builder.build();
    }

    /** "12 Main St, Austin, TX 78701" from the parts that are present. */
    private static String joinAddress(String streetNo, String street, String city, String stateCode, String zip) {
        String line = (verifyString(streetNo) + " " + verifyString(street)).trim();
        StringBuilder address = new StringBuilder(line);
        if (verifyString(city).trim().length() > 0) {
            address.append(address.length() > 0 ? ", " : "").append(city.trim());
        }
        String stateZip = (verifyString(stateCode) + " " + verifyString(zip)).trim();
        if (stateZip.length() > 0) {
            address.append(address.length() > 0 ? ", " : "").append(stateZip);
        }
        return address.toString();
    }

    /**
     * Milliseconds from the business's current time until the appointment's start. The business
     * time is businessMillis (sent by the server) plus the device time passed since it arrived,
     * whose stamp is "UberWSCallWebCall" (isForCallBack) or "UberWSCall" in "vagConstants".
     * Returns the current business time when the start cannot be read.
     */
    public static long getTimeDiffForUberPopUp(Context context, long businessMillis, String strStartTime,
                                               boolean isForCallBack) {
        SharedPreferences sp = orAppContext(context).getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE);
        long fetchedAt = isForCallBack ? sp.getLong("UberWSCallWebCall", 0) : sp.getLong("UberWSCall", 0);
        long now = Calendar.getInstance().getTimeInMillis();
        long businessNow = businessMillis + (now - fetchedAt);
        if (businessNow <= 0) {
            return now;
        }
        if (verifyString(strStartTime).length() == 0) {
            return businessNow;
        }
        Date start = parseWsDate(strStartTime);
        if (start == null) {
            try {
                start = new Date(Date.parse(strStartTime));
            } catch (Exception e) {
                DoCatchOperation(e);
                return businessNow;
            }
        }
        return start.getTime() - businessNow;
    }

    // ---- (9) Notifications ----

    /** Push notifications shown in this run; also the id of the latest one. */
    public static int cntNotification = 0;

    /** The context that the push service shows notifications with. */
    public static Context notificationContext;

    /** The unread-count badge of the My Account panel, while it is on screen. */
    public static TextView txtNotificationView;

    /**
     * The heading of a notification in the history, or null when the type has none (the caller
     * then uses "Appointment" or "Class"). House-call types put sGroup in front.
     */
    public static String getNotificationTitle(int emailType, int eventType, String sGroup) {
        String kind = eventType == EventType.Class.Value ? "Class" : "Appointment";
        String prefix = verifyString(sGroup).trim().length() > 0 ? sGroup.trim() + " " : "";
        Context ctx = NorrotorApplication.appContext;
        switch (emailType) {
            case 4:
            case 38:
                return kind + " Denied";
            case 6:
                return "Receipt";
            case 7:
            case 23:
                return kind + " Reminder";
            case 9:
            case 24:
            case 47:
            case 51:
                return kind + " Booked";
            case 13:
                return "Promotion";
            case 14:
            case 22:
            case 39:
                return kind + " Cancelled";
            case 15:
                return kind + " Accepted";
            case 18:
            case 48:
                return kind + " Changed";
            case 30:
            case 31:
                return kind + " Request";
            case 35:
            case 36:
                return kind + " Confirmation";
            case 46:
                return "Review";
            case 55:
                return "Daily Deal";
            default:
                break;
        }
        if (emailType == EmailType.READY_TO_START.Value) {
            return prefix + "Ready to Start";
        } else if (emailType == EmailType.I_AM_ON_MY_WAY.Value && ctx != null) {
            return prefix + ctx.getString(R.string.house_call_on_my_way_notification_title);
        } else if (emailType == EmailType.NEW_ARRIVAL_TIME.Value && ctx != null) {
            return prefix + ctx.getString(R.string.house_call_new_arrival_time_notification_title);
        } else if (emailType == EmailType.I_HAS_ARRIVAL.Value && ctx != null) {
            return prefix + ctx.getString(R.string.house_call_i_have_arrival_notification_title);
        } else if (emailType == EmailType.WAITLIST.Value) {
            return "Waitlist";
        }
        return null;
    }

    /** Opens a promotion (daily deal): asks the server for its page (GetPromotionURL) and shows it. */
    public static void getPromoUrl(final Context context, long promotionId) {
        final Context ctx = orAppContext(context);
        if (!checkNetworkRechability(ctx)) {
            showMessageAndClose(context, ctx.getString(R.string.msg_connection));
            return;
        }
        long userId = getCurrentUserID(ctx);
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.businessID = 0;
        cookie.loggedInUserID = userId;
        cookie.type = 2;

        clsPromotion request = new clsPromotion();
        request.promotionId = promotionId;
        request.countryId = getLocationCountryId();
        request.latitude = Lattitude;
        request.longitude = Longtitude;
        request.loggedInUserID = userId;
        request.businessID = 0;

        showLoader(context);
        CommonRepository.getInstance().callGetPromoUrl(new CompositeDisposable(), cookie, request, new APICallback<String>() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoader();
                if (verifyString(url).trim().length() > 0) {
                    setLoginScreenFragment(url.trim(), -1, true, false, 0);
                } else {
                    showMessageAndClose(context, ctx.getString(R.string.msg_somethingwrong));
                }
            }

            @Override
            public void onError(String msg) {
                ProgressUtils.hideLoader();
                showServiceError(context, msg);
            }
        });
    }

    // ---- (10) Reviews and cache ----

    /** Cache file (in the cache folder) of the user's bookmarked businesses: JSON List<BusinessResult>. */
    private static final String BOOKMARKS_CACHE = "BookmarksCache";

    /**
     * Fetches what can be reviewed for an appointment (GetAppForReviewPopup) and opens the review
     * prompt (ReceiptPropmptFrag) with it.
     *
     * @param isReceipt true for a checkout receipt (the prompt shows the business and price)
     */
    public static void getReviewDetailsList(final Context context, long appointmentID, long businessID, int eventType,
                                            final boolean isReceipt, String appGID, String sGroup) {
        final Context ctx = orAppContext(context);
        long userId = getCurrentUserID(ctx);
        if (userId <= 0) {
            showMessageAndClose(context, "Please log in to review this appointment.");
            return;
        }
        if (!checkNetworkRechability(ctx)) {
            showMessageAndClose(context, ctx.getString(R.string.msg_connection));
            return;
        }
        String appId = verifyString(appGID).trim().length() > 0 ? appGID.trim() : String.valueOf(appointmentID);
        long busId = businessID > 0 ? businessID : getBusinessIdFromAppGID(appGID);

        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.businessID = busId;
        cookie.loggedInUserID = userId;
        cookie.type = busId != 0 ? 1 : 2;

        clsReqReviewPopup request = new clsReqReviewPopup();
        request.loggedInUserID = userId;
        request.businessID = busId;
        request.pageIndex = 0;
        request.pageSize = 10;
        request.mode = isReceipt ? ReviewDetailType.CheckedOut.Value : ReviewDetailType.Normal.Value;
        request.appointments = GetAppointmentXML(appId, String.valueOf(eventType), "", "", "",
                busId > 0 ? String.valueOf(busId) : "", sGroup);

        showLoader(context);
        CommonRepository.getInstance().callGetReviewList(new CompositeDisposable(), cookie, request,
                new APICallback<List<ReviewDetails>>() {
                    @Override
                    public void onSuccess(List<ReviewDetails> reviews) {
                        ProgressUtils.hideLoader();
                        if (reviews == null || reviews.isEmpty()) {
                            showMessageAndClose(context, "There is nothing to review for this appointment.");
                            return;
                        }
                        ReceiptPropmptFrag prompt = new ReceiptPropmptFrag();
                        Bundle args = new Bundle();
                        args.putSerializable("myAppointmentReviews", new ArrayList<>(reviews));
                        args.putBoolean("isReceipt", isReceipt);
                        args.putBoolean("isNotifHistory", MasterFragmentActivity.mBottomBar != null
                                && MasterFragmentActivity.mBottomBar.getCurrentTabPosition() == MasterFragmentActivity.NOTIFICATIONS_TAB);
                        prompt.setArguments(args);
                        prompt.changeFragment(prompt, true, true, "ReceiptPropmptFrag");
                    }

                    @Override
                    public void onError(String msg) {
                        ProgressUtils.hideLoader();
                        showServiceError(context, msg);
                    }
                });
    }

    /**
     * Today's appointments to review, as kept by MasterFragmentActivity.saveCache under
     * "Review_<year>_<dayOfYear>_<UserID>" (JSON of WSRespOfGetMyAppointmentUber); "{}" when
     * there is none.
     */
    public static String GetTodayReviewAppointments(MasterFragmentActivity activity) {
        Calendar today = Calendar.getInstance();
        long userId = objLoginUser != null ? objLoginUser.UserID : 0;
        String key = "Review_" + today.get(Calendar.YEAR) + "_" + today.get(Calendar.DAY_OF_YEAR) + "_" + userId;
        Context ctx = orAppContext(activity);
        String json = ctx == null ? "" : readFile(new File(ctx.getCacheDir(), key));
        return json.trim().length() > 0 ? json : "{}";
    }

    /** Deletes a cache kept in the app's cache folder (e.g. "HomeCache"). */
    public static void clearCache(Context context, String name) {
        Context ctx = orAppContext(context);
        if (ctx != null && verifyString(name).length() > 0) {
            File file = new File(ctx.getCacheDir(), name);
            if (file.exists() && !file.delete()) {
                Log.i(LOG_TAG, "clearCache: could not delete " + name);
            }
        }
    }

    /** Deletes a file kept in the app's files folder (e.g. "Upcoming_<year>_<day>_<user>"). */
    public static void clearFileCache(Context context, String name) {
        Context ctx = orAppContext(context);
        if (ctx != null && verifyString(name).length() > 0) {
            ctx.deleteFile(name);
        }
    }

    /**
     * Removes businesses from the cached bookmarks ("BookmarksCache"): all of them, or the one
     * with businessID.
     */
    public static void RemoveFromBookmarks(boolean isRemoveAll, long businessID) {
        Context ctx = NorrotorApplication.appContext;
        if (ctx == null) {
            return;
        }
        File file = new File(ctx.getCacheDir(), BOOKMARKS_CACHE);
        if (isRemoveAll) {
            if (file.exists() && !file.delete()) {
                Log.i(LOG_TAG, "RemoveFromBookmarks: could not delete the bookmarks");
            }
            return;
        }
        String json = readFile(file);
        if (json.trim().length() == 0) {
            return;
        }
        try {
            Gson gson = new Gson();
            List<BusinessResult> bookmarks = gson.fromJson(json, new TypeToken<List<BusinessResult>>() {
            }.getType());
            if (bookmarks == null) {
                return;
            }
            List<BusinessResult> kept = new ArrayList<>();
            for (BusinessResult business : bookmarks) {
                if (business != null && business.businessID != businessID) {
                    kept.add(business);
                }
            }
            writeFile(file, gson.toJson(kept));
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** The text of a file, "" when it is missing or unreadable. */
    private static String readFile(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DoCatchOperation(e);
            return "";
        }
    }

    private static void writeFile(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    // ---- (11) Widgets ----

    /** Format of the promotion start/end dates that PromotionListForCustomerAppWidget sends. */
    public static String wsWidgetPromoDateFormatter = "MMM-dd-yyyy";

    private static final String KEY_WIDGET_SHOWN = "isWidgetShown";
    private static final String KEY_WIDGET_ID = "WidgetID";
    private static final String KEY_PROMO_WIDGET_SHOWN = "isPromoWidgetShown";
    private static final String KEY_PROMO_WIDGET_ID = "PromoWidgetID";
    private static final String KEY_WIDGET_CALL_TIME = "WidgetWSCallTime";
    private static final String KEY_WIDGET_CALL_INTERVAL = "WidgetWSCallInterval";
    private static final String KEY_WIDGET_DATA = "WidgetData";

    private static SharedPreferences widgetPrefs(Context context) {
        return orAppContext(context).getSharedPreferences(PREFS_NORROTOR, Context.MODE_PRIVATE);
    }

    /** The colour of an appointment status (util.AppointmentStatus codes) on the widget. */
    public static int getAppStatusColor(Byte status) {
        int code = status == null ? 0 : status;
        switch (code) {
            case 1:   // Accepted
            case 11:  // Confirmed
                return Color.parseColor("#4CAF50");
            case 2:   // Show
            case 4:   // ServiceInProgress
                return Color.parseColor("#2196F3");
            case 5:   // ServiceComplete
                return Color.parseColor("#9E9E9E");
            case 3:   // NoShow
            case 6:   // Cancel
            case 8:   // Denied
            case 12:  // Deleted
                return Color.parseColor("#F44336");
            case 7:   // NeedAcceptance
            case 10:  // AwaitingConfirmation
                return Color.parseColor("#FF9800");
            case 13:  // WaitingAppointment
                return Color.parseColor("#9C27B0");
            case 9:   // PersonalOff
                return Color.parseColor("#607D8B");
            default:
                return Color.GRAY;
        }
    }

    /**
     * True when an appointment widget is placed. With isCheckPlaced the saved widget must also
     * still be on the home screen (AppWidgetManager), so a stale flag does not block a new one.
     */
    public static boolean isWidgetShown(Context context, boolean isCheckPlaced) {
        SharedPreferences sp = widgetPrefs(context);
        boolean shown = sp.getBoolean(KEY_WIDGET_SHOWN, false);
        if (shown && isCheckPlaced) {
            try {
                Context ctx = orAppContext(context);
                int[] ids = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, WidgetProvider.class));
                shown = contains(ids, sp.getInt(KEY_WIDGET_ID, 0));
            } catch (Exception e) {
                DoCatchOperation(e);
            }
        }
        return shown;
    }

    /** Saves whether the appointment widget is placed, and its id. */
    public static void SaveWidgetVisibility(Context context, boolean isShown, int appWidgetId) {
        widgetPrefs(context).edit().putBoolean(KEY_WIDGET_SHOWN, isShown).putInt(KEY_WIDGET_ID, appWidgetId).apply();
    }

    /** The saved appointment widget id, 0 when none. */
    public static int getWidgetId(Context context) {
        return widgetPrefs(context).getInt(KEY_WIDGET_ID, 0);
    }

    /** True when a promotion widget is placed. */
    public static boolean isPromoWidgetShown(Context context) {
        return widgetPrefs(context).getBoolean(KEY_PROMO_WIDGET_SHOWN, false);
    }

    /** Saves whether the promotion widget is placed, and its id. */
    public static void SavePromotionWidgetVisibility(Context context, boolean isShown, int appWidgetId) {
        widgetPrefs(context).edit().putBoolean(KEY_PROMO_WIDGET_SHOWN, isShown).putInt(KEY_PROMO_WIDGET_ID, appWidgetId).apply();
    }

    /** The saved promotion widget id, 0 when none. */
    public static int getPromoWidgetId(Context context) {
        return widgetPrefs(context).getInt(KEY_PROMO_WIDGET_ID, 0);
    }

    /** When (device millis) the appointment widget's data last arrived, 0 when never. */
    public static long getWidgetWSCallTime(Context context) {
        return widgetPrefs(context).getLong(KEY_WIDGET_CALL_TIME, 0);
    }

    /**
     * Records when the appointment widget's data arrived and keeps that data
     * (WidgetProvider.widget_data) as the copy getWidgetObject shows while offline.
     */
    public static void SaveWidgetWSCallTime(Context context, long timeMillis) {
        SharedPreferences.Editor editor = widgetPrefs(context).edit().putLong(KEY_WIDGET_CALL_TIME, timeMillis);
        if (WidgetProvider.widget_data != null) {
            editor.putString(KEY_WIDGET_DATA, new Gson().toJson(WidgetProvider.widget_data));
        }
        editor.apply();
    }

    /** Saves the refresh interval (ms) of the appointment widget, set when it is placed. */
    public static void saveWSCall(Context context, long intervalMillis) {
        widgetPrefs(context).edit().putLong(KEY_WIDGET_CALL_INTERVAL, intervalMillis).apply();
    }

    /** True when the appointment widget must not call the web service (it was never set up). */
    public static boolean isStopWSCall(Context context) {
        return widgetPrefs(context).getLong(KEY_WIDGET_CALL_INTERVAL, 0) <= 0;
    }

    /** Puts the last widget data kept by SaveWidgetWSCallTime into WidgetProvider.widget_data. */
    public static void getWidgetObject(Context context) {
        String json = widgetPrefs(context).getString(KEY_WIDGET_DATA, "");
        if (json.length() == 0) {
            return;
        }
        try {
            WidgetProvider.widget_data = new Gson().fromJson(json,
                    WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result.class);
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** Asks the appointment widget to fetch its data now. */
    private static void refreshAppointmentWidget(Context context) {
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(WidgetProvider.DATA_REFRESH);
        intent.putExtra("isCallWS", true);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetId(context));
        context.sendBroadcast(intent);
    }

    // ---- (12) Links and miscellaneous ----

    /** Opens an address with whatever app handles it (browser, meeting app, store ...). */
    public static void openUrl(Context context, String url) {
        if (verifyString(url).trim().length() == 0) {
            return;
        }
        startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    /**
     * Opens an address outside this app (in a browser) even when it is one of the addresses that
     * this app's deep links take: this app is left out of the choice.
     */
    public static void openUrlOnly(Context context, String url) {
        Context ctx = orAppContext(context);
        if (ctx == null || verifyString(url).trim().length() == 0) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        List<ResolveInfo> handlers = ctx.getPackageManager().queryIntentActivities(view, 0);
        List<ComponentName> own = new ArrayList<>();
        List<ResolveInfo> others = new ArrayList<>();
        for (ResolveInfo info : handlers) {
            if (info.activityInfo == null) {
                continue;
            }
            if (ctx.getPackageName().equals(info.activityInfo.packageName)) {
                own.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            } else {
                others.add(info);
            }
        }
        if (own.isEmpty()) {
            startView(context, view);
        } else if (others.size() == 1) {
            view.setClassName(others.get(0).activityInfo.packageName, others.get(0).activityInfo.name);
            startView(context, view);
        } else {
            Intent chooser = Intent.createChooser(view, null);
            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, own.toArray(new ComponentName[0]));
            startView(context, chooser);
        }
    }

    /** Starts an activity intent (a new task from a non-activity context); no handler gives a toast. */
    private static void startView(Context context, Intent intent) {
        Context ctx = orAppContext(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(ctx, "No application found to open this.");
        }
    }

    /** The app's social pages and blog (string resources). */
    public static SocialLinksDto getSocialLinks(Context context) {
        Context ctx = orAppContext(context);
        SocialLinksDto links = new SocialLinksDto();
        links.facebookLink = ctx.getString(R.string.url_facebook);
        links.twitterLink = ctx.getString(R.string.url_twitter);
        links.pintrestLink = ctx.getString(R.string.url_pintrest);
        links.instagramLink = ctx.getString(R.string.url_instagram);
        links.norrotorBlog = ctx.getString(R.string.url_norrotor_blog);
        return links;
    }

    /** True when the app with this package name is installed. */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            orAppContext(context).getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            DoCatchOperation(e);
            return false;
        }
    }

    /** Invoices are released in this version, so My Account shows them. */
    public static boolean isInvoiceReleased() {
        return true;
    }

    /** Norrotor Pay Later is released in this version (My Account still limits it to the US). */
    public static boolean isVplFeatureEnable() {
        return true;
    }

    /** The details under a support mail: app version, device, system and the user. */
    public static String GetSupportEmailInfo() {
        StringBuilder info = new StringBuilder("\n\n\n----------------------------------------");
        info.append("\nApp Version: ").append(APP_VERSION);
        info.append("\nDevice: ").append(getDeviceName());
        info.append("\nOS Version: Android ").append(OS_VERSION);
        if (objLoginUser != null && objLoginUser.UserID > 0) {
            info.append("\nUser ID: ").append(objLoginUser.UserID);
            info.append("\nName: ").append(verifyString(objLoginUser.FullName));
            info.append("\nEmail: ").append(verifyString(objLoginUser.EmailId));
        }
        return info.toString();
    }

    /**
     * The maps key for Google Static Maps, read from the NorrotorPrefs setting
     * R.string.pref_MapKey ("" when it is not set).
     */
    public static String getDecryptedMapKey() {
        Context ctx = NorrotorApplication.appContext;
        if (ctx == null) {
            return "";
        }
        return verifyString(NorrotorPrefs.getInstance().get(ctx.getString(R.string.pref_MapKey), ""));
    }

    /**
     * Records a business page the user opened in the app's index of business pages
     * ("IndexedBusinesses" in "vagConstants", one entry per address).
     */
    public static void AppIndexingBusinessKey(Context context, String businessName, String description, String url) {
        Context ctx = orAppContext(context);
        if (ctx == null || verifyString(url).trim().length() == 0) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_CONSTANTS, Context.MODE_PRIVATE);
        try {
            JSONArray index = new JSONArray(sp.getString("IndexedBusinesses", "[]"));
            for (int i = 0; i < index.length(); i++) {
                if (url.trim().equalsIgnoreCase(index.getJSONObject(i).optString("url"))) {
                    return;
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("key", verifyString(businessName));
            entry.put("description", verifyString(description));
            entry.put("url", url.trim());
            index.put(entry);
            sp.edit().putString("IndexedBusinesses", index.toString()).apply();
        } catch (Exception e) {
            DoCatchOperation(e);
        }
    }

    /** Folder for photos and videos taken for an upload (Pictures/Norrotor of the app's files). */
    public static File getNorrotorCameraDirectory() {
        Context ctx = NorrotorApplication.appContext;
        File base = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(ctx.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File dir = new File(base, "Norrotor");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.i(LOG_TAG, "getNorrotorCameraDirectory: could not make " + dir);
        }
        return dir;
    }

    /** A content address for one of the app's files that other apps may open (FileProvider). */
    public static Uri getUriFromFile(File file) {
        Context ctx = NorrotorApplication.appContext;
        return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
    }

    /**
     * Saves a base64 document (a PDF or spreadsheet from the web page) in the app's Download folder
     * and opens it.
     *
     * @param extension ".pdf", ".xls", ".xlsx" or ".csv"
     * @param fileName  the file name without extension ("" for a dated one)
     */
    public static void base64ToPdfExcel(Context context, String base64, String extension, String fileName) {
        Context ctx = orAppContext(context);
        String data = verifyString(base64).trim();
        if (ctx == null || data.length() == 0) {
            return;
        }
        if (data.startsWith("data:") && data.contains(",")) {
            data = data.substring(data.indexOf(',') + 1);
        }
        String ext = verifyString(extension).trim();
        if (ext.length() > 0 && !ext.startsWith(".")) {
            ext = "." + ext;
        }
        String name = verifyString(fileName).trim();
        if (name.length() == 0) {
            name = "Norrotor_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        }
        if (!name.toLowerCase(Locale.ENGLISH).endsWith(ext.toLowerCase(Locale.ENGLISH))) {
            name = name + ext;
        }
        try {
            File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(ctx.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                Log.i(LOG_TAG, "base64ToPdfExcel: could not make " + dir);
            }
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(data, Base64.DEFAULT));
            }
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(getUriFromFile(file), mimeTypeOf(ext));
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startView(context, view);
        } catch (Exception e) {
            DoCatchOperation(e);
            showToast(ctx, ctx.getString(R.string.msg_somethingwrong));
        }
    }

    private static String mimeTypeOf(String extension) {
        switch (verifyString(extension).toLowerCase(Locale.ENGLISH)) {
            case ".pdf":
                return "application/pdf";
            case ".xls":
                return "application/vnd.ms-excel";
            case ".xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case ".csv":
                return "text/csv";
            default:
                return "*/*";
        }
    }
}
