package com.norrotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.norrotor.com.norrotor.fragments.GCImageFrag;
import com.norrotor.util.GiftCertificate;

import java.time.Duration;

/**
 * The gift cards from the phone, front and back of each card with its picture (fetched by the
 * phone) and the QR of its number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class WatchGiftCardsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static GridViewPager awaitCards(GCListActivity list) {
        GridViewPager pager = list.findViewById(R.id.pager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            WatchLink.settle(50);
        }
        return pager;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void giftCardsShowBalanceAndFlipToTheQrOfTheirNumber() throws Exception {
        WatchLink.startPhoneSide(app, true);
        GCListActivity list = Robolectric.buildActivity(GCListActivity.class).setup().get();
        GridViewPager pager = awaitCards(list);

        assertEquals(2, pager.getAdapter().getRowCount());
        View card = list.getFragmentManager().findFragmentById(pager.getId()).getView();
        assertEquals("$65", text(card, R.id.txtAmt));
        assertEquals("Lotus Day Spa", text(card, R.id.txtBusiness));
        assertEquals(View.GONE, card.findViewById(R.id.back).getVisibility());
        assertEquals("GC-101-4821", text(card, R.id.txtBusIdBack));
        assertEquals("Bal: $65", text(card, R.id.txtCurBalBack));
        // The card's picture, fetched by the phone and handed over the link.
        ImageView picture = card.findViewById(R.id.imgGC);
        Object blank = picture.getDrawable();
        for (int i = 0; i < 100 && picture.getDrawable() == blank; i++) {
            WatchLink.settle(50);
        }
        assertEquals(240, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        card.findViewById(R.id.imgGC).performClick();
        View main = card.findViewById(R.id.main);
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.getRootView().draw(new Canvas(frame));
        }
        assertEquals(View.VISIBLE, card.findViewById(R.id.back).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.front).getVisibility());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("GC-101-4821", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        pager.setCurrentItem(1, 0);
        card = list.getFragmentManager().findFragmentById(pager.getId()).getView();
        assertEquals("Shear Bliss Salon", text(card, R.id.txtBusiness));
        assertEquals("Exp: Never", text(card, R.id.txtExp));
    }

    @Test
    public void giftCardsStillArriveAfterAPause() {
        WatchLink.startPhoneSide(app, true);
        ActivityController<GCListActivity> controller = Robolectric.buildActivity(GCListActivity.class).setup();
        controller.pause().resume();
        GridViewPager pager = awaitCards(controller.get());
        assertEquals(2, pager.getAdapter().getRowCount());
        assertEquals(View.GONE, controller.get().findViewById(R.id.pbPagerLoading).getVisibility());
    }

    @Test
    public void balanceWithCentsShowsOnBothFacesWithoutAPicture() {
        GiftCertificate gc = new GiftCertificate();
        gc.curBal = 12.75;
        gc.curSbol = "$";
        gc.expOn = "";
        gc.gcNo = "GC-101-4821";
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, GCImageFrag.create(gc)).commitNow();
        View card = host.findViewById(R.id.main);
        assertEquals("$12.75", text(card, R.id.txtAmt));
        assertEquals("Bal: $12.75", text(card, R.id.txtCurBalBack));
    }
}
