package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norrotor.beans.LoginUser;
import com.norrotor.beans.WSRespOfclsSaveReview;
import com.norrotor.beans.WebServiceResponseOfString;
import com.norrotor.beans.WebServiceResponseOfstringSVC;
import com.norrotor.beans.clsConfirmAppInput;
import com.norrotor.beans.clsGetReviewDetails;
import com.norrotor.beans.clsReview;
import com.norrotor.beans.clsReviewDetailsResponse;
import com.norrotor.parsers.WebResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.NorrotorBackend;

/** The blocking WebServiceCalls, called as the screens call them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceCallsTest {

    private NorrotorBackend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start(RuntimeEnvironment.getApplication());
        CommonFunctions.objLoginUser = new LoginUser();
        CommonFunctions.objLoginUser.UserID = 1001;
        CommonFunctions.COOKIE = null;
    }

    /** ConfirmApp is in the cookie list: refused without the cookie, done with it (as MyNotificationHistoryFrag.ConfirmAppointment). */
    @Test
    public void confirmNeedsTheBusinessCookie() {
        WebServiceResponseOfstringSVC refused = new WebServiceCalls().ConfirmApp(confirm());
        assertFalse(refused.success);
        assertEquals("Your session has expired. Please try again.", refused.errorMessage);
        assertEquals(Integer.valueOf(10), backend.appointmentStatus(5001));

        assertTrue(WebServiceCalls.getCookieForBusinessUser("ConfirmApp", 101, 1001, 1).startsWith("NorrotorSession="));
        WebServiceResponseOfstringSVC done = new WebServiceCalls().ConfirmApp(confirm());
        assertTrue(done.errorMessage, done.success);
        assertEquals("Thank you for confirming your appointment.", done.strObject);
        assertEquals(Integer.valueOf(11), backend.appointmentStatus(5001));
    }

    /** A new review saved (ReviewSubmitFrag.TaskSaveReview), edited over SOAP (SubmitReview), read back (GetReviewDetails). */
    @Test
    public void reviewSavedEditedAndReadBack() {
        WebServiceCalls.getCookieForBusinessUser("SaveReview", 101, 1001, 1);
        clsReview review = new clsReview();
        review.iAppID = 5006;
        review.businessID = 101;
        review.loggedInUserID = 1001;
        review.iSPID = 501;
        review.rnkService = 5;
        review.rnkVenue = 4;
        review.rnkPunctuality = 5;
        review.rnkValue = 3;
        review.reviewPoint = 4;
        review.VenueReview = "Calm and clean.";
        review.SPReview = "Great pressure.";
        WSRespOfclsSaveReview saved = new WebServiceCalls().SaveReview(review);
        assertTrue(saved.errorMessage, saved.success);
        JsonObject stored = backend.savedReviews().stream().filter(o -> o.get("appointmentID").getAsLong() == 5006)
                .findFirst().orElseThrow(AssertionError::new);
        long reviewID = stored.get("reviewID").getAsLong();

        WebServiceResponseOfString submitted = new WebServiceCalls().SubmitReview(reviewID, 0, 5006, 501, 5, 5, 5, 5, 5,
                "Calm and clean.", "Best massage in town.");
        assertTrue(submitted.success);
        assertTrue(new WebResponseParser(submitted.strObject).GetWebResponse().IsSuccess);

        clsGetReviewDetails ask = new clsGetReviewDetails();
        ask.reviewID = reviewID;
        clsReviewDetailsResponse details = new WebServiceCalls().GetReviewDetails(ask);
        assertTrue(details.errorMessage, details.success);
        assertEquals(5, details.classObject.valueRank);
        assertEquals("Best massage in town.", details.classObject.serviceProviderReview);
    }

    private static clsConfirmAppInput confirm() {
        clsConfirmAppInput input = new clsConfirmAppInput();
        input.AppGID = "101-5001";
        input.appointmentID = 5001;
        input.businessID = 101;
        input.loggedInUserID = 1001;
        input.eType = 1;
        return input;
    }
}
