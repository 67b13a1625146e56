package com.norrotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norrotor.R;
import com.norrotor.fragments.MasterFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import vagaropref.NorrotorPrefs;

/** The main screen asks for the notification permission (Android 13+) until it is granted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
    }

    private Intent mainScreenStarts() {
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void askedUntilGrantedThenNotAgain() {
        Intent ask = mainScreenStarts();
        assertEquals(NotificationPermissionActivity.class.getName(), ask.getComponent().getClassName());

        NotificationPermissionActivity screen = Robolectric.buildActivity(NotificationPermissionActivity.class, ask).setup().get();
        screen.findViewById(R.id.btnAskPermission).performClick();
        assertEquals(1, NorrotorPrefs.getInstance().get("askNotificationPermission", 0));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, NorrotorPrefs.getInstance().get("askNotificationPermission", 0));
        assertTrue(screen.isFinishing());
        shadowOf(app).clearNextStartedActivities();

        assertNull(mainScreenStarts());
    }

    @Test
    public void firstRunAsksOnceTheCityIsChosen() {
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 0).commit();
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        ShadowActivity.IntentForResult city = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActLocationDefault.class.getName(), city.intent.getComponent().getClassName());

        shadowOf(main).receiveResult(city.intent, Activity.RESULT_OK, new Intent());
        assertEquals(NotificationPermissionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
