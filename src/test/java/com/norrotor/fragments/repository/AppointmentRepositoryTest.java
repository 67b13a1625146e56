package com.norrotor.fragments.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norrotor.CommonFunctions;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.MyAccountAppointment_Result;
import com.norrotor.beans.TimeEstimateList;
import com.norrotor.beans.UberTokenResponse;
import com.norrotor.beans.WebServiceResponseOfMyAccountAppointment_Result;
import com.norrotor.beans.clsCancelAppRequest;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsMyApp;
import com.norrotor.retrofit.listener.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/** AppointmentRepository (cookie-first WCF calls, the ride-estimate API) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentRepositoryTest {

    @Before
    public void setUp() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        CommonFunctions.COOKIE = null;
    }

    @Test
    public void cancelShowsInMyAppointmentsAndPastOnesAreRefused() throws Exception {
        assertEquals("Status changed successfully.", cancel(102, 5002)[0]);
        assertEquals(6, status(5002));

        assertEquals("This appointment can no longer be cancelled.", cancel(101, 5006)[1]);
    }

    @Test
    public void rideEstimatesNeedTheToken() throws Exception {
        UberTokenResponse token = new WebServiceCalls().GetUberToken();
        assertTrue(token.success);
        String authorization = token.getData().getTokenType() + " " + token.getData().getAccessToken();
        Map<String, String> austin = new HashMap<>();
        austin.put("start_latitude", "30.2669");
        austin.put("start_longitude", "-97.7428");
        TimeEstimateList times = (TimeEstimateList) estimates(authorization, austin)[0];
        assertEquals(3, times.times.size());
        assertEquals("UberX", times.times.get(0).getLocalizedDisplayName());
        assertTrue(times.times.get(0).getEstimate() >= 120);

        assertEquals("Something went Wrong!", estimates("Bearer stale", austin)[1]);

        assertEquals("Something Went Wrong. Please try again.", estimates(authorization, new HashMap<>())[1]);
    }

    /** As the wear app cancels (status 6 by the customer, cookie for the business first): {reply, error}. */
    private static String[] cancel(long businessID, long appointmentID) throws InterruptedException {
        clsCancelAppRequest request = new clsCancelAppRequest();
        request.businessID = businessID;
        request.appointmentId = appointmentID;
        request.status = 6;
        request.isCancelledByCustomer = true;
        request.loggedInUserID = 1001;
        request.denyComments = "";
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.businessID = businessID;
        cookie.loggedInUserID = 1001;
        cookie.type = 1;
        String[] out = new String[2];
        AppointmentRepository.getInstance().changeAppointmentStatusAndSendEmail(new CompositeDisposable(), cookie, request, false,
                callback(out));
        TestWait.until(() -> out[0] != null || out[1] != null);
        return out;
    }

    /** The status GetMyAppintmentData shows, fetched as WearListenerService.getAppointments does. */
    private static int status(long appointmentID) {
        WebServiceCalls.getCookieForBusinessUser("GetMyAppintmentData", 0, 1001, 2);
        clsMyApp request = new clsMyApp();
        request.pageIndex = 1;
        request.pageSize = 25;
        request.loggedInUserID = 1001;
        WebServiceResponseOfMyAccountAppointment_Result reply = new WebServiceCalls().GetMyAppintmentData(request);
        assertNotNull(reply);
        assertTrue(reply.errorMessage, reply.success);
        for (MyAccountAppointment_Result a : reply.objectList) {
            if (a.appId == appointmentID) {
                return a.status;
            }
        }
        throw new AssertionError("appointment " + appointmentID + " not listed");
    }

    /** As AppointmentBottomSheetFrag.callGetUberTimesAPI asks: {reply, error}. */
    private static Object[] estimates(String authorization, Map<String, String> point) throws InterruptedException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);
        Object[] out = new Object[2];
        AppointmentRepository.getInstance().callGetUberTimeAPI(new CompositeDisposable(), headers, point,
                new APICallback<TimeEstimateList>() {
                    @Override
                    public void onSuccess(TimeEstimateList response) {
                        out[0] = response;
                    }

                    @Override
                    public void onError(String msg) {
                        out[1] = msg;
                    }
                });
        TestWait.until(() -> out[0] != null || out[1] != null);
        return out;
    }

    private static APICallback<String> callback(String[] out) {
        return new APICallback<String>() {
            @Override
            public void onSuccess(String response) {
                out[0] = response;
            }

            @Override
            public void onError(String msg) {
                out[1] = msg;
            }
        };
    }
}
