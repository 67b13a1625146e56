package com.norrotor;

import com.norrotor.beans.UberTokenResponse;
import com.norrotor.beans.WSRespOfclsSaveReview;
import com.norrotor.beans.WebServiceResponseOfMyAccountAppointment_Result;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsGetReviewDetails;
import com.norrotor.beans.clsMyApp;
import com.norrotor.beans.clsReview;
import com.norrotor.beans.clsReviewDetailsResponse;
import com.norrotor.retrofit.RetrofitClient;
import com.norrotor.retrofit.base.rest.BaseResponse;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.serialization.SoapObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Response;

/**
 * Blocking calls to the web services, for screens that call them from a worker thread: the REST
 * (.svc) methods through the app's Retrofit client, the ASMX methods as SOAP 1.1 calls through
 * HttpTransportSENorrotor. A failed call gives null.
 */
public class WebServiceCalls {

    private static final String NAMESPACE = "http://tempuri.org/";

    public WebServiceResponseOfstringSVC ConfirmApp(clsConfirmAppInput input) {
        try {
            return body(RetrofitClient.createServiceRest("ConfirmApp", input).getConfirmApp(input).blockingGet());
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
            return null;
        }
    }

    public UberTokenResponse GetUberToken() {
        Map<String, String> params = new HashMap<>();
        params.put("loggedInUserID", String.valueOf(CommonFunctions.objLoginUser.UserID));
        params.put("IsRefreshToken", "false");
        return body(RetrofitClient.createServiceRest("GetUberToken", params).getUberToken(params).blockingGet());
    }

    public WSRespOfclsSaveReview SaveReview(clsReview review) {
        try {
            return body(RetrofitClient.createServiceRest("SaveReview", review).saveReview(review).blockingGet());
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
            return null;
        }
    }

    public clsReviewDetailsResponse GetReviewDetails(clsGetReviewDetails input) {
        try {
            return body(RetrofitClient.createServiceRest("GetReviewDetails", input).getReviewDetails(input).blockingGet());
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
            return null;
        }
    }

    public WebServiceResponseOfMyAccountAppointment_Result GetMyAppintmentData(clsMyApp input) {
        BaseResponse<List<com.norrotor.beans.MyAccountAppointment_Result>> reply =
                body(RetrofitClient.createServiceRest("GetMyAppintmentData", input).getMyAppointmentData(input).blockingGet());
        if (reply == null) {
            return null;
        }
        WebServiceResponseOfMyAccountAppointment_Result result = new WebServiceResponseOfMyAccountAppointment_Result();
        result.success = reply.isSuccess();
        result.objectList = reply.getObjectList();
        result.errorMessage = reply.getErrorMessage();
        return result;
    }

    /** The logged-in customer's push-notification history; strObject holds its XML. */
    public WebServiceResponseOfString GetNotifications() {
        return callSoap("GetNotifications",
                "strDeviceID", deviceID(),
                "iUserID", CommonFunctions.objLoginUser.UserID);
    }

    /** Marks one notification (or group) as read, or all of them. */
    public WebServiceResponseOfString MarkAsReadPushNotification(String pushNotificationHistoryID, boolean isMarkAllAsRead) {
        return callSoap("MarkAsReadPushNotification",
                "strDeviceID", deviceID(),
                "iUserID", CommonFunctions.objLoginUser.UserID,
                "PushNotificationHistoryID", pushNotificationHistoryID,
                "IsMarkAllAsRead", isMarkAllAsRead);
    }

    public WebServiceResponseOfString SubmitReview(long reviewID, long businessID, long appointmentID, long serviceProviderID,
                                                   float punctuality, float value, float venue, float service, int reviewPoint,
                                                   String venueReview, String serviceProviderReview) {
        return callSoap("SubmitReview",
                "iUserID", CommonFunctions.objLoginUser.UserID,
                "iReviewID", reviewID,
                "iBusinessID", businessID,
                "iAppointmentID", appointmentID,
                "iSPID", serviceProviderID,
                "fPunctuality", punctuality,
                "fValue", value,
                "fVenue", venue,
                "fService", service,
                "iReviewPoint", reviewPoint,
                "strVenueReview", venueReview,
                "strSPReview", serviceProviderReview);
    }

    /**
     * Asks the service for the session cookie of this user at this business and keeps it in
     * CommonFunctions.COOKIE, which the calls in the cookie list then send.
     */
    public static String getCookieForBusinessUser(String methodName, long businessID, long userID, int type) {
        clsGetGroupCookie input = new clsGetGroupCookie();
        input.businessID = businessID;
        input.loggedInUserID = userID;
        input.type = type;
        WebServiceResponseOfstringSVC reply = body(RetrofitClient.createServiceRest("GetGroupCookieByBusinessandUser", input)
                .getGroupCookieByBusinessAndUser(input).blockingGet());
        CommonFunctions.COOKIE = reply != null && reply.success ? CommonFunctions.verifyString(reply.strObject) : "";
        return CommonFunctions.COOKIE;
    }

    /** The values as an application/x-www-form-urlencoded body. */
    public static String getRequestBody(HashMap<String, Object> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e);
        }
        return body.toString();
    }

    /** An OkHttp client with the platform's certificate and host name checks. */
    public static OkHttpClient getUnsafeOkHttpClient() {
        return new OkHttpClient();
    }

    /** This device's id, under the parameter name the ASMX methods take (as in their form posts). */
    private static String deviceID() {
        return CommonFunctions.getDeviceUuidInstance(NorrotorApplication.appContext).getDeviceUuid().toString();
    }

    private static <T> T body(Response<T> response) {
        return response != null && response.isSuccessful() ? response.body() : null;
    }

    /** Calls an ASMX method as SOAP with the given name/value pairs; its result, or null. */
    private WebServiceResponseOfString callSoap(String method, Object... nameValues) {
        try {
            SoapObject request = new SoapObject(NAMESPACE, method);
            for (int i = 0; i < nameValues.length; i += 2) {
                request.addProperty((String) nameValues[i], nameValues[i + 1]);
            }
            SoapEnvelope envelope = new SoapEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            new HttpTransportSENorrotor(method).call(NAMESPACE + method, envelope);
            if (envelope.bodyIn instanceof SoapObject) {
                SoapObject reply = (SoapObject) envelope.bodyIn;
                Object result = reply.getPropertyCount() > 0 ? reply.getProperty(0) : null;
                return new WebServiceResponseOfString(result instanceof SoapObject ? (SoapObject) result : null);
            }
        } catch (Exception e) {
            CommonFunctions.DoCatchOperation(e, method);
        }
        return null;
    }
}
