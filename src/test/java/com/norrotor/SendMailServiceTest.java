package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.NorrotorBackend;
import vagaropref.NorrotorPrefs;

/** The location report to the Teams channel. */
@RunWith(RobolectricTestRunner.class)
public class SendMailServiceTest {

    @Test
    public void locationReportReachesTheWebhookAsAMessageCard() {
        Application app = RuntimeEnvironment.getApplication();
        NorrotorBackend backend = TestBackend.start(app);
        NorrotorPrefs.getInstance().put(app.getString(R.string.pref_TeamsUrl), backend.teamsUrl());
        CommonFunctions.saveCityCountry(app, "Austin, TX", 3, true);

        Robolectric.buildIntentService(SendMailService.class,
                new Intent("LOCATION_TO_TEAMS").putExtra("message", "Austin, TX")).create().handleIntent();

        assertEquals(1, backend.teamsPosts().size());
        JsonObject card = JsonParser.parseString(backend.teamsPosts().get(0)).getAsJsonObject();
        assertEquals("MessageCard", card.get("@type").getAsString());
        assertTrue(card.getAsJsonArray("sections").get(0).getAsJsonObject()
                .get("activityTitle").getAsString().contains("Austin, TX"));
    }
}
