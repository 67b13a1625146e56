/*
 * Callback that receives a success result wrapped in BaseResponse, or a failure message.
 */
package com.norrotor.retrofit.listener;

import com.norrotor.retrofit.base.rest.BaseResponse;

public interface BaseRetrofitClientListener<Response> {
    void onSuccess(BaseResponse<Response> response);

    void onFail(String errorMsg);
}
