/*
 * Wraps several backend calls behind one shared instance that is created on first use. Each method
 * gets an ApiInterface from RetrofitClient and hands the call it returns to a BaseRetrofitClient
 * builder, along with the caller's CompositeDisposable. The builder's listener callbacks are then
 * translated into the caller's APICallback. Three of the REST calls also attach a group cookie.
 * The notification call instead form-encodes a HashMap for a SOAP-style service. Wherever a
 * success flag is checked, a false flag and a transport failure both end in APICallback.onError,
 * so callers handle one error path.
 */
package com.norrotor.fragments.repository;

import com.norrotor.NorrotorApplication;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsDateFormatListRequest;
import com.norrotor.beans.clsDateFormatListResponse;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsPromotion;
import com.norrotor.beans.clsReqReviewPopup;
import com.norrotor.enums.EventType;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.base.soap.markAsReadNotification.MarkAsReadNotification;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps no per-call state; each request lives only inside its own method and listener.
 */
public class CommonRepository {

    /**
     * The single shared instance, filled lazily by getInstance.
     */
    private static CommonRepository instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * with no locking.
     */
    public static CommonRepository getInstance() {
        if (instance == null) {
            instance = new CommonRepository();
        }
        return instance;
    }

    /**
     * Fetches the Google OAuth2 userinfo for the given authorization value. No success flag is
     * read, so whatever string the builder delivers goes straight to onSuccess.
     */
    public void callGetUserDetailsFromGoogle(CompositeDisposable compositeDisposable, String authorization,
                                             APICallback<String> apiCallback) {

        // This factory is given an empty argument rather than a request bean, since the Google
        // call sends only the authorization value.
        ApiInterface apiInterface = RetrofitClient.createServiceUber("");  // For Google API

        new BaseRetrofitClient.BaseRetrofitBuilder<String>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("https://www.googleapis.com/oauth2/v1/userinfo")
                .setResponse(apiInterface.getGoogleUserDetails(authorization))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        apiCallback.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * The service is created from the same request bean that is later sent as the body. The reply
     * is read through the BaseResponse wrapper rather than a plain bean.
     */
    public void callGetReviewList(CompositeDisposable compositeDisposable,
                                  clsGetGroupCookie clsGetGroupCookie,
                                  clsReqReviewPopup clsReqReviewPopup,
                                  APICallback<List<ReviewDetails>> apiCallback) {

        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetAppForReviewPopup",
                clsReqReviewPopup);

        new BaseRetrofitClient.BaseRetrofitBuilder<List<ReviewDetails>>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetAppForReviewPopup")
                .setBaseResponse(apiInterface.getAppForReviewPopup(clsReqReviewPopup))
                .setCookie(clsGetGroupCookie)
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<List<ReviewDetails>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<ReviewDetails>> response) {
                        // With BaseResponse, success and payload come from getters, not from the
                        // public fields the other calls read.
                        if (response.isSuccess()) {
                            List<ReviewDetails> webServiceResponseOfString = response.getObjectList();
                            apiCallback.onSuccess(webServiceResponseOfString);

                        } else {
                            // When the server gives no message, an empty string is reported, so
                            // the caller must supply its own text.
                            apiCallback.onError(response.getErrorMessage().isEmpty() ? "" : response.getErrorMessage());

                        }
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Asks for a promotion URL; on success the caller receives only the URL string, not the whole
     * response.
     */
    public void callGetPromoUrl(CompositeDisposable compositeDisposable,
                                clsGetGroupCookie obgroupCookie,
                                clsPromotion clsPromotion,
                                APICallback<String> apiCallback) {


        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetPromotionURL",
                clsPromotion);

        RetrofitClient.createServiceRest("GetGroupCookieByBusinessandUser",
                obgroupCookie);

        new BaseRetrofitClient.BaseRetrofitBuilder<WebServiceResponseOfstringSVC>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetPromotionURL")
                .setResponse(apiInterface.getPromotionURL(clsPromotion))
                .setCookie(obgroupCookie)

                .setRetrofitClientCallBackListener(new RetrofitClientListener<WebServiceResponseOfstringSVC>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfstringSVC response) {
                        // The URL travels in strObject and is delivered only when success is true.
                        if (response.success) {
                            apiCallback.onSuccess(response.strObject);
                        } else {
                            // An empty server message is swapped for a generic text, so the caller
                            // gets something to show.
                            apiCallback.onError(response.errorMessage.isEmpty() ? "Some thing went wrong" : response.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Unlike the other REST calls in this class, this one attaches no group cookie.
     */
    public void callGetDateFormatList(CompositeDisposable compositeDisposable,
                                      clsDateFormatListRequest request,
                                      APICallback<String> apiCallback) {

        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetCountryDateFormatsLst",
                request);

        new BaseRetrofitClient.BaseRetrofitBuilder<clsDateFormatListResponse>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetCountryDateFormatsLst")
                .setResponse(apiInterface.getDateFormatList(request))

                .setRetrofitClientCallBackListener(new RetrofitClientListener<clsDateFormatListResponse>() {
                    @Override
                    public void onSuccess(clsDateFormatListResponse response) {
                        if (response.success) {
                            // The list is turned back into a JSON string with the app's shared
                            // Gson instance, so the caller must parse it again. For example, a
                            // list of two date formats arrives as a two-element JSON array string.
                            apiCallback.onSuccess(NorrotorApplication.getGsonInstance().toJson(response.objectList));
                        } else {
                            // This response type exposes Message and checks it for null, whereas
                            // the string responses check errorMessage for empty.
                            apiCallback.onError(response.Message == null ? "Some thing went wrong" : response.Message);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Sends an appointment confirmation and returns the server's strObject string on success.
     */
    public void callGetConfirmApp(CompositeDisposable compositeDisposable,
                                  clsGetGroupCookie obgroupCookie,
                                  clsConfirmAppInput clsConfirmAppInput,
                                  APICallback<String> apiCallback) {

        ApiInterface apiInterface = RetrofitClient.createServiceRest("ConfirmApp",
                clsConfirmAppInput);

        // Any event type below the appointment value is raised to it before the call is built. For
        // example, a value one less than EventType.Appointment.Value is sent as
        // EventType.Appointment.Value, while equal or larger values pass unchanged. The bean is
        // changed in place, so the caller's object keeps the new value.
        if (clsConfirmAppInput.eType < EventType.Appointment.Value) {
            clsConfirmAppInput.eType = EventType.Appointment.Value;
        }
        new BaseRetrofitClient.BaseRetrofitBuilder<WebServiceResponseOfstringSVC>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("ConfirmApp")
                .setResponse(apiInterface.getConfirmApp(clsConfirmAppInput))
                .setCookie(obgroupCookie)

                .setRetrofitClientCallBackListener(new RetrofitClientListener<WebServiceResponseOfstringSVC>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfstringSVC response) {
                        if (response.success) {
                            apiCallback.onSuccess(response.strObject);
                        } else {
                            apiCallback.onError(response.errorMessage.isEmpty() ? "Some thing went wrong" : response.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Sends a form-encoded body instead of a JSON bean. WebServiceCalls.getRequestBody turns the
     * map into a request string, which is then wrapped with the x-www-form-urlencoded media type.
     */
    public void markAsReadPushNotificationApi(CompositeDisposable compositeDisposable, HashMap<String, Object> hasmap, APICallback<MarkAsReadNotification> apiCallback) {
        ApiInterface apiInterface = RetrofitClient.createServiceSoap("MarkAsReadPushNotification",
                hasmap);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        RequestBody body = RequestBody.create(WebServiceCalls.getRequestBody(hasmap), mediaType);

        new BaseRetrofitClient.BaseRetrofitBuilder<MarkAsReadNotification>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("MarkAsReadPushNotification")
                .setResponse(apiInterface.markAsReadPushNotification(body))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<MarkAsReadNotification>() {
                    @Override
                    public void onSuccess(MarkAsReadNotification response) {
                        // On success the whole parsed object is passed on. On failure only a
                        // generic text is reported, because no server message is read from this
                        // type.
                        if (response.isSuccess()) {
                            apiCallback.onSuccess(response);
                        } else {
                            apiCallback.onError("Some thing went wrong");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();
    }
}
