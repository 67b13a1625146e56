package com.norrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The phone app's start command (see README): starts the backend stand-in and points the app's
 * settings at it (TestBackend), then launches the manifest's MAIN/LAUNCHER activity under
 * NorrotorApplication, lets each screen run its course as a user would (tapping SKIP on the intro of
 * a new install), prints the texts each screen shows and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhoneApp {

    @Test
    public void start() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrotor");
        Activity activity = launch(launch);
        for (int screen = 1; activity != null && screen <= 6; screen++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(screen, activity);
            if (!activity.isFinishing()) {
                View skip = activity.findViewById(R.id.btnSignIn);
                if (skip != null && skip.isShown()) {
                    System.out.println("  [tap] " + ((TextView) skip).getText());
                    skip.performClick();
                }
            }
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            ShadowActivity.IntentForResult forResult = started != null && started.requestCode >= 0 ? started : null;
            Intent next = started == null ? null : started.intent;
            if (next == null) {
                break;
            }
            Activity nextActivity = launch(next);
            if (forResult != null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                show(++screen, nextActivity);
                ShadowActivity nextShadow = shadowOf(nextActivity);
                shadow.receiveResult(next, nextShadow.getResultCode(), nextShadow.getResultIntent());
                continue;
            }
            activity = nextActivity;
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    private static void show(int screen, Activity activity) throws Exception {
        show("phone", screen, activity, 480, 854);
    }

    /** Prints the texts that the activity's screen shows and writes a PNG of it under target/screens. */
    static void show(String program, int screen, Activity activity, int width, int height) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + program + " screen " + screen + ": " + name + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, program + "-" + screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + file.getPath() + ")");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
