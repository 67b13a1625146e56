package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.ReviewDetails;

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

import java.util.ArrayList;

/** The review prompt for today's finished appointments, from the main screen. */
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
        // appointment 5006 of janedoe (finished) started earlier today, at most four hours ago, so it
        // waits for her review today, whatever the time of day
        TestBackend.start(app).startAppointmentIn(5006, -Math.min(240, java.time.LocalTime.now().toSecondOfDay() / 60));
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

    @Test
    public void severalProvidersArePickedFromTheListing() throws Exception {
        CommonFunctions.objLoginUser.UserID = 0; // no prompt of its own from the main screen
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class,
                new Intent(app, MasterFragmentActivity.class)).setup().get();
        ArrayList<ReviewDetails> reviews = new ArrayList<>();
        for (long provider : new long[]{502, 501}) {
            ReviewDetails review = new ReviewDetails();
            review.appointmentID = 5006;
            review.businessID = 101;
            review.businessName = "Lotus Day Spa";
            review.providerID = provider;
            review.providerName = provider == 501 ? "Emma Wilson" : "Liam Chen";
            reviews.add(review);
        }
        ReceiptPropmptFrag prompt = new ReceiptPropmptFrag();
        Bundle args = new Bundle();
        args.putSerializable("myAppointmentReviews", reviews);
        prompt.setArguments(args);
        prompt.changeFragment(prompt, true, true, "ReceiptPropmptFrag");
        ((RatingBar) waitFor("ReceiptPropmptFrag").getView().findViewById(R.id.rbReview)).setRating(5);

        ReviewProviderListingFrag listing = (ReviewProviderListingFrag) waitFor("ReviewProviderListingFrag");
        ViewGroup rows = listing.mRecyclerView;
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5f, MasterFragmentActivity.fOverAll, 0f);
        assertEquals("Liam Chen", MasterFragmentActivity.reviewDetails.providerName);
        assertNotNull(main);
    }

    @Test
    public void ratePromptFollowsTwoEventsUntilAnswered() throws Exception {
        CommonFunctions.objLoginUser.UserID = 0;
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class,
                new Intent(app, MasterFragmentActivity.class)).setup().get();
        WebView home = main.findViewById(R.id.wvHomeLogin);
        Object bridge = shadowOf(home).getJavascriptInterface("JSInterface");
        java.lang.reflect.Method call = bridge.getClass().getDeclaredMethod("CallWSMethod", String.class);
        call.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            call.invoke(bridge, "{\"navType\":0,\"action\":\"22|~|1\"}");
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(home).getWebViewClient().onPageFinished(home, CommonFunctions.getWebUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(home).getLastEvaluatedJavascript().contains("4|~|7"));

        call.invoke(bridge, "{\"navType\":0,\"action\":\"22|~|2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("com.norrotor"));
        call.invoke(bridge, "{\"navType\":0,\"action\":\"4|~|1\"}");
        shadowOf(home).getWebViewClient().onPageFinished(home, CommonFunctions.getWebUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(home).getLastEvaluatedJavascript().contains("4|~|7"));
    }
}
