/*
 * Callback that receives the unwrapped success value, or a failure message.
 */
package com.norrotor.retrofit.listener;

public interface RetrofitClientListener<Response> {
    void onSuccess(Response response);

    void onFail(String errorMsg);
}
