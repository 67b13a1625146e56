/*
 * Subscribes a prepared RxJava Single of a Retrofit SOAP response and reports the outcome to a
 * listener. Callers fill in a BaseRetrofitBuilder, and build() resets the retry counter, makes a
 * client and starts callAPI straight away. callAPI runs the request on the io scheduler, delivers
 * on the Android main thread and adds the subscription to the caller's CompositeDisposable. A 2xx
 * response with a body goes to onSuccess. Other responses pass through checkAPIStatusCode, which
 * may resubscribe for invalid-token codes; every other outcome ends in onFail.
 */
package com.norrotor.retrofit.base.soap;

import android.text.TextUtils;

import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.NorrotorApplication;
import com.norrotor.customwidgets.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Headers;

import retrofit2.Response;

public class BaseRetrofitClientSoap {
    private static final String TAG = BaseRetrofitClientSoap.class.getSimpleName();
    private CompositeDisposable mCompositeDisposable;
    private BaseRetrofitClientSoapListener<ResponseEnvelope> mBaseRetrofitClientCallBackListener;
    private String mApiName;
    private Single<Response<ResponseEnvelope>> mResponse;
    /**
     * Static, so it is shared by every client; build() sets it back to 0, and a retry chain still
     * running in another client counts into the same value.
     */
    private static int retryCount;
    /**
     * Set once when the client is created and never reset, so on a token retry the logged time
     * covers all attempts so far.
     */
    long apiCallStartTime = System.currentTimeMillis();
    long apiCallTakenTime;

    /**
     * Only the builder creates clients; its four settings are copied over as they are, including
     * any nulls.
     */
    private BaseRetrofitClientSoap(BaseRetrofitBuilder baseRetrofitBuilder) {
        this.mCompositeDisposable = baseRetrofitBuilder.mCompositeDisposable;
        this.mApiName = baseRetrofitBuilder.mApiName;
        this.mResponse = baseRetrofitBuilder.mResponse;
        this.mBaseRetrofitClientCallBackListener = baseRetrofitBuilder.mBaseRetrofitClientCallBackListener;
    }

