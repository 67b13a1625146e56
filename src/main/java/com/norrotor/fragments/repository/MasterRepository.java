/*
 * Fetches app-wide lookup data through one shared instance created on first use. Three calls build
 * a form-encoded body from a HashMap holding fixed Version, Device and SecurityCode entries and
 * send it to a SOAP-style service. They pass the parsed response to the caller without checking
 * any success flag. The sign-up URL call instead sends a DefaultRequest bean to a REST service and
 * unwraps a BaseResponse. Every method hands the caller's CompositeDisposable to its builder and
 * reports transport failures through APICallback.onError.
 */
package com.norrotor.fragments.repository;

import com.norrotor.CommonFunctions;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.DefaultRequest;
import com.norrotor.retrofit.ApiInterface;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.rest.BaseRetrofitClient;
import com.norrotor.retrofit.base.soap.adminservices.AdminServicesResponse;
import com.norrotor.retrofit.base.soap.searchfacilities.SearchFacilitiesResponse;
import com.norrotor.retrofit.base.soap.videourl.VideoLinkResponse;
import com.norrotor.retrofit.listener.APICallback;
import com.norrotor.retrofit.listener.BaseRetrofitClientListener;
import com.norrotor.retrofit.listener.RetrofitClientListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MasterRepository {

    /**
     * The single shared instance, filled lazily by getInstance.
     */
    private static MasterRepository instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, with no
     * locking.
     */
    public static MasterRepository getInstance() {
        if (instance == null) {
            instance = new MasterRepository();
        }
        return instance;
    }

    /**
     * The same three fixed entries are repeated in each SOAP method of this class, so changing
     * one, such as the version, means editing every method.
     */
    public void callGetAdminServicesAPI(CompositeDisposable compositeDisposable, APICallback<AdminServicesResponse> apiCallback) {

        HashMap<String, Object> hasmap = new HashMap<>();
        hasmap.put("Version", "5.3.9");
        hasmap.put("Device", "Android");
        hasmap.put("SecurityCode", "U2VtYXBob3JlQDA5");

        ApiInterface apiInterface = RetrofitClient.createServiceSoap("GetAdminServices",
                hasmap);

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // The body is built from the same map that was given to the service factory, so both see
        // identical parameters.
        RequestBody body = RequestBody.create(WebServiceCalls.getRequestBody(hasmap), mediaType);

        new BaseRetrofitClient.BaseRetrofitBuilder<AdminServicesResponse>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetAdminServices")
                .setResponse(apiInterface.getAdminServices(body))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<AdminServicesResponse>() {
                    // The response goes through untouched; the caller decides whether it counts as
                    // success.
                    @Override
                    public void onSuccess(AdminServicesResponse response) {
                        apiCallback.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    public void callGetFacilitiesAPI(CompositeDisposable compositeDisposable, APICallback<SearchFacilitiesResponse> apiCallback) {
        HashMap<String, Object> hasmap = new HashMap<>();
        // A logged-in user sends their numeric ID as text, for example 42 becomes "42". With no
        // user, or an ID of 0 or less, "0" is sent instead.
        if (CommonFunctions.objLoginUser != null && CommonFunctions.objLoginUser.UserID > 0L) {
            hasmap.put("iLoggedInUserID", String.valueOf(CommonFunctions.objLoginUser.UserID));
        } else {
            hasmap.put("iLoggedInUserID", "0");
        }

        hasmap.put("Version", "5.3.9");
        hasmap.put("Device", "Android");
        hasmap.put("SecurityCode", "U2VtYXBob3JlQDA5");

        ApiInterface apiInterface = RetrofitClient.createServiceSoap("GetSearchFacilities",
                hasmap);

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create(WebServiceCalls.getRequestBody(hasmap), mediaType);

        new BaseRetrofitClient.BaseRetrofitBuilder<SearchFacilitiesResponse>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetSearchFacilities")
                .setResponse(apiInterface.getSearchFacilities(body))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<SearchFacilitiesResponse>() {
                    @Override
                    public void onSuccess(SearchFacilitiesResponse response) {
                        apiCallback.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * Follows the same form-encoded path as the admin-services call, with only the method name and
     * response type differing.
     */
    public void callGetVideoURLAPI(CompositeDisposable compositeDisposable, APICallback<VideoLinkResponse> apiCallback) {

        HashMap<String, Object> hasmap = new HashMap<>();
        hasmap.put("Version", "5.3.9");
        hasmap.put("Device", "Android");
        hasmap.put("SecurityCode", "U2VtYXBob3JlQDA5");

        ApiInterface apiInterface = RetrofitClient.createServiceSoap("GetVideo",
                hasmap);

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create(WebServiceCalls.getRequestBody(hasmap), mediaType);

        new BaseRetrofitClient.BaseRetrofitBuilder<VideoLinkResponse>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetVideo")
                .setResponse(apiInterface.getVideoURL(body))
                .setRetrofitClientCallBackListener(new RetrofitClientListener<VideoLinkResponse>() {
                    @Override
                    public void onSuccess(VideoLinkResponse response) {
                        apiCallback.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }

    /**
     * The only REST call in this class: the DefaultRequest bean both creates the service and forms
     * the body.
     */
    public void callGetSignUpUrlForAppAPI(CompositeDisposable compositeDisposable,
                                          DefaultRequest defaultRequest,
                                          APICallback<String> apiCallback) {
        ApiInterface apiInterface = RetrofitClient.createServiceRest("GetSignUpUrlForApp", defaultRequest);
        new BaseRetrofitClient.BaseRetrofitBuilder<String>()
                .setCompositeDisposable(compositeDisposable)
                .setApiName("GetSignUpUrlForApp")
                .setBaseResponse(apiInterface.getSignUpUrlForApp(defaultRequest))

                .setBaseRetrofitClientCallBackListener(new BaseRetrofitClientListener<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Only the string payload is passed on. On failure the server message is
                        // forwarded without the empty-text fallback used elsewhere.
                        if (response.isSuccess()) {
                            String webServiceResponseOfString = response.getStrObject();
                            apiCallback.onSuccess(webServiceResponseOfString);

                        } else {
                            apiCallback.onError(response.getErrorMessage());

                        }
                    }

                    @Override
                    public void onFail(String error) {
                        apiCallback.onError(error);
                    }
                }).build();

    }
}
