/*
 * Runs a prepared RxJava Single of a Retrofit call on the IO scheduler, delivers the reply on the
 * Android main thread and turns it into listener callbacks. The nested builder collects the call,
 * API name, disposable container, listener and optional cookie request, and build() both creates
 * the client and at once starts one of four call paths. Envelope paths check replies with
 * checkBaseHeaderData, plain paths use checkAPIStatusCode for non-2xx replies. Cookie paths first
 * store a group cookie in CommonFunctions.COOKIE and then chain into the main call. All instances
 * share the static retryCount, which each build() resets.
 */
package com.norrotor.retrofit.base.rest;

import android.text.TextUtils;

import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.NorrotorApplication;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.customwidgets.Log;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Headers;

/**
 * The type parameter is named Response, so Retrofit's own response type is always written in full
 * as retrofit2.Response to keep the two apart.
 */
public class BaseRetrofitClient<Response> {
  private static final String TAG = "BaseRetrofitClient";
  // counts failed calls since the last build(); invalid-token failures are retried up to 3 times
  private static int retryCount = 0;
  /**
   * Both are set when the instance is created, which build() does just before starting the call;
   * apiCallTakenTime is recomputed in each onSuccess. A retry reuses this instance, so its
   * measured time includes the earlier attempts.
   */
  long apiCallStartTime = System.currentTimeMillis(),
          apiCallTakenTime = CommonFunctions.getElapsedMillis(apiCallStartTime);
  /**
   * Every call path adds its observer here, so setCompositeDisposable must be called before
   * build(); disposing the container cancels pending calls and their callbacks.
   */
  private CompositeDisposable mCompositeDisposable;
  private String mApiName;
  /**
   * mResponse feeds the plain paths and mBaseResponse the envelope paths; retries subscribe to the
   * same Single again.
   */
  private Single<retrofit2.Response<Response>> mResponse;
  private RetrofitClientListener<Response> mRetrofitClientCallBackListener;
  private Single<retrofit2.Response<BaseResponse<Response>>> mBaseResponse;
  private BaseRetrofitClientListener<Response> mBaseRetrofitClientCallBackListener;

  /**
   * Request body for the group cookie fetch; when it is non-null, build() picks one of the cookie
   * paths.
   */
  private clsGetGroupCookie mCookie;


  /**
   * Private, so instances come only from the builder; it copies the fields and starts nothing.
   */
  private BaseRetrofitClient(BaseRetrofitBuilder<Response> builder) {
    mCompositeDisposable = builder.mCompositeDisposable;
    mApiName = builder.mApiName;
    mResponse = builder.mResponse;
    mRetrofitClientCallBackListener = builder.mRetrofitClientCallBackListener;
    mBaseResponse = builder.mBaseResponse;
    mBaseRetrofitClientCallBackListener = builder.mBaseRetrofitClientCallBackListener;

    mCookie = builder.cookie;
  }

