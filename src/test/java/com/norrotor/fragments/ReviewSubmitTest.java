package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.WebServiceCalls;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.clsGetReviewDetails;
import com.norrotor.beans.clsReviewDetailsResponse;
import com.norrotor.beans.uspGetServiceProviderListOnShopDetail_Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import backend.NorrotorBackend;
import vagaropref.NorrotorPrefs;

/** A shop's provider list → the four ratings and two comments → SaveReview on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSubmitTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private NorrotorBackend backend;
    private MasterFragmentActivity main;

    @Before
    public void logInJaneOnTheMainScreen() {
        backend = TestBackend.start(app);
        app.getSharedPreferences("isFirstTimeUser", 0).edit().putInt("isFirstTime", 1).commit();
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        main = Robolectric.buildActivity(MasterFragmentActivity.class, new Intent(app, MasterFragmentActivity.class)).setup().get();
    }

    private View screen(String tag) throws InterruptedException {
        TestWait.until(() -> CommonFragmentsActivity.fManager.findFragmentByTag(tag) != null);
        return CommonFragmentsActivity.fManager.findFragmentByTag(tag).getView();
    }

    private void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the toolbar's double-tap guard
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingOneProviderStoresTheReview() throws Exception {
        uspGetServiceProviderListOnShopDetail_Result emma = new uspGetServiceProviderListOnShopDetail_Result();
        emma.serviceProviderID = 501;
        emma.serviceProviderName = "Emma Wilson";
        ArrayList<uspGetServiceProviderListOnShopDetail_Result> providers = new ArrayList<>();
        providers.add(emma);
        FragReviewToServiceProvider list = new FragReviewToServiceProvider();
        Bundle args = new Bundle();
        args.putLong("iBusinessID", 101);
        args.putString("strSallonName", "Lotus Day Spa");
        args.putSerializable("ProviderList", providers);
        list.setArguments(args);
        list.changeFragment(list, true, true, "FragReviewToServiceProvider");
        list.llList.getChildAt(1).findViewById(R.id.llHeader).performClick();

        View form = screen("ReviewSubmitFrag");
        assertEquals("with Emma Wilson", ((TextView) form.findViewById(R.id.txtServiceProvider)).getText().toString());
        TextView next = main.getToolbar().findViewById(R.id.btnLogin);
        ((RatingBar) form.findViewById(R.id.ratService)).setRating(5);
        ((RatingBar) form.findViewById(R.id.ratOverall)).setRating(4);
        ((RatingBar) form.findViewById(R.id.ratValue)).setRating(4);
        tap(next); // one rating still empty: the form stays on the ratings
        assertEquals(View.VISIBLE, form.findViewById(R.id.llStartHeader).getVisibility());

        ((RatingBar) form.findViewById(R.id.ratPunctuality)).setRating(3);
        tap(next);
        assertEquals(View.VISIBLE, form.findViewById(R.id.llCommentHeader).getVisibility());
        assertEquals("Post", next.getText().toString());
        ((EditText) form.findViewById(R.id.edtSPReview)).setText("Great pressure.");
        ((EditText) form.findViewById(R.id.edtVenueReview)).setText("Calm.");
        assertEquals("15/500", ((TextView) form.findViewById(R.id.txtSPCmntCount)).getText().toString());
        tap(next);

        TestWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Review saved successfully", shadowOf(saved).getMessage().toString());
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonFragmentsActivity.fManager.findFragmentById(R.id.fragment_container) instanceof FragReviewToServiceProvider);

        JsonObject stored = backend.savedReviews().get(backend.savedReviews().size() - 1);
        clsGetReviewDetails ask = new clsGetReviewDetails();
        ask.reviewID = stored.get("reviewID").getAsLong();
        clsReviewDetailsResponse read = new WebServiceCalls().GetReviewDetails(ask);
        assertEquals("Emma Wilson", read.classObject.serviceProviderName);
        assertEquals(3, read.classObject.punctualityRank, 0);
        assertEquals("Great pressure.", read.classObject.serviceProviderReview);
    }

    @Test
    public void anExistingReviewIsLoadedForEditing() throws Exception {
        ReviewSubmitFrag.datafrom = 9;
        ReviewSubmitFrag edit = new ReviewSubmitFrag();
        Bundle args = new Bundle();
        args.putBoolean("isEditReview", true);
        args.putLong("reviewID", 8801);
        args.putString("strSPName", "Olivia Davis");
        edit.setArguments(args);
        edit.changeFragment(edit, true, true, "ReviewSubmitFrag");
        View form = screen("ReviewSubmitFrag");
        TestWait.until(() -> ((RatingBar) form.findViewById(R.id.ratService)).getRating() > 0);
        assertEquals(5f, ((RatingBar) form.findViewById(R.id.ratService)).getRating(), 0f);
        assertEquals(4f, ((RatingBar) form.findViewById(R.id.ratOverall)).getRating(), 0f);
        assertEquals("Olivia matched my color perfectly.", ((EditText) form.findViewById(R.id.edtSPReview)).getText().toString());
    }

    @Test
    public void aReviewThatCannotBeLoadedOffersARetry() throws Exception {
        NorrotorPrefs.getInstance().put(app.getString(R.string.pref_WCFUrl), "http://127.0.0.1:9/CustomerApp.svc");
        ReviewSubmitFrag.datafrom = 9;
        ReviewSubmitFrag edit = new ReviewSubmitFrag();
        Bundle args = new Bundle();
        args.putBoolean("isEditReview", true);
        args.putLong("reviewID", 8801);
        edit.setArguments(args);
        edit.changeFragment(edit, true, true, "ReviewSubmitFrag");
        TestWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.msg_somethingwrong),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
