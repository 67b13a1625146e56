/*
 * Declares the app's remote calls as a Retrofit service. Each method pairs one endpoint path with
 * a typed request, given as a body, query map or header map, and a typed reply. Most paths are
 * relative, so the base URL of whichever RetrofitClient instance created the service decides the
 * host and service file. Every call returns an RxJava Single that emits the whole retrofit2
 * Response, so an HTTP error status still arrives as a normal value. The caller must check
 * isSuccessful and the body, while network or conversion failures end the Single with an error.
 */
package com.norrotor.retrofit;

import com.norrotor.beans.BusinessResult;
import com.norrotor.beans.DefaultRequest;
import com.norrotor.beans.GetApptDetailsForCancelResponse;
import com.norrotor.beans.GiftCertificate;
import com.norrotor.beans.MyAccountAppointment_Result;
import com.norrotor.beans.PromotionListForCustomerAppWidget;
import com.norrotor.beans.ReviewDetails;
import com.norrotor.beans.TimeEstimateList;
import com.norrotor.beans.UberTokenResponse;
import com.norrotor.beans.WSRespOfDetailByAppId;
import com.norrotor.beans.WSRespOfGetMyAppointmentUber;
import com.norrotor.beans.WSRespOfclsSaveReview;
import com.norrotor.beans.clsGetReviewDetails;
import com.norrotor.beans.clsReview;
import com.norrotor.beans.clsReviewDetailsResponse;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.clsCancelAppRequest;
import com.norrotor.beans.clsClearPushNotificationsForApp;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsDateFormatListRequest;
import com.norrotor.beans.clsDateFormatListResponse;
import com.norrotor.beans.clsDetailByAppID;
import com.norrotor.beans.clsFeaturedPromListSVC;
import com.norrotor.beans.clsGCPackage;
import com.norrotor.beans.clsGetAppointmentDetailsForCancel;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsGetLiveStreamTokenReq;
import com.norrotor.beans.clsGetNextAppointmentForNorrotorCustomerApp;
import com.norrotor.beans.clsGetRecommendationLink;
import com.norrotor.beans.clsInputWithGroup;
import com.norrotor.beans.clsMyApp;
import com.norrotor.beans.clsPromotion;
import com.norrotor.beans.clsReqReviewPopup;
import com.norrotor.beans.clsReqUber;
import com.norrotor.beans.clsResponseClearPushNotifications;
import com.norrotor.retrofit.base.rest.BaseResponse;
import com.norrotor.retrofit.base.soap.RequestEnvelope;
import com.norrotor.retrofit.base.soap.ResponseEnvelope;
import com.norrotor.retrofit.base.soap.adminservices.AdminServicesResponse;
import com.norrotor.retrofit.base.soap.markAsReadNotification.MarkAsReadNotification;
import com.norrotor.retrofit.base.soap.searchfacilities.SearchFacilitiesResponse;
import com.norrotor.retrofit.base.soap.videourl.VideoLinkResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Methods only describe requests. Nothing is sent until the returned Single is subscribed, and
 * each subscription makes a new HTTP call, so subscribing twice posts twice. The SOAP login above
 * sets its Content-Type and SOAPAction headers through the annotation, and its path names the
 * .asmx file, so it expects a base URL with that segment already removed.
 */
public interface ApiInterface {

    //DoLogin
    @Headers({"Content-Type: text/xml; charset=UTF-8",
            "SOAPAction: http://tempuri.org/UserLogin"
    })
    @POST("NorrotorPublicWS.asmx?op=UserLogin")
    Single<Response<ResponseEnvelope>> userLogin(@Body RequestEnvelope body);

    /**
     * A raw okhttp3 RequestBody bypasses the converters and is written exactly as the caller built
     * it, media type included. Only the reply goes through the instance's converter into
     * SearchFacilitiesResponse.
     */
    @POST("GetSearchFacilities")
    Single<Response<SearchFacilitiesResponse>> getSearchFacilities(@Body RequestBody requestBodyPayLoad);

    //Get Country Date Formats
    @POST("GetCountryDateFormatsLst")
    Single<Response<clsDateFormatListResponse>> getDateFormatList(@Body clsDateFormatListRequest requestBody);

    //MarkAsReadPushNotification
    @POST("MarkAsReadPushNotification")
    Single<Response<MarkAsReadNotification>> markAsReadPushNotification(@Body RequestBody requestBody);

    //GetVideoURL
    @POST("GetVideo")
    Single<Response<VideoLinkResponse>> getVideoURL(@Body RequestBody requestBody);

    /**
     * Takes the same clsPromotion input type as getPromotionURL; the two differ only in the
     * operation they post to.
     */
    @POST("EmployeeExistsInGustoMain")
    Single<Response<WebServiceResponseOfstringSVC>> getEmpExistsInGusto(@Body clsPromotion inputObj);

    //Gift Certificates and packages
    @POST("GetGCAndPackageList")
    Single<Response<BaseResponse<List<GiftCertificate>>>> getGCAndPackageList(@Body clsGCPackage getGCAndPackageList);

