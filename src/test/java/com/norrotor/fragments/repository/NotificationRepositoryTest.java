package com.norrotor.fragments.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrotor.CommonFunctions;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.PushNotificationHistory;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.clsClearPushNotificationsForApp;
import com.norrotor.beans.clsGetRecommendationLink;
import com.norrotor.beans.clsResponseClearPushNotifications;
import com.norrotor.parsers.PushNotificationHistoryParser;
import com.norrotor.retrofit.listener.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/** The notification history's actions, with the requests MyNotificationHistoryFrag builds. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRepositoryTest {

    @Before
    public void setUp() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
    }

    @Test
    public void clearedNotificationLeavesTheHistory() throws Exception {
        clsClearPushNotificationsForApp input = new clsClearPushNotificationsForApp();
        input.businessID = 101;
        input.loggedInUserID = 1001;
        input.pNHistoryID = "90002";
        Object[] out = new Object[2];
        NotificationRepository.getInstance().callClearPushNotificationsForAppAPI(new CompositeDisposable(), input, callback(out));
        TestWait.until(() -> out[0] != null || out[1] != null);
        assertTrue(String.valueOf(out[1]), ((clsResponseClearPushNotifications) out[0]).success);

        WebServiceResponseOfString reply = new WebServiceCalls().GetNotifications();
        List<PushNotificationHistory> list = new PushNotificationHistoryParser(reply.strObject).GetPushNotificationHistorys();
        assertEquals(4, list.size());
        assertFalse(list.stream().anyMatch(n -> "90002".equals(n.PushNotificationHistoryID)));
    }

    @Test
    public void meetingLinkOnlyForAZoomAppointment() throws Exception {
        WebServiceResponseOfString zoom = link("103-5004");
        assertTrue(zoom.success);
        assertTrue(zoom.strObject, zoom.strObject.startsWith("https://zoom.example.com/j/"));

        WebServiceResponseOfString none = link("101-5001");
        assertFalse(none.success);
        assertEquals("No meeting found for this appointment.", none.errorMessage);
    }

    /** A ZOOM_TYPE request for the notification's AppGID. */
    private static WebServiceResponseOfString link(String appGID) throws InterruptedException {
        clsGetRecommendationLink input = new clsGetRecommendationLink();
        input.loggedInUserID = 1001;
        input.type = "1";
        input.appConfirmUniqueID = appGID;
        input.EventType = 1;
        Object[] out = new Object[2];
        NotificationRepository.getInstance().callGetRecommendationLinkAPI(new CompositeDisposable(), input, callback(out));
        TestWait.until(() -> out[0] != null || out[1] != null);
        assertEquals(null, out[1]);
        return (WebServiceResponseOfString) out[0];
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
