/*
 * Receives a SOAP call's result: the parsed body, or an error message.
 */
package com.norrotor.retrofit.base.soap;

public interface BaseRetrofitClientSoapListener<Response> {
    void onSuccess(Response response);

    void onFail(String err);
}
