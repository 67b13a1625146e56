package com.norrotor.fragments.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.retrofit.base.soap.RequestBody;
import com.norrotor.retrofit.base.soap.RequestEnvelope;
import com.norrotor.retrofit.base.soap.ResponseEnvelope;
import com.norrotor.retrofit.base.soap.loginUser.UserLogin;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginRequest;
import com.norrotor.retrofit.base.soap.loginUser.UserLoginResult;
import com.norrotor.retrofit.listener.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.CompositeDisposable;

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

    private static UserLoginResult login(String userName, String password) throws InterruptedException {
        UserLoginRequest request = new UserLoginRequest().setUserName(userName).setPassword(password)
                .setDevice("Android 15");
        RequestEnvelope envelope = new RequestEnvelope(new RequestBody().setUserLogin(new UserLogin().setUserLoginRequest(request)));
        ResponseEnvelope[] reply = new ResponseEnvelope[1];
        String[] error = new String[1];
        HomeLoadRepository.getInstance().callUserLoginAPI(new CompositeDisposable(), envelope, new APICallback<ResponseEnvelope>() {
            @Override
            public void onSuccess(ResponseEnvelope response) {
                reply[0] = response;
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        TestWait.until(() -> reply[0] != null || error[0] != null);
        assertNotNull(error[0], reply[0]);
        return reply[0].responseBody.getUserLoginResponse().getUserLoginResult();
    }
}