    //GetAdminServices
    @POST("GetAdminServices")
    Single<Response<AdminServicesResponse>> getAdminServices(@Body RequestBody requestBodyPayLoad);

    /**
     * Model-typed bodies like this one are serialized by the first converter on the instance that
     * accepts the type, which on the REST instance is Gson.
     */
    @POST("ClearPushNotificationsForApp")
    Single<Response<clsResponseClearPushNotifications>> clearPushNotificationsForApp(@Body clsClearPushNotificationsForApp requestObject);

    /**
     * List replies are wrapped as BaseResponse with the list as its type argument. The converter
     * reads the full generic type from this declaration to build the elements, so changing the
     * declared element type changes what is parsed.
     */
    @POST("GetUserFavoriteBusinesses")
    Single<Response<BaseResponse<List<BusinessResult>>>> getUserFavoriteBusinesses(@Body clsInputWithGroup userWithGroupBody);

    @POST("GetSignUpUrlForApp")
    Single<Response<BaseResponse<String>>> getSignUpUrlForApp(@Body DefaultRequest requestObject);

    @POST("GetMyAppintmentData")
    Single<Response<BaseResponse<List<MyAccountAppointment_Result>>>> getMyAppointmentData(@Body clsMyApp object);

    @POST("GetNextAppointmentForCustomerAppWidget")
    Single<Response<WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result>> getNextAppointmentForCustomerAppWidget(@Body clsGetNextAppointmentForNorrotorCustomerApp inputModel);

    /**
     * The absolute URL replaces the instance's base URL, so this call reaches the Google endpoint
     * whichever factory built the service. The access token goes as a query parameter, and the
     * reply is declared as a String for the caller to parse.
     */
    @GET("https://www.googleapis.com/oauth2/v1/userinfo")
    Single<Response<String>> getGoogleUserDetails(
            @Query("access_token") String access_token);

    @POST("GetRecommendationLink")
    Single<Response<WebServiceResponseOfString>> getRecommendationLink(@Body clsGetRecommendationLink requestPayload);

    @POST("PromotionListForCustomerAppWidget")
    Single<Response<BaseResponse<List<PromotionListForCustomerAppWidget>>>> promotionListForCustomerAppWidget(@Body clsFeaturedPromListSVC inputObject);

    @POST("GetAppForReviewPopup")
    Single<Response<BaseResponse<List<ReviewDetails>>>> getAppForReviewPopup(@Body clsReqReviewPopup inputObject);

    @POST("GetAppointmentForPopup")
    Single<Response<WSRespOfGetMyAppointmentUber>> getAppointmentForPopup(@Body clsReqUber inputObjt);

    /**
     * The reply is BaseResponse over the nested ClassObjectEntity type of WSRespOfDetailByAppId,
     * not over the outer class.
     */
    @POST("GetAppDetailPerRequest")
    Single<Response<BaseResponse<WSRespOfDetailByAppId.ClassObjectEntity>>> getAppDetail(@Body clsDetailByAppID inputModl);

    /**
     * Each map entry becomes one query parameter. Retrofit rejects a null key or value when the
     * call is made, so callers must fill the map completely.
     */
    @GET("GetUberToken")
    Single<Response<UberTokenResponse>> getUberToken(@QueryMap Map<String, String> mapParams);

    /**
     * The relative path resolves against the base from createServiceUber. That client adds none of
     * the app headers, so any authorization this call needs must come through the header map.
     */
    @GET("estimates/time")
    Single<Response<TimeEstimateList>> getUberTime(@QueryMap Map<String, String> mapParams, @HeaderMap Map<String, String> mapHeaders);

    @POST("ChangeAppointmentStatusAndSendEmail")
    Single<Response<BaseResponse<String>>> changeAppointmentStatusAndSendEmail(@Body clsCancelAppRequest inputObject);

    @POST("ConfirmApp")
    Single<Response<WebServiceResponseOfstringSVC>> getConfirmApp(@Body clsConfirmAppInput getConfirmAppInput);

    @POST("GetLiveStreamToken")
    Single<Response<WebServiceResponseOfstringSVC>> getLiveStreamToken(@Body clsGetLiveStreamTokenReq input);

    @POST("GetGroupCookieByBusinessandUser")
    Single<Response<WebServiceResponseOfstringSVC>> getGroupCookieByBusinessAndUser(@Body clsGetGroupCookie input);

    @POST("GetPromotionURL")
    Single<Response<WebServiceResponseOfstringSVC>> getPromotionURL(@Body clsPromotion inputObject);

    @POST("SaveReview")
    Single<Response<WSRespOfclsSaveReview>> saveReview(@Body clsReview inputObject);

    @POST("GetReviewDetails")
    Single<Response<clsReviewDetailsResponse>> getReviewDetails(@Body clsGetReviewDetails inputObject);

    /**
     * The method name starts with a capital letter, unlike the others, and callers must use it as
     * written.
     */
    @POST("GetAppointmentDetailsForCancel")
    Single<Response<GetApptDetailsForCancelResponse>> GetAppointmentDetailsForCancel(@Body clsGetAppointmentDetailsForCancel inputObj);
}
