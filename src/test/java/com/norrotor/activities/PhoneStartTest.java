package com.norrotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.norrotor.R;
import com.norrotor.fragments.MasterFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The phone app's start from its launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newInstallShowsIntroAndLetsGoOpensMainScreen() {
        ActSplashScreen splash = Robolectric.buildActivity(ActSplashScreen.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.pager);
        Button button = splash.findViewById(R.id.btnSignIn);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, splash.findViewById(R.id.imgLogo).getVisibility());

        pager.setCurrentItem(3);
        assertEquals("LET'S GO", button.getText().toString());
        button.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MasterFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFrom", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserSeesLogoThenMainScreen() {
        context.getSharedPreferences("vagConstants", Context.MODE_PRIVATE).edit().putString("sVersion", "5.3.9").commit();
        ActSplashScreen splash = Robolectric.buildActivity(ActSplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imgLogo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.pager).getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MasterFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunMainScreenAsksForTheCity() {
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class,
                new Intent(context, MasterFragmentActivity.class).putExtra("isFrom", 1)).setup().get();
        assertNotNull(main.findViewById(R.id.fragment_container));
        assertEquals(ActLocationDefault.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void rootedDeviceIsBlocked() {
        PackageInfo rootManager = new PackageInfo();
        rootManager.packageName = "com.topjohnwu.magisk";
        shadowOf(context.getPackageManager()).installPackage(rootManager);

        ActSplashScreen splash = Robolectric.buildActivity(ActSplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheLogoDoesNotOpenTheMainScreen() {
        context.getSharedPreferences("vagConstants", Context.MODE_PRIVATE).edit().putString("sVersion", "5.3.9").commit();
        ActivityController<ActSplashScreen> controller = Robolectric.buildActivity(ActSplashScreen.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
