/*
 * Issues the UserLogin, appointment-popup, favourite-business and employee-check requests through
 * one shared instance created on first use. Login goes through the SOAP builder with a
 * caller-built RequestEnvelope and returns the ResponseEnvelope unchecked. The other three calls
 * use RetrofitClient REST services fed into BaseRetrofitClient builders. Results reach the caller
 * through APICallback, except for the employee check. That call takes no callback and instead
 * updates the logged-in user held in CommonFunctions.objLoginUser.
 */
package com.norrotor.fragments.repository;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.BusinessResult;
import com.norrotor.beans.WSRespOfGetMyAppointmentUber;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsInputWithGroup;
import com.norrotor.beans.clsPromotion;
import com.norrotor.beans.clsReqUber;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.base.soap.BaseRetrofitClientSoap;
import com.norrotor.retrofit.base.soap.BaseRetrofitClientSoapListener;
import com.norrotor.retrofit.base.soap.RequestEnvelope;
import com.norrotor.retrofit.base.soap.ResponseEnvelope;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class HomeLoadRepository {

    /**
     * The single shared instance, filled lazily by getInstance.
     */
    private static HomeLoadRepository instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, with no
     * locking.
     */
    public static HomeLoadRepository getInstance() {
        if (instance == null) {
            instance = new HomeLoadRepository();
        }
        return instance;
    }

    /**
     * The factory gets null rather than a request bean, and a base URL without the asmx path; the
     * envelope itself is passed to userLogin.
     */
    public void callUserLoginAPI(CompositeDisposable compositeDisposable,
                                 RequestEnvelope requestEnvelope,
                                 APICallback<ResponseEnvelope> apiCallback) {

        ApiInterface apiInterface = RetrofitClient.createServiceSoapBaseURLWithoutASMX("UserLogin", null);
        new BaseRetrofitClientSoap.BaseRetrofitBuilder()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("UserLogin")
                .setResponse(apiInterface.userLogin(requestEnvelope))
                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientSoapListener<ResponseEnvelope>() {
                    @Override
                    public void onSuccess(ResponseEnvelope responseEnvelope) {
                        // No success flag is inspected here, so the caller must read the envelope
                        // to learn the outcome.
                        apiCallback.onSuccess(responseEnvelope);
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Requests the appointment data for the popup with the group cookie attached, and passes the
     * whole response to the caller on success.
     */
    public void callGetAppointmentForPopup(CompositeDisposable compositeDisposable,
                                           clsGetGroupCookie clsGetGroupCookie,
                                           clsReqUber clsReqUber,
                                           APICallback<WSRespOfGetMyAppointmentUber> apiCallback) {

        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetAppointmentForPopup",
                clsReqUber);
        new BaseRetrofitClient.BaseRetrofitBuilder<WSRespOfGetMyAppointmentUber>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetAppointmentForPopup")
                .setResponse(apiInterface.getAppointmentForPopup(clsReqUber))
                .setCookie(clsGetGroupCookie)
                .setRetrofitClientCallBackListener(new RetrofitClientListener<WSRespOfGetMyAppointmentUber>() {
                    @Override
                    public void onSuccess(WSRespOfGetMyAppointmentUber response) {
                        if (response.success) {
                            apiCallback.onSuccess(response);
                        } else {
                            // An empty server message becomes a generic text, so the caller gets
                            // non-empty text to show.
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
     * Reads the favourite businesses through a BaseResponse wrapper and hands the caller only the
     * unwrapped list.
     */
    public void callGetUserFavoriteBusinesses(CompositeDisposable compositeDisposable,
                                              clsGetGroupCookie clsGetGroupCookie,
                                              clsInputWithGroup clsInputWithGroup,
                                              APICallback<List<BusinessResult>> apiCallback) {
        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetUserFavoriteBusinesses",
                clsInputWithGroup);

        new BaseRetrofitClient.BaseRetrofitBuilder<List<BusinessResult>>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetUserFavoriteBusinesses")
                .setBaseResponse(apiInterface.getUserFavoriteBusinesses(clsInputWithGroup))
                .setCookie(clsGetGroupCookie)

                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<List<BusinessResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<BusinessResult>> response) {
                        if (response.isSuccess()) {
                            List<BusinessResult> webServiceResponseOfString = response.getObjectList();
                            apiCallback.onSuccess(webServiceResponseOfString);

                        } else {
                            // An empty server message is reported as an empty string, so the
                            // caller must supply fallback text.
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
     * Takes no callback. A false success flag and a transport failure are both ignored, and the
     * only effect is on the shared login user.
     */
    public void callGetEmpExistsInGusto(CompositeDisposable compositeDisposable,
                                        clsPromotion clsPromotion
    ) {
        ApiInterface apiInterface = RetrofitClient.createServiceRest("EmployeeExistsInGustoMain",
                clsPromotion);

        new BaseRetrofitClient.BaseRetrofitBuilder<WebServiceResponseOfstringSVC>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("EmployeeExistsInGustoMain")
                .setResponse(apiInterface.getEmpExistsInGusto(clsPromotion))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<WebServiceResponseOfstringSVC>() {
                    @Override
                    public void onSuccess(WebServiceResponseOfstringSVC response) {
                        if (response.success) {
                            // The flag is copied only when a user is logged in with a UserID above
                            // 0 and a classObject came back; otherwise the current value stays.
                            if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0L && response.classObject != null && !response.classObject.equals("")) {
                                CommonFunctions.objLoginUser.IsGustoEnable = response.classObject.IsGustoEnable;
                            }
                        }
                    }

                    // Failures are dropped, leaving the user's flag as it was.
                    @Override
                    public void onFail(String error) {

                    }
                }).build();

    }
}
