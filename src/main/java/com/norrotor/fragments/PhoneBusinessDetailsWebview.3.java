package com.norrotor.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import com.google.common.reflect.TypeToken;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.GPSTracker;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.SendMailService;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.clsLoginCallbackFromWebResponse;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.enums.CacheTabType;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.utils.ProgressUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Locale;

/**
 * Fragment hosting three web views (home/login, my account, detail), shown one at a time through
 * setWebViewVisible. Back handling chooses its path from which view is visible and from the bottom
 * bar tab position.
 */
public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {
    private static final String TAG = PhoneBusinessDetailsWebview.class.getSimpleName();
    private ObservableWebView wvHomeLogin, wvMyAccount, wvDetail;
    private String address, urlToLoad;
    private GPSTracker tracker;
    private FrameLayout frameLayout;
    private WebView mWebviewSocialLogin;
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean isHiddForCallBack = false;
    private LinearLayoutCompat llMainButtonBottom;
    private clsLoginCallbackFromWebResponse loginCallBack;

    private void getLocation() {
        ProgressUtils.showLoader(getActivity());
        tracker = new GPSTracker(getActivity());

        // The callable always returns true, even after a caught failure, so onNext runs in every
        // normal case. The outcome travels through address and the CommonFunctions fields rather
        // than the emitted value.
        Observable.fromCallable(() -> {
            try {
                // When no location can be obtained, the coordinates, iCountryCode and address keep
                // whatever values they already had.
                if (tracker.canGetLocation()) {
                    CommonFunctions.Lattitude = tracker.getLatitude();
                    CommonFunctions.Longtitude = tracker.getLongitude();

                    List<Address> addresses = null;
                    try {
                        // Locale.ENGLISH makes locality and admin area come back in English
                        // whatever the device language is. Only one result is requested.
                        Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);
                        addresses = gcd.getFromLocation(CommonFunctions.Lattitude,
                                CommonFunctions.Longtitude, 1);
                        AppLogs.i("Bookly", "Geocoder : " + addresses.toString());
                    } catch (Exception e) {
                        CommonFunctions.DoCatchOperation(e, "Location");
                        SendMailService.sendMail(getActivity(), "GeoCoder fails :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                    }

                    if (addresses != null) {
                        if (addresses.size() > 0) {
                            String countryCode = addresses.get(0).getCountryCode();
                            address = addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea();
                            // Country index mapping: AU is 0, CA is 1, GB is 2 and US is 3. Any
                            // other code is reported by mail and also mapped to 3.
                            if (countryCode.equalsIgnoreCase("AU")) {
                                CommonFunctions.iCountryCode = 0;
                            } else if (countryCode.equalsIgnoreCase("CA")) {
                                CommonFunctions.iCountryCode = 1;
                            } else if (countryCode.equalsIgnoreCase("GB")) {
                                CommonFunctions.iCountryCode = 2;
                            } else if (countryCode.equalsIgnoreCase("US")) {
                                CommonFunctions.iCountryCode = 3;
                            } else {
                                // Here a null locality is left out, so a null locality with admin
                                // area "Ontario" yields just "Ontario".
                                address = ((addresses.get(0).getLocality() != null) ? addresses.get(0).getLocality() + ", " : "") + addresses.get(0).getAdminArea();
                                SendMailService.sendMail(getActivity(), "GeoCoder country code other :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                                CommonFunctions.iCountryCode = 3;

                            }
                        } else {
                            // Empty and null results both clear address, so onNext takes the
                            // getCity fallback instead of saving a city.
                            address = "";
                            SendMailService.sendMail(getActivity(), "GeoCoder address size 0 :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                        }
                    } else {
                        address = "";
                        SendMailService.sendMail(getActivity(), "GeoCoder address null :: Lat : " + CommonFunctions.Lattitude + " | Long : " + CommonFunctions.Longtitude);
                    }
                }
                AppLogs.e(TAG, "latitude: " + CommonFunctions.Lattitude + " longitude: " + CommonFunctions.Longtitude);
            } catch (Exception e) {
                CommonFunctions.DoCatchOperation(e, "Location");
                SendMailService.sendMail(getActivity(), "TaskGetLocation");
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                        ProgressUtils.hideLoader();
                        try {
                            // Stopping the tracker here ends location updates once a result has
                            // been handled.
                            tracker.stopUsingGPS();

                            // A non-empty address is saved as the current city with the resolved
                            // country index. Otherwise getCity picks the city, and both paths
                            // still mark the location as current.
                            if (!CommonFunctions.verifyString(address).equalsIgnoreCase("")) {
                                CommonFunctions.saveCityCountry(getActivity(), address, CommonFunctions.iCountryCode, true);
                                CommonFunctions.isCurrentLocation = true;

                                CommonFunctions.setSendLocationToWeb(getActivity(), true);
                            } else {
                                // The toast appears only when both coordinates are exactly 0 and
                                // the country index is 3.
                                if (CommonFunctions.iCountryCode == 3 && CommonFunctions.Lattitude == 0 && CommonFunctions.Longtitude == 0) {
                                    Toast.makeText(getActivity(), getString(R.string.location_not_found), Toast.LENGTH_LONG).show();
                                }

                                CommonFunctions.getCity(getActivity());
                                CommonFunctions.isCurrentLocation = true;
                                CommonFunctions.setSendLocationToWeb(getActivity(), true);
                            }

                            // Runs after either branch has set isCurrentLocation and the
                            // send-to-web flag.
                            sendLocationToWeb();

                        } catch (Exception e) {
                            CommonFunctions.DoCatchOperation(e, "Location");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.hideLoader();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens this app's details screen in system settings. The dialog cannot be cancelled, so one
     * of the two buttons must be chosen.
     */
    private void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialog = CommonFunctions.getAlertBuilder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.locationService_off_title));

        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.locationService_off_message));

        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);

            // Started from the activity, so request code 1002 reaches the activity's
            // onActivityResult, not this fragment's.
            getActivity().startActivityForResult(intent, 1002);
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", null);

        // Showing Alert Message
        alertDialog.show();
    }

    private void sendSupportEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@bookly.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on Bookly App 5.3.9");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, CommonFunctions.GetSupportEmailInfo());
        emailIntent.setType("plain/text");
        try {
            startActivity(emailIntent);

        } catch (ActivityNotFoundException e) {
            // Only a missing mail app is reported to the user; other failures are silently
            // ignored.
            CommonFunctions.showToast(getActivity(), "There are no email applications installed.");

        } catch (Exception e) {

        }
    }

    /**
     * for on google play review
     *
     * @param context to provide the context for get string direct
     */
    private void reviewInPlayStore(Context context) {
        // With a null context nothing happens. The package name fills the placeholder in the
        // market URL resource.
        if (null != context) {
            final String marketUrl = String.format(context.getString(R.string.appirator_market_url),
                    context.getPackageName());
            try {

                //Open market page
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The in-memory user is updated first. The cached login JSON is then rewritten with a fresh
     * sync time after the cache is cleared.
     */
    private void updatePassword(final String newPassword) {
        CacheLoginRealm loginDetails = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);

        if (loginDetails != null) {
            UserLoginResult LoginObj = NorrotorApplication.getGsonInstance().fromJson(loginDetails.realmGet$customerData(), new TypeToken<UserLoginResult>() {
            }.getType());

            // This runs even when the cached JSON fails to parse, so the in-memory user and the
            // cache can disagree.
            CommonFunctions.objLoginUser.Password = newPassword;

            if (LoginObj != null) {
                LoginObj.getLoginObject().getLoginUserData().setPassword(newPassword);

                RealmController.getInstance().deleteAllCacheData();
                CacheLoginRealm cacheLogin = new CacheLoginRealm();
                cacheLogin.realmSet$lastSyncDate(System.currentTimeMillis());
                cacheLogin.realmSet$userId(LoginObj.getLoginObject().getLoginUserData().getUserID());
                cacheLogin.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
                cacheLogin.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(LoginObj));
                RealmController.getInstance().insertCacheData(cacheLogin);
            }
        }
    }

    private void updateUserName(final String newUserName) {
        CacheLoginRealm loginDetails = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);

        if (loginDetails != null) {
            UserLoginResult LoginObj = NorrotorApplication.getGsonInstance().fromJson(loginDetails.realmGet$customerData(), new TypeToken<UserLoginResult>() {
            }.getType());

            CommonFunctions.objLoginUser.Username = newUserName;

            if (LoginObj != null) {
                LoginObj.getLoginObject().getLoginUserData().setUsername(newUserName);

                RealmController.getInstance().deleteAllCacheData();
                CacheLoginRealm cacheLogin = new CacheLoginRealm();
                cacheLogin.realmSet$lastSyncDate(System.currentTimeMillis());
                cacheLogin.realmSet$userId(LoginObj.getLoginObject().getLoginUserData().getUserID());
                cacheLogin.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
                cacheLogin.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(LoginObj));
                RealmController.getInstance().insertCacheData(cacheLogin);
            }
        }
    }

    private void updateProfileInfo(final String email, final String fullName, final String photo) {
        CacheLoginRealm loginDetails = RealmController.getInstance().getLoginDetails(CacheTabType.CACHE_LOGIN.Value);

        // Unlike the password and username updates, this also skips when the cached customer data
        // is null.
        if (loginDetails != null && loginDetails.realmGet$customerData() != null) {
            UserLoginResult LoginObj = NorrotorApplication.getGsonInstance().fromJson(loginDetails.realmGet$customerData(), new TypeToken<UserLoginResult>() {
            }.getType());

            CommonFunctions.objLoginUser.EmailId = email;
            CommonFunctions.objLoginUser.FullName = fullName;
            CommonFunctions.objLoginUser.Photo = photo;

            if (LoginObj != null) {
                LoginObj.getLoginObject().getLoginUserData().setEmailId(email);
                LoginObj.getLoginObject().getLoginUserData().setFullName(fullName);
                LoginObj.getLoginObject().getLoginUserData().setPhoto(photo);

                RealmController.getInstance().deleteAllCacheData();
                CacheLoginRealm cacheLogin = new CacheLoginRealm();
                cacheLogin.realmSet$lastSyncDate(System.currentTimeMillis());
                cacheLogin.realmSet$userId(LoginObj.getLoginObject().getLoginUserData().getUserID());
                cacheLogin.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
                cacheLogin.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(LoginObj));
                RealmController.getInstance().insertCacheData(cacheLogin);
            }
        }
    }


    private void shareDealBusiness(final String dealTitle, final String businessLink) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // Title on the first line, link on the second. The chooser lets the user pick the target
        // app each time.
        share.putExtra(Intent.EXTRA_TEXT, dealTitle + "\n" + businessLink);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share..."));
    }

    /**
     * Create a WebView method and call to print document adapter class for the content to be printed.
     */
    private void createWebClientToPrint(String clientHtml) {
        // This WebView is never attached to the layout; it exists only to render the HTML for
        // printing.
        WebView mWebView = new WebView(getActivity());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps any navigation inside this WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing starts only once the page has finished loading, because the adapter
                // prints whatever content the view holds at that moment.
                createWebPrintJob(view);
            }
        });

        mWebView.loadDataWithBaseURL(null, clientHtml, "text/HTML", "UTF-8", null);

    }

    /**
     * Starts a print job for the content of the given web view.
     *
     * @param webView Web view for printing document.
     */
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // The job is named after the app name plus " Document". Default attributes leave page size
        // and margins to the system print dialog.
        printManager.print(getActivity().getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());

    }

    /**
     * Priority is detail, then my account. Home is returned as the fallback even when it is not
     * visible.
     */
    private WebView getVisibleWebView() {
        WebView wvVisible;
        if (wvDetail.getVisibility() == View.VISIBLE) {
            wvVisible = wvDetail;
        } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
            wvVisible = wvMyAccount;
        } else {
            wvVisible = wvHomeLogin;
        }

        return wvVisible;
    }

    /*Sending Physical back click call back to the web*/
    public void sendBackClickEventToWeb() {
        handleback();
    }



    /**
     * Always returns true, so the back press is consumed; the page's backButtonClick script
     * decides what happens next. The check order (home, detail, my account) differs from
     * getVisibleWebView. Exceptions are only logged, and true is still returned.
     */
    public boolean handleback() {
        try {
            if (wvHomeLogin.getVisibility() == View.VISIBLE) {
                loadUrlInWebView(wvHomeLogin, "javascript:backButtonClick();");
            } else if (wvDetail.getVisibility() == View.VISIBLE) {
                loadUrlInWebView(wvDetail, "javascript:backButtonClick();");
            } else if (wvMyAccount.getVisibility() == View.VISIBLE) {
                // Leaving my account hides the bottom button row, sends action "4|~|9" and resets
                // the shared static flag before the page script runs.
                llMainButtonBottom.setVisibility(View.GONE);
                sendActionCallback("4|~|9", 0);
                isHiddForCallBack = false;
                loadUrlInWebView(wvMyAccount, "javascript:backButtonClick();");
            }
        } catch (Exception e) {
            AppLogs.e("Exception Back", e.getStackTrace().toString());
        }
        return true;
    }

    /**
     * Set functionality of back key of bottom bar
     */
    private void goBack() {
        try {
            if (!removeSocialLoginWebView()) {
                WebView wvVisible = getVisibleWebView();

                if (loginCallBack != null && loginCallBack.isFirstTimeCustomer) {
                    navigateBackToScreen();
                } else if (wvVisible.canGoBack()) {
                    if (wvVisible.getId() == R.id.wvMyAccount && wvVisible.getVisibility() == View.VISIBLE && goBackMyAccount()) {
                        return;
                    }

                    if (((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition() == 1 && urlToLoad.contains("myaccount/appointments")) {
                        wvVisible.goBack();
                    } else {
                        wvVisible.goBack();
                    }
                } else if (wvVisible.getId() == R.id.wvDetail && wvVisible.getVisibility() == View.VISIBLE) {
                    // From detail with no history, tabs 0 and 2 return to home (reloading via
                    // "4|~|5" when flagged). Tabs 1 and 4 return to my account only if it has
                    // loaded a page, other tabs defer to the activity, and an unloaded my account
                    // switches to tab 0.
                    final int currentTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
                    if (currentTabPosition == 0 || currentTabPosition == 2) {
                        setWebViewVisible(R.id.wvHomeLogin);
                        if (CommonFunctions.isReloadHomeTab()) {
                            sendActionCallback("4|~|5", 0);
                        }
                    } else {
                        if (wvMyAccount.getUrl() != null && wvMyAccount.getOriginalUrl() != null) {
                            if (currentTabPosition == 1 || currentTabPosition == 4) {
                                setWebViewVisible(R.id.wvMyAccount);
                                if (CommonFunctions.isFullReloadAccountTab()) {
                                    loadUrl(urlToLoad);
                                }
                            } else {
                                getActivity().onBackPressed();
                            }
                        } else {
                            ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(0, true);
                        }
                    }
                } else if (((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition() == 1 && urlToLoad.contains("myaccount/appointments")) {
                    ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(4, true);
                } else if (!goBackMyAccount()) {
                    Fragment currentFrag;
                    if (MasterFragmentActivity.fManager != null) {
                        currentFrag = MasterFragmentActivity.fManager.findFragmentById(R.id.fragment_container);

                        // Receipt prompt and review listing screens clear the back stack and jump
                        // to tab 1. If that throws, execution falls through to the checks below
                        // and possibly to finish.
                        if (currentFrag instanceof ReceiptPropmptFrag || currentFrag instanceof ReviewProviderListingFrag) {
                            try {
                                CommonFunctions.clearBackStack();
                                CommonFunctions.hideFragments();
                                ((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(1, true);
                                return;
                            } catch (Exception e) {
                                CommonFunctions.DoCatchOperation(e);
                            }
                        }

                        if (currentFrag instanceof AppointmentBottomSheetFrag
                                || currentFrag instanceof AppointmentDetailWithUberFrag
                                || currentFrag instanceof AppointmentDetailWithStreamFrag) {
                            //this handle back for appointment booking fragments with UberPickup details.
                            CommonFragmentsActivity.fManager.beginTransaction().remove(currentFrag).commit();
                            CommonFragmentsActivity.fManager.popBackStack();
                            return;
                        }
                    }

                    // Finishing the activity is the last resort, reached only when nothing above
                    // handled the press.
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
    }

    /**
     * Destroys the overlay, detaches it and clears the field, so the next back press moves on.
     * Returns true only when an overlay was actually removed.
     */
    private boolean removeSocialLoginWebView() {
        if (mWebviewSocialLogin != null && frameLayout != null) {
            mWebviewSocialLogin.destroy();
            frameLayout.removeView(mWebviewSocialLogin);
            mWebviewSocialLogin = null;
            return true;
        }
        return false;
    }

    /**
     * Returns true when it handled the press. On tab 0 with my account visible, it switches to
     * home. On tab 4, it swaps this fragment for the one tagged "MyAccount", if that fragment
     * exists. False lets the caller continue.
     */
    private boolean goBackMyAccount() {
        int currentTabPosition = ((MasterFragmentActivity) getActivity()).getBottomBar().getCurrentTabPosition();
        if (currentTabPosition == 0 && urlToLoad.contains("myaccount") && wvMyAccount.getVisibility() == View.VISIBLE) {
            setWebViewVisible(R.id.wvHomeLogin);
            return true;
        } else if (currentTabPosition == 4 && urlToLoad.contains("myaccount")) {
            Fragment myAccFrag = CommonFragmentsActivity.fManager.findFragmentByTag("MyAccount");
            if (myAccFrag != null) {
                CommonFunctions.showHideFragment(this, false);
                CommonFunctions.showHideFragment(myAccFrag, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Hides all three views before showing one, so at most one is visible. An unknown id leaves
     * all hidden, and getVisibleWebView then falls back to home.
     */
    private void setWebViewVisible(int webViewId) {
        wvHomeLogin.setVisibility(View.GONE);
        wvMyAccount.setVisibility(View.GONE);
        wvDetail.setVisibility(View.GONE);

        switch (webViewId) {
            case R.id.wvHomeLogin:
                wvHomeLogin.setVisibility(View.VISIBLE);
                break;
            case R.id.wvMyAccount:
                wvMyAccount.setVisibility(View.VISIBLE);
                break;
            case R.id.wvDetail:
                wvDetail.setVisibility(View.VISIBLE);
                break;
        }
    }

}
