package com.norrotor.fragments.repository;

import static org.junit.Assert.assertEquals;

import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.beans.DefaultRequest;
import com.norrotor.retrofit.base.soap.videourl.VideoLinkResponse;
import com.norrotor.retrofit.listener.APICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.CompositeDisposable;

/** MasterRepository: the demo video (ASMX form post, XML reply) and the sign-up page (WCF). */
@RunWith(RobolectricTestRunner.class)
public class MasterRepositoryTest {

    @Test
    public void videoAndSignUpUrls() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        Object[] video = new Object[2];
        MasterRepository.getInstance().callGetVideoURLAPI(new CompositeDisposable(), callback(video));
        Object[] signUp = new Object[2];
        MasterRepository.getInstance().callGetSignUpUrlForAppAPI(new CompositeDisposable(), new DefaultRequest(), callback(signUp));
        TestWait.until(() -> (video[0] != null || video[1] != null) && (signUp[0] != null || signUp[1] != null));

        assertEquals(null, video[1]);
        assertEquals("https://video.example.com/norrotor/app-demo.mp4",
                ((VideoLinkResponse) video[0]).getPhoneVideo().getVideoLink());
        assertEquals("https://www.example.com/signup?source=android", signUp[0]);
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
