package com.norrotor.fragments;
import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.DeviceUuidFactory;
import com.norrotor.R;
import com.norrotor.RealmController;
import com.norrotor.NorrotorApplication;
import com.norrotor.WebCallbackHandler;
import com.norrotor.beans.CacheLoginRealm;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.ResponseOfGoogleUser;
import com.norrotor.beans.clsLoginCallbackFromWebResponse;
import com.norrotor.beans.clsProfileBubbleCount;
import com.norrotor.customwidgets.ObservableWebView;
import com.norrotor.dialogs.BottomSheetEditPaidAppointmentDialog;
import com.norrotor.enums.CacheTabType;
import com.norrotor.enums.LoginOperationType;
import com.norrotor.enums.LoginType;
import com.norrotor.enums.MarketAppStatus;
import com.norrotor.enums.NotificationType;
import com.norrotor.interfaces.OnWebCallBackListener;
import com.norrotor.retrofit.base.soap.loginUser.LoginUserData;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginRequest;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBusinessDetailsWebview extends MasterFragment implements
		OnWebCallBackListener, View.OnClickListener, ResponseOfGoogleUser, ObservableWebView.OnScrollChangedCallback, BottomSheetEditPaidAppointmentDialog.OnButtonActionListener {

	private static final String TAG = PhoneBusinessDetailsWebview.class.getSimpleName();
	
	
	private ObservableWebView wvHomeLogin;
	private String businessId;
	private int eventType;
	private long appointmentID;
	private String sGroup;

	public SharedPreferences settings;

	private static WebCallbackHandler callbackHandler;
	private JSONObject jsonObject;
	private Handler mHandler;
	private ValueCallback<Uri[]> valueCallback;
	private String strFName = "", strLName = "", strEmail = "", strGender = "", strUserSocialID = "", strAccessToken = "";
	private boolean isUsingFB = false, isUsingGoogle = false;
	public boolean isFBLogin = false, isGoogleLogin = false;
	private boolean mSignInClicked;
	private boolean isShowPermissionDlg = true;
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 101:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// camera permission granted
				requestMultiplePermissions();
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				resetValueCallbackListener(null);
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.CAMERA)) {
					return;
				}
				CommonFunctions.showPermissionDlg(getActivity(), getString(R.string.msg_camera_permission));
			} else {
				resetValueCallbackListener(new Uri[]{});
			}
			break;
		case 102:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				CommonFunctions.callGetAppDetailAPI(getActivity(),appointmentID,true,eventType,"",businessId,sGroup);
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.READ_CALENDAR) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.WRITE_CALENDAR)) {
					isShowPermissionDlg = false;
				} else {
					//never ask again
					if(isShowPermissionDlg) {
						CommonFunctions.showPermissionDlg(getActivity(),
								getString(R.string.msg_calander_permission));
					}
					isShowPermissionDlg = true;
				}
			}
			break;
		case 1003:
			// If request is cancelled, the result arrays are empty.
			try {
				if (grantResults.length > 0
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] ==
						PackageManager.PERMISSION_GRANTED)) {
					Log.e("grantResults..0", grantResults[0] + "");
					Log.e("grantResults..1", grantResults[1] + "");
					getLocation();
				} else {
					showLocationSettingsDialog();
				}
			} catch (Exception e) {
				CommonFunctions.DoCatchOperation(e, "Exception");
			}
			break;
		case 203:
			if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				mSignInClicked = true;
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.GET_ACCOUNTS)) {
					isShowPermissionDlg = false;
				} else {
					if(isShowPermissionDlg) {
						CommonFunctions.showPermissionDlg(getActivity(), getString(R.string.msg_login_permission));
					}
					isShowPermissionDlg = true;
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void resetValueCallbackListener(Uri[] uris) {
		if (valueCallback != null) {
			valueCallback.onReceiveValue(uris);
			valueCallback = null;
		}
		this.photoPath = null;
	}

	public boolean isRequiredBubbleCount = false;

	// ///////////////////FB Login///////////////////////
	private void requestFBLoginData() {
		String dataFbGraphPath = "id,name,link,email,picture,first_name,last_name,gender";
		if (AccessToken.getCurrentAccessToken() != null) {
			strAccessToken = AccessToken.getCurrentAccessToken().getToken();
		}
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(), (object, response) -> {
					if (response != null) {
						try {
							jsonObject = response.getJSONObject();
							AppLogs.i(TAG, "FB Json Data==>>" + jsonObject);

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										try {
											strFName = jsonObject.getString("firstname");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (CommonFunctions.verifyString(strFName).length() <= 0) {
											try {
												strFName = jsonObject.getString("first_name");
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										try {
											strLName = jsonObject.getString("lastname");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (CommonFunctions.verifyString(strLName).length() <= 0) {
											try {
												strLName = jsonObject.getString("last_name");
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										try {
											strEmail = jsonObject.getString("email");
										} catch (JSONException e) {
											strEmail = "";
											e.printStackTrace();
										}
										strUserSocialID = jsonObject.getString("id");

										try {
											strGender = jsonObject.getString("gender");
										} catch (JSONException e) {
											strGender = "male";
											e.printStackTrace();
										}

										isUsingFB = true;
										isUsingGoogle = false;

										isFBLogin = true;
										isGoogleLogin = false;

										try {
											if (AccessToken.getCurrentAccessToken() != null) {
												LoginManager.getInstance().logOut();
											}
										}catch (Exception e){
											e.printStackTrace();
										}

										executeEvent();
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", dataFbGraphPath);
		request.setParameters(parameters);
		request.executeAsync();
	}

	// ///////////LoginCall/////////////////
	String userName = "", password = "";
	String regId = null;
	int callbackLoginType = 0;
	private clsLoginCallbackFromWebResponse loginCallBack;

	private String photoPath;

	private void callLoginApi() {
		regId = MasterFragmentActivity.getRegistrationId(NorrotorApplication.appContext);
		long businessID = 0;

		if (getArguments() != null) {
			businessID = getArguments().getLong("lBusinessID", 0);
		}

		UserLoginRequest objUserLoginRequest = new UserLoginRequest();
		objUserLoginRequest.setNotificationMode(NotificationType.None.Value);
		objUserLoginRequest.setUserName(userName);
		if (settings == null) {
			settings = getActivity().getSharedPreferences(
					"NorrotorPrefs", 0);
		}
		String ssoId = settings.getString("SSO_ID","");
		if(!CommonFunctions.verifyString(ssoId).isEmpty()){
			objUserLoginRequest.setPassword("");
			objUserLoginRequest.setSSOId(ssoId);
		}else
			objUserLoginRequest.setPassword(password);
		objUserLoginRequest.setFirstName(strFName);
		objUserLoginRequest.setLastName(strLName);
		objUserLoginRequest.setEmail(strEmail);
		objUserLoginRequest.setGender(strGender);
		objUserLoginRequest.setSocialUserID(strUserSocialID);
		if (isUsingGoogle) {
			objUserLoginRequest.setLoginType(LoginType.GOOGLE.Value);
			objUserLoginRequest.setAccessToken(strAccessToken);
		} else {
			if (isUsingFB) {
				objUserLoginRequest.setLoginType(LoginType.FACEBOOK.Value);
				objUserLoginRequest.setAccessToken(strAccessToken);
			} else {
				if(callbackLoginType == LoginType.APPLE.Value){
					objUserLoginRequest.setLoginType(LoginType.APPLE.Value);
					objUserLoginRequest.setSocialUserID(loginCallBack!=null?CommonFunctions.verifyString
							(loginCallBack.SocialUserID):"");
				}else
					objUserLoginRequest.setLoginType(LoginType.NORMAL.Value);
			}
		}
		objUserLoginRequest.setBusinessID(businessID);
		objUserLoginRequest.setLoggedInUserID(0);
		objUserLoginRequest.setVersion("5.3.9");
		objUserLoginRequest.setDevice("Android");
		objUserLoginRequest.setDeviceID(CommonFunctions.objUid.getDeviceUuid().toString());
		objUserLoginRequest.setTokenID(regId);
		objUserLoginRequest.setOperationType(LoginOperationType.MANUAL_LOGIN.Value);
		objUserLoginRequest.setOSVersion(CommonFunctions.OS_VERSION);
		objUserLoginRequest.setSecurityCode("");
		objUserLoginRequest.setCountryId(Integer.parseInt(getResources().getStringArray(R.array.arrCountryId)[CommonFunctions.iCountryCode]));

		callLoginUser(objUserLoginRequest);
	}

	private void HandleLoginResposen(UserLoginRequest objUserLoginRequest,
									 UserLoginResult objUserLoginResult, boolean isCallBack) {
		if (getActivity() == null)
			return;

		if (objUserLoginResult.isSuccess() && objUserLoginResult.getLoginObject() != null) {

			if (settings == null) {
				settings = getActivity().getSharedPreferences(
						"NorrotorPrefs", 0);
			}
			objUserLoginResult
					.getLoginObject()
					.getLoginUserData()
					.setPassword(
							CommonFunctions.getEncryptedPassword(objUserLoginResult
									.getLoginObject().getLoginUserData()
									.getPassword()));
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginrequest", NorrotorApplication.getGsonInstance().toJson(objUserLoginRequest));
			editor.putString("loginresponse", NorrotorApplication.getGsonInstance().toJson(objUserLoginResult));
			editor.apply();
			if (!(objUserLoginResult.getLoginObject().getVersionData() != null
					&& objUserLoginResult.getLoginObject().getVersionData()
					.getMustDownload() == MarketAppStatus.MANDATORY_UPDATE.Value)) {
				if (objUserLoginRequest.getOperationType() != LoginOperationType.NOLOGIN.Value) {
					if (objUserLoginResult.getLoginObject().getLoginUserData() != null) {
						LoginUserData objLoginUserData = objUserLoginResult.getLoginObject().getLoginUserData();
						LoginUser loginUser = new LoginUser();
						loginUser.FullName = objLoginUserData.getFullName();
						loginUser.UserID = objLoginUserData.getUserID();
						loginUser.FirstName = objLoginUserData.getFirstName();
						loginUser.LastName = objLoginUserData.getLastName();
						loginUser.EmailId = CommonFunctions.verifyString(objLoginUserData.getEmailId());
						loginUser.Username = objLoginUserData.getUsername();
						if (settings == null) {
							settings = getActivity().getSharedPreferences(
									"NorrotorPrefs", 0);
						}
						String ssoId = settings.getString("SSO_ID","");
						if(!CommonFunctions.verifyString(ssoId).isEmpty()){
							loginUser.Password = "";
							loginUser.ssoId = ssoId;
						}else
							loginUser.Password = objLoginUserData.getPassword();
						loginUser.QuestionId = objLoginUserData.getQuestionId();
						loginUser.Answer = CommonFunctions.verifyString(objLoginUserData.getAnswer());
						loginUser.Street = CommonFunctions.verifyString(objLoginUserData.getStreet());
						loginUser.StreetNo = CommonFunctions.verifyString(objLoginUserData.getStreetNo());
						loginUser.StateCode = CommonFunctions.verifyString(objLoginUserData.getStateCode());
						loginUser.StateName = CommonFunctions.verifyString(objLoginUserData.getStateName());
						loginUser.StateID = objLoginUserData.getStateID();
						loginUser.City = CommonFunctions.verifyString(objLoginUserData.getCity());
						loginUser.Zip = CommonFunctions.verifyString(objLoginUserData.getZip());
						String usertype = (String) CommonFunctions.verifyNumeric(objLoginUserData.getUserType());
						loginUser.UserType = Integer.parseInt(usertype);
						loginUser.CountryID = objLoginUserData.getCountryID();
						loginUser.RequestBookText = CommonFunctions.verifyString(objLoginUserData.getRequestBookText());
						loginUser.RequestBookTextForClass = CommonFunctions.verifyString(objLoginUserData.getRequestBookTextForClass());
						loginUser.IsNotifyByPushNotification = objLoginUserData.isNotifyByPushNotification();
						loginUser.sCustomMessage = objLoginUserData.getsCustomMessage();
						loginUser.IsCellNoRequired = objLoginUserData.isCellNoRequired();
						loginUser.Photo = objLoginUserData.getPhoto();
						loginUser.IsNewCustomer = objLoginUserData.isNewCustomer();
						loginUser.IsFirstTimeCustomer = objLoginUserData.isFirstTimeCustomer();
						loginUser.IsZenSwipeEnabled = objLoginUserData.isZenSwipeEnabled();
						loginUser.GroupID = objLoginUserData.getGroupID();
						loginUser.ShowPaymentMethod = objLoginUserData.isShowPaymentMethod();
						loginUser.Version = "5.3.9";
						loginUser.Device = "Android " + CommonFunctions.OS_VERSION;
						loginUser.OSVersion = CommonFunctions.OS_VERSION;
						loginUser.DeviceFullName = CommonFunctions.getDeviceName();
						try {
							loginUser.DeviceID = new DeviceUuidFactory(
									NorrotorApplication.appContext).getDeviceUuid().toString();
						} catch (Exception e) {
							e.printStackTrace();
						}
						CommonFunctions.setZenSwipeEnabled(
								objLoginUserData.isZenSwipeEnabled(),
								NorrotorApplication.appContext);
						if (isGoogleLogin || isFBLogin) {
							editor.putString("fbgoogleloginresponse",
									NorrotorApplication.getGsonInstance().toJson(loginUser));
							editor.apply();
							String appVersion = "";
							String msg = "";
							String userId = "";
							if (loginUser.UserID > 0) {
								userId = String.valueOf(loginUser.UserID);
							}
							if (loginUser.IsNewCustomer) {
								msg = "marketplace_signup_completed";
								appVersion = !CommonFunctions.getIsAmazon()?"Android ":"Android Amazon ";
								String fcmTokenVersion = appVersion + CommonFunctions.OS_VERSION;
								String source = CommonFunctions.getDeviceName();
								NorrotorApplication.sendAnalyticsForSignup(msg,"5.3.9",source,fcmTokenVersion,"","","","",userId);
							} else {
								msg = "marketplace_login_completed";
								appVersion = !CommonFunctions.getIsAmazon()?"Android ":"Android Amazon ";
								String fcmTokenVersion = appVersion + CommonFunctions.OS_VERSION;
								String source = CommonFunctions.getDeviceName();
								NorrotorApplication.sendAnalyticsForSignup(msg,  "5.3.9", source,fcmTokenVersion,"","","","",userId);
								
							}
							if(callbackLoginType == LoginType.APPLE.Value){
								CommonFunctions.objLoginUser = loginUser;
							}
						} else {
							if(callbackLoginType == LoginType.APPLE.Value) {
								editor.putString("fbgoogleloginresponse",NorrotorApplication.getGsonInstance()
										.toJson(loginUser));
								editor.apply();
							}
							CommonFunctions.objLoginUser = loginUser;
						}
						if (isRequiredBubbleCount && callbackHandler != null) {
							isRequiredBubbleCount = false;
							clsProfileBubbleCount objBubbleCount = new clsProfileBubbleCount();
							objBubbleCount.setUserGroup(CommonFunctions.objLoginUser.GroupID);
							objBubbleCount.setReviewCount(-1);
							objBubbleCount.setInvoiceCount(-1);
							objBubbleCount.setVPLFailCount(-1);
							String sResponse = NorrotorApplication.getGsonInstance().toJson(objBubbleCount);
							callbackHandler.setMobileData("4|~|11", "bubbleCount", sResponse);
						}

						if (objUserLoginRequest.isLoginCache()) {
							RealmController.getInstance().deleteAllCacheData();

							CacheLoginRealm mCacheLoginRealm =  new CacheLoginRealm();
							mCacheLoginRealm.realmSet$lastSyncDate(System.currentTimeMillis());
							mCacheLoginRealm.realmSet$userId(loginUser.UserID);
							mCacheLoginRealm.realmSet$tabType(CacheTabType.CACHE_LOGIN.Value);
							mCacheLoginRealm.realmSet$customerData(NorrotorApplication.getGsonInstance().toJson(objUserLoginResult));
							if(!isGoogleLogin && !isFBLogin){
								RealmController realmController = RealmController.getInstance();
								realmController.insertCacheData(mCacheLoginRealm);
							}
						}
					} else {
						if (objUserLoginResult.getLoginObject() != null
								&& objUserLoginResult.getLoginObject().getVersionData() != null
								&& objUserLoginResult.getLoginObject().getVersionData()
								.getMustDownload() == MarketAppStatus.MANDATORY_UPDATE.Value) {
							CommonFunctions.versionMandatory(getActivity(), objUserLoginResult);
							return;
						} else {
							if (objUserLoginResult.getLoginObject() != null
									&& objUserLoginResult.getLoginObject().getVersionData() != null
									&& objUserLoginResult.getLoginObject().getVersionData()
									.getMustDownload() == MarketAppStatus.OPTIONAL_UPDATE.Value) {
								CommonFunctions.versionOptional(getActivity(), objUserLoginResult, false);
							}
						}
					}
				}
			}
			
			
		}

		if (objUserLoginResult.isSuccess()) {
			boolean isFirstTimeInstalledApp = settings.getBoolean("firstTimeDownload", true);
			if (isFirstTimeInstalledApp && (CommonFunctions.objLoginUser.UserType <= 0 || CommonFunctions.objLoginUser.UserType == 6) && !isGoogleLogin && !isFBLogin) {
				if (isAdded()) {
					CommonFunctions.setReloadHomeTab(true);
					wvHomeLogin.stopLoading();
					alertDownloadApp();
				}
			} else {
				if (!isGoogleLogin && !isFBLogin) {
					CommonFunctions.DeleteLoginPrefs(getActivity());
					SharedPreferences.Editor edt = settings.edit();
					edt.putString("Username", userName);
					edt.putString("Password", password);
					edt.putLong("UserID", CommonFunctions.objLoginUser.UserID);

					edt.putString("strFName", strFName);
					edt.putString("strAccessToken", strAccessToken);
					edt.putString("strLName", strLName);
					edt.putString("strEmail", strEmail);
					edt.putString("strFBUserID", strUserSocialID);
					edt.putString("strGender", strGender);
					edt.putBoolean("isUsingFB", isUsingFB);
					edt.putBoolean("isUsingGoogle", isUsingGoogle);
					edt.apply();
				}
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("navType", 0);
					jObject.put("screenType", 0);
					jObject.put("screenTitle", "");
					jObject.put("message", "");
					jObject.put("messageType", 0);
					if (isFBLogin || isGoogleLogin){
						if(isCallBack){
							jObject.put("action",
									"4|~|1");
						}else
							jObject.put("action",
									"4|~|13");
					}else
						jObject.put("action",
							"4|~|1");
				} catch (Exception e) {
					CommonFunctions.DoCatchOperation(e);
				}
				if (userName == null || userName.length() <= 0) {
					callbackHandler.parseJsonCallBackResponse(jObject.toString());
				}

				MasterFragmentActivity instance = (MasterFragmentActivity) getActivity();
				if (instance != null) {
					instance.appLaunchWS();
				}
				if(loginCallBack!=null&&loginCallBack.isFirstTimeCustomer) {
					if (!isGoogleLogin && !isFBLogin)
						setLoginVariables();
				}else {
					if (isGoogleLogin || isFBLogin) {
						return;
					}
					navigateBackToScreen();
				}
			}
		} else if (objUserLoginResult.getErrorMessage().equals("failed")) {
			CommonFunctions.DeleteLoginPrefs(getActivity());
			myAlertDialog("Invalid Username or Password");
		}
		else if (objUserLoginResult.getErrorMessage().contains("Restart|")) {
			CommonFunctions.DoLogoutDialog(getActivity(), objUserLoginResult.getErrorMessage().split("\\|")[1]);
		}else {
			if (isGoogleLogin || isFBLogin) {
				isGoogleLogin = false;
				isFBLogin = false;
			}

			myAlertDialog(objUserLoginResult.getErrorMessage());
		}
		CommonFunctions.initDateFormats();
		CommonFunctions.getEmpExistsInGusto();
	}
}
