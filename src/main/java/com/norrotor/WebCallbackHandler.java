/*
 * Decodes callback strings into JSCallbackResponse objects and turns each into a numeric event for
 * the OnWebCallBackListener it was built with. parseJsonCallBackResponse is the single entry
 * point: it strips a few framing prefixes, parses the JSON and routes on navType first, then on a
 * non-empty action, message or screen type. Action strings have the form id|~|payload. doAction
 * switches on the id and mostly forwards the payload unchanged, but a few ids are handled here,
 * such as HEIC image recompression, login-token storage and popup dismissal. Replies go out
 * through setMobileData, which tags a JSON object with its callbackIndex and returns it to the
 * listener as ACTION_SET_MOBILE_DATA. The handler also reads and writes shared preferences and
 * static fields held by other classes.
 */
package com.norrotor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.norrotor.beans.DeviceDetails;
import com.norrotor.beans.JSCallbackCompressImageResponse;
import com.norrotor.beans.JSCallbackResponse;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.clsProfileBubbleCount;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.fragments.AppointmentDetailWithStreamFrag;
import com.norrotor.fragments.AppointmentDetailWithUberFrag;
import com.norrotor.fragments.CommonFragmentsActivity;
import com.norrotor.fragments.MasterFragmentActivity;
import com.norrotor.fragments.PhoneBusinessDetailsWebview;
import com.norrotor.fragments.ReceiptPropmptFrag;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.model.BtnNamesItem;
import com.norrotor.model.DialogDealResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vagaropref.NorrotorPrefs;

public class WebCallbackHandler {
    /**
     * The stored value is read only when a HOME_RELOAD or MY_ACCOUNT_RELOAD sub-request arrives.
     * For HOME_RELOAD, tabs 1 and 2 send searchRequest instead of the index.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Must hold JSON object text. HOME_RELOAD with tabIndex 1 or 2 parses it with new JSONObject
     * and sends it whole, with no callbackIndex added.
     */
    public void setSearchRequest(String searchRequest) {
        this.searchRequest = searchRequest;
    }

    public static final class RATE_DIALOG {

        public static final int COUNT_BOOK_APPOINTMENT = 1;
        public static final int OPEN_APP_STORE = 2;
        public static final int OPEN_EMAIL_FEEDBACK = 3;
        public static final int DENY_FEEDBACK = 4;
    }

    /**
     * Sub-request codes taken from the second |~| token of an action-4 string and matched in
     * switchSetMobileData. Code 2 has no case, so an incoming '4|~|2' produces no reply.
     */
    public static final class SET_MOBILE_DATA {

        public static final int LOGIN_OBJECT = 1;
        public static final int KEYBOARD_OPEN = 3;
        public static final int LOCATION_TO_WEB = 4;
        public static final int HOME_RELOAD = 5;
        public static final int MY_ACCOUNT_RELOAD = 6;
        public static final int SHOW_RATE_DIALOG = 7;
        public static final int SHOW_SEARCH_DIALOG = 8;
        public static final int HARDWARE_BACK_CLICK = 9;
        public static final int WRITE_REVIEW_DATA = 10;
        public static final int REQUIRED_BUBBLE_COUNT = 11;
        public static final int REQUIRED_DEVICE_DETAILS = 12;
        public static final int FB_LOGIN_OBJECT = 13;
    }

    /**
     * Data-URI prefix put in front of each recompressed image. REMOVE_FROM_IMAGE_UPLOAD is the
     * HEIC prefix stripped from the incoming data before decoding.
     */
    private static final String APPEND_TO_IMAGE_UPLOAD = "data:image/jpeg;base64,";
    /**
     * Same object as detailsWebview, seen through the listener interface. Every forwarded event
     * and every reply built by setMobileData passes through its onWebCallBackReceived.
     */
    private OnWebCallBackListener callBackListener;

    /**
     * Used for activity access, the social-login and bubble-count flags, logout clearing, and as
     * the owner of the deal bottom sheet.
     */
    private PhoneBusinessDetailsWebview detailsWebview;
    private int tabIndex;
    private String searchRequest;

    /**
     * Both casts apply to the same fragment. It must be a PhoneBusinessDetailsWebview that also
     * implements OnWebCallBackListener, or construction throws ClassCastException.
     */
    public WebCallbackHandler(Fragment fragment) {
        this.detailsWebview = (PhoneBusinessDetailsWebview) fragment;
        this.callBackListener = (OnWebCallBackListener) fragment;
    }

