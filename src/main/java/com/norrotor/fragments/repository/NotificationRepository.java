/*
 * Issues three notification-related REST calls through one shared instance created on first use: a
 * recommendation link, clearing push notifications, and a live-stream token. Each builds a
 * RetrofitClient service from its request bean and sends it through a BaseRetrofitClient builder
 * without a cookie. The whole parsed response goes to the caller, which is left to check for
 * success. Only the recommendation call checks its input before any network work starts.
 */
package com.norrotor.fragments.repository;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsClearPushNotificationsForApp;
import com.norrotor.beans.clsGetLiveStreamTokenReq;
import com.norrotor.beans.clsGetRecommendationLink;
import com.norrotor.beans.clsResponseClearPushNotifications;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

public class NotificationRepository {
    /**
     * The single shared instance, filled lazily by getInstance.
     */
    private static NotificationRepository instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, with no
     * locking.
     */
    public static NotificationRepository getInstance() {
        if (instance == null) {
            instance = new NotificationRepository();
        }
        return instance;
    }

    public void callGetRecommendationLinkAPI(CompositeDisposable compositeDisposable,
                                             clsGetRecommendationLink clsGetRecommendationLink,
                                             APICallback<WebServiceResponseOfString> apiCallback) {


        // If verifyString yields an empty string for appConfirmUniqueID, onError fires at once and
        // no request is built. A blank ID therefore never reaches the server.
        if (CommonFunctions.verifyString(clsGetRecommendationLink.appConfirmUniqueID).length() == 0) {
            apiCallback.onError("There is some problem in data. Please try again.");

            // Returning here keeps the builder from running, so onError is the only callback the
            // caller receives.
            return;
        }

        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetRecommendationLink",
                clsGetRecommendationLink);
        new BaseRetrofitClient.BaseRetrofitBuilder<WebServiceResponseOfString>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetRecommendationLink")
                .setResponse(apiInterface.getRecommendationLink(clsGetRecommendationLink))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<WebServiceResponseOfString>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfString response) {
                        // The response is passed through whole, so any success flag must be
                        // checked by the caller.
                        apiCallback.onSuccess(response);

                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Clears push notifications for the given app bean and returns the raw response, with no
     * success check here.
     */
    public void callClearPushNotificationsForAppAPI(CompositeDisposable compositeDisposable,
                                                    clsClearPushNotificationsForApp app,
                                                    APICallback<clsResponseClearPushNotifications> apiCallback) {

        ApiInterface apiInterface = RetrofitClient.createServiceRest("ClearPushNotificationsForApp",
                app);
        new BaseRetrofitClient.BaseRetrofitBuilder<clsResponseClearPushNotifications>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("ClearPushNotificationsForApp")
                .setResponse(apiInterface.clearPushNotificationsForApp(app))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<clsResponseClearPushNotifications>() {
                    @Override
                    public void onSuccess(clsResponseClearPushNotifications response) {
                        apiCallback.onSuccess(response);

                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();
    }

    /**
     * Follows the same flow as the other calls: the raw response reaches onSuccess and the failure
     * text reaches onError.
     */
    public void callGetLiveStreamToken(CompositeDisposable compositeDisposable, clsGetLiveStreamTokenReq reqq, APICallback<WebServiceResponseOfstringSVC> webServiceResponseOfstringSVCAPICallback) {
        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetLiveStreamToken",
                reqq);
        new BaseRetrofitClient.BaseRetrofitBuilder<WebServiceResponseOfstringSVC>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetLiveStreamToken")
                .setResponse(apiInterface.getLiveStreamToken(reqq))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<WebServiceResponseOfstringSVC>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfstringSVC response) {
                        webServiceResponseOfstringSVCAPICallback.onSuccess(response);

                    }

                    @Override
                    public void onFail(String error) {
                        webServiceResponseOfstringSVCAPICallback.onError(error);
                    }
                }).build();
    }
}
