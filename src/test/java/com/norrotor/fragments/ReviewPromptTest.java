package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.beans.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** P9: the review prompt for today's finished appointments, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReviewPromptTest.LoadedWebView.class)
public class ReviewPromptTest {

    /** Web views whose page has finished loading: the account page waits for the home page. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInJane() {
        // appointment 5006 of janedoe finished four hours ago, so it waits for her review today
        TestBackend.start(app).startAppointmentIn(5006, -240);
        app.getSharedPreferences("isFirstTimeUser", 0).edit().putInt("isFirstTime", 1).commit();
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        MasterFragmentActivity.reviewDetails = null;
    }

    private Fragment waitFor(String tag) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = CommonFragmentsActivity.fManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                return fragment;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void finishedAppointmentIsPromptedAndTheStarsOpenTheReviewPage() throws Exception {
        Robolectric.buildActivity(MasterFragmentActivity.class, new Intent(app, MasterFragmentActivity.class)).setup();
        Fragment prompt = waitFor("ReceiptPropmptFrag");
        assertNotNull(prompt);

        ((RatingBar) prompt.getView().findViewById(R.id.rbReview)).setRating(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4f, MasterFragmentActivity.fOverAll, 0f);
        assertEquals(5006, MasterFragmentActivity.reviewDetails.appointmentID);
        assertEquals(501, MasterFragmentActivity.reviewDetails.providerID);
        PhoneBusinessDetailsWebview shell = (PhoneBusinessDetailsWebview) waitFor("Home");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(shadowOf((WebView) shell.getView().findViewById(R.id.wvMyAccount))
                .getLastLoadedUrl().endsWith("myaccount/reviews"));
    }

    @Test
    public void anAppointmentIsPromptedOnlyOnce() throws Exception {
        Robolectric.buildActivity(MasterFragmentActivity.class, new Intent(app, MasterFragmentActivity.class)).setup();
        assertNotNull(waitFor("ReceiptPropmptFrag"));

        CommonFragmentsActivity.fManager.popBackStackImmediate();
        Robolectric.buildActivity(MasterFragmentActivity.class, new Intent(app, MasterFragmentActivity.class)).setup();
        assertEquals(null, waitFor("ReceiptPropmptFrag"));
    }
}
