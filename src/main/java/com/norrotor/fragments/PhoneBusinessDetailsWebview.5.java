package com.norrotor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.WebCallbackHandler;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.clsLoginCallbackFromWebResponse;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.fragments.repository.HomeLoadRepository;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.retrofit.base.soap.RequestBody;
import com.norrotor.retrofit.base.soap.RequestEnvelope;
import com.norrotor.retrofit.base.soap.ResponseBody;
import com.norrotor.retrofit.base.soap.ResponseEnvelope;
import com.norrotor.retrofit.base.soap.loginUser.UserLogin;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginRequest;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResponse;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.shareddata.Constants;
import com.norrotor.utils.ProgressUtils;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.denley.courier.Courier;
import org.json.JSONObject;

public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {

    private final static String TAG = PhoneBusinessDetailsWebview.class.getSimpleName();
    public static List<Uri> heicImageList;
    private static WebCallbackHandler callbackHandler;
    private static PhoneBusinessDetailsWebview context;
    public SharedPreferences settings;
    // Google sign-in
    private GoogleSignInClient mGoogleSignInClient;
    private boolean mIntentInProgress;
    private boolean mSignInClicked;
    private ObservableWebView wvDetail;
    private ObservableWebView wvHomeLogin;
    private CallbackManager callbackManager;
    private LinearLayout linearLayoutFinestWebView;
    private clsLoginCallbackFromWebResponse loginCallBack;
    private String photoPath;
    private ValueCallback<Uri[]> valueCallback;
    private String strFName = "";
    private String strLName = "";
    private String strEmail = "";
    private String strGender = "";
    private String strUserSocialID = "";
    private String strAccessToken = "";
    private boolean isUsingFB = false;
    private boolean isUsingGoogle = false;
    String userName = "";
    String password = "";
    private int navigationCode = -1;


    private void callLoginUser(final UserLoginRequest userLoginBean) {
        if (isUsingGoogle | isUsingFB) {
            ProgressUtils.showLoader(getActivity());
        }
        userLoginBean.setDevice("Android " + CommonFunctions.OS_VERSION);

        UserLogin loginUser = new UserLogin();
        loginUser.setUserLoginRequest(userLoginBean);

        RequestBody body = new RequestBody();
        body.setUserLogin(loginUser);

        RequestEnvelope envelope = new RequestEnvelope(body);


        HomeLoadRepository.getInstance().callUserLoginAPI(new CompositeDisposable(),
                envelope, new APICallback<ResponseEnvelope>() {
                    @Override
                    public void onSuccess(ResponseEnvelope object) {
                        try {
                            ProgressUtils.hideLoader();
                            ResponseBody body = object.responseBody;
                            if (body != null) {
                                UserLoginResponse userLoginResponse = body.getUserLoginResponse();
                                if (userLoginResponse != null) {
                                    UserLoginResult loginResult = userLoginResponse.getUserLoginResult();
                                    HandleLoginResposen(userLoginBean, loginResult, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        super.finalize();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (errorMessage.equals("failed")) {
                            CommonFunctions.DeleteLoginPrefs(getActivity());
                            myAlertDialog("Invalid Username or Password");
                        } else if (errorMessage.contains("Restart|")) {
                            CommonFunctions.DoLogoutDialog(getActivity(), errorMessage.split("\\|")[1]);
                        } else {
                            myAlertDialog(errorMessage);
                        }
                    }
                });
    }

    private void RetryDialog(String msg) {
        AlertDialog.Builder builder = getAlertBuilder(getActivity());
        builder.setTitle("Warning");
        builder.setMessage(msg);
        builder.setPositiveButton("Retry",
                (dialog, id) -> executeEvent());

        builder.setNegativeButton("Cancel",
                (dialog, id) -> {
                    if (getActivity() != null) {
                        restartApp();
                    }
                });

        builder.show();
    }

    private void executeEvent() {

        if (CommonFunctions.checkNetworkRechability(getActivity())) {
            callLoginApi();
        }
    }

    private void navigateBackToScreen() {
        setLoginVariables();

        CommonFunctions.setReloadHomeTab(true);

        if (navigationCode == 101) {
            if (isAdded() && isVisible()) {
                TabletSidePanel tabletSidePanel = new TabletSidePanel();
                tabletSidePanel.changeFragment(tabletSidePanel, true, false, "MyAccount", true);
            }
        } else if (navigationCode == 111) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/appointments", 111, true, false, 1);
            }
        } else if (navigationCode == 114) {
            if (isAdded() && isVisible()) {
                MyNotificationHistoryFrag notificationHistoryFrag = new MyNotificationHistoryFrag();
                notificationHistoryFrag.changeFragment(notificationHistoryFrag, true, false, "Notification", true);
            }
        } else if (navigationCode == 104) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/bookmarks", 104, true, false, 0);
            }
        } else if (navigationCode == 117) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/notification", 117, true, false, 0);
            }
        } else if (navigationCode == 118) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/familyfriends", 118, true, false, 0);
            }
        } else if (navigationCode == 119) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/paymentmethods", 119, true, false, 0);
            }
        } else if (navigationCode == 120) {
            if (isAdded() && isVisible()) {
                CommonFunctions.setLoginScreenFragment("myaccount/vagaropaylater", 120, true, false, 0);
            }
        } else {
            if (!goBackMyAccount()) {
                wvHomeLogin.reload();
                if (loginCallBack != null && loginCallBack.isFirstTimeCustomer) {
                    if (wvDetail.getUrl() != null && wvDetail.getOriginalUrl() != null) {
                        try {
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setWebViewVisible(R.id.wvDetail);
                                    wvDetail.reload();
                                }
                            }, 350);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        loginCallBack = null;
    }

    private void setLoginVariables() {
        Courier.deliverMessage(getActivity(), "/setlogin", CommonFunctions.objLoginUser.UserID);
        Courier.deliverMessage(getActivity(), "/set_user_image", CommonFunctions.objLoginUser.Photo);

        CommonFunctions.saveLoggedInUserID(getActivity());
        setLogin();
        MasterFragmentActivity.isSuccessfullLogin = true;
        MasterFragmentActivity.isLoginAtFirstTime = true;
    }

    private void setLogin() {
        if (getActivity() != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTime", false);
            editor.apply();
            if (CommonFunctions.objLoginUser != null) {
                if (CommonFunctions.objLoginUser.UserID > 0L && CommonFunctions.verifyString(CommonFunctions.objLoginUser.LastName).length() <= 0) {
                    CommonFunctions.objLoginUser.LastName = " ";
                }
            }
        }
    }

    private void alertDownloadApp() {
        final Dialog dialogPopup = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogPopup.setContentView(R.layout.dlg_downloadapp);
        dialogPopup.setCancelable(false);
        Button btnDownload = dialogPopup.findViewById(R.id.btnDownload);

        btnDownload.setTypeface(Constants.typeSFRegular);
        btnDownload.setOnClickListener(v -> {
            dialogPopup.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.semaphore.login"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            getActivity().onBackPressed();
            System.exit(0);
        });
        Button btnDontAsk = dialogPopup.findViewById(R.id.btnDontAsk);
        btnDontAsk.setTypeface(Constants.typeSFRegular);
        btnDontAsk.setOnClickListener(v -> {
            dialogPopup.dismiss();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTimeDownload", false);
            editor.apply();
            CommonFunctions.DeleteLoginPrefs(getActivity());

            editor.putString("Username", userName);
            editor.putString("Password", password);
            editor.putLong("UserID", CommonFunctions.objLoginUser.UserID);
            editor.putString("strFName", strFName);
            editor.putString("strAccessToken", strAccessToken);
            editor.putString("strLName", strLName);
            editor.putString("strEmail", strEmail);
            editor.putString("strFBUserID", strUserSocialID);
            editor.putString("strGender", strGender);
            editor.putBoolean("isUsingFB", isUsingFB);
            editor.putBoolean("isUsingGoogle", isUsingGoogle);
            editor.apply();

            JSONObject obj = new JSONObject();
            try {
                obj.put("navType", 0);
                obj.put("screenType", 0);
                obj.put("screenTitle", "");
                obj.put("message", "");
                obj.put("messageType", 0);
                obj.put("action", "4|~|1");
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
            if (userName == null || userName.length() <= 0) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
            navigateBackToScreen();
        });

        Button btnIgnore = dialogPopup.findViewById(R.id.btnIgnore);
        btnIgnore.setTypeface(Constants.typeSFRegular);
        btnIgnore.setOnClickListener(v -> {
            dialogPopup.dismiss();
            SharedPreferences.Editor editor = settings.edit();
            CommonFunctions.DeleteLoginPrefs(getActivity());
            editor.putString("Username", userName);
            editor.putString("Password", password);
            editor.putLong("UserID", CommonFunctions.objLoginUser.UserID);
            editor.putString("strFName", strFName);

            editor.putString("strAccessToken", strAccessToken);
            editor.putString("strLName", strLName);
            editor.putString("strEmail", strEmail);
            editor.putString("strFBUserID", strUserSocialID);
            editor.putString("strGender", strGender);
            editor.putBoolean("isUsingFB", isUsingFB);
            editor.putBoolean("isUsingGoogle", isUsingGoogle);
            editor.apply();

            JSONObject obj = new JSONObject();
            try {
                obj.put("navType", 0);
                obj.put("screenType", 0);
                obj.put("screenTitle", "");
                obj.put("message", "");
                obj.put("messageType", 0);
                obj.put("action", "4|~|1");
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }

            if (userName == null || userName.length() <= 0) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
            navigateBackToScreen();
        });
        dialogPopup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12345:
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
                break;
            case 102:
                try {
                    Uri[] results = new Uri[0];
                    if (valueCallback != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data == null || data.getDataString() == null) {
                                if (photoPath != null) {
                                    results = new Uri[]{Uri.parse(photoPath)};
                                    storeHeicImagePath(results);

                                }
                            } else {
                                results = new Uri[]{Uri.parse(data.getDataString())};
                                storeHeicImagePath(results);
                            }
                        } else {
                            results = null;
                        }
                        resetValueCallbackListener(results);
                        return;
                    }
                } catch (Exception e) {
                    AppLogs.e(TAG, e.toString());
                    resetValueCallbackListener(null);
                }
                return;
            case 4321:
                mSignInClicked = false;
                mIntentInProgress = false;
                return;
            case 1002:
                try {
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            String[] permissions =
                                    {
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                                    };
                            requestPermissions(permissions, 1003);
                        } else {
                            Toast.makeText(getActivity(), "Permission not granted!", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    CommonFunctions.DoCatchOperation(e, "Exception");
                }
                break;

        }
    }

    private void storeHeicImagePath(Uri[] results) {
        try {
            heicImageList = new ArrayList<>();
            if (results != null) {
                for (Uri mUri : results) {
                    if (CommonFunctions.verifyString(mUri.getLastPathSegment()).length() > 0) {
                        heicImageList.add(mUri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void disconnect() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }

    private void showHideTabs() {
        if (linearLayoutFinestWebView != null) {
            if (!CommonFunctions.isTablet) {
                linearLayoutFinestWebView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showHideTabs();
        setKeyListenerForBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeGlobalListener();
    }

    private void removeGlobalListener() {
        if (!CommonFunctions.isTablet) {
            linearLayoutFinestWebView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Opens a chooser to capture or pick an image or video for upload.
     */
    private void showFileChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", photoPath);
            } catch (IOException ex) {
                AppLogs.e(TAG, "Image file creation failed" + ex);
            }
            if (photoFile != null) {
                photoPath = "file:" + photoFile.getAbsolutePath();
                Uri fileUri = CommonFunctions.getUriFromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                takePictureIntent = null;
            }
        }
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the video should go.
            try {
                File videoFile = createVideoFile();
                if (videoFile != null) {
                    // Continue only if the File was successfully created
                    Uri videoUri = CommonFunctions.getUriFromFile(videoFile);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                }
            } catch (Exception ex) {
                AppLogs.e(TAG, "Video File Creation Error: " + ex.getMessage());
            }
        }
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent, takeVideoIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.image_chooser));
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        contentSelectionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        contentSelectionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        getActivity().startActivityForResult(chooserIntent, 102);
    }

    private File createMediaFile(String startName, String endName) throws IOException {
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName = startName + timeStamp + "_";
        File storageDir = CommonFunctions.getNorrotorCameraDirectory();
        return  File.createTempFile(
                fileName,  /* prefix */
                endName,         /* suffix */
                storageDir      /* directory */
        );
    }

    private File createImageFile() throws IOException {
        return createMediaFile("img_", ".jpg");
    }

    private File createVideoFile() throws IOException {
        return createMediaFile("vid_", ".mp4");
    }

    private void showRateDialog() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("navType", 0);
            obj.put("screenType", 0);
            obj.put("screenTitle", "");
            obj.put("message", "");
            obj.put("messageType", 0);
            obj.put("action", "4|~|7");
            if (callbackHandler != null) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    public static void sendLocationJSONToWeb() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("navType", 0);
            obj.put("screenType", 0);
            obj.put("screenTitle", "");
            obj.put("message", "");
            obj.put("messageType", 0);
            obj.put("action", "21|~|{\"cityName\": \"New York,NY\",\"latitude\": 40.7128,\"longitude\": -74.0060,\"countryId\": 1}\"");
            if (callbackHandler != null) {
                callbackHandler.parseJsonCallBackResponse(obj.toString());
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }

    }


    public static void sendLocationToWeb() {
        if (CommonFunctions.isCurrentLocation || CommonFunctions.isSendLocationToWeb(context.getActivity())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("navType", 0);
                obj.put("screenType", 0);
                obj.put("screenTitle", "");
                obj.put("message", "");
                obj.put("messageType", 0);

                obj.put("action", "4|~|4");

                if (callbackHandler != null) {
                    callbackHandler.parseJsonCallBackResponse(obj.toString());
                }
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e);
            }
        }
        CommonFunctions.isCurrentLocation = false;
        CommonFunctions.setSendLocationToWeb(context.getContext(), false);
    }
}