  /**
   * Envelope path: subscribes to mBaseResponse, filters the reply through checkBaseHeaderData,
   * then reports either the whole BaseResponse or a failure text.
   */
  public void callBaseAPI() {

    // The request runs on an IO thread and every listener callback runs on the main thread.
    mCompositeDisposable.add(mBaseResponse
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<retrofit2.Response<BaseResponse<Response>>>() {
                      @Override
                      public void onSuccess(retrofit2.Response<BaseResponse<Response>> response) {
                        apiCallTakenTime = CommonFunctions.getElapsedMillis(apiCallStartTime);
                        AppLogs.i("WSTime", "TimeTaken - okHTTPRequest WCF - " + mApiName + " - " + apiCallTakenTime + " ms");

                        if (mBaseRetrofitClientCallBackListener != null) {
                          // This returns null when checkBaseHeaderData threw, started a retry or
                          // already reported the failure. In that case no further callback fires
                          // for this reply, only a log line.
                          final retrofit2.Response<BaseResponse<Response>> responseBaseResponse = checkBaseHeaderData(response);
                          if (responseBaseResponse != null) {
                            BaseResponse<Response> baseResponse = responseBaseResponse.body();
                            if (baseResponse != null) {
                              // A non-2xx reply gets here only when checkBaseHeaderData returned
                              // it, possibly with its errorMessage rewritten, for example to
                              // "Restart|" plus the warning header.
                              if (responseBaseResponse.isSuccessful()) {
                                if (baseResponse.isSuccess()) {
                                  mBaseRetrofitClientCallBackListener.onSuccess(baseResponse);
                                } else {
                                  // A server-supplied message takes precedence over the generic
                                  // text.
                                  if (!TextUtils.isEmpty(baseResponse.getErrorMessage())) {
                                    mBaseRetrofitClientCallBackListener.onFail(baseResponse.getErrorMessage());
                                  } else {
                                    mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                                  }
                                }
                              } else {
                                if (!TextUtils.isEmpty(baseResponse.getErrorMessage())) {
                                  mBaseRetrofitClientCallBackListener.onFail(baseResponse.getErrorMessage());
                                } else {
                                  mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                                }
                              }
                            } else {
                              mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                            }
                          } else {
                            AppLogs.i(TAG, "onSuccess: responseBaseResponse == null");
                          }
                        } else {
                          AppLogs.i(TAG, "onSuccess: mRetrofitBaseClientCallBackListener == null");
                        }
                      }

                      @Override
                      public void onError(Throwable e) {
                        // Errors from the Single itself, such as a failed connection, always
                        // produce the generic text and bypass checkBaseHeaderData, so they neither
                        // count toward retryCount nor trigger a retry.
                        e.printStackTrace();
                        AppLogs.e(TAG, "onError: " + e.getMessage());
                        if (mBaseRetrofitClientCallBackListener != null) {
                          mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                        } else {
                          AppLogs.i(TAG, "onError: mRetrofitBaseClientCallBackListener == null");
                        }
                      }
                    })
    );
  }

  /**
   * Plain path: the decoded body goes straight to RetrofitClientListener.onSuccess with no
   * envelope or success flag to check.
   */
  public void callAPI() {

    mCompositeDisposable.add(mResponse
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<retrofit2.Response<Response>>() {
                      @Override
                      public void onSuccess(retrofit2.Response<Response> restResponse) {
                        apiCallTakenTime = CommonFunctions.getElapsedMillis(apiCallStartTime);
                        AppLogs.i("WSTime", "TimeTaken - okHTTPRequest WCF - " + mApiName + " - " + apiCallTakenTime + " ms");
                        // Unlike the envelope paths, ws_calls is sent here for every reply,
                        // non-2xx ones included.
                        NorrotorApplication.sendAnalyticsEvent("ws_calls", "5.3.9", mApiName, apiCallTakenTime + "", 1);
                        // With no plain listener the reply is dropped without a log line, while
                        // onError still logs.
                        if (mRetrofitClientCallBackListener != null) {
                          if (restResponse != null) {
                            if (restResponse.isSuccessful()) {
                              if (restResponse.body() != null) {
                                mRetrofitClientCallBackListener.onSuccess(restResponse.body());
                              } else {
                                mRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                              }
                            } else {
                              // onFail fires only for a non-empty message. An empty one means a
                              // retry was started, and the listener gets no callback for this reply.
                              String message = checkAPIStatusCode(restResponse);
                              if (!TextUtils.isEmpty(message)) {
                                mRetrofitClientCallBackListener.onFail(message);
                              }
                            }
                          } else {
                            AppLogs.i(TAG, "onSuccess: response == null");
                          }
                        }
                      }

                      @Override
                      public void onError(Throwable e) {
                        e.printStackTrace();
                        AppLogs.e(TAG, "onError: " + e.getMessage());
                        if (mRetrofitClientCallBackListener != null) {
                          mRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                        } else {
                          AppLogs.i(TAG, "onError: mRetrofitClientCallBackListener == null");
                        }
                      }
                    })
    );
  }

  /**
   * Fetches the group cookie first and only then subscribes to mBaseResponse through flatMap, so
   * COOKIE has already been written when the main Single starts.
   */
  public void callBaseAPIWithCookie() {
    Single<retrofit2.Response<WebServiceResponseOfstringSVC>> call = RetrofitClient.createServiceRest("GetGroupCookieByBusinessandUser", mCookie).getGroupCookieByBusinessAndUser(mCookie);
    mCompositeDisposable.add(call
                    .flatMap((Function<retrofit2.Response<WebServiceResponseOfstringSVC>, SingleSource<retrofit2.Response<BaseResponse<Response>>>>) restResponse -> {
                      // A cookie reply with no body clears COOKIE to an empty string, and the main
                      // call still runs.
                      if (restResponse != null && restResponse.body() != null) {
                        AppLogs.e("apply", "apply: cookie received");
                        CommonFunctions.COOKIE = restResponse.body().strObject;
                      } else {
                        CommonFunctions.COOKIE = "";
                      }
                      // If the cookie fetch itself errors, flatMap never runs, the main request is
                      // not sent and onError reports the generic text.
                      return mBaseResponse; // return call to the main API
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<retrofit2.Response<BaseResponse<Response>>>() {
                      @Override
                      public void onSuccess(retrofit2.Response<BaseResponse<Response>> response) {
                        // The start time is from instance creation, so this covers the cookie
                        // fetch plus the main request.
                        apiCallTakenTime = CommonFunctions.getElapsedMillis(apiCallStartTime);
                        AppLogs.i("WSTime", "TimeTaken - okHTTPRequest WCF - " + mApiName + " - " + apiCallTakenTime + " ms");

                        if (mBaseRetrofitClientCallBackListener != null) {
                          // A token retry started from here goes through callBaseAPI, which
                          // repeats the main request without fetching a new cookie.
                          final retrofit2.Response<BaseResponse<Response>> responseBaseResponse = checkBaseHeaderData(response);
                          if (responseBaseResponse != null) {
                            BaseResponse<Response> baseResponse = responseBaseResponse.body();
                            if (baseResponse != null) {
                              if (responseBaseResponse.isSuccessful()) {
                                if (baseResponse.isSuccess()) {
                                  mBaseRetrofitClientCallBackListener.onSuccess(baseResponse);
                                } else {
                                  if (!TextUtils.isEmpty(baseResponse.getErrorMessage())) {
                                    mBaseRetrofitClientCallBackListener.onFail(baseResponse.getErrorMessage());
                                  } else {
                                    mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                                  }
                                }
                              } else {
                                if (!TextUtils.isEmpty(baseResponse.getErrorMessage())) {
                                  mBaseRetrofitClientCallBackListener.onFail(baseResponse.getErrorMessage());
                                } else {
                                  mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                                }
                              }
                            } else {
                              mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                            }
                          } else {
                            AppLogs.i(TAG, "onSuccess: responseBaseResponse == null");
                          }
                        } else {
                          AppLogs.i(TAG, "onSuccess: mRetrofitBaseClientCallBackListener == null");
                        }
                      }

                      @Override
                      public void onError(Throwable e) {
                        e.printStackTrace();
                        AppLogs.e(TAG, "onError: " + e.getMessage());
                        if (mBaseRetrofitClientCallBackListener != null) {
                          mBaseRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                        } else {
                          AppLogs.i(TAG, "onError: mRetrofitBaseClientCallBackListener == null");
                        }
                      }
                    })
    );
  }

  /**
   * Same cookie-then-call chain as callBaseAPIWithCookie, but it ends in the plain mResponse path
   * and its listener.
   */
  public void callAPIWithCookie() {
    Single<retrofit2.Response<WebServiceResponseOfstringSVC>> call = RetrofitClient.createServiceRest("GetGroupCookieByBusinessandUser", mCookie).getGroupCookieByBusinessAndUser(mCookie);
    // execute the request
    mCompositeDisposable.add(call
                    .flatMap(new Function<retrofit2.Response<WebServiceResponseOfstringSVC>, SingleSource<retrofit2.Response<Response>>>() {
                      @Override
                      public SingleSource<retrofit2.Response<Response>> apply(retrofit2.Response<WebServiceResponseOfstringSVC> restResponse) throws Exception {
                        if (restResponse != null && restResponse.body() != null) {
                          AppLogs.e("apply", "apply: cookie received");
                          CommonFunctions.COOKIE = restResponse.body().strObject;
                        } else {
                          CommonFunctions.COOKIE = "";
                        }
                        // Returning the Single makes the main request run after COOKIE is set; any
                        // error in either request ends in onError below.
                        return mResponse; // return call to the main API
                      }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<retrofit2.Response<Response>>() {
                      @Override
                      public void onSuccess(retrofit2.Response<Response> restResponse) {
                        apiCallTakenTime = CommonFunctions.getElapsedMillis(apiCallStartTime);
                        AppLogs.i("WSTime", "TimeTaken - okHTTPRequest WCF - " + mApiName + " - " + apiCallTakenTime + " ms");
                        NorrotorApplication.sendAnalyticsEvent("ws_calls", "5.3.9", mApiName, apiCallTakenTime + "", 1);
                        if (mRetrofitClientCallBackListener != null) {
                          if (restResponse != null) {
                            if (restResponse.isSuccessful()) {
                              if (restResponse.body() != null) {
                                mRetrofitClientCallBackListener.onSuccess(restResponse.body());
                              } else {
                                mRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                              }
                            } else {
                              // A token retry started here runs callAPI, so the cookie fetch is
                              // not repeated.
                              String message = checkAPIStatusCode(restResponse);
                              if (!TextUtils.isEmpty(message)) {
                                mRetrofitClientCallBackListener.onFail(message);
                              }
                            }
                          } else {
                            AppLogs.i(TAG, "onSuccess: response == null");
                          }
                        }
                      }

                      @Override
                      public void onError(Throwable e) {
                        e.printStackTrace();
                        AppLogs.e(TAG, "onError: " + e.getMessage());
                        if (mRetrofitClientCallBackListener != null) {
                          mRetrofitClientCallBackListener.onFail("Something Went Wrong. Please try again.");
                        } else {
                          AppLogs.i(TAG, "onError: mRetrofitClientCallBackListener == null");
                        }
                      }
                    })
    );
  }

  /**
   * Handles a non-2xx raw reply and returns the text for onFail, or an empty string when a retry
   * was started. Each call logs ws_failed and increments the static retryCount. Token codes re-run
   * callAPI until the count passes 3: failures 1 to 3 retry, and the 4th returns "Something went
   * Wrong!". A retry repeats only the main request, not a cookie fetch. Other replies without a
   * Restart text, and exceptions, return the generic text.
   */
  private String checkAPIStatusCode(retrofit2.Response<Response> response) {
    try {
      Headers headers = response.headers();
      String warning = "";
      // With no warning header, warning stays empty, and that alone rules out the Restart text
      // further down.
      if (headers.get("warning") != null) {
        try {
          warning = headers.get("warning");
        } catch (NumberFormatException ex) {
          Log.e(TAG, ex.getMessage());
        }
      }
      String logUserId = "";
      // The user ID is added to the analytics text only when one is logged in with an ID above
      // zero.
      if (CommonFunctions.objLoginUser.UserID > 0) {
        logUserId = ":: UID : " + CommonFunctions.objLoginUser.UserID;
      }
      // Every failed reply is logged before its code is classified, so each retry attempt adds its
      // own ws_failed event.
      NorrotorApplication.sendAnalyticsEvent("ws_failed", "5.3.9", "Method : " + mApiName + " \nResponseCode : " + response.code() + " # ResponseMessage " + warning + logUserId, null, 0);
      // Because the counter is static, failures in any instance add to it, and building another
      // client resets it for this one too.
      retryCount += 1;
      // CommonFunctions.contains checks whether the status code is in the invalid-token code list.
      if (CommonFunctions.contains(CommonFunctions.iInvalidTokenCode, response.code())) {

        if (retryCount > 3) {
          NorrotorApplication.sendAnalyticsEvent("ws_token_invalid", "5.3.9", "Method : " + mApiName + " \n" + CommonFunctions.getToken(), null, 0);
          return "Something went Wrong!";
        }
        // The retried result reaches the listener, so this reply reports nothing.
        callAPI();
        return "";
      }
      // The Restart text needs both a code from iFailResponseCode and a non-empty warning header;
      // a warning value w yields "Restart|w".
      if (CommonFunctions.contains(CommonFunctions.iFailResponseCode, response.code()) && warning != null && warning.length() > 0) {
        return "Restart" + "|" + warning;
      }
    } catch (Exception ex) {
      // Any exception here is logged with its stack trace, and the method then falls through to
      // the generic text.
      NorrotorApplication.sendAnalyticsEvent("ws_failed", "5.3.9", "Method : " + mApiName + " \n" + CommonFunctions.GetStackTraceOnly(ex), null, 0);
    }
    return "Something Went Wrong. Please try again.";
  }

  /**
   * For 2xx replies this logs timing and returns the response untouched. Otherwise it applies the
   * same counting and token retry as checkAPIStatusCode, using callBaseAPI, and writes any failure
   * text into the body when one exists, or else reports it to the listener directly. It returns
   * null if an exception occurred, a retry was started, or the failure was reported directly.
   */
  private retrofit2.Response<BaseResponse<Response>> checkBaseHeaderData(retrofit2.Response<BaseResponse<Response>> response) {
    try {
      if (!response.isSuccessful()) {
        Headers headers = response.headers();
        String warning = "";
        if (headers.get("warning") != null) {
          try {
            warning = headers.get("warning");
          } catch (NumberFormatException ex) {
            Log.e(TAG, ex.getMessage());
          }
        }
        String logUserId = "";
        if (CommonFunctions.objLoginUser.UserID > 0) {
          logUserId = ":: UID : " + CommonFunctions.objLoginUser.UserID;
        }
        NorrotorApplication.sendAnalyticsEvent("ws_failed", "5.3.9", "Method : " + mApiName + " \nResponseCode : " + response.code() + " # ResponseMessage " + warning + logUserId, null, 0);
        retryCount += 1;
        if (CommonFunctions.contains(CommonFunctions.iInvalidTokenCode, response.code())) {

          // On the 4th failure the response is returned instead of retried; with a body, the
          // caller's non-2xx branch then reports "Something went Wrong!", and without one the
          // caller reports the generic text.
          if (retryCount > 3) {
            if (response.body() != null) {
              NorrotorApplication.sendAnalyticsEvent("ws_token_invalid", "5.3.9", "Method : " + mApiName + " \n" + CommonFunctions.getToken(), null, 0);
              response.body().setSuccess(false);
              response.body().setErrorMessage("Something went Wrong!");
            }
            return response;
          }
          // Returning null keeps the caller silent, since the retried call will report its own
          // result.
          callBaseAPI();
          return null;
        }
        if (CommonFunctions.contains(CommonFunctions.iFailResponseCode, response.code()) && warning != null && warning.length() > 0) {
          // A missing body cannot carry the Restart text, so the listener is told here; callers
          // reach this method only after checking that the listener is non-null.
          if (response.body() == null) {
            mBaseRetrofitClientCallBackListener.onFail("Restart" + "|" + warning);
            return null;
          }
          response.body().setSuccess(false);
          response.body().setErrorMessage("Restart" + "|" + warning);
        }
        // Other failures are returned as they are, and the caller builds the failure text from the
        // body.
        return response;
      } else {
        // The timing was computed by the caller just before this call; for envelope paths ws_calls
        // is sent only here, that is only for 2xx replies.
        Log.i("WSTime", "TimeTaken - WCF - " + mApiName + " - " + apiCallTakenTime + " ms");
        NorrotorApplication.sendAnalyticsEvent("ws_calls", "5.3.9", mApiName, apiCallTakenTime + "", 1);
        return response;
      }
    } catch (Exception ex) {
      NorrotorApplication.sendAnalyticsEvent("ws_failed", "5.3.9", "Method : " + mApiName + " \n" + CommonFunctions.GetStackTraceOnly(ex), null, 0);
      return null;
    }
  }

  /**
   * Collects the settings for one client; build() both creates the client and starts its request.
   */
  public static final class BaseRetrofitBuilder<Response> {
    private CompositeDisposable mCompositeDisposable;
    private String mApiName;
    private Single<retrofit2.Response<Response>> mResponse;
    private RetrofitClientListener<Response> mRetrofitClientCallBackListener;
    private Single<retrofit2.Response<BaseResponse<Response>>> mBaseResponse;
    private BaseRetrofitClientListener<Response> mBaseRetrofitClientCallBackListener;

    /**
     * Null by default, which selects a path without a cookie fetch.
     */
    private clsGetGroupCookie cookie = null;


    public BaseRetrofitBuilder() { }

    public BaseRetrofitBuilder<Response> setCompositeDisposable(CompositeDisposable val) {
      mCompositeDisposable = val;
      return this;
    }

    public BaseRetrofitBuilder<Response> setApiName(String val) {
      mApiName = val;
      return this;
    }

    /**
     * Use this with setBaseRetrofitClientCallBackListener; the envelope paths read only this
     * Single.
     */
    public BaseRetrofitBuilder<Response> setBaseResponse(Single<retrofit2.Response<BaseResponse<Response>>> val) {
      mBaseResponse = val;
      return this;
    }

    /**
     * Use this with setRetrofitClientCallBackListener; the plain paths read only this Single.
     */
    public BaseRetrofitBuilder<Response> setResponse(Single<retrofit2.Response<Response>> val) {
      mResponse = val;
      return this;
    }

    public BaseRetrofitBuilder<Response> setBaseRetrofitClientCallBackListener(BaseRetrofitClientListener<Response> val) {
      mBaseRetrofitClientCallBackListener = val;
      return this;
    }

    public BaseRetrofitBuilder<Response> setRetrofitClientCallBackListener(RetrofitClientListener<Response> val) {
      mRetrofitClientCallBackListener = val;
      return this;
    }

    public BaseRetrofitBuilder<Response> setCookie(clsGetGroupCookie val) {
      cookie = val;
      return this;
    }


    /**
     * Each build() sends a new request and resets the shared retry counter, so calling it twice
     * sends two requests.
     */
    public BaseRetrofitClient<Response> build() {
      BaseRetrofitClient<Response> retrofitClient = new BaseRetrofitClient<>(this);
      // The reset comes after construction and before any call starts, so the first failure of
      // this request counts as 1.
      BaseRetrofitClient.retryCount = 0;

      // the call type depends on the listener kind and on whether a group cookie must be fetched first
      if(mBaseRetrofitClientCallBackListener != null && cookie != null){
        retrofitClient.callBaseAPIWithCookie();
      }else if(mBaseRetrofitClientCallBackListener != null){
        // The envelope listener takes precedence: if both listeners are set, the plain listener is
        // never used.
        retrofitClient.callBaseAPI();
      }else if(cookie != null){
        retrofitClient.callAPIWithCookie();
      }else{
        // This branch also runs when no listener is set at all; the request is still sent but its
        // result is dropped, so mResponse must be set.
        retrofitClient.callAPI();
      }
      return retrofitClient;
    }
  }
}