    /**
     * Handles non-2xx responses. An empty return means a token retry was started, and the retried
     * result reaches the listener instead. Invalid-token codes are retried: the count reaches 1, 2,
     * 3 and retries, and on 4 the call gives up with a message. Any other failure gets a message.
     */
    private String checkAPIStatusCode(Response<ResponseEnvelope> baseResponse) {
        try {
            String message = "";
            Headers headers = baseResponse.headers();

            // The warning header, when present, becomes the message used in the analytics text and
            // in the Restart reply.
            if (headers.get("warning") != null) {
                try {
                    message = headers.get("warning");
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            NorrotorApplication.sendAnalyticsEvent("ws_failed", "5.3.9", "Method : " + mApiName + " \nResponseCode : " + baseResponse.code() + " # ResponseMessage " + message + (CommonFunctions.objLoginUser.UserID > 0 ? ":: UID : " + CommonFunctions.objLoginUser.UserID : ""), null, 0);
            // Counted for every non-2xx response, not just invalid-token ones, before the code is
            // checked.
            retryCount++;
            if (CommonFunctions.contains(CommonFunctions.iInvalidTokenCode, baseResponse.code())) {
                if (retryCount > 3) {
                    NorrotorApplication.sendAnalyticsEvent("ws_token_invalid", "5.3.9", "Method : " + mApiName + " \n" + CommonFunctions.getToken(), null, 0);
                    return "Something went Wrong!";
                } else {// Retry the call
                    // Resubscribes the same Single. The retried result arrives through
                    // onSuccess/onError.
                    callAPI();
                    return "";
                }
            }

            // Fail codes with a warning header get a prefixed message, e.g. header Session over
            // gives Restart|Session over; without the header they fall through to the generic
            // text.
            if (CommonFunctions.contains(CommonFunctions.iFailResponseCode, baseResponse.code())) {
                if (message != null && message.length() > 0) {
                    return "Restart|" + message;
                }
            }
        } catch (Exception e) {
            // Any exception here is reported to analytics, and the generic text is returned.
            NorrotorApplication.sendAnalyticsEvent("ws_failed", "5.3.9", "Method : " + mApiName + " \n" + CommonFunctions.GetStackTraceOnly(e), null, 0);
        }
        // Reached for codes in neither list, for fail codes without a warning, and after a caught
        // exception.
        return "Something Went Wrong. Please try again.";
    }

    /**
     * Requires mCompositeDisposable and mResponse to be set. Each call adds a new subscription to
     * the same CompositeDisposable, so disposing it also stops any pending retry.
     */
    public void callAPI() {
        mCompositeDisposable.add(mResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response<ResponseEnvelope>>() {
                    @Override
                    public void onSuccess(@NonNull Response<ResponseEnvelope> responseBaseResponse) {
                        // Measured from apiCallStartTime, so time spent in earlier attempts is
                        // included.
                        apiCallTakenTime = CommonFunctions.getElapsedMillis(apiCallStartTime);

                        if (mBaseRetrofitClientCallBackListener != null) {
                            Log.i("WSTime", "TimeTaken - SOAP - " + mApiName + " - " + apiCallTakenTime + " ms");
                            // Recorded for each response while a listener is set, before success
                            // is checked.
                            NorrotorApplication.sendAnalyticsEvent("ws_calls", "5.3.9", mApiName, "" + apiCallTakenTime, 1);
                            if (responseBaseResponse != null) {
                                if (responseBaseResponse.isSuccessful()) {

                                    // A 2xx reply without a parsed body is reported as a failure.
                                    if (responseBaseResponse.body() != null) {
                                        mBaseRetrofitClientCallBackListener.onSuccess(responseBaseResponse.body());
                                    } else {
                                        mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                                    }
                                } else {
                                    String checkAPIMessage = checkAPIStatusCode(responseBaseResponse);
                                    // An empty message means a token retry is pending, which
                                    // leaves the listener uncalled for now.
                                    if (!TextUtils.isEmpty(checkAPIMessage)) {
                                        mBaseRetrofitClientCallBackListener.onFail(checkAPIMessage);
                                    }
                                }
                            } else {
                                // A null response only gets logged; the listener hears nothing.
                                AppLogs.i(TAG, "onSuccess: responseBaseResponse == null");
                            }
                        } else {
                            Log.e(TAG, "onSuccess: mRetrofitBaseClientCallBackListener == null");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " + e.getMessage());
                        // Errors from the Single land here and are not retried; the listener gets
                        // the generic message.
                        if (mBaseRetrofitClientCallBackListener != null) {
                            mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                        }
                    }
                }));
    }

    /*=================================================================================
     ================================ Build Class ====================================*/

    public static final class BaseRetrofitBuilder {

        /**
         * Held until build(); any left unset stay null when passed to the client.
         */
        private CompositeDisposable mCompositeDisposable;
        private BaseRetrofitClientSoapListener<ResponseEnvelope> mBaseRetrofitClientCallBackListener;
        private String mApiName;
        private Single<Response<ResponseEnvelope>> mResponse;

        public BaseRetrofitBuilder() {
        }

        public BaseRetrofitBuilder setCompositeDisposable(CompositeDisposable mCompositeDisposable) {
            this.mCompositeDisposable = mCompositeDisposable;
            return this;
        }

        public BaseRetrofitBuilder setApiName(String apiName) {
            this.mApiName = apiName;
            return this;
        }

        public BaseRetrofitBuilder setResponse(Single<Response<ResponseEnvelope>> response) {
            this.mResponse = response;
            return this;
        }

        public BaseRetrofitBuilder setBaseRetrofitClientCallBackListener(BaseRetrofitClientSoapListener<ResponseEnvelope> baseRetrofitClientCallBackListener) {
            this.mBaseRetrofitClientCallBackListener = baseRetrofitClientCallBackListener;
            return this;
        }

        /**
         * Resets the shared retry count, then subscribes at once; nothing is returned, so results
         * reach the caller only through the listener.
         */
        public void build() {
            retryCount = 0;
            BaseRetrofitClientSoap baseRetrofitClient = new BaseRetrofitClientSoap(this);
            baseRetrofitClient.callAPI();
        }
    }
}
