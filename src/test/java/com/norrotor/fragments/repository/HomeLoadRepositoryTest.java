package com.norrotor.fragments.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.retrofit.base.soap.RequestBody;
import com.norrotor.retrofit.base.soap.RequestEnvelope;
import com.norrotor.retrofit.base.soap.ResponseEnvelope;
import com.norrotor.retrofit.base.soap.loginUser.UserLogin;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginRequest;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.retrofit.listener.APICallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.CompositeDisposable;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import vagaropref.NorrotorPrefs;

/** UserLogin (ASMX SOAP through Retrofit) as PhoneBusinessDetailsWebview.callLoginUser sends it. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoadRepositoryTest {

    @Before
    public void setUp() {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userLoginChecksThePassword() throws Exception {
        UserLoginResult jane = login("jane.doe@example.com", "Spa2024!");
        assertTrue(jane.isSuccess());
        assertEquals(1001, jane.getLoginObject().getLoginUserData().getUserID());
        assertEquals("jane.doe@example.com", jane.getLoginObject().getLoginUserData().getEmailId());

        UserLoginResult wrong = login("jane.doe@example.com", "wrong");
        assertFalse(wrong.isSuccess());
        assertEquals("failed", wrong.getErrorMessage());
    }

    @Test
    public void userLoginReportsAnUnavailableService() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            NorrotorPrefs.getInstance().put(RuntimeEnvironment.getApplication().getString(R.string.pref_ASMXUrl),
                    "http://127.0.0.1:" + down.getAddress().getPort() + "/PublicWS.asmx");
            assertEquals("Something Went Wrong. Please try again.", send("jane.doe@example.com", "Spa2024!")[1]);
            assertEquals(1, asked.get());
        } finally {
            down.stop(0);
        }
    }

    private static UserLoginResult login(String userName, String password) throws InterruptedException {
        Object[] out = send(userName, password);
        assertNotNull((String) out[1], out[0]);
        return ((ResponseEnvelope) out[0]).responseBody.getUserLoginResponse().getUserLoginResult();
    }

    /** As PhoneBusinessDetailsWebview.callLoginUser sends it: {reply, error}. */
    private static Object[] send(String userName, String password) throws InterruptedException {
        UserLoginRequest request = new UserLoginRequest().setUserName(userName).setPassword(password)
                .setDevice("Android 15");
        RequestEnvelope envelope = new RequestEnvelope(new RequestBody().setUserLogin(new UserLogin().setUserLoginRequest(request)));
        Object[] out = new Object[2];
        HomeLoadRepository.getInstance().callUserLoginAPI(new CompositeDisposable(), envelope, new APICallback<ResponseEnvelope>() {
            @Override
            public void onSuccess(ResponseEnvelope response) {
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
}
