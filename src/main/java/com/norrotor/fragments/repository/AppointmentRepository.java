/*
 * Wraps four backend calls behind a shared singleton, each reporting its result through an
 * APICallback. Three methods validate their request first and call onError before any network work
 * when an ID is missing. Each then builds an ApiInterface from RetrofitClient and uses
 * BaseRetrofitClient's builder to attach the caller's CompositeDisposable, the API name and the
 * response source, and starts the call with build(). Two calls use BaseResponse envelopes via
 * setBaseResponse and check isSuccess; the other two take raw bodies via setResponse. The
 * ride-time call alone has no cookie and uses the Uber service instead of the REST one.
 */
package com.norrotor.fragments.repository;

import android.text.TextUtils;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.GetApptDetailsForCancelResponse;
import com.norrotor.beans.TimeEstimateList;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.clsCancelAppRequest;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsGetAppointmentDetailsForCancel;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

public class AppointmentRepository {
    private static AppointmentRepository instance;

    /**
     * Created on the first call and reused afterwards; the class keeps no fields besides the
     * instance, so every caller shares it.
     */
    public static AppointmentRepository getInstance() {
        if (instance == null) {
            instance = new AppointmentRepository();
        }
        return instance;
    }

    public void callGetAppDetailAPI(CompositeDisposable compositeDisposable, clsGetGroupCookie groupCookie, clsDetailByAppID appID,
                                    APICallback<WSRespOfDetailByAppId.ClassObjectEntity> apiCallback) {
        // A loggedInUserID of 0 or an empty appointments value, after verifyString, fails at once
        // through onError, on the caller's thread, and sends no request.
        if (appID.loggedInUserID == 0 || CommonFunctions.verifyString(appID.appointments).length() <= 0) {
            apiCallback.onError("There is some problem in data. Please try again.");
            return;
        }
        // The API name passed here also goes to the builder as setApiName, so the two stay paired
        // for each call.
        ApiInterface mService = RetrofitClient.createServiceRest("GetAppDetailPerRequest", appID);
        new BaseRetrofitClient.BaseRetrofitBuilder<WSRespOfDetailByAppId.ClassObjectEntity>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetAppDetailPerRequest")
                .setBaseResponse(mService.getAppDetail(appID))
                .setCookie(groupCookie)
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<WSRespOfDetailByAppId.ClassObjectEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<WSRespOfDetailByAppId.ClassObjectEntity> result) {
                        // A successful envelope with null data counts as a failure and reports the
                        // envelope's error message.
                        if (result.isSuccess() && result.getData() != null) {
                            apiCallback.onSuccess(result.getData());
                        } else {
                            apiCallback.onError(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        apiCallback.onError(message);
                    }
                }).build();
    }

    public void changeAppointmentStatusAndSendEmail(CompositeDisposable compositeDisposable, clsGetGroupCookie groupCookie,
                                                    clsCancelAppRequest cancelAppRequest, boolean isFromWear, APICallback<String> apiCallback) {
        // Zero or negative appointment IDs are rejected before any request is built.
        if (cancelAppRequest.appointmentId <= 0) {
            apiCallback.onError("There is some problem in data. Please try again.");
            return;
        }
        ApiInterface mService = RetrofitClient.createServiceRest("ChangeAppointmentStatusAndSendEmail", cancelAppRequest);
        new BaseRetrofitClient.BaseRetrofitBuilder<String>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("ChangeAppointmentStatusAndSendEmail")
                .setBaseResponse(mService.changeAppointmentStatusAndSendEmail(cancelAppRequest))
                .setCookie(groupCookie)
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> result) {
                        // With isFromWear set, only isSuccess is checked, and a successful result
                        // is delivered as an empty string instead of the returned text.
                        if (isFromWear) {
                            if (result.isSuccess()) {
                                apiCallback.onSuccess("");
                            }
                        } else {
                            // Off the wear path, success also needs a non-empty string payload; a
                            // success flag with empty text reports the envelope's error message.
                            if (result.isSuccess() && !TextUtils.isEmpty(result.getStrObject())) {
                                apiCallback.onSuccess(result.getStrObject());
                            } else {
                                apiCallback.onError(result.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        apiCallback.onError(message);
                    }
                }).build();
    }

    public void callGetUberTimeAPI(CompositeDisposable compositeDisposable, Map<String, String> loginUserCords,
                                   Map<String, String> salonCords, APICallback<TimeEstimateList> apiCallback) {
        // Uses the Uber service instead of the REST one; no cookie is set for this call.
        ApiInterface mService = RetrofitClient.createServiceUber("");
        new BaseRetrofitClient.BaseRetrofitBuilder<TimeEstimateList>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("estimates/time")
                .setResponse(mService.getUberTime(salonCords, loginUserCords))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<TimeEstimateList>() {
                    @Override
                    public void onSuccess(TimeEstimateList timeEstimateList) {
                        // An empty or missing times list counts as a failure. A message containing
                        // "invalid oauth" in any case, for example "Invalid OAuth token", is
                        // passed on as the error. Otherwise errorMessage is used, and an empty
                        // string is used when errorMessage is empty.
                        if (timeEstimateList.times == null || timeEstimateList.times.size() <= 0) {
                            if (timeEstimateList.message != null && timeEstimateList.message.toLowerCase().contains("invalid oauth")) {
                                apiCallback.onError(!TextUtils.isEmpty(timeEstimateList.message) ? timeEstimateList.message : "");
                            } else {
                                apiCallback.onError(!TextUtils.isEmpty(timeEstimateList.errorMessage) ? timeEstimateList.errorMessage : "");
                            }
                        } else {
                            apiCallback.onSuccess(timeEstimateList);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        apiCallback.onError(message);
                    }
                }).build();
    }

    public void getAppointmentDetailsForCancel(CompositeDisposable compositeDisposable, clsGetGroupCookie groupCookie,
                                               clsGetAppointmentDetailsForCancel getAppointmentDetailsForCancel,
                                               APICallback<GetApptDetailsForCancelResponse> apiCallback) {
        // Zero or negative appointmentID values fail through onError without a request.
        if (getAppointmentDetailsForCancel.appointmentID <= 0) {
            apiCallback.onError("There is some problem in data. Please try again.");
            return;
        }
        ApiInterface mService = RetrofitClient.createServiceRest("GetAppointmentDetailsForCancel", getAppointmentDetailsForCancel);
        new BaseRetrofitClient.BaseRetrofitBuilder<GetApptDetailsForCancelResponse>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetAppointmentDetailsForCancel")
                .setResponse(mService.GetAppointmentDetailsForCancel(getAppointmentDetailsForCancel))
                .setCookie(groupCookie)
                .setRetrofitClientCallBackListener(new RetrofitClientListener<GetApptDetailsForCancelResponse>() {
                    @Override
                    public void onSuccess(GetApptDetailsForCancelResponse result) {
                        apiCallback.onSuccess(result);
                    }

                    @Override
                    public void onFail(String message) {
                        apiCallback.onError(message);
                    }
                }).build();
    }
}
