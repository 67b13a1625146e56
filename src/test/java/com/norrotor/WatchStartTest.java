package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.norrotor.activities.ActSplashScreen;
import com.norrotor.constants.Constants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The watch's start, asking the phone whether and who is logged in; the check-in QR of the stored
 * ID, from the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class WatchStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone that does not answer (its app not running). */
    public static class SilentPhone extends WearableListenerService {
    }

    @Test
    public void loggedInOnPhoneShowsMenuAndStoresTheLogin() {
        WatchLink.startPhoneSide(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchLink.until(() -> main.findViewById(R.id.rlMainPager).getVisibility() == View.VISIBLE
                && WatchLink.JANE_PHOTO.equals(Constants.getLoggedInUserImage(main)));

        assertEquals(WatchLink.JANE, Constants.getLoggedInUserID(main));
        assertEquals(WatchLink.JANE_PHOTO, Constants.getLoggedInUserImage(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlMainPager).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtConnecting).getVisibility());
        GridViewPager pager = main.findViewById(R.id.pager);
        String[] labels = {"Check-in", "Appointments", "Gift Cards"};
        for (int column = 0; column < labels.length; column++) {
            pager.setCurrentItem(0, column);
            View page = main.findViewById(R.id.actionpage);
            assertEquals(labels[column], ((TextView) ((android.view.ViewGroup) page).getChildAt(1)).getText().toString());
        }
        // Neither the timeout nor a login screen follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The phone's launcher stays the phone app's.
        assertEquals(ActSplashScreen.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage("com.norrotor").getComponent().getClassName());
    }

    @Test
    public void loggedOutOnPhoneGoesToLogin() {
        WatchLink.startPhoneSide(app, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), WatchLink.started(app).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noAnswerInTenSecondsShowsCouldNotConnectWithRetry() {
        WatchLink.startPhoneSide(app, true);
        Wearable.registerService(Wearable.PHONE, SilentPhone.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchLink.settle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtConnecting).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent timeout = shadowOf(main).getNextStartedActivity();
        assertEquals(12, timeout.getIntExtra("Action", 0));
        ActionPerformActivity screen = Robolectric.buildActivity(ActionPerformActivity.class, timeout).setup().get();
        assertEquals("Could not Connect your\nWearable to Handheld Device.",
                ((TextView) screen.findViewById(R.id.txtmsg)).getText().toString());
        TextView retry = screen.findViewById(R.id.btnok);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkInPageShowsQrOfStoredUserId() throws Exception {
        WatchLink.startPhoneSide(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchLink.until(() -> main.findViewById(R.id.rlMainPager).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.actionpage).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        CheckinQRCodeActivity qr = Robolectric.buildActivity(CheckinQRCodeActivity.class, open).setup().get();

        assertTrue((qr.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ImageView image = qr.findViewById(R.id.imgBarcode);
        assertEquals(View.VISIBLE, image.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(150, bitmap.getWidth());
        int[] pixels = new int[150 * 150];
        bitmap.getPixels(pixels, 0, 150, 0, 0, 150, 150);
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(150, 150, pixels)));
        assertEquals("1001", new QRCodeReader().decode(scanned).getText());
    }

    @Test
    public void leavingBeforeAnyAnswerShowsNoTimeoutScreenLater() {
        WatchLink.startPhoneSide(app, true);
        Wearable.registerService(Wearable.PHONE, SilentPhone.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
