package com.norrotor.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.NorrotorApplication;
import com.norrotor.activities.GiftCertiPrint;
import com.norrotor.beans.MyAppointment;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.clsAddToCalendarCallbackFromWebResponse;
import com.norrotor.beans.clsBusUrlCallbackFromWebResponse;
import com.norrotor.beans.clsBusinessDetailsForGoogleSyncFromWebResponse;
import com.norrotor.beans.clsBusinessIDForGoogleMap;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsLoginCallbackFromWebResponse;
import com.norrotor.beans.clsMapCallbackFromWebResponse;
import com.norrotor.beans.clsPhoneCallCBFromWebResponse;
import com.norrotor.beans.clsPrintGcCallbackFromWebResponse;
import com.norrotor.beans.clsProfileBubbleCount;
import com.norrotor.beans.clsResponseOfProfileUpdate;
import com.norrotor.beans.clsResponseOfSharing;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.enums.AppDetailType;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginRequest;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.zenswipe.HandleRateDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vagaropref.NorrotorPrefs;

public class PhoneBusinessDetailsWebview extends MasterFragment implements OnWebCallBackListener, View.OnClickListener,
		ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {
	private static final String TAG = PhoneBusinessDetailsWebview.class.getSimpleName();


	private LinearLayoutCompat llMainButtonBottom;
	/**
	 * Static, so every instance shares these flags. Case 50 sets and clears isHiddForCallBack, and
	 * case 4 consumes isLogout.
	 */
	public static boolean isHiddForCallBack, isLogout;
	private ObservableWebView wvDetail, wvHomeLogin, wvMyAccount;
	public SharedPreferences settings;

	private JSONObject jsonObject;
	private long appointmentID;
	private String businessId;
	int callbackLoginType = 0;
	private String sGroup;
	String sReturnObject;


	private boolean isPlayServiceAvailable;
	private boolean isLocationPopupOpen = false;
	private boolean isUsingFB = false;
	private boolean isUsingGoogle = false;

	private clsLoginCallbackFromWebResponse loginCallBack;

	private int eventType;
	public boolean isFBLogin = false, isGoogleLogin = false;
	String userName = "";
	String password = "";
	boolean callbackIsNewCustomer;
	/**
	 * Holds the PDF data with the data-URL prefix already removed; case 81 sets it just before
	 * pdfDownload().
	 */
	String base64PdfStr = null;

	/**
	 * Runs one web-page callback on the fragment, picked by the numeric action code. The type of
	 * value depends on the code: code 27 expects an Integer and most others a String. A value of
	 * another type throws ClassCastException, which only the cases that catch Exception absorb.
	 */
	private class PostRunnable implements Runnable {
		private int action;
		private Object value;


		@Override
		public void run() {
			switch (action) {
				case 43:
					// remember the business the Google Map link was opened for
					try {
						String res = (String) value;
						if (CommonFunctions.verifyString(res).length() > 0) {
							clsBusinessIDForGoogleMap map = NorrotorApplication.getGsonInstance().fromJson(res, clsBusinessIDForGoogleMap.class);
							if (map != null && map.BusinessID > 0L && getMasterActivity() != null) {
								getMasterActivity().setBusinessIDForGoogleMap(map.BusinessID);
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;

				case 44:
					// switch the user agent depending on whether the page belongs to the Google Map business
					try {
						String res = (String) value;
						if (CommonFunctions.verifyString(res).length() > 0) {
							clsBusinessIDForGoogleMap map = NorrotorApplication.getGsonInstance().fromJson(res, clsBusinessIDForGoogleMap.class);
							// Nothing happens unless both IDs are positive; a stored map business
							// ID of 0 means none was recorded by case 43.
							if (map != null && map.BusinessID > 0L && getMasterActivity() != null
									&& getMasterActivity().getBusinessIDForGoogleMap() > 0L) {
								// A different business gets the plain agent on all three web
								// views. The matching business below changes only the visible web
								// view.
								if (getMasterActivity().getBusinessIDForGoogleMap() != map.BusinessID) {
									wvHomeLogin.getSettings().setUserAgentString(getUserAgentForBusiness(false));
									wvDetail.getSettings().setUserAgentString(getUserAgentForBusiness(false));
									wvMyAccount.getSettings().setUserAgentString(getUserAgentForBusiness(false));
									// WebView calls must run on the UI thread, so the script call
									// is posted there.
									getActivity().runOnUiThread(() -> getVisibleWebView().loadUrl("javascript:_siteBuilderDetail.SetUserAgentForAppClip()"));
									// This break leaves the switch, so the matching-business
									// branch below is never reached for this page.
									break;
								}
								if (getMasterActivity().getBusinessIDForGoogleMap() == map.BusinessID) {
									getVisibleWebView().getSettings().setUserAgentString(getUserAgentForBusiness(true));
									JSONObject tokenObject = new JSONObject();
									// JSONObject.put can throw JSONException, which the catch
									// below handles.
									tokenObject.put("rwg_token", getMasterActivity().getRwg_token());
									// The Handler is created inside runOnUiThread, so the delayed
									// script call also runs on the UI thread, 300 ms after the
									// agent change.
									getActivity().runOnUiThread(() -> new Handler().postDelayed(() -> getVisibleWebView()
											.loadUrl("javascript:_siteBuilderDetail.SetUserAgentForAppClip(" + tokenObject.toString() + ")"), 300L));
								}
							}
						}
					} catch (JsonSyntaxException | JSONException e) {
						e.printStackTrace();
					}
					break;

				case 46:
					// update the failed payment count of the profile bubble
					try {
						String res = (String) value;
						if (CommonFunctions.verifyString(res).length() > 0) {
							clsProfileBubbleCount count = NorrotorApplication.getGsonInstance().fromJson(res, clsProfileBubbleCount.class);
							Intent intent = new Intent("com.norrotor.ProfileBubbleCount");
							String saved = (String) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), "");
							if (CommonFunctions.verifyString(saved).length() > 0) {
								clsProfileBubbleCount savedCount = NorrotorApplication.getGsonInstance().fromJson(saved, clsProfileBubbleCount.class);
								// Only the fail count is taken from the callback; all other counts
								// keep their saved values. With nothing saved, the incoming object
								// is broadcast but not stored.
								savedCount.setVPLFailCount(count.getVPLFailCount());
								NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), new Gson().toJson(savedCount));
								intent.putExtra("bubbleData", new Gson().toJson(savedCount));
							} else {
								intent.putExtra("bubbleData", new Gson().toJson(count));
							}
							// The package and permission limit delivery to receivers in this
							// package that hold the broadcast permission.
							intent.setPackage("com.norrotor");
							if (getActivity() != null) {
								getActivity().sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;

				case 48:
					// show the ride popup for the first pending appointment, or clear the stored one
					try {
						// Only the first array element is used. An empty array clears this user's
						// stored entry in vagConstants.
						JSONArray array = new JSONArray((String) value);
						if (array.length() == 0) {
							SharedPreferences prefs = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
							String key = "UberApp_" + CommonFunctions.objLoginUser.UserID;
							prefs.edit().putString(key, "").apply();
							break;
						}
						JSONObject object = new JSONObject(array.get(0).toString());
						// The key names here (businessID, sGroup, eventType) differ from those
						// case 39 reads (BusinessID, Group, EventType).
						String strAppointmentId = object.getString("appointmentID");
						String strBusinessId = object.getString("businessID");
						String strGroup = object.getString("sGroup");
						String strEventType = object.getString("eventType");
						// Empty strings become 0 and fail the guard below. Non-numeric text throws
						// NumberFormatException, which the catch-all absorbs.
						long appId = CommonFunctions.verifyString(strAppointmentId).length() > 0 ? Long.parseLong(strAppointmentId) : 0L;
						long busId;
						if (CommonFunctions.verifyString(strBusinessId).length() > 0) {
							busId = Long.parseLong(strBusinessId);
						} else {
							busId = 0L;
						}
						int type;
						if (CommonFunctions.verifyString(strEventType).length() > 0) {
							type = Integer.parseInt(strEventType);
						} else {
							type = 0;
						}
						// All four values must be present and positive. Otherwise the stored
						// per-user entry is cleared below.
						if (appId > 0L && busId > 0L && type > 0 && CommonFunctions.verifyString(strGroup).length() > 0) {
							clsDetailByAppID objReqUber = new clsDetailByAppID();
							objReqUber.pageIndex = 0;
							objReqUber.loggedInUserID = CommonFunctions.objLoginUser.UserID;
							objReqUber.eventType = type;
							objReqUber.businessID = busId;
							objReqUber.appointments = CommonFunctions.GetAppointmentXML("" + strAppointmentId, "" + type, "", "", "", "" + busId, strGroup);
							objReqUber.mode = AppDetailType.UberPopup.Value;
							objReqUber.dLatitude = CommonFunctions.Lattitude;
							objReqUber.dLongitude = CommonFunctions.Longtitude;
							// Same request as case 39, but this passes true where case 39 passes
							// false.
							callUberPopupAPI(objReqUber, true);
							break;
						}
						SharedPreferences prefs = getActivity().getSharedPreferences("vagConstants", Context.MODE_PRIVATE);
						String key = "UberApp_" + CommonFunctions.objLoginUser.UserID;
						prefs.edit().putString(key, "").apply();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 50: {
					// On phones with a bottom bar, the bar is hidden first. A value of "2" then
					// hides the button row again and resets the flag.
					if (MasterFragmentActivity.mBottomBar != null && !CommonFunctions.isTablet) {
						llMainButtonBottom.setVisibility(View.VISIBLE);
						isHiddForCallBack = true;
						MasterFragmentActivity.mBottomBar.hide();
					}
					String res = (String) value;
					if (res.equalsIgnoreCase("2")) {
						llMainButtonBottom.setVisibility(View.GONE);
						isHiddForCallBack = false;
						break;
					}
					// Any value other than "2" is kept for later use.
					sReturnObject = res;
					break;
				}

				case 12:
					CommonFunctions.setLoginScreenFragment("myaccount/appointments",
							-1, true, false, 1);
					break;

				case 13:
					CommonFunctions.setFullReloadAccountTab(true);
					CommonFunctions.setReloadHomeTab(true);
					break;

				case 29:
					CommonFunctions.setFullReloadAccountTab(true);
					break;

				case 10:
					try {
						String res = (String) value;
	                      clsBusUrlCallbackFromWebResponse obj = NorrotorApplication.getGsonInstance().fromJson(res, clsBusUrlCallbackFromWebResponse.class)	;
	                     if(obj!= null && CommonFunctions.verifyString(obj.url).length()>0){
		                     // The chooser intent is tried first. When it is null, the URL opens
		                     // in WebViewerBusinessPageFrag instead. onPause() is then called
		                     // directly in both cases.
		                     Intent intent = generateCustomChooserIntent(getActivity(), obj.url);
		                     if (intent != null) {
			                     startActivity(intent);
		                     } else {
			                     WebViewerBusinessPageFrag webViewerBusinessPageFrag = new WebViewerBusinessPageFrag();
			                     final Bundle bundle = new Bundle();
			                     bundle.putString("mainUrl", obj.url);
			                     webViewerBusinessPageFrag.setArguments(bundle);

			                     changeFragment(webViewerBusinessPageFrag, true, true, PhoneBusinessDetailsWebview.class.getName());

		                     }
		                     onPause();
	                     }
					}catch(JsonSyntaxException jse){
						jse.printStackTrace();
					}catch(Exception e){
						 e.printStackTrace();
					}
					break;

				case 14:
					hideProgressBar();
					break;
				case 6:
					try {
						clearDataOnLogout(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					if (isPlayServiceAvailable) {
						// Any existing session is disconnected before a new sign-in starts.
						disconnect();
						signIn();
						break;
					}
					CommonFunctions.showToast(NorrotorApplication.appContext,
							"Bookwell won't run without Google Play services, which are not supported by your device.");
					break;
				case 3:
					try {
						// Clears any earlier web login result before the new login begins.
						loginCallBack = null;
						loginWithReadPermission();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						String res = (String) value;
						loginCallBack =  NorrotorApplication.getGsonInstance().fromJson(res, clsLoginCallbackFromWebResponse.class);
						SharedPreferences.Editor editor = settings.edit();
						// SSO_ID is always written; it is stored as empty when the callback has
						// none.
						if (loginCallBack != null && !CommonFunctions.verifyString(loginCallBack.ssoId).isEmpty()) {
							editor.putString("SSO_ID", loginCallBack.ssoId);
							AppLogs.e("SSOId", loginCallBack.ssoId);
						} else {
							editor.putString("SSO_ID", "");
						}
						editor.apply();
						if (getActivity() != null && (isGoogleLogin || isFBLogin)) {
							// The same editor is applied a second time to commit this extra
							// change.
							editor.putString("fbgoogleloginresponse", "");
							editor.apply();
							SharedPreferences prefs = getActivity().getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE);
							String loginrequest = prefs.getString("loginrequest", "");
							String loginresponse = prefs.getString("loginresponse", "");
							// The flags are reset before the stored request is checked, so a later
							// callback takes the normal path below.
							isGoogleLogin = false;
							isFBLogin = false;
							if (!CommonFunctions.verifyString(loginrequest).isEmpty() && !CommonFunctions.verifyString(loginresponse).isEmpty()) {
								UserLoginRequest userLoginRequest = NorrotorApplication.getGsonInstance().fromJson(loginrequest, new TypeToken<UserLoginRequest>() {}.getType());
								UserLoginResult userLoginResult = NorrotorApplication.getGsonInstance().fromJson(loginresponse, new TypeToken<UserLoginResult>() {}.getType());
								// A username from the page that differs from the stored result
								// replaces it in both the request and the result before the login
								// is handled.
								if(loginCallBack != null && userLoginResult != null && userLoginResult.getLoginObject() != null && userLoginResult.getLoginObject().getLoginUserData() != null && !CommonFunctions.verifyString(loginCallBack.username).trim().equals(CommonFunctions.verifyString(userLoginResult.getLoginObject().getLoginUserData().getUsername()))){
									userName = loginCallBack.username;
									userLoginResult.getLoginObject().getLoginUserData().setUsername(userName);
									if(userLoginRequest != null){
										userLoginRequest.setUserName(userName);
									}
									updateUserName(userName);
								}
								HandleLoginResposen(userLoginRequest, userLoginResult, true);
								// Skips the normal user check below once the social login has been
								// handled.
								break;
							}
						}
						long loggedinuser = CommonFunctions.objLoginUser.UserID;
						if(loginCallBack != null && !CommonFunctions.verifyString(CommonFunctions.objLoginUser.Username).equals(loginCallBack.username)){
							userName = loginCallBack.username;
							updateUserName(userName);
						}
						// A different UserID means another account logged in on the page, so its
						// credentials are kept and the login event is run.
						if (loginCallBack != null && loginCallBack.UserID != loggedinuser) {
							userName = loginCallBack.username;
							password = loginCallBack.password;
							callbackIsNewCustomer = loginCallBack.IsNewCustomer;
							callbackLoginType = loginCallBack.LoginType;
							AppLogs.i(TAG, "username==>> " + loginCallBack.username);
							isUsingGoogle = false;
							isUsingFB = false;
							isFBLogin = false;
							isGoogleLogin = false;
							hideSoftKeyboard();
							executeEvent();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					break;
				case 4: {
					String res = (String) value;
					loadUrl("javascript:setMobileData(" + res + ")");
					// Only a response containing "4|~|2" while a logout is pending schedules
					// cookie removal (action 32) 2000 ms later. Clearing isLogout makes it happen
					// once.
					if (res.contains("4|~|2") && isLogout) {
						isLogout = false;
						new Handler().postDelayed(new PostRunnable(32, null), 2000L);
					}
					break;
				}
				case 1:
					goBack();
					break;
				case 32:
					removeCookies();
					break;

				case 33:
					flushCookie();
					break;
				case 34:
					try {
						((MasterFragmentActivity) getActivity()).clearCache();
						((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(0, true);
					} catch (Exception e) {
						CommonFunctions.DoCatchOperation(e);
					}
					break;

				case 8:

					clsMapCallbackFromWebResponse obj;
					try {
						String res1 = (String) value;
						obj = NorrotorApplication.getGsonInstance().fromJson(res1, clsMapCallbackFromWebResponse.class);
						if (obj != null && CommonFunctions.verifyString(obj.latitude).length() > 0 && CommonFunctions.verifyString(obj.longitude).length() > 0) {
							// Example: latitude "34.05" and longitude "-118.24" give
							// daddr=34.05,-118.24.
							String uri = "https://maps.google.com/maps?daddr=" + obj.latitude + "," + obj.longitude;
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							startActivity(intent);
						}
					}catch(JsonSyntaxException js){
						js.printStackTrace();
					}
					break;
				case 9:
					clsPrintGcCallbackFromWebResponse objPrintGc;
					try {
						String res1 = (String) value;
						objPrintGc = NorrotorApplication.getGsonInstance().fromJson(res1, clsPrintGcCallbackFromWebResponse.class);
						if(objPrintGc != null && CommonFunctions.verifyString(objPrintGc.vagarourl).length()>0 && CommonFunctions.verifyString(objPrintGc.imagename).length()>0){
							String vagarourl = objPrintGc.vagarourl;
							// imagename is comma-separated and each part is appended to vagarourl
							// without trimming. Example: "a.png,b.png" gives vagarourl + "a.png"
							// and vagarourl + "b.png".
							String[] strarray = objPrintGc.imagename.split(",");
							List<String> objGCList = new ArrayList<>();
							for(int i=0;i<strarray.length;i++){
								objGCList.add(vagarourl + strarray[i]);
							}
							Intent intent = new Intent(getActivity(), GiftCertiPrint.class);
							intent.putExtra("objGCList", (Serializable) objGCList);
							startActivity(intent);
						}
					}catch(JsonSyntaxException js){
						js.printStackTrace();
					}
					break;
				case 11:
					clsAddToCalendarCallbackFromWebResponse objAddToCal;
					try {
						String res1 = (String) value;
						objAddToCal = NorrotorApplication.getGsonInstance().fromJson(res1, clsAddToCalendarCallbackFromWebResponse.class);
						if(objAddToCal != null && CommonFunctions.verifyString(objAddToCal.appointmentid).length()>0){
							// A non-numeric appointment ID throws NumberFormatException and skips
							// the whole action.
							appointmentID = Long.parseLong(objAddToCal.appointmentid);
							businessId = CommonFunctions.verifyString(objAddToCal.businessId);
							sGroup = CommonFunctions.verifyString(objAddToCal.sGroup);
							eventType = objAddToCal.eventType;
							// Request code 102 must match the one the permission result handler
							// checks. Once granted, the details call is made there instead.
							boolean allSuccess = CommonFunctions.mtdCheckMultiplePermission(getActivity(), 102);
							if(allSuccess){
								CommonFunctions.callGetAppDetailAPI(getActivity(), appointmentID, true, eventType, "", businessId, sGroup);
							}else{
								requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},102);
							}
						}
					}catch(JsonSyntaxException js){
						js.printStackTrace();
					}catch(NumberFormatException ne){
						ne.printStackTrace();
					}
					break;
				case 15: {
					String res1 = (String) value;
					clsPhoneCallCBFromWebResponse objCall = NorrotorApplication.getGsonInstance().fromJson(res1, clsPhoneCallCBFromWebResponse.class);
					if (objCall != null && CommonFunctions.verifyString(objCall.tel).length() > 0) {
						try {
							makeCall("tel:" + objCall.tel);
						} catch (ActivityNotFoundException e) {
							// no app can handle the call
						}
					}
					break;
				}
				case 16:
					try {
						String res1 = (String) value;
						clsBusinessDetailsForGoogleSyncFromWebResponse objSync = NorrotorApplication.getGsonInstance().fromJson(res1, clsBusinessDetailsForGoogleSyncFromWebResponse.class);
						if (objSync != null && CommonFunctions.verifyString(objSync.norrotorURL).length() > 0) {
							CommonFunctions.AppIndexingBusinessKey(getActivity(), objSync.businessName, "", objSync.norrotorURL);
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case 18:
					try {
						String res1 = (String) value;
						clsResponseOfSharing sharing = NorrotorApplication.getGsonInstance().fromJson(res1, clsResponseOfSharing.class);
						if (sharing != null) {
							shareDealBusiness(CommonFunctions.verifyString(sharing.message), CommonFunctions.verifyString(sharing.url));
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case 19: {
					String res1 = (String) value;
					try {
						String newPassword = new JSONObject(res1).getString("password");
						updatePassword(newPassword);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case 20:
					try {
						String res1 = (String) value;
						clsResponseOfProfileUpdate update = NorrotorApplication.getGsonInstance().fromJson(res1, clsResponseOfProfileUpdate.class);
						if (update != null) {
							String emailId = update.emailId;
							String fullName = update.fullName;
							String imageUrl = update.imageUrl;
							updateProfileInfo(emailId, fullName, imageUrl);
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case 21: {
					String res1 = (String) value;
					try {
						JSONObject object = new JSONObject(res1);
						String cityName = object.getString("cityName");
						// The coordinates are updated before the country lookup, so a later
						// failure leaves new coordinates with the old country.
						CommonFunctions.Lattitude = object.getDouble("latitude");
						CommonFunctions.Longtitude = object.getDouble("longitude");
						int countryId = object.getInt("countryId");
						String[] countryIds = getResources().getStringArray(com.norrotor.R.array.arrCountryId);
						// indexOf returns -1 when the country ID is not in arrCountryId, and that
						// -1 is saved as the country code.
						CommonFunctions.iCountryCode = new ArrayList<>(Arrays.asList(countryIds)).indexOf(String.valueOf(countryId));
						CommonFunctions.saveCityCountry(getActivity(), cityName, CommonFunctions.iCountryCode, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 22: {
					// result of the rate dialog
					int rateResult = Integer.parseInt((String) value);
					// 1 reloads the account tab and counts the event. 2 and 3 record success and
					// open the store review or the support email. 4 records a denial. Any other
					// value does nothing.
					if (rateResult == 1) {
						CommonFunctions.setFullReloadAccountTab(true);
						HandleRateDialog.updateEventCount(getActivity());
					} else if (rateResult == 2) {
						HandleRateDialog.updateSuccessFeedback(getActivity(), true);
						reviewInPlayStore(getActivity());
					} else if (rateResult == 3) {
						HandleRateDialog.updateSuccessFeedback(getActivity(), true);
						sendSupportEmail();
					} else if (rateResult == 4) {
						HandleRateDialog.updateDeniedFeedback(getActivity(), true);
					}
					break;
				}
				case 23: {
					String res1 = (String) value;
					try {
						JSONObject object = new JSONObject(res1);
						String latitude = object.getString("businessLatitude");
						String longitude = object.getString("businessLongitude");
						String streetNo = object.getString("businessStreetNo");
						String street = object.getString("businessStreet");
						AppointmentBottomSheetFrag frag = new AppointmentBottomSheetFrag();
						Bundle bundle = new Bundle();
						MyAppointment appointment = new MyAppointment();
						// The business coordinates arrive as strings and must parse as doubles, or
						// the sheet is not shown.
						appointment.latitude = Double.parseDouble(latitude);
						appointment.longitude = Double.parseDouble(longitude);
						appointment.streetNo = streetNo;
						appointment.street = street;
						bundle.putSerializable("tmpMyAppointment", appointment);
						bundle.putInt("dataFrom", 31);
						bundle.putBoolean("isPast", false);
						bundle.putBoolean("isuber", true);
						bundle.putInt("AppointmentAction", 4);
						frag.setArguments(bundle);
						changeFragment(frag, true, true, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case 24:
					isLocationPopupOpen = true;
					break;
				case 25:
					try {
						((MasterFragmentActivity) getActivity()).getBottomBar().getChildAt(0).setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 26:
					try {
						((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(2, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 27:
					try {
						// Permissions are checked only when the value is 1. A missing fine or
						// coarse grant requests both with code 1003 and stops here.
						if (((Integer) value).intValue() == 1
								&& (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
								|| ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
							requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1003);
							break;
						}
						LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
						boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
						boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
						// Location is read only when the network or GPS provider is on; otherwise
						// nothing happens.
						if (!networkEnabled && !gpsEnabled) {
							break;
						}
						getLocation();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 28:
					try {
						// Switches to the first tab only once the home login page has fully
						// loaded.
						if (wvHomeLogin.getProgress() >= 100) {
							((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(0, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 30:
					((MasterFragmentActivity) getActivity()).getBottomBar().selectTabAtPosition(2, true);
					break;
				case 31:
					createWebClientToPrint((String) value);
					break;
				case 38: {
					String res1 = (String) value;
					try {
						if (CommonFunctions.verifyString(res1).length() > 0) {
							CommonFunctions.openUrl(getActivity(), res1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 39: {
					// show the ride popup for the given appointment
					String res1 = (String) value;
					try {
						// Unlike case 48, invalid data here leaves the stored per-user entry
						// unchanged.
						JSONObject object = new JSONObject(res1);
						String strAppointmentId = object.getString("appointmentID");
						String strBusinessId = object.getString("BusinessID");
						String strGroup = object.getString("Group");
						String strEventType = object.getString("EventType");
						long appId = CommonFunctions.verifyString(strAppointmentId).length() > 0 ? Long.parseLong(strAppointmentId) : 0L;
						long busId;
						if (CommonFunctions.verifyString(strBusinessId).length() > 0) {
							busId = Long.parseLong(strBusinessId);
						} else {
							busId = 0L;
						}
						int type;
						if (CommonFunctions.verifyString(strEventType).length() > 0) {
							type = Integer.parseInt(strEventType);
						} else {
							type = 0;
						}
						if (appId > 0L && busId > 0L && type > 0 && CommonFunctions.verifyString(strGroup).length() > 0) {
							clsDetailByAppID objReqUber = new clsDetailByAppID();
							objReqUber.pageIndex = 0;
							objReqUber.loggedInUserID = CommonFunctions.objLoginUser.UserID;
							objReqUber.eventType = type;
							objReqUber.businessID = busId;
							objReqUber.appointments = CommonFunctions.GetAppointmentXML("" + strAppointmentId, "" + type, "", "", "", "" + busId, strGroup);
							objReqUber.mode = AppDetailType.UberPopup.Value;
							objReqUber.dLatitude = CommonFunctions.Lattitude;
							objReqUber.dLongitude = CommonFunctions.Longtitude;
							callUberPopupAPI(objReqUber, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 40:
					try {
						String res1 = (String) value;
						clsProfileBubbleCount count = NorrotorApplication.getGsonInstance().fromJson(res1, clsProfileBubbleCount.class);
						if (count != null) {
							// The full object replaces the saved counts. A null result is not
							// stored, but Gson still broadcasts it as "null".
							NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), new Gson().toJson(count));
						}
						Intent intent = new Intent("com.norrotor.ProfileBubbleCount");
						intent.putExtra("bubbleData", new Gson().toJson(count));
						intent.setPackage("com.norrotor");
						if (getActivity() != null) {
							getActivity().sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
				case 41:
					// update the invoice count of the profile bubble
					try {
						String res1 = (String) value;
						if (CommonFunctions.verifyString(res1).length() > 0) {
							clsProfileBubbleCount count = NorrotorApplication.getGsonInstance().fromJson(res1, clsProfileBubbleCount.class);
							Intent intent = new Intent("com.norrotor.ProfileBubbleCount");
							String saved = (String) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), "");
							if (CommonFunctions.verifyString(saved).length() > 0) {
								clsProfileBubbleCount savedCount = NorrotorApplication.getGsonInstance().fromJson(saved, clsProfileBubbleCount.class);
								// Only the invoice count is taken from the callback; the other
								// saved counts are kept, as in case 46.
								savedCount.setInvoiceCount(count.getInvoiceCount());
								NorrotorPrefs.getInstance().put(NorrotorApplication.appContext.getString(com.norrotor.R.string.pref_ProfileBubbleCount), new Gson().toJson(savedCount));
								intent.putExtra("bubbleData", new Gson().toJson(savedCount));
							} else {
								intent.putExtra("bubbleData", new Gson().toJson(count));
							}
							intent.setPackage("com.norrotor");
							if (getActivity() != null) {
								getActivity().sendBroadcast(intent, "com.norrotor.permission.BROADCAST");
							}
						}
					} catch (JsonSyntaxException js) {
						js.printStackTrace();
					}
					break;
			case 104:
					try {
						String jsResponse = (String) value;
						// The response is inserted as the script argument as-is and run on the UI
						// thread.
						getActivity().runOnUiThread(() -> getVisibleWebView().loadUrl("javascript:successHEICtoJPG(" + jsResponse + ")"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			case 133:
					((MasterFragmentActivity)requireActivity()).vibrateScreenCallback();
					break;
			case 134:
					WebView webview = getVisibleWebView();
					CommonFunctions.performHapticFeedback(getActivity(), 100L, webview, false);
					break;
			case 131:
			    playVideo((String) value);
			    break;
			case 81:
						String fileUrl = (String) value;
						String base64Pdf = "data:application/pdf;charset=utf-8;base64,";
						// Only data URLs with this exact prefix are handled. Example:
						// "data:application/pdf;charset=utf-8;base64,ABC" leaves "ABC".
						if(CommonFunctions.verifyString(fileUrl).length()>0 && fileUrl.contains(base64Pdf)){
							String base64Str = fileUrl.replace(base64Pdf,"");
		            		base64PdfStr = base64Str;
		            		pdfDownload();
			            }
			    break;
			case 51:
					String data = (String)value;
					try {
						if(CommonFunctions.verifyString(data).length()>0){
							CommonFunctions.openUrlOnly(getActivity(), data);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					((MasterFragmentActivity)requireActivity()).downloadImage(data);
					break;
			case 117:
			// Both codes download the image at the given URL.
			case 132:
					((MasterFragmentActivity)requireActivity()).downloadImage((String) value);
					break;
			default:
					break;
			}

		}
	}
}
