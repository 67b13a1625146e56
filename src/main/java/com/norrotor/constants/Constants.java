/*
 * Shared constants and static helpers. It holds the action codes passed between fragments and
 * activities, request path strings and date pattern strings. Its helpers reformat dates, build a
 * loading dialog, keep the logged-in user's id and image in the WearPref shared preferences, turn
 * a throwable into analytics text, and encode text as a barcode bitmap through ZXing. Apart from
 * that preference file the helpers keep no state, so only the order of saving and reading the user
 * id matters.
 */
package com.norrotor.constants;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norrotor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public  class Constants {

    public static final String WearPref = "WearPref";
    /**
     * Opaque ARGB colors that encodeAsBitmap uses for set and unset barcode modules.
     */
    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF000000;
    /**
     * Integer action and screen codes; the action fragments send RESCHEDULE or STREAM_NOW to
     * ActionPerformActivity as the "Action" extra.
     */
    public static final int ADDTOCAL = 1;
    public static final int IWILLBETHERE = 2;
    public static final int REBOOK = 3;
    public static final int RESCHEDULE = 4;
    public static final int CANCELAPP = 5;
    public static final int CANCEL_APP_CODE = 2222;
    public static final int NOAPPOINTMENT = 10;
    public static final int NOGC = 11;
    public static final int RETRYCONNECT = 12;
    public static final int STREAM_NOW = 13;

    /**
     * SimpleDateFormat patterns for convertToDynamicFormat; MMM parses month names correctly there
     * because that method fixes Locale.ENGLISH.
     */
    public static String wsDateFormat = "MMM-dd-yyyy";
    public static String wsGCDateFormat = "MMM dd,yyyy";
    public static String wsDateTimeFormat = "MMM-dd-yyyy h:mm a";
    public static String displayDateFormat = "MMM dd yyyy";
    public static String displayDateTimeFormat = "MMM d yyyy - h:mm a";

    public static final String START_ACTIVITY = "/start_activity";
    public static final String GET_APPOINTMENT = "/get_appointments";
    public static final String WAITLIST_APPOINTMENT = "/waitlist_appointment";
    public static final String WILLBETHERE = "/willbethere";
    public static final String SET_LOGINID = "/setlogin";
    public static final String GET_LOGINID = "/getloginid";
    public static final String ADD_TO_CALENDAR = "/add_to_calendar";
    public static final String GET_APPT_DETAILS_FOR_CANCEL = "/get_appointment_details_for_cancel";
    public static final String CANCEL_APP = "/cancel_app";
    public static final String ANALYTICS = "/analytics";
    public static final String GET_USERIMAGE = "/get_user_image";
    public static final String SET_USERIMAGE = "/set_user_image";
    public static final String GET_GC = "/get_gc";
    public static final String CANCEL_CALL = "/cancel_call";
    public static final String SECURITY_CODE="U2VtYXBob3JlQDA5";
    public static final String APP_VERSION="3.3";
    public static final String STREAM_URL="/stream_url";

    /**
     * The SDK level as text, computed once when the class initializes.
     */
    public  final static String OS_VERSION = String.valueOf(Build.VERSION.SDK_INT);
    public static final String DEVICE = "Android Wear";
    public static final String wsUserAgent = "NorrotorWearApp " + APP_VERSION;



    /**
     * Parses date with fromFormat and prints it with toFormat, both in English, so converting from
     * wsDateFormat to displayDateFormat only swaps the dashes between month, day and year for
     * spaces. A string that starts with "-", a single space, an empty string, "never" or
     * "unlimited" in any case, and any string that fails to parse, is returned unchanged. parse
     * reads only a leading match, so trailing text is dropped, and a null date throws at
     * startsWith.
     */
    public static String convertToDynamicFormat(String fromFormat, String toFormat, String date) {
        // date contains a message, nothing to convert in that case.
        if (!date.startsWith("-") && !date.equals(" ") && !date.equals("")
                && !date.equalsIgnoreCase("never") && !date.equalsIgnoreCase("unlimited")) {

            SimpleDateFormat sdfInput = new SimpleDateFormat(fromFormat, Locale.ENGLISH);
            Date dateObj;
            try {
                dateObj = sdfInput.parse(date);
                if (dateObj != null) {

                    SimpleDateFormat sdfOutPut = new SimpleDateFormat(toFormat, Locale.ENGLISH);
                    return sdfOutPut.format(dateObj);
                } else {
                    return date;
                }

            } catch (ParseException e) {
                return date;
            }

        } else {
            return date;
        }

    }

    /**
     * Builds the dialog but does not show it: it is light-themed, indeterminate and not
     * cancelable, so back presses cannot close it and the caller must dismiss it.
     */
    public static ProgressDialog getProgressDialog(Context mContext) {
        ProgressDialog mProgressDialog=new ProgressDialog(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        mProgressDialog.setIcon(R.mipmap.ic_launcher);
        mProgressDialog.setTitle("Norrotor");
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }

    /**
     * Returns 0 both when no id was ever saved and after removeLoggedInUserID.
     */
    public static long getLoggedInUserID(Context mContext) {
        SharedPreferences Pref = mContext.getSharedPreferences(WearPref,Context.MODE_PRIVATE);
        return Pref.getLong("LoggedInUserID",0);
    }

    public static void saveLoggedInUserID(Context mContext,long LoggedInUserID){
        SharedPreferences Pref = mContext.getSharedPreferences(WearPref,	Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Pref.edit();
        Editor.putLong("LoggedInUserID", LoggedInUserID);
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // an immediate getLoggedInUserID already sees the new value.
        Editor.apply();

    }


    public static void saveLoggedInUserImage(Context mContext, String LoggedInUserImg){
        SharedPreferences Pref = mContext.getSharedPreferences(WearPref,	Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Pref.edit();
        Editor.putString("LoggedInUserImage", LoggedInUserImg);
        Editor.apply();
    }
    public static String getLoggedInUserImage(Context mContext) {
        SharedPreferences Pref = mContext.getSharedPreferences(WearPref,Context.MODE_PRIVATE);
        // Returns an empty string when no image has been saved.
        return Pref.getString("LoggedInUserImage","");
    }
    public static void removeLoggedInUserID(Context mContext) {
        SharedPreferences Pref = mContext.getSharedPreferences(WearPref,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Pref.edit();
        // Writes 0 instead of removing the key, which gives the same value as the default in
        // getLoggedInUserID.
        Editor.putLong("LoggedInUserID", 0);
        Editor.apply();

    }

    //Stack Trace for Analytics of Server
    public static String GetStackTraceOnly(Throwable tr){
        // Builds the message, then each frame of tr, then the cause's toString and its frames,
        // each frame on its own line. Only one level of cause is followed, and a null tr gives an
        // empty string.
        StringBuilder mValue = new StringBuilder();
        if(tr != null){
            mValue.append("\n\nStacktrace :" );
            if(tr.getMessage() != null){
                mValue.append(tr.getMessage());
            }

            if(tr.getStackTrace() != null) {
                for (int i = 0; i < tr.getStackTrace().length; i++) {
                    mValue.append("\n " + tr.getStackTrace()[i].toString());
                }
            }

            Throwable tr1 = tr.getCause();
            if (tr1 != null) {
                mValue.append("\n\n:: Cause : " );
                mValue.append(tr1.toString());
                StackTraceElement[] elements1 = tr1.getStackTrace();
                for (int i = 0; i < elements1.length; i++) {
                    mValue.append("\n "+elements1[i].toString());
                }
            }

        }
        return mValue.toString();
    }


    /**
     * Encodes contents in the given format and size, then copies the BitMatrix into an ARGB_8888
     * bitmap, using BLACK for set modules and WHITE for the rest. It returns null for null
     * contents or when the writer rejects the input with IllegalArgumentException; WriterException
     * is passed on to the caller. Width and height are read back from the matrix, not taken from
     * the request.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {
        Bitmap result = null;

        if (contents == null) {
            return null;
        }
        String contentsToEncode = contents;

        Map<EncodeHintType, Object> hints = null;
        // A character-set hint is added only when some character is above 0xFF; otherwise the
        // writer uses its default.
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result1 = null;
        try {
            result1 = writer.encode(contentsToEncode, format, desiredWidth,
                    desiredHeight, hints);

        } catch (IllegalArgumentException iae) {
            return result;
        }
        int width = result1.getWidth();
        int height = result1.getHeight();
        // Row-major buffer: module (x, y) goes to index y*width + x, so x=3, y=2 in a matrix 10
        // wide lands at 23.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result1.get(x, y) ? BLACK : WHITE;
            }
        }

        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Returns "UTF-8" at the first character above 0xFF, and otherwise null, which means every
     * character fits in ISO-8859-1. An empty sequence also returns null.
     */
    public static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }


}