    /**
     * Handles each incoming callback string. Any exception thrown inside, including those from the
     * dispatch methods and the RuntimeExceptions that doAction rethrows, is caught at the end and
     * handed to CommonFunctions.DoCatchOperation.
     */
    public void parseJsonCallBackResponse(String data) {
        try {
            // The 'action:31' form is not parsed as JSON. The text between the first and second
            // |~| separators is forwarded as ACTION_PRINT_GC_WEB, so 'action:31|~|abc|~|x'
            // forwards 'abc'. A string with no separator throws ArrayIndexOutOfBoundsException,
            // which the catch below absorbs.
            if (data != null && data.contains("action:31")) {
                String[] printstr = data.split("\\|~\\|");
                String printGCStr = printstr[1];
                callBackListener.onWebCallBackReceived(WebCallbackHandler.ACTION_PRINT_GC_WEB,
                        printGCStr);
                return;
            }

            // Two framed forms wrap the JSON. Splitting on ||~|| and taking index 1 keeps only the
            // first segment after the frame, so '5008||~||{...}' becomes '{...}'. A null data
            // reaches this line and throws NullPointerException, which is caught below.
            if (data.startsWith("5008||~||")
                    || data.startsWith("5006||~||")) {
                data = data.split("\\|\\|~\\|\\|")[1];
            }
            JSCallbackResponse callbackResponse = NorrotorApplication.getGsonInstance().fromJson(data,
                    JSCallbackResponse.class);
            if (callbackResponse != null) {
                // A response without navType is dropped entirely, even when it carries an action.
                // Otherwise at most one branch runs, in priority order: navType > 0, non-empty
                // action, non-empty message, screenType > 0. An action string therefore reaches
                // doAction only when navType is 0 or less.
                if (callbackResponse.getNavType() != null) {
                    if (callbackResponse.getNavType() > 0) {
                        navigationType(callbackResponse);
                    } else if (callbackResponse.getAction() != null
                            && callbackResponse.getAction().length() > 0) {
                        doAction(callbackResponse);
                    } else if (callbackResponse.getMessage() != null
                            && callbackResponse.getMessage().length() > 0) {
                        messageType(callbackResponse);
                    } else if (callbackResponse.getScreenType() > 0) {
                        screenType(callbackResponse);
                    }

                    // Runs after whichever branch was taken, or when none was.
                    setScreenTitle(callbackResponse);
                }
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }

    }

    // imagePath is the local file uri
    private int getExifRotation(Uri imagePath) {
       // Maps the EXIF orientation tag, read through the ContentResolver, to degrees for
       // Matrix.postRotate. The three rotate values give 90, 180 or 270. Normal, mirrored or
       // missing tags give 0, and so does any read failure.
       int rotate = 0;
       InputStream input = null;
       try {
           ContentResolver resolver = NorrotorApplication.appContext.getContentResolver();
           // openInputStream may return null, in which case the rotation stays 0 and the finally
           // block has nothing to close.
           input = resolver.openInputStream(imagePath);
           if(input!=null) {
               ExifInterface ei = new ExifInterface(input);
               int currentOrientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
               switch (currentOrientation) {
                   case ExifInterface.ORIENTATION_ROTATE_90:
                       rotate = 90;
                       break;
                   case ExifInterface.ORIENTATION_ROTATE_180:
                       rotate = 180;
                       break;
                   case ExifInterface.ORIENTATION_ROTATE_270:
                       rotate = 270;
                       break;
               }
               input.close();
           }
       }catch(Exception e){
           e.printStackTrace();
       }finally {
           if (input != null) {
               try {
                   input.close();
               } catch (Exception ignored) {
               }
           }
       }
       return rotate;
    }
    /**
     * Handles action 104. Each image's base64 is re-encoded as JPEG, rotated by its EXIF
     * orientation when a listed HEIC URI matches its name, and the whole request is then returned
     * through setCompressedImageForUpload. Any failure is printed, and no reply is sent.
     */
    private void compressImageAndReturnBase64(JSCallbackResponse message)  {
        try {
                // Unlike the other actions, this one does not split on |~|, so a JSON payload that
                // itself contains the separator stays whole. replace removes every occurrence of
                // '104|~|', not only the leading one.
                String response =message.getAction().replace("104|~|", "");
                JSCallbackCompressImageResponse callbackCompressImageResponse = NorrotorApplication.getGsonInstance().fromJson(response,JSCallbackCompressImageResponse.class);
                if(callbackCompressImageResponse!=null){
                    ArrayList<JSCallbackCompressImageResponse.ImageBeanResponse> imageBeanResponsesList = callbackCompressImageResponse.images;
                    // With an empty or missing images list nothing is recompressed, but
                    // setCompressedImageForUpload below still runs and sends the request back.
                    if(imageBeanResponsesList!=null && imageBeanResponsesList.size()>0){
                        for (int i = 0; i < imageBeanResponsesList.size(); i++) {
                            // Rotation is set only when a HEIC URI matches this image's name, so
                            // any image without a match is encoded without turning.
                            int rotate = 0;
                            try {
                                // Matching is by name. The image name up to its first dot,
                                // lower-cased, must appear in the absolute path built from the
                                // URI's string form, so 'IMG_0042.HEIC' matches a path containing
                                // 'img_0042'. The first match wins. A name without a dot makes
                                // substring throw, which the catch below turns into a rotation of
                                // 0.
                                if (PhoneBusinessDetailsWebview.heicImageList != null && PhoneBusinessDetailsWebview.heicImageList.size() > 0) {
                                    for (Uri imgUri : PhoneBusinessDetailsWebview.heicImageList) {
                                        File imgFile = new File(imgUri.toString());
                                        String imgOrgActualPath = imgFile.getAbsolutePath();
                                        String orgImgName = imageBeanResponsesList.get(i).imageName;
                                        orgImgName = orgImgName.substring(0,orgImgName.indexOf("."));
                                        if(imgOrgActualPath.toLowerCase().contains(orgImgName.toLowerCase())){
                                            rotate = getExifRotation(imgUri);
                                            break;
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Only the HEIC prefix is stripped. Data with any other prefix still
                            // contains characters Base64.decode rejects, so compressImage hands it
                            // back unchanged.
                            String srcImg = imageBeanResponsesList.get(i).base64.replace(REMOVE_FROM_IMAGE_UPLOAD,"");
                            // Always asks for JPEG output, which matches the prefix added below.
                            String base64Img = compressImage(rotate,srcImg,imageBeanResponsesList.get(i).imageName, Bitmap.CompressFormat.JPEG);
                            // An image that can't be decoded comes back unchanged and keeps its own type.
                            if (!base64Img.equals(srcImg)) {
                                imageBeanResponsesList.get(i).base64 = APPEND_TO_IMAGE_UPLOAD + base64Img;
                            }
                        }

                        callbackCompressImageResponse.images=imageBeanResponsesList;
                    }
                    setCompressedImageForUpload(response, callbackCompressImageResponse);
                }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes base64 into a Bitmap. If its in-memory size exceeds 5,000,000 bytes, it is shrunk to
     * 700 px tall. The rotation is then applied, and the result is re-encoded as base64 in the
     * given format at quality 90. Any failure returns the input string unchanged, including
     * undecodable bytes, where decodeByteArray yields null and the next line throws.
     */
    public static String compressImage(int srcRotation,String srcImgInBase64, String compressImgName, Bitmap.CompressFormat format)     {
        try{
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] base64Bytes = Base64.decode(srcImgInBase64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
        // getByteCount measures decoded pixel memory, not file size. A 4000x3000 ARGB_8888 bitmap
        // is 4000*3000*4 = 48,000,000 bytes and gets scaled. A 1000x1000 one is 4,000,000 bytes
        // and keeps its size.
        int srcImgSizeInBytes = bitmap.getByteCount();
        int maxSizeInBytes =  5 * 1000000;  //5MB

        Matrix matrix = new Matrix();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
           //image is large in size then compress it
        if(srcImgSizeInBytes >(maxSizeInBytes)) {
            float scaleWidth = 0.0f;
            float scaleHeight = 0.0f;
            //resize height to 700
            int orgHeightIfited = 700;
            // Width keeps the aspect ratio using integer division. For 4000x3000, 700*4000/3000 =
            // 933, giving scales of 933/4000 ≈ 0.233 and 700/3000 ≈ 0.233. A portrait 3000x4000
            // gives 700*3000/4000 = 525.
            int orgWidthIfited = (orgHeightIfited*width)/(height);
            scaleWidth = ((float) orgWidthIfited) / width;
            scaleHeight = (float) orgHeightIfited/ height;
            matrix.postScale(scaleWidth, scaleHeight);
        }
        // rotate the image
        if(srcRotation!=0){
          // The rotation is concatenated after the scale, so it turns the already scaled image.
          // With 90 or 270, the output's width and height swap.
          matrix.postRotate(srcRotation);
        }
        // The matrix is applied to the full source area with filtering on, and the output size
        // follows the transformed bounds.
        Bitmap compressedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
        // The encoded bytes in bout are what gets returned. For lossy formats, quality 90 sets the
        // trade-off between size and detail.
        compressedBitmap.compress(format, 90, bout);
        //get Bytes Size
        int compressImgSizeInBytes = compressedBitmap.getRowBytes() * compressedBitmap.getHeight();
        AppLogs.i("Compress Image Size",""+compressImgSizeInBytes);
        // Base64.DEFAULT inserts line breaks into the output. Any successfully encoded result is
        // new text, distinct from the stripped source string.
        return Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT);

        }catch (Exception e){
            e.printStackTrace();
           return srcImgInBase64;
        }
    }

    /**
     * Rebuilds the original request with its images replaced, so every other key the request
     * carried is echoed back. The images value is put as a Gson-produced string, so in the result
     * it is a quoted string holding the array text, not a nested array.
     */
    private void setCompressedImageForUpload(String response,JSCallbackCompressImageResponse callbackCompressImageResponse) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Gson gson = new Gson();
            jsonObject.put("images",gson.toJson(callbackCompressImageResponse.getImages()));
            // Gson serializes the Java String itself, so the whole object is sent as one escaped
            // JSON string literal: {"a":1} becomes "{\"a\":1}".
            String sendMobileData = NorrotorApplication.getGsonInstance().toJson(jsonObject.toString());
            AppLogs.e(getClass().getSimpleName(), "sendMobileData - " + sendMobileData);
            callBackListener.onWebCallBackReceived(ACTION_COMPRESS_HEIC_IMAGE,
                    sendMobileData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only navType NAV_TYPE (33) is forwarded, with no payload. Any other positive navType does
     * nothing.
     */
    private void navigationType(JSCallbackResponse message) {
        switch (message.getNavType()) {
            case NAV_TYPE:
                callBackListener.onWebCallBackReceived(NAV_TYPE, null);
                break;
        }
    }

    private void messageType(JSCallbackResponse message) {
        if (CommonFunctions.verifyString(message.getMessage()).length() > 0) {
            switch (message.getMessageType()) {
            }
        }
    }

    private void screenType(JSCallbackResponse message) {
        switch (message.getScreenType()) {
        }
    }

    private void setScreenTitle(JSCallbackResponse message) {
        if (CommonFunctions.verifyString(message.getScreenTitle()).length() > 0) {
        }
    }

    /**
     * Splits the action string on |~| and switches on the first token as an integer. The second
     * token, when present, is the payload that most cases forward as a String. A non-numeric first
     * token throws NumberFormatException, which parseJsonCallBackResponse catches. Tokens after
     * the second are dropped, so a payload containing |~| is cut short. Action 104 is the
     * exception, because it rereads the whole string.
     */
    private void doAction(JSCallbackResponse message) {
        String ret = message.getAction();
        if (CommonFunctions.verifyString(ret).length() > 0) {
            String[] actions = ret.split("\\|~\\|");
            int action = Integer.parseInt(actions[0]);
            switch (action) {

                // Cases without a payload forward the bare id with null.
                case GOOGLE_LOGIN:
                    callBackListener.onWebCallBackReceived(GOOGLE_LOGIN,
                            null);
                    break;
                case FACEBOOK_LOGIN:
                    callBackListener.onWebCallBackReceived(FACEBOOK_LOGIN,
                            null);
                    break;
                // The second token selects the sub-request. The whole action string, such as
                // '4|~|1', is passed on as the callbackIndex that the reply carries back. Without
                // a second token nothing is sent, and a non-numeric one is caught here.
                case ACTION_SET_MOBILE_DATA:
                    if (actions.length > 1) {
                        try {
                            switchSetMobileData(Integer.parseInt(actions[1]), ret);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                    break;
                case ACTION_LOGIN_SUCCESS:
                    // Payload cases follow one shape: forward actions[1] under the same id when it
                    // exists, and do nothing when the action has no payload. Listener failures are
                    // caught per case, so one failing handler does not stop parsing elsewhere.
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_LOGIN_SUCCESS,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                    break;
                case ACTION_BACK:
                    callBackListener.onWebCallBackReceived(ACTION_BACK,
                            null);
                    break;
                case LOGOUT:
                    callBackListener.onWebCallBackReceived(LOGOUT,
                            null);
                    break;
                case ACTION_CHANGE_PASSWORD:
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_CHANGE_PASSWORD,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                    break;

                case ACTION_PROFILE_UPDATE:
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_PROFILE_UPDATE,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                    break;

                case ACTION_GET_LOCATION: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_GET_LOCATION,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;
                case ACTION_UBER: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_UBER,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }

                break;

                case MAP_REDIRECTION: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(MAP_REDIRECTION,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                case PRINT_GC: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(PRINT_GC,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                case BUS_WEB_SITE_URL: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(BUS_WEB_SITE_URL,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                case ADD_TO_CALENDAR: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ADD_TO_CALENDAR,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }

                break;

                // Forwarded with null even if the action string carries a payload.
                case RELOAD_BOOKMARKS:
                    callBackListener.onWebCallBackReceived(RELOAD_BOOKMARKS, null);
                    break;

                case HIDE_PROGRESS_DIALOG:
                    callBackListener.onWebCallBackReceived(HIDE_PROGRESS_DIALOG, null);
                    break;

                case MAKE_CALL: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(MAKE_CALL,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;


                case SYNC_BUSINESS_TO_GOOGLE: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(SYNC_BUSINESS_TO_GOOGLE,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                case ACTION_SHARE_DEAL_BUSINESS: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_SHARE_DEAL_BUSINESS,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;


                case ACTION_RATE_DIALOG: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_RATE_DIALOG,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                // No payload is read. Any extra token is ignored, and only a listener failure is
                // caught.
                case GO_TO_APPOINTMENT: {
                        try {
                            callBackListener.onWebCallBackReceived(GO_TO_APPOINTMENT,
                                    null);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }
                }
                break;

                case ACTION_OPEN_SEARCH_DIALOG: {
                    callBackListener.onWebCallBackReceived(ACTION_OPEN_SEARCH_DIALOG, null);
                }
                break;

                case ACTION_HOME_JS_COMPLETED: {
                    callBackListener.onWebCallBackReceived(ACTION_HOME_JS_COMPLETED, null);
                }
                break;

                case ACTION_HOME_LOAD: {
                    callBackListener.onWebCallBackReceived(ACTION_HOME_LOAD, null);
                }
                break;

                case ACTION_OPEN_URL: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_OPEN_URL,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                // The three bubble-count ids forward the raw count payload under their own ids. No
                // parsing happens here.
                case ACTION_BUBBLE_COUNT: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_BUBBLE_COUNT,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                case ACTION_INVOICE_BUBBLE_COUNT: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_INVOICE_BUBBLE_COUNT,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                case ACTION_VPL_BUBBLE_COUNT: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_VPL_BUBBLE_COUNT,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                // Both ids share one branch and forward under the matched id, so the listener can
                // still tell them apart. Unlike the other payload cases, there is no local try, so
                // a listener failure ends in parseJsonCallBackResponse's catch.
                case ACTION_GOOGLE_BUSINESSID:
                case ACTION_GOOGLE_BUSINESSID_COMPARE:
                    if (actions.length > 1) {
                        callBackListener.onWebCallBackReceived(action, actions[1]);
                    }
                    break;
                case ACTION_UBER_POPUP: {
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_UBER_POPUP,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                }
                break;

                // The cookie and review ids carry no payload and forward null.
                case ACTION_CLEAR_COOKIES: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_CLEAR_COOKIES, null);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;

                case ACTION_FLUSH_COOKIES: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_FLUSH_COOKIES, null);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;

                case ACTION_SAVED_REVIEW_SUCCESS: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_SAVED_REVIEW_SUCCESS, null);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;

                // The payload is forwarded as the raw second token, whatever its length. A |~|
                // inside the data would truncate it.
                case ACTION_BLOB_DATA_PDF: {
                    try {
                        if (actions.length > 1) {
                            String blobData = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_BLOB_DATA_PDF, blobData);
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;

                case ACTION_HOME_LOCATION_POP_UP_OPEN: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_HOME_LOCATION_POP_UP_OPEN, null);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;
                // Forwards the response's screenType value instead of a string taken from the
                // action.
                case ACTION_CURRENT_LOCATION: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_CURRENT_LOCATION, message.getScreenType());
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;
                case ACTION_SEARCH_TAB_SELECTED: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_SEARCH_TAB_SELECTED, null);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;
                case ACTION_RELOAD_ACCOUNT_FROM_SHOPPING_CART: {
                    try {
                        callBackListener.onWebCallBackReceived(ACTION_RELOAD_ACCOUNT_FROM_SHOPPING_CART, null);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                }
                break;
                // The break inside try leaves the switch after forwarding. An absent or empty URL
                // forwards nothing and reaches the outer break instead.
                case ACTION_VIEW_VIDEO:
                    try {
                        String videoURL = "";
                        if (actions.length > 1) {
                            videoURL = actions[1];
                        }
                        if (!CommonFunctions.verifyString(videoURL).isEmpty()){
                            callBackListener.onWebCallBackReceived(ACTION_VIEW_VIDEO,
                                    videoURL);
                            break;
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;

                // Same shape as ACTION_VIEW_VIDEO: forward only a non-empty second token.
                case ACTION_DOWNLOAD_VIDEO:
                    try {
                        String videoURL = "";
                        if (actions.length > 1) {
                            videoURL = actions[1];
                        }
                        if (!CommonFunctions.verifyString(videoURL).isEmpty()){
                            callBackListener.onWebCallBackReceived(ACTION_DOWNLOAD_VIDEO,
                                    videoURL);
                            break;
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;

                // The image id is forwarded as text. It is not parsed or checked here.
                case ACTION_DOWNLOAD_CONNECT_IMAGE:
                    try {
                        String imageId = "";
                        if (actions.length > 1) {
                            imageId = actions[1];
                        }
                        if (!CommonFunctions.verifyString(imageId).isEmpty()){
                            callBackListener.onWebCallBackReceived(ACTION_DOWNLOAD_CONNECT_IMAGE,
                                    imageId);
                            break;
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;

                // The duration text is forwarded unparsed. Turning it into a number is left to the
                // listener.
                case ACTION_VIBRATE_DEVICE:{
                    try {
                        String vibrateTime = "";
                        if (actions.length > 1) {
                            vibrateTime = actions[1];
                        }
                        if (!CommonFunctions.verifyString(vibrateTime).isEmpty()){
                            callBackListener.onWebCallBackReceived(ACTION_VIBRATE_DEVICE,
                                    vibrateTime);
                            break;
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;
                }

                // Same checks as ACTION_VIBRATE_DEVICE, under its own id.
                case ACTION_HAPTIC_FEEDBACK_DEVICE:{
                    try {
                        String vibrateTime = "";
                        if (actions.length > 1) {
                            vibrateTime = actions[1];
                        }
                        if (!CommonFunctions.verifyString(vibrateTime).isEmpty()){
                            callBackListener.onWebCallBackReceived(ACTION_HAPTIC_FEEDBACK_DEVICE,
                                    vibrateTime);
                            break;
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;
                }

                // The whole message is passed instead of actions[1], so the JSON after '104|~|'
                // can be read intact.
                case ACTION_COMPRESS_HEIC_IMAGE:{
                    try {
                        compressImageAndReturnBase64(message);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;
                }
                // The token arrives in the response's message field, not in the action payload,
                // and is stored under 'LoginToken' in the 'vagConstants' preferences. An absent or
                // empty message leaves the stored token unchanged.
                case ACTION_LOGIN_TOKEN_RECEIVE:
                {
                    try {
                        if (message != null && message.getMessage() != null && !message.getMessage().isEmpty())
                        {
                            SharedPreferences sPrefs = NorrotorApplication.appContext.getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
                            sPrefs.edit().putString("LoginToken",message.getMessage()).apply();
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;
                }

                // Replies with the stored token under the key 'token' and the callbackIndex '136'.
                // With no stored token, no reply is sent.
                case ACTION_LOGIN_TOKEN_SEND:
                {
                    try {
                        SharedPreferences sPrefs = NorrotorApplication.appContext.getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
                        String token = sPrefs.getString("LoginToken","");
                        if (!token.isEmpty())
                        {
                            setMobileData("136","token",token);
                        }
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;
                }
                // Reads six optional keys from the payload JSON, each defaulting to an empty
                // string, and passes them with app and device details to
                // NorrotorApplication.sendAnalyticsForSignup. Nothing is forwarded to the
                // listener. A payload that is not a JSON object is caught below.
                case ACTION_WEB_CALLBACK_ADJUST_EVENTS:
                try {
                    if (actions.length > 1) {
                        String response = actions[1];
                        JSONObject jsonObject = new JSONObject(response);
                        String eventKey = jsonObject.has("eventName")?jsonObject.getString("eventName"):"";
                        String eventToken = jsonObject.has("eventToken")?jsonObject.getString("eventToken"):"";
                        String price = jsonObject.has("price")?jsonObject.getString("price"):"";
                        String currency = jsonObject.has("currency")?jsonObject.getString("currency"):"";
                        String businessID = jsonObject.has("businessid")?jsonObject.getString("businessid"):"";
                        String userID = jsonObject.has("userid")?jsonObject.getString("userid"):"";
                        // Chooses one of two device-version labels by a platform check in
                        // CommonFunctions, with the OS version appended to either.
                        String deviceVersion = !CommonFunctions.getIsAmazon()?"Android " + CommonFunctions.OS_VERSION: "Android Amazon " + CommonFunctions.OS_VERSION;
                        // send signup event
                        NorrotorApplication.sendAnalyticsForSignup(eventKey, "5.3.9", CommonFunctions.getDeviceName(),
                                deviceVersion, businessID, eventToken,price,currency,userID);
                    }
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e);
                }
                break;
                // Forwarded under its own id, like the other payload cases.
                case ACTION_WEB_CALLBACK_UPCOMING_APPT_UBER:
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_WEB_CALLBACK_UPCOMING_APPT_UBER,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                    break;
                // Builds the dialog model from optional keys, with BtnNames turned into a
                // BtnNamesItem list through Gson. A parse error is handled in the catch, and the
                // bottom sheet is still shown with whatever fields were set before the error.
                case ACTION_WEB_CALLBACK_DAILYDEAL_POPUP:
                    if (actions.length > 1) {
                        DialogDealResponse dialogDealResponse = new DialogDealResponse();
                        try {
                            JSONObject jsonObject = new JSONObject(actions[1]);
                            List<BtnNamesItem> BtnNameList = new ArrayList<>();

                            if(jsonObject.has("sTitle")){
                                dialogDealResponse.setsTitle(jsonObject.getString("sTitle"));
                            }
                            if(jsonObject.has("sDescritpion")){
                                dialogDealResponse.setsDescritpion(jsonObject.getString("sDescritpion"));
                            }
                            if(jsonObject.has("sOffer")){
                                dialogDealResponse.setsOffer(jsonObject.getString("sOffer"));
                            }
                            if(jsonObject.has("returnObject")){
                                dialogDealResponse.setReturnObject(jsonObject.getString("returnObject"));
                            }
                            if(jsonObject.has("BtnNames")){
                                JSONArray btnNamesArray = jsonObject.getJSONArray("BtnNames");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<BtnNamesItem>>() {}.getType();
                                BtnNameList = gson.fromJson(btnNamesArray.toString(), listType);
                                dialogDealResponse.setBtnNames(BtnNameList);
                            }

                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                        BottomSheetEditPaidAppointmentDialog bottomSheetEditPaidAppointmentDialog = new
                                BottomSheetEditPaidAppointmentDialog(detailsWebview.getActivity(),detailsWebview, R.style.MyCheckoutDialogAnimation, dialogDealResponse, null);
                        bottomSheetEditPaidAppointmentDialog.show();
                    }
                    break;

                // The payload is forwarded as is. Nothing here parses or opens it.
                case ACTION_WEB_CALLBACK_CERTEGY_LOGIN_URL:
                    if (actions.length > 1) {
                        try {
                            String tempResponse = actions[1];
                            callBackListener.onWebCallBackReceived(ACTION_WEB_CALLBACK_CERTEGY_LOGIN_URL,
                                    tempResponse);
                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e);
                        }

                    }
                    break;

                // actions[1] is read without a length check. A missing payload throws inside the
                // try and is handled there, so nothing is forwarded.
                case ACTION_WEB_CALLBACK_DONEBUTTON:
                    try {
                        String returnObject = actions[1];
                        callBackListener.onWebCallBackReceived(ACTION_WEB_CALLBACK_DONEBUTTON,
                                returnObject);
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e);
                    }
                    break;
                // Answers with the device time zone. CustomerTimezone is the raw offset in hours,
                // excluding daylight saving: -18,000,000 ms / 3,600,000 gives -5.0, and 19,800,000
                // ms gives 5.5. The callbackIndex '52|~|2' is placed inside the object, so
                // setMobileData is called with an empty index and sends the object as built.
                case ACTION_WEB_CALLBACK_CUSTOMER_CURRENT_TIMEZONE:
                            TimeZone tz = TimeZone.getDefault();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("CustomerTimezone", String.valueOf(Float.valueOf(tz.getRawOffset()) / 3.6E06));
                                jsonObject.put("Customerzoneid", tz.getDisplayName(false, TimeZone.LONG));
                                jsonObject.put("CustomerCulture", Locale.getDefault().toLanguageTag());
                                jsonObject.put("callbackIndex", "52|~|2");
                            } catch (JSONException e) {
                                // A JSONException here is rethrown unchecked and ends in
                                // parseJsonCallBackResponse's catch, so no reply is sent.
                                throw new RuntimeException(e);
                            }
                    setMobileData("", jsonObject.toString());
                    break;

                // The payload is JSON with an optional BusinessID. For either of two fixed ids,
                // while the 'isFromDeepLink' preference is true, 'isHidePopup' is set and the
                // current container fragment is removed if it is one of the three listed classes.
                // Any other id clears both flags. A payload without BusinessID changes nothing.
                case ACTION_HIDE_POPUP:
                    try {
                        // actions[1] is read without a length check. The resulting exception is
                        // not a JSONException, so it passes on to parseJsonCallBackResponse's
                        // catch.
                        String returnObject = actions[1];
                        if (CommonFunctions.verifyString(returnObject).length() > 0) {
                            JSONObject jsonobject = new JSONObject(returnObject);
                            SharedPreferences shared = NorrotorApplication.
                                    appContext.getSharedPreferences("vagConstants",
                                    Context.MODE_PRIVATE);
                            if (jsonobject.has("BusinessID")) {
                                if ((jsonobject.getString("BusinessID").equals("274275") || jsonobject.getString("BusinessID").equals("298570"))
                                        && shared.getBoolean("isFromDeepLink", false)) {
                                    // With a null MasterFragmentActivity.fManager, neither flag
                                    // changes, even for a matching id.
                                    if (MasterFragmentActivity.fManager != null) {
                                        Fragment frag = MasterFragmentActivity.fManager.findFragmentById(
                                                R.id.fragment_container);
                                        shared.edit().putBoolean("isHidePopup", true).apply();
                                        if (frag instanceof ReceiptPropmptFrag || frag instanceof AppointmentDetailWithUberFrag ||
                                                frag instanceof AppointmentDetailWithStreamFrag) {
                                            // The removal commit and popBackStack are both queued
                                            // and run in that order once the manager executes
                                            // them.
                                            FragmentTransaction trans = CommonFragmentsActivity.fManager.beginTransaction();
                                            trans.remove(frag).commit();
                                            CommonFragmentsActivity.fManager.popBackStack();
                                        }
                                    }
                                } else {
                                    shared.edit().putBoolean("isHidePopup", false).apply();
                                    shared.edit().putBoolean("isFromDeepLink", false).apply();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    break;

            }
        }
    }

    /**
     * Answers one set-mobile-data sub-request. callbackIndex is the full action string, and it is
     * echoed back so the reply can be matched to its request. Only the LOGIN_OBJECT and
     * FB_LOGIN_OBJECT cases use the chosen loginUser. The other cases read global or fragment
     * state.
     */
    private void switchSetMobileData(int type, String callbackIndex) {
        LoginUser loginUser;
        // a Google or Facebook login keeps its own stored login response
        if (detailsWebview != null && detailsWebview.getActivity() != null
                && (detailsWebview.isGoogleLogin || detailsWebview.isFBLogin)) {
            String loginResponse = detailsWebview.getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE)
                    .getString("fbgoogleloginresponse", "");
            // An empty stored response, or one that parses to null, falls back to
            // CommonFunctions.objLoginUser.
            if (CommonFunctions.verifyString(loginResponse).length() > 0) {
                loginUser = NorrotorApplication.getGsonInstance().fromJson(loginResponse,
                        new TypeToken<LoginUser>() {}.getType());
                if (loginUser == null) {
                    loginUser = CommonFunctions.objLoginUser;
                }
            } else {
                loginUser = CommonFunctions.objLoginUser;
            }
        } else {
            loginUser = CommonFunctions.objLoginUser;
        }

        switch (type) {
            case SET_MOBILE_DATA.LOGIN_OBJECT:
            case SET_MOBILE_DATA.FB_LOGIN_OBJECT:
                // A user with UserID > 0 is sent as JSON under loginObject with the request's own
                // index. Otherwise an empty loginObject goes out under the fixed index '4|~|2',
                // and the fragment clears its data with clearDataOnLogout(true).
                if (loginUser.UserID > 0) {
                    setMobileData(callbackIndex, "loginObject", NorrotorApplication.getGsonInstance().toJson(loginUser));
                    break;
                }
                setMobileData("4|~|2", "loginObject", "");
                try {
                    detailsWebview.clearDataOnLogout(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Replies with an empty loginObject under the request's index.
            case SET_MOBILE_DATA.KEYBOARD_OPEN:
                setMobileData(callbackIndex, "loginObject", "");
                break;

            // Sends CommonFunctions' stored city and coordinates. countryId is the arrCountryId
            // resource entry at iCountryCode, parsed as an Integer. A bad index or a non-numeric
            // entry throws something other than a JSONException, which doAction's catch handles,
            // so no reply is sent.
            case SET_MOBILE_DATA.LOCATION_TO_WEB:
                try {
                    String cityName = CommonFunctions.getCity(NorrotorApplication.appContext);
                    JSONObject locationObject = new JSONObject();
                    locationObject.put("cityName", cityName);
                    locationObject.put("latitude", CommonFunctions.Lattitude);
                    locationObject.put("longitude", CommonFunctions.Longtitude);
                    locationObject.put("countryId", Integer.valueOf(NorrotorApplication.appContext.getResources()
                            .getStringArray(R.array.arrCountryId)[CommonFunctions.iCountryCode]));
                    setMobileData(callbackIndex, "locationObject", locationObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case SET_MOBILE_DATA.HOME_RELOAD:
                // Tabs other than 1 and 2 send their index as a string: tabIndex 0 sends
                // {"tabIndex":"0","callbackIndex":...}. Tabs 1 and 2 send searchRequest as the
                // whole reply, with no callbackIndex.
                if (tabIndex != 1 && tabIndex != 2) {
                    setMobileData(callbackIndex, "tabIndex", String.valueOf(tabIndex));
                } else {
                    setMobileData("", "", searchRequest);
                }
                break;

            case SET_MOBILE_DATA.MY_ACCOUNT_RELOAD:
                setMobileData(callbackIndex, "tabIndex", String.valueOf(tabIndex));
                break;

            // These three only need the index echoed, so the reply object holds just
            // callbackIndex.
            case SET_MOBILE_DATA.SHOW_RATE_DIALOG:
            case SET_MOBILE_DATA.SHOW_SEARCH_DIALOG:
            case SET_MOBILE_DATA.HARDWARE_BACK_CLICK:
                setMobileData(callbackIndex, "", "");
                break;

            // Copies the static MasterFragmentActivity.reviewDetails, plus fOverAll, into one
            // object. With no review details, no reply is sent.
            case SET_MOBILE_DATA.WRITE_REVIEW_DATA:
                if (MasterFragmentActivity.reviewDetails != null) {
                    try {
                        JSONObject reviewObject = new JSONObject();
                        reviewObject.put("AppointmentID", MasterFragmentActivity.reviewDetails.appointmentID);
                        reviewObject.put("Serviceprovidername", MasterFragmentActivity.reviewDetails.providerName);
                        reviewObject.put("ServiceProviderID", MasterFragmentActivity.reviewDetails.providerID);
                        reviewObject.put("ReviewPoint", MasterFragmentActivity.reviewDetails.reviewPoint);
                        reviewObject.put("BusinessID", MasterFragmentActivity.reviewDetails.businessID);
                        reviewObject.put("ShopName", MasterFragmentActivity.reviewDetails.businessName);
                        reviewObject.put("BusinessImage", MasterFragmentActivity.reviewDetails.businessImage);
                        reviewObject.put("sGroup", MasterFragmentActivity.reviewDetails.sGroup);
                        reviewObject.put("currencySign", MasterFragmentActivity.reviewDetails.currencySign);
                        reviewObject.put("price", MasterFragmentActivity.reviewDetails.price);
                        reviewObject.put("providerPhoto", MasterFragmentActivity.reviewDetails.providerPhoto);
                        reviewObject.put("appStatus", MasterFragmentActivity.reviewDetails.appStatus);
                        reviewObject.put("reviewID", MasterFragmentActivity.reviewDetails.reviewID);
                        reviewObject.put("overAllRating", MasterFragmentActivity.fOverAll);
                        setMobileData(callbackIndex, "reviewData", reviewObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Uses the global user, not the social-login one chosen above. A logged-in user clears
            // the fragment's isRequiredBubbleCount flag and gets the stored counts with the
            // current GroupID, or -1 for review, invoice and VPL counts when none are stored. A
            // guest only sets the flag and gets no reply.
            case SET_MOBILE_DATA.REQUIRED_BUBBLE_COUNT:
                if (CommonFunctions.objLoginUser.UserID > 0) {
                    detailsWebview.isRequiredBubbleCount = false;
                    String bubbleCountJson = (String) NorrotorPrefs.getInstance()
                            .get(detailsWebview.getActivity().getString(R.string.pref_ProfileBubbleCount), "");
                    clsProfileBubbleCount bubbleCount = new clsProfileBubbleCount();
                    if (CommonFunctions.verifyString(bubbleCountJson).length() > 0) {
                        bubbleCount = NorrotorApplication.getGsonInstance().fromJson(bubbleCountJson, clsProfileBubbleCount.class);
                        bubbleCount.setUserGroup(CommonFunctions.objLoginUser.GroupID);
                    } else {
                        bubbleCount.setUserGroup(CommonFunctions.objLoginUser.GroupID);
                        bubbleCount.setReviewCount(-1);
                        bubbleCount.setInvoiceCount(-1);
                        bubbleCount.setVPLFailCount(-1);
                    }
                    setMobileData(callbackIndex, "bubbleCount", NorrotorApplication.getGsonInstance().toJson(bubbleCount));
                } else {
                    detailsWebview.isRequiredBubbleCount = true;
                }
                break;

            // Version is a fixed literal. If the UUID factory throws, DeviceID stays unset and the
            // other fields are still sent.
            case SET_MOBILE_DATA.REQUIRED_DEVICE_DETAILS:
                DeviceDetails deviceDetails = new DeviceDetails();
                deviceDetails.Version = "5.3.9";
                deviceDetails.Device = "Android " + CommonFunctions.OS_VERSION;
                deviceDetails.OSVersion = CommonFunctions.OS_VERSION;
                deviceDetails.DeviceFullName = CommonFunctions.getDeviceName();
                try {
                    deviceDetails.DeviceID = new DeviceUuidFactory(NorrotorApplication.appContext).getDeviceUuid().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setMobileData(callbackIndex, "userDeviceInfoObject", NorrotorApplication.getGsonInstance().toJson(deviceDetails));
                break;
        }
    }

    /**
     * Builds {key: value, callbackIndex: index}, turns it into a JSON string literal with Gson and
     * hands it to the listener as ACTION_SET_MOBILE_DATA. An empty key leaves the value out. For
     * example, ("4|~|3", "loginObject", "") gives {"loginObject":"","callbackIndex":"4|~|3"}. A
     * value that is not JSON object text fails only when the index is empty.
     */
    public void setMobileData(String callbackIndex, String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!key.equalsIgnoreCase("")) {
                // A value that is already JSON text is stored as a string, so nested data such as
                // loginObject reaches the listener as an escaped string, not a nested object.
                jsonObject.put(key, value);
            }
            // without a callback index the value itself is the JSON to send
            if (callbackIndex.equalsIgnoreCase("")) {
                // The key/value put above is discarded here, so with an empty index only value's
                // own text counts.
                jsonObject = new JSONObject(value.toString());
            } else {
                jsonObject.put("callbackIndex", callbackIndex);
            }
            // Gson.toJson of a String yields a quoted, escaped literal, and that literal is what
            // the listener receives.
            String sendMobileData = NorrotorApplication.getGsonInstance().toJson(jsonObject.toString());
            // Only the index is logged, not the data.
            AppLogs.e(getClass().getSimpleName(), "sendMobileData - " + callbackIndex);
            callBackListener.onWebCallBackReceived(ACTION_SET_MOBILE_DATA, sendMobileData);
        } catch (JSONException e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /**
     * Overload for a value that is already JSON object text. It is parsed, gets callbackIndex
     * added unless the index is empty, and is sent the same way as the other overload. Text that
     * is not a JSON object throws JSONException, which DoCatchOperation handles, and nothing is
     * sent.
     */
    public void setMobileData(String callbackIndex, Object value) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(value.toString());
            if (callbackIndex.equalsIgnoreCase("")) {
                jsonObject = new JSONObject(value.toString());
            } else {
                jsonObject.put("callbackIndex", callbackIndex);
            }
            String sendMobileData = NorrotorApplication.getGsonInstance().toJson(jsonObject.toString());
            // Unlike the three-argument form, this logs the full payload.
            AppLogs.e(getClass().getSimpleName(), "sendMobileData - " + sendMobileData);
            callBackListener.onWebCallBackReceived(ACTION_SET_MOBILE_DATA, sendMobileData);
        } catch (JSONException e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /**
     * Action ids matched against the first |~| token in doAction. ACTION_PRINT_GC_WEB is sent for
     * the 'action:31' text form instead. NAV_TYPE is compared with navType, not with an action id.
     * ACTION_SET_MOBILE_DATA also tags every reply built by setMobileData.
     */
    public static final int ACTION_BACK = 1;
    public static final int ACTION_LOGIN_SUCCESS = 5;
    public static final int LOGOUT = 6;
    public static final int GOOGLE_LOGIN = 2;
    public static final int FACEBOOK_LOGIN = 3;
    public static final int ACTION_SET_MOBILE_DATA = 4;
    public static final int SYNC_BUSINESS_TO_GOOGLE = 16;
    public static final int ADD_TO_CALENDAR = 11;
    public static final int ACTION_CHANGE_PASSWORD = 19;
    public static final int ACTION_SHARE_DEAL_BUSINESS = 18;
    public static final int ACTION_PROFILE_UPDATE = 20;
    public static final int ACTION_GET_LOCATION = 21;
    public static final int ACTION_UBER = 23;
    public static final int ACTION_RATE_DIALOG = 22;
    public static final int BUS_WEB_SITE_URL = 10;
    public static final int MAP_REDIRECTION = 8;
    public static final int PRINT_GC = 9;
    public static final int GO_TO_APPOINTMENT = 12;
    public static final int RELOAD_BOOKMARKS = 13;
    public static final int HIDE_PROGRESS_DIALOG = 14;
    public static final int ACTION_OPEN_SEARCH_DIALOG = 26;
    public static final int ACTION_HOME_LOAD = 28;
    public static final int ACTION_HOME_LOCATION_POP_UP_OPEN = 24;
    public static final int ACTION_HOME_JS_COMPLETED = 25;
    public static final int MAKE_CALL = 15;
    public static final int ACTION_VPL_BUBBLE_COUNT = 46;
    public static final int ACTION_WEB_CALLBACK_ADJUST_EVENTS = 47;
    public static final int ACTION_OPEN_URL = 38;
    public static final int ACTION_UBER_POPUP = 39;
    public static final int ACTION_BUBBLE_COUNT = 40;
    public static final int ACTION_INVOICE_BUBBLE_COUNT = 41;
    public static final int ACTION_GOOGLE_BUSINESSID = 43;
    public static final int ACTION_GOOGLE_BUSINESSID_COMPARE = 44;
    public static final int ACTION_WEB_CALLBACK_UPCOMING_APPT_UBER = 48;
    public static final int ACTION_PRINT_GC_WEB = 31;
    public static final int ACTION_CLEAR_COOKIES = 32;
    public static final int ACTION_FLUSH_COOKIES = 33;
    public static final int ACTION_SAVED_REVIEW_SUCCESS =34;
    public static final int ACTION_BLOB_DATA_PDF =81;
    public static final int ACTION_CURRENT_LOCATION = 27;
    public static final int ACTION_SEARCH_TAB_SELECTED = 30;
    public static final int ACTION_RELOAD_ACCOUNT_FROM_SHOPPING_CART = 29;
    public static final int NAV_TYPE = 33;
    public static final int ACTION_VIEW_VIDEO = 131;
    public static final int ACTION_DOWNLOAD_VIDEO = 132;
    public static final int ACTION_DOWNLOAD_CONNECT_IMAGE = 117;

    public static final int ACTION_VIBRATE_DEVICE = 133;

    public static final int ACTION_HAPTIC_FEEDBACK_DEVICE = 134;
    /**
     * Prefix removed from each incoming image's base64 before Base64.decode, which would reject
     * the data-URI characters.
     */
    private static final String REMOVE_FROM_IMAGE_UPLOAD = "data:image/heic;base64,";

    public static final int ACTION_WEB_CALLBACK_DAILYDEAL_POPUP = 49;

    public static final int ACTION_WEB_CALLBACK_CERTEGY_LOGIN_URL = 51;
    public static final int ACTION_COMPRESS_HEIC_IMAGE = 104;
    public static final int ACTION_WEB_CALLBACK_DONEBUTTON = 50;
    public static final int ACTION_LOGIN_TOKEN_RECEIVE = 135;
    /**
     * Its reply reuses this id as the callbackIndex string '136'.
     */
    public static final int ACTION_LOGIN_TOKEN_SEND = 136;

    /**
     * The same number starts the '52|~|2' callbackIndex embedded in this action's reply.
     */
    public static final int ACTION_WEB_CALLBACK_CUSTOMER_CURRENT_TIMEZONE = 52;

    public static final int ACTION_HIDE_POPUP = 53;


}
