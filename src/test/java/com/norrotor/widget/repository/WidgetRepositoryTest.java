package com.norrotor.widget.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrotor.CommonFunctions;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.PromotionListForCustomerAppWidget;
import com.norrotor.beans.WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result;
import com.norrotor.beans.clsFeaturedPromListSVC;
import com.norrotor.beans.clsGetGroupCookie;
import com.norrotor.beans.clsGetNextAppointmentForNorrotorCustomerApp;
import com.norrotor.retrofit.listener.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/** The home-screen widgets' calls, with the requests RemoteFetchService and WidgetProviderPromo build. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRepositoryTest {

    @Before
    public void setUp() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        CommonFunctions.COOKIE = null;
    }

    @Test
    public void nextAppointmentIsTheUsersNextOne() throws Exception {
        clsGetNextAppointmentForNorrotorCustomerApp request = new clsGetNextAppointmentForNorrotorCustomerApp();
        request.loggedInUserID = 1001;
        Object[] out = new Object[2];
        WidgetRepository.getInstance().callGetNextAppointmentForCustomerAppWidgetAPI(new CompositeDisposable(), userCookie(),
                request, callback(out));
        TestWait.until(() -> out[0] != null || out[1] != null);
        WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result reply =
                (WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result) out[0];
        assertTrue(String.valueOf(out[1]), reply != null && reply.success);
        assertEquals(5004, reply.objectList.get(0).appointmentID);
    }

    @Test
    public void promotionsNearestFirstAndNoneFarAway() throws Exception {
        List<?> near = (List<?>) promotions(30.259, -97.763)[0];
        assertEquals(3, near.size());
        assertEquals(8102, ((PromotionListForCustomerAppWidget) near.get(0)).promotionID);

        assertEquals("No promotions found near you.", promotions(40.7128, -74.006)[1]);
    }

    private static Object[] promotions(double latitude, double longitude) throws InterruptedException {
        clsFeaturedPromListSVC request = new clsFeaturedPromListSVC();
        request.businessFacilityValues = "";
        request.countryID = 1;
        request.currentPageIndex = 1;
        request.latitude = latitude;
        request.longitude = longitude;
        request.radius = 105;
        request.pageSize = 10;
        request.sortingValue = 5;
        Object[] out = new Object[2];
        WidgetRepository.getInstance().callPromotionListForCustomerAppWidgetAPI(new CompositeDisposable(), userCookie(),
                request, callback(out));
        TestWait.until(() -> out[0] != null || out[1] != null);
        return out;
    }

    private static clsGetGroupCookie userCookie() {
        clsGetGroupCookie cookie = new clsGetGroupCookie();
        cookie.loggedInUserID = 1001;
        cookie.type = 2;
        return cookie;
    }

    private static <T> APICallback<T> callback(Object[] out) {
        return new APICallback<T>() {
            @Override
            public void onSuccess(T response) {
                out[0] = response;
            }

            @Override
            public void onError(String msg) {
                out[1] = msg;
            }
        };
    }
}
