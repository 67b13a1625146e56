package com.norrotor.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import com.google.gson.Gson;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.WebCallbackHandler;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.enums.AppDetailType;
import com.norrotor.fragments.repository.AppointmentRepository;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.utils.ProgressUtils;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser,  ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {

    private static WebCallbackHandler callbackHandler;

    private boolean isSearchPopupOpen = false;

    private boolean isLoginPopupOpen = false;

    private String serviceName;

    private String serviceDateTime;

    private String businessType;

    private int searchMode;

    private static PhoneBusinessDetailsWebview context;

    private CompositeDisposable compositeDisposable;

    String base64PdfStr=null;

    @Override
    public void setErrorData() {
    }

    /**
     * Builds the navigation callback for a tab. Every step runs only while the static
     * callbackHandler is set; otherwise the call does nothing.
     */
    private void sendActionCallback(String callbackIndex, int tabIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("navType", 0);

            json.put("screenType", 0);

            json.put("screenTitle", "");

            json.put("message", "");

            json.put("messageType", 0);

            json.put("action", callbackIndex);

            if (callbackHandler != null) {
                // Tab 0 with action "4|~|5" turns off the pending home reload before disabling the
                // home tab.
                if (tabIndex == 0 && callbackIndex.equalsIgnoreCase("4|~|5")) {
                    CommonFunctions.setReloadHomeTab(false);
                    disableHomeTab();
                }
                // Tabs 4 and 100 keep an open login or search popup; any other tab with this
                // action closes it.
                if (tabIndex != 4 && tabIndex != 100 && callbackIndex.equalsIgnoreCase("4|~|5") && (isLoginPopupOpen || isSearchPopupOpen)) {
                    closePopupDialogs();
                }
                if (callbackIndex.equalsIgnoreCase("4|~|5") && tabIndex == 1) {
                    JSONObject searchRequest = new JSONObject();
                    searchRequest.put("callbackIndex", callbackIndex);
                    searchRequest.put("tabIndex", tabIndex);
                    // Blank service name, date and business type are left out of the request
                    // rather than sent as empty strings. searchMode is always included, even when
                    // zero.
                    if (!CommonFunctions.verifyString(serviceName).equalsIgnoreCase("")) {
                        searchRequest.put("serviceName", serviceName);
                    }
                    if (!CommonFunctions.verifyString(serviceDateTime).equalsIgnoreCase("")) {
                        searchRequest.put("serviceDateTime", serviceDateTime);
                    }
                    if (!CommonFunctions.verifyString(businessType).equalsIgnoreCase("")) {
                        searchRequest.put("businessType", businessType);
                    }
                    searchRequest.put("searchMode", searchMode);
                    callbackHandler.setSearchRequest(searchRequest.toString());
                } else if (callbackIndex.equalsIgnoreCase("4|~|5") && tabIndex == 2) {
                    JSONObject searchRequest = new JSONObject();
                    searchRequest.put("callbackIndex", callbackIndex);
                    searchRequest.put("tabIndex", tabIndex);
                    callbackHandler.setSearchRequest(searchRequest.toString());
                }
                // The search request and tab index are set before the JSON is parsed, so the
                // handler sees them when it acts on the callback.
                callbackHandler.setTabIndex(tabIndex);
                callbackHandler.parseJsonCallBackResponse(json.toString());
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /**
     * Returns null when nothing can open the URL, or when only this app can. The first remaining
     * intent becomes the chooser target and the rest become initial intents.
     */
    private Intent generateCustomChooserIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (resInfoList.isEmpty()) {
            return null;
        }
        List<Intent> targetedShareIntents = removeCurrentApp(context, uri, resInfoList);
        if (!targetedShareIntents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Open with");
            // Dropped from the extra list so the chooser target does not appear twice.
            targetedShareIntents.remove(0);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            return chooserIntent;
        }
        return null;
    }

    /**
     * Keeps one intent per package, using the first matching activity, and skips this app's own
     * package (compared case-insensitively) and entries with no activityInfo.
     */
    private List<Intent> removeCurrentApp(Context context, Uri uri, List<ResolveInfo> resInfoList) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        String currentAppPackageName = context.getPackageName();
        List<String> addedPackageName = new ArrayList<String>();
        for (ResolveInfo info : resInfoList) {
            if (info.activityInfo == null) {
                continue;
            }
            String packageName = info.activityInfo.packageName;
            if (!currentAppPackageName.equalsIgnoreCase(packageName) && !addedPackageName.contains(packageName)) {
                Intent targetedShare = new Intent(Intent.ACTION_VIEW, uri);
                targetedShare.setClassName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
                addedPackageName.add(packageName);
            }
        }
        return targetedShareIntents;
    }

    /**
     * A request from the upcoming popup is skipped once a popup has already been opened after
     * login.
     */
    private void callUberPopupAPI(clsDetailByAppID objReqUber, Boolean isFromUberUpcomingPopup) {
        SharedPreferences prefs = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
        Boolean isFromLogin = prefs.getBoolean("UberPopupFromLogin", false);
        // The loader is not shown yet, so this early return needs no hideLoader.
        if (isFromLogin && isFromUberUpcomingPopup) {
            return;
        }
        ProgressUtils.showLoader(getActivity());
        clsGetGroupCookie objReq = new clsGetGroupCookie();
        try {

            objReq.businessID = objReqUber.businessID;

            objReq.loggedInUserID = CommonFunctions.objLoginUser.UserID;

            // A business ID of 0 selects type 2; any other ID selects type 1.
            if (objReqUber.businessID == 0) {

                objReq.type = 2;
            } else {

                objReq.type = 1;
            }

            // The loader was already shown above, so it must be hidden before returning when no
            // user is logged in.
            if (objReq.loggedInUserID == 0) {
                ProgressUtils.hideLoader();
                return;
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }

        AppointmentRepository.getInstance().callGetAppDetailAPI(compositeDisposable, objReq, objReqUber, new APICallback<WSRespOfDetailByAppId.ClassObjectEntity>() {

            @Override
            public void onSuccess(WSRespOfDetailByAppId.ClassObjectEntity data) {
                ProgressUtils.hideLoader();
                if (data != null) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
                    if (objReqUber.mode == AppDetailType.UberPopup.Value && data.myAccountAppointment != null && data.myAccountAppointment.size() > 0) {
                        MyAppointment e = data.myAccountAppointment.get(0);
                        if (e != null) {
                            // The business's current time is the appointment start shifted back by
                            // hoursDiff minutes.
                            Date itemDate = new Date(e.strStartTime);
                            Calendar c = Calendar.getInstance();
                            c.setTime(itemDate);
                            c.add(Calendar.MINUTE, -e.hoursDiff);
                            long t = c.getTimeInMillis();
                            e.businessCurrentTime = t;
                            if (CommonFunctions.verifyString(e.zoomURL).length() > 0) {
                                // Milliseconds become whole minutes. For example, 2,700,000 ms is
                                // 2,700 s, which is 45 min, so the popup opens because 45 <= 60.
                                double diffTime = (double) getTimeDiffForUberPopUp(e.businessCurrentTime, e.strStartTime, true);
                                diffTime = (diffTime / 1000);
                                double diffTimeDouble = (diffTime / 60);
                                long diffTimeInMin = (long) (CommonFunctions.round(diffTimeDouble, 0));
                                // The stream screen opens only within 60 minutes of the start, and
                                // only when the one-shot isHidePopup flag is not set.
                                if (diffTimeInMin <= 60 && !preferences.getBoolean("isHidePopup", false)) {
                                    preferences.edit().putLong("UberWSCallWebCall", (Calendar.getInstance().getTimeInMillis())).apply();
                                    AppointmentDetailWithStreamFrag appointmentDetailWithStreamFrag = new AppointmentDetailWithStreamFrag();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("tmpMyAppointment", e);
                                    bundle.putBoolean("fromCallBack", true);
                                    appointmentDetailWithStreamFrag.setArguments(bundle);
                                    appointmentDetailWithStreamFrag.changeFragment(
                                            appointmentDetailWithStreamFrag, true, true, "");
                                } else if (!isFromUberUpcomingPopup && !preferences.getBoolean("isHidePopup", false)) {
                                    CommonFunctions.setLoginScreenFragment("myaccount/appointments", -1, true, true, 1);
                                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(1, true);
                                }
                            } else if (isFromUberUpcomingPopup) {
                                if (!preferences.getBoolean("isHidePopup", false)) {
                                    // This stamp is written before the difference is computed, so
                                    // the elapsed-time correction inside getTimeDiffForUberPopUp
                                    // is close to zero here.
                                    preferences.edit().putLong("UberWSCallWebCall", (Calendar.getInstance().getTimeInMillis())).apply();
                                    double diffTime = (double) getTimeDiffForUberPopUp(e.businessCurrentTime, e.strStartTime, true);
                                    diffTime = (diffTime / 1000);
                                    double diffTimeDouble = (diffTime / 60);
                                    long diffTimeInMin = (long) (CommonFunctions.round(diffTimeDouble, 0));
                                    if (diffTimeInMin <= 60) {
                                        // The shown appointment is saved per user before
                                        // UberPopupFromLogin is set, and that flag blocks later
                                        // calls from the upcoming popup.
                                        String key = "UberApp_" + CommonFunctions.objLoginUser.UserID;
                                        SharedPreferences preferencesUberPopup = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
                                        preferencesUberPopup.edit().putString(key, new Gson().toJson(e)).apply();
                                        openUberPopup(e);
                                        prefs.edit().putBoolean("UberPopupFromLogin", true).apply();
                                    }
                                }
                            } else {
                                if (!preferences.getBoolean("isHidePopup", false)) {
                                    // open uber popup for all upcoming
                                    preferences.edit().putLong("UberWSCallWebCall", (Calendar.getInstance().getTimeInMillis())).apply();
                                    openUberPopup(e);
                                }
                            }
                            // isHidePopup suppresses only one popup and is cleared after it has
                            // been checked.
                            if (preferences.getBoolean("isHidePopup", false)) {
                                preferences.edit().putBoolean("isHidePopup", false).apply();
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(String message) {
                ProgressUtils.hideLoader();
                // An empty error message falls back to the generic text.
                String msg = TextUtils.isEmpty(message) ? getString(com.norrotor.R.string.msg_somethingwrong) : message;
                myAlertDialog(msg);
            }

        });
    }

    public void openUberPopup(MyAppointment e) {
        AppointmentDetailWithUberFrag appointmentDetailWithUberFrag = new AppointmentDetailWithUberFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tmpMyAppointment", e);
        bundle.putBoolean("fromCallBack", true);
        appointmentDetailWithUberFrag.setArguments(bundle);
        appointmentDetailWithUberFrag.changeFragment(appointmentDetailWithUberFrag, true, true, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the disposables drops pending API callbacks, so they cannot reach getActivity()
        // after the fragment is gone.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Returns the start time minus the business's current time, in ms. The business time is first
     * moved forward by the time elapsed since the last recorded call. For example, 10:00 plus 2
     * minutes gives 10:02, and a 10:30 start then returns 1,680,000 ms.
     */
    public long getTimeDiffForUberPopUp(long businessCurrentTime, String strStartTime, boolean isCallFromWeb) {
        // Reads through the static fragment reference, not through this instance.
        SharedPreferences _Prefs1 = context.getActivity().getSharedPreferences(
                "vagConstants", Context.MODE_PRIVATE);
        long webApiLastCall = 0;
        if (isCallFromWeb) {
            // get last uber web WS call time for all app
            webApiLastCall = _Prefs1.getLong(
                    "UberWSCallWebCall", 0);
        } else {
            // get last uber web WS call time
            webApiLastCall = _Prefs1.getLong(
                    "UberWSCall", 0);
        }
        Calendar c1 = Calendar.getInstance();
        long l1 = c1.getTimeInMillis();
        businessCurrentTime = businessCurrentTime + (l1 - webApiLastCall);
        // A result of zero or below returns the current epoch time instead of a difference.
        if (businessCurrentTime <= 0) {
            businessCurrentTime = l1;
            return businessCurrentTime;
        }
        // With an empty start string, the adjusted business time itself is returned. If the string
        // fails to parse, the same value is returned.
        if (CommonFunctions.verifyString(strStartTime).length() > 0) {
            try {
                Date itemDate = new Date(strStartTime);
                Calendar c = Calendar.getInstance();
                c.setTime(itemDate);
                long e = c.getTimeInMillis();
                businessCurrentTime = e - businessCurrentTime;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return businessCurrentTime;
    }

    private class PostRunnable implements Runnable {
        private int action;
        private Object value;

        PostRunnable(int action, Object value) {
            this.action = action;
            this.value = value;
        }
    }

    private class WebAppInterface {
        Context context;

        WebAppInterface(Context context) {
            this.context = context;
        }

        /*
         * Call Web handler WS method when page not found
         */
        @JavascriptInterface
        public void CallWSMethod() {
            if (CommonFunctions.checkNetworkRechability(getActivity())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadWithTryAgain();
                    }
                });
            }
        }

        @JavascriptInterface
        public void alert(String message) {

            // Display failures are logged instead of being thrown back into the page's JavaScript.
            try {
                showAlertDialog(getActivity(), null, message);
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
        }

        /*
         * Passes the web page's JSON callback response to the callback handler
         */
        @JavascriptInterface
        public void CallWSMethod(String request) {
            // The location is pushed to the page before the callback is handled.
            if (CommonFunctions.isSendLocationToWeb(getActivity())) {
                sendLocationToWeb();
            }
            AppLogs.e("jsonCallBackResponse", request);
            callbackHandler.parseJsonCallBackResponse(request);
        }
    }

    //region Gets Base64 Pdf Data in String
    public void  pdfDownload(){
        // Nothing is written when no PDF data has been received.
        if(CommonFunctions.verifyString(base64PdfStr).length()>0) {
            CommonFunctions.base64ToPdfExcel(getActivity(), base64PdfStr,".pdf","");
        }
    }
    //endregion

    //region Function For PlayVideo based on given url
    public void playVideo(String videourl){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        Uri uri = Uri.parse(videourl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the receiving player read the content at the URI.
        int intentFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        intent.addFlags( intentFlags);
        intent.setDataAndType(uri, "video/*");

        startActivity(intent);
    }
    //endregion

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
}
