package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrotor.constants.Constants;
import com.norrotor.fragments.MasterFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The login hand-off from the watch's login screen to the phone and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class WatchLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginButtonAsksPhoneWhichPushesIdAndImageToTheWatch() {
        WatchLink.startPhoneSide(app, true);
        int events = FirebaseAnalytics.loggedEvents().size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();

        Intent confirm = shadowOf(login).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION,
                confirm.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        WatchLink.until(() -> WatchLink.JANE_PHOTO.equals(Constants.getLoggedInUserImage(app))
                && shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(WatchLink.JANE, Constants.getLoggedInUserID(app));
        assertEquals(WatchLink.JANE_PHOTO, Constants.getLoggedInUserImage(app));
        // The watch app is on screen, so its service brings up MainActivity again.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        List<FirebaseAnalytics.LoggedEvent> logged = FirebaseAnalytics.loggedEvents();
        assertTrue(logged.subList(events, logged.size()).stream().anyMatch(e -> "wear".equals(e.name)
                && "Login".equals(e.params.getString("method_name")) && "1001".equals(e.params.getString("value"))));
    }

    @Test
    public void loginButtonWithPhoneLoggedOutOpensThePhoneApp() {
        WatchLink.startPhoneSide(app, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WatchLink.phoneScreensHidden();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(ConfirmationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent phone = WatchLink.started(app);
        assertEquals(MasterFragmentActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue((phone.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, Constants.getLoggedInUserID(app));
    }

    @Test
    public void watchProgramLoadsItsFontAtStart() {
        com.norrotor.shareddata.Constants.typeSFRegular = null;
        WatchLink.program(app, new WearApplication());
        assertNotNull(com.norrotor.shareddata.Constants.typeSFRegular);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(com.norrotor.shareddata.Constants.typeSFRegular,
                ((Button) login.findViewById(R.id.btnLogin)).getTypeface());
    }
}
