/*
 * Wraps two widget web-service calls, building each Retrofit request through RetrofitClient and
 * handing it to BaseRetrofitClient together with the caller's CompositeDisposable and cookie.
 * Results come back through the caller's APICallback. The appointment call forwards its response
 * object unchanged, while the promotion call unwraps a BaseResponse and reports success only for a
 * non-empty list. A single shared instance is obtained through getInstance.
 */
package com.norrotor.widget.repository;

import com.norrotor.beans.PromotionListForCustomerAppWidget;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.clsFeaturedPromListSVC;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsGetNextAppointmentForNorrotorCustomerApp;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class WidgetRepository {

    private static WidgetRepository instance = null;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static WidgetRepository getInstance() {
        if (instance == null)
            instance = new WidgetRepository();
        return instance;
    }

    /**
     * Any server-side failure flag stays inside the returned object, so the caller has to check
     * it; only a client onFail becomes onError.
     */
    public void callGetNextAppointmentForCustomerAppWidgetAPI(
            CompositeDisposable disposable,
            clsGetGroupCookie cookie,
            clsGetNextAppointmentForNorrotorCustomerApp clsGetNextAppointmentForNorrotorCustomerApp,
            APICallback<WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result> apiCallback) {

        ApiInterface api = RetrofitClient.createServiceRest(
                "GetNextAppointmentForCustomerAppWidget",
                clsGetNextAppointmentForNorrotorCustomerApp);

        new BaseRetrofitClient.BaseRetrofitBuilder<WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result>().
                setCompositeDisposable(disposable).
                setApiName("GetNextAppointmentForCustomerAppWidget").
                setResponse(api.getNextAppointmentForCustomerAppWidget(clsGetNextAppointmentForNorrotorCustomerApp)).
                setCookie(cookie).
                setRetrofitClientCallBackListener(new RetrofitClientListener<WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result data) {
                        apiCallback.onSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        apiCallback.onError(msg);
                    }

                }).
                build();
    }

    public void callPromotionListForCustomerAppWidgetAPI(
            CompositeDisposable disposable,
            clsGetGroupCookie cookie,
            clsFeaturedPromListSVC clsFeaturedPromListSVC,
            APICallback<List<PromotionListForCustomerAppWidget>> apiCallback) {


        ApiInterface api = RetrofitClient.createServiceRest(
                "PromotionListForCustomerAppWidget",
                clsFeaturedPromListSVC);

        new BaseRetrofitClient.BaseRetrofitBuilder<List<PromotionListForCustomerAppWidget>>()
                .setCompositeDisposable(disposable).setApiName("PromotionListForCustomerAppWidget")
                .setBaseResponse(api.promotionListForCustomerAppWidget(clsFeaturedPromListSVC))
                .setCookie(cookie)
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<List<PromotionListForCustomerAppWidget>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<PromotionListForCustomerAppWidget>> data) {
                        // Success needs all three of a non-null response, isSuccess and a
                        // non-empty list. For example, isSuccess true with an empty list and no
                        // errorMessage ends in onError with an empty message.
                        if (data != null) {
                            if (data.isSuccess() && data.getObjectList() != null && !data.getObjectList().isEmpty()) {
                                // The list object from the response is passed on through a cast,
                                // with no copy made.
                                apiCallback.onSuccess((List<PromotionListForCustomerAppWidget>) data.getObjectList());
                            } else if (data.getErrorMessage() != null) {
                                apiCallback.onError(data.getErrorMessage());
                            } else {
                                apiCallback.onError("");
                            }
                        } else {
                            apiCallback.onError("");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Transport-level failures reach the caller through the same onError path
                        // as server-side errors.
                        apiCallback.onError(msg);
                    }
                }).build();
    }
}
