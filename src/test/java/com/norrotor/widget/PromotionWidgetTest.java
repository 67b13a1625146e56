package com.norrotor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;


/** The promotion widget on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PromotionWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        context.getSharedPreferences("NorrotorPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        WidgetProviderPromo.objPromotions = null;
        WidgetProviderPromo.iIndex = 0;
        CommonFunctions.objLoginUser = null;
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(!online ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The phone is at Lotus Day Spa in Austin (US): its GPS fix, and the city saved by the
     * location screen, which the widget uses when the geocoder has no answer for the fix.
     */
    private void setLocation() {
        CommonFunctions.Lattitude = 30.2669;
        CommonFunctions.Longtitude = -97.7428;
        CommonFunctions.saveCityCountry(context, "Austin, Texas", 3, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2669);
        here.setLongitude(-97.7428);
        LocationManager lm = context.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheNearestPromotionAndNextCyclesThroughThem() throws Exception {
        com.norrotor.TestBackend.start(context);
        setLocation();
        // Placed while offline: the home screen's first update finds no connection.
        setOnline(false);
        int id = widgets.createWidget(WidgetProviderPromo.class, R.layout.widget_promotion);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.msg_connection), text(widgets.getViewFor(id), R.id.txtErrorMsg));

        // Back online, the configuration screen starts the widget.
        setOnline(true);
        Activity config = Robolectric.buildActivity(PromotionConfigActivity.class, new Intent(context, PromotionConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        shadowOf(Looper.getMainLooper()).idle();
        TestWait.until(() -> "Spring Relaxation Massage".equals(text(widgets.getViewFor(id), R.id.tvPromotionName)));

        View view = widgets.getViewFor(id);
        assertEquals(View.GONE, view.findViewById(R.id.empty_view).getVisibility());
        assertEquals("0.0 mi", text(view, R.id.tvDistance));
        assertEquals("12 LEFT", text(view, R.id.tvRemainingCount));
        assertEquals(View.GONE, view.findViewById(R.id.imgNewCustomer).getVisibility());
        TextView oldPrice = view.findViewById(R.id.tvOriginalPrice);
        assertEquals("$85", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$69", text(view, R.id.tvOfferPrice));
        // The promotion's picture, from the server (the 96x64 placeholder when it fails).
        TestWait.until(() -> widgets.getViewFor(id).findViewById(R.id.flLoadingBar).getVisibility() == View.GONE);
        assertEquals(240, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) widgets.getViewFor(id)
                .findViewById(R.id.imgPromotion)).getDrawable()).getBitmap().getWidth());

        view.findViewById(R.id.btnNextPromotion).performClick();
        TestWait.until(() -> "20% Off Any Color Service".equals(text(widgets.getViewFor(id), R.id.tvPromotionName)));
        view = widgets.getViewFor(id);
        assertEquals("UP TO 20% OFF", text(view, R.id.tvOfferPrice));
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgNewCustomer).getVisibility());

        view.findViewById(R.id.btnNextPromotion).performClick();
        TestWait.until(() -> "Free Nail Art With Any Pedicure".equals(text(widgets.getViewFor(id), R.id.tvPromotionName)));
        assertEquals("Free", text(widgets.getViewFor(id), R.id.tvOfferPrice));
        widgets.getViewFor(id).findViewById(R.id.btnNextPromotion).performClick();
        TestWait.until(() -> "Spring Relaxation Massage".equals(text(widgets.getViewFor(id), R.id.tvPromotionName)));

        // The image opens that promotion, Open App the promotion list, both through RedirectionActivity.
        widgets.getViewFor(id).findViewById(R.id.imgPromotion).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RedirectionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(com.norrotor.enums.RedirectionType.ViewPromotion.Value, open.getIntExtra("RedirectionType", -1));
        assertEquals(8101L, open.getLongExtra("PromotionID", 0));
        Intent main = shadowOf(Robolectric.buildActivity(RedirectionActivity.class, open).setup().get()).getNextStartedActivity();
        assertEquals(8101L, main.getLongExtra("PromotionID", 0));
        assertEquals("https://www.example.com/deals/8101", main.getStringExtra("promotionUrl"));
        Activity shown = Robolectric.buildActivity(com.norrotor.fragments.MasterFragmentActivity.class, main).setup().get();
        assertEquals("https://www.example.com/deals/8101",
                shadowOf((android.webkit.WebView) shown.findViewById(R.id.wvDetail)).getLastLoadedUrl());

        widgets.getViewFor(id).findViewById(R.id.btnOpenApp).performClick();
        assertEquals(com.norrotor.enums.RedirectionType.PromotionList.Value,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("RedirectionType", -1));
    }

    @Test
    public void aFixThatArrivesWhileWaitingEndsTheLocationWaitAtOnce() throws Exception {
        com.norrotor.TestBackend.start(context);
        setOnline(true);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        int id = widgets.createWidget(WidgetProviderPromo.class, R.layout.widget_promotion);
        // GPS is on but the fix comes only now; the promotions follow it without the 5-second timeout.
        setLocation();
        TestWait.until(() -> "Spring Relaxation Massage".equals(text(widgets.getViewFor(id), R.id.tvPromotionName)));
        com.norrotor.TestWait.untilNoThreadInInnerClassesOf(WidgetProviderPromo.class);
    }

    /** Two promotion widgets placed together both show the nearest promotion. */
    @Test
    public void twoWidgetsOfOneUpdateBothShowThePromotions() throws Exception {
        com.norrotor.TestBackend.start(context);
        setLocation();
        setOnline(true);
        int[] ids = widgets.createWidgets(WidgetProviderPromo.class, R.layout.widget_promotion, 2);
        for (int id : ids) {
            TestWait.until(() -> "Spring Relaxation Massage".equals(text(widgets.getViewFor(id), R.id.tvPromotionName)));
        }
    }
}
