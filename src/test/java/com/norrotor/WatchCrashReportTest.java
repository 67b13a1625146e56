package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.util.List;

/**
 * A crash on the watch is reported to the phone, which logs it. The handler ends the process
 * with System.exit(0) last; here that call is refused, so the test JVM lives on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class WatchCrashReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Refuses System.exit only. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void uncaughtExceptionIsReportedToThePhoneAndTheAppRestarts() {
        WatchLink.startPhoneSide(app, true);
        int events = FirebaseAnalytics.loggedEvents().size();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        boolean exitCalled = false;
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("watch test crash"));
        } catch (SecurityException e) {
            exitCalled = true;
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exitCalled);
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        WatchLink.until(() -> FirebaseAnalytics.loggedEvents().stream().anyMatch(e -> "wear_crash".equals(e.name)));
        List<FirebaseAnalytics.LoggedEvent> logged = FirebaseAnalytics.loggedEvents();
        assertTrue(logged.subList(events, logged.size()).stream().anyMatch(e -> "wear_crash".equals(e.name)
                && e.params.getString("method_name").contains("watch test crash")
                && "1001".equals(e.params.getString("value"))));
    }
}
