/*
 * Wraps two REST calls, one for a user's appointment list and one for gift certificates and
 * packages, and reports each as either a list or an error string through an APICallback. Each
 * method creates an ApiInterface for its endpoint from the request object. It then hands the
 * pending call, the caller's CompositeDisposable and the group cookie to a BaseRetrofitBuilder and
 * ends with build(). Each listener method turns its outcome into one APICallback call. The only
 * state is the single shared repository instance.
 */
package com.norrotor.wearapp.repository;

import com.norrotor.beans.GiftCertificate;
import com.norrotor.beans.MyAccountAppointment_Result;
import com.norrotor.beans.clsGCPackage;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsMyApp;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class WearRepository {
    /**
     * Created on the first getInstance call; later calls return this same object.
     */
    private static WearRepository instance;

    public static WearRepository getInstance(){
        if(instance==null)
        {
            instance= new WearRepository();
        }
        return instance;
    }


    public void callGetMyAppointmentDataAPI(CompositeDisposable compositeDisposable, clsGetGroupCookie cookie,clsMyApp clsMyApp,final APICallback<List<MyAccountAppointment_Result>> apiCallback) {
        // The same clsMyApp object serves both to create the service and as the request body
        // below.
        ApiInterface mApiInterface = RetrofitClient.createServiceRest("GetMyAppintmentData", clsMyApp);
        new BaseRetrofitClient.BaseRetrofitBuilder<List<MyAccountAppointment_Result>>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetMyAppintmentData")
                .setBaseResponse(mApiInterface.getMyAppointmentData(clsMyApp))
                .setCookie(cookie)
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<List<MyAccountAppointment_Result>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<MyAccountAppointment_Result>> baseResponse) {


                        if(baseResponse!=null){
                            // A response counts as success only when isSuccess() is true and the
                            // object list is not null, so an empty but non-null list still reaches
                            // onSuccess.
                            if (baseResponse.isSuccess() && baseResponse.getObjectList()!=null){
                                apiCallback.onSuccess(baseResponse.getObjectList());
                            }else {
                                // Falls back to an empty string, e.g. isSuccess() true with a null
                                // list and no message gives onError("").
                                if(baseResponse.getErrorMessage()!=null)
                                    apiCallback.onError(baseResponse.getErrorMessage());
                                else
                                    apiCallback.onError("");
                            }
                        }else {
                            // A null response is reported as an error with an empty message rather
                            // than as an empty list.
                            apiCallback.onError("");
                        }


                    }

                    @Override
                    public void onFail(String message) {
                        apiCallback.onError(message);
                    }
                }).build();
    }


    /**
     * Same flow as callGetMyAppointmentDataAPI, keyed to the GetGCAndPackageList endpoint and a
     * clsGCPackage body, with results typed as GiftCertificate.
     */
    public void callGetGCAndPackageListAPI(CompositeDisposable compositeDisposable, clsGetGroupCookie cookie,clsGCPackage clsGCPackage,final APICallback<List<GiftCertificate>> apiCallback) {
        ApiInterface mApiInterface = RetrofitClient.createServiceRest("GetGCAndPackageList", clsGCPackage);
        new BaseRetrofitClient.BaseRetrofitBuilder<List<GiftCertificate>>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetGCAndPackageList")
                .setBaseResponse(mApiInterface.getGCAndPackageList(clsGCPackage))
                .setCookie(cookie)
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<List<GiftCertificate>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<GiftCertificate>> baseResponse) {

                        if(baseResponse!=null){
                            if (baseResponse.isSuccess() && baseResponse.getObjectList()!=null){
                                apiCallback.onSuccess(baseResponse.getObjectList());
                            }else {
                                if(baseResponse.getErrorMessage()!=null)
                                    apiCallback.onError(baseResponse.getErrorMessage());
                                else
                                    apiCallback.onError("");
                            }
                        }else {
                            apiCallback.onError("");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        apiCallback.onError(message);
                    }
                }).build();
    }

}
