package com.norrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The watch app's start command (see README): starts the backend stand-in and the phone side of the
 * watch link (janedoe logged in on the phone), launches MainActivity under WearApplication, lets it
 * ask the phone for the login, prints the texts each screen shows and writes a PNG of it under
 * target/screens/. From the menu it opens Check-in, Appointments and Gift Cards as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = WearApplication.class)
public class StartWatchApp {

    private static final int SIZE = 320;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchLink.startPhoneSide(app, true);

        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        show(1, main);
        WatchLink.settle(1500);
        show(2, main);

        int screen = 3;
        for (int page = 0; page <= 2; page++) {
            android.support.wearable.view.GridViewPager pager = main.findViewById(R.id.pager);
            if (pager.getAdapter() == null) {
                break;
            }
            pager.setCurrentItem(0, page);
            View action = main.findViewById(R.id.actionpage);
            System.out.println("  [tap] " + describe(action));
            action.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            Activity list = launch(next);
            WatchLink.settle(2500);
            show(screen++, list);
            Intent after = shadowOf(list).getNextStartedActivity();
            if (after != null) {
                Activity message = launch(after);
                show(screen++, message);
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String describe(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StartPhoneApp.show("watch", screen, activity, SIZE, SIZE);
    }
}
