package com.norrotor.fragments.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrotor.CommonFunctions;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.PushNotificationHistory;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.parsers.PushNotificationHistoryParser;
import com.norrotor.retrofit.base.soap.markAsReadNotification.MarkAsReadNotification;
import com.norrotor.retrofit.listener.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.disposables.CompositeDisposable;

/** Marking notifications read: the ASMX form post of CommonRepository, the SOAP calls of WebServiceCalls. */
@RunWith(RobolectricTestRunner.class)
public class CommonRepositoryTest {

    @Before
    public void setUp() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
    }

    @Test
    public void markedNotificationsShowReadInTheHistory() throws Exception {
        assertEquals(Boolean.FALSE, readFlags().get("90001"));

        // as MyNotificationHistoryFrag.callMarkReadNotificationApi posts it
        HashMap<String, Object> params = new HashMap<>();
        params.put("strDeviceID", "device-1");
        params.put("iUserID", "1001");
        params.put("PushNotificationHistoryID", "90001");
        params.put("IsMarkAllAsRead", "false");
        params.put("Version", "5.3.9");
        params.put("Device", "Android");
        params.put("SecurityCode", "U2VtYXBob3JlQDA5");
        Object[] out = new Object[2];
        CommonRepository.getInstance().markAsReadPushNotificationApi(new CompositeDisposable(), params,
                new APICallback<MarkAsReadNotification>() {
                    @Override
                    public void onSuccess(MarkAsReadNotification response) {
                        out[0] = response;
                    }

                    @Override
                    public void onError(String msg) {
                        out[1] = msg;
                    }
                });
        TestWait.until(() -> out[0] != null || out[1] != null);
        assertTrue(String.valueOf(out[1]), out[0] != null && ((MarkAsReadNotification) out[0]).isSuccess());

        Map<String, Boolean> flags = readFlags();
        assertEquals(Boolean.TRUE, flags.get("90001"));
        assertEquals(Boolean.FALSE, flags.get("90002"));
        assertEquals(5, flags.size());

        // "mark all as read" over SOAP
        assertTrue(new WebServiceCalls().MarkAsReadPushNotification("", true).success);
        assertTrue(readFlags().values().stream().allMatch(read -> read));
    }

    /** Read flag by id, of the history as MyNotificationHistoryFrag.GetNotifications loads it. */
    private static Map<String, Boolean> readFlags() {
        WebServiceResponseOfString reply = new WebServiceCalls().GetNotifications();
        assertTrue(reply.errorMessage, reply.success);
        List<PushNotificationHistory> list = new PushNotificationHistoryParser(reply.strObject).GetPushNotificationHistorys();
        Map<String, Boolean> flags = new TreeMap<>();
        for (PushNotificationHistory n : list) {
            flags.put(n.PushNotificationHistoryID, n.IsRead);
        }
        return flags;
    }
}
