package com.norrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.wearable.Wearable;
import com.norrotor.beans.LoginUser;

import backend.NorrotorBackend;

import java.lang.reflect.Method;

/**
 * The phone side of the watch link for watch tests: the backend stand-in, the phone's settings and
 * the state a phone login of janedoe (1001) leaves. The phone program (NorrotorApplication) is the
 * phone side's context; its WearListenerService is made by the link on the first message the watch
 * sends.
 */
public final class WatchLink {

    public static final long JANE = 1001;
    public static final String JANE_PHOTO = "https://images.example.com/users/1001.jpg";

    private WatchLink() {
    }

    public static NorrotorBackend startPhoneSide(Application app, boolean loggedIn) {
        // calls that an earlier test's phone side still has on their way land before the reset
        // (on the old link), not in this test's watch screens
        settle(500);
        Wearable.reset();
        Wearable.setSideContext(Wearable.PHONE, phoneProgram(app));
        NorrotorBackend backend = TestBackend.start(app);
        CommonFunctions.objLoginUser = new LoginUser();
        if (loggedIn) {
            CommonFunctions.objLoginUser.UserID = JANE;
            CommonFunctions.objLoginUser.Username = "janedoe";
            CommonFunctions.objLoginUser.FirstName = "Jane";
            CommonFunctions.objLoginUser.LastName = "Doe";
            CommonFunctions.objLoginUser.Photo = JANE_PHOTO;
        }
        CommonFunctions.saveLoggedInUserID(app);
        app.getSharedPreferences(com.norrotor.constants.Constants.WearPref, 0).edit().clear().commit();
        return backend;
    }

    /**
     * The phone program in the watch's process: its Application (NorrotorApplication), attached to
     * the process's base context and created as the system would, made once per test.
     */
    private static NorrotorApplication phoneProgram(Application app) {
        return program(app, new NorrotorApplication());
    }

    /** Attaches a program's Application to the process's base context and creates it. */
    public static <T extends Application> T program(Application app, T program) {
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(program, app.getBaseContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        program.onCreate();
        return program;
    }

    /**
     * Lets the messages in flight arrive: Courier sends on its own thread, the link delivers on the
     * main looper, the phone's REST calls run on Rx threads. Runs the looper for the given time,
     * 50 ms of real time per step.
     */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The phone process counts only its own screens (MyLifecycleHandler's counters); in this one
     * process they also count the watch's. Zeroes them: no phone screen is shown.
     */
    public static void phoneScreensHidden() {
        try {
            for (String counter : new String[]{"resumed", "paused", "started", "stopped"}) {
                java.lang.reflect.Field field = MyLifecycleHandler.class.getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper (see settle) until the condition holds, at most 10 s. */
    public static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
    }

    /** The next activity started in the process, waiting for it as until does (null: none). */
    public static android.content.Intent started(Application app) {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
