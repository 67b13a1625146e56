package com.norrotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrotor.R;
import com.norrotor.fragments.MasterFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Deep links, gift-certificate print and the web viewer activity. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
    }

    @Test
    public void deepLinksOpenTheSiteOrTheMainScreen() {
        assertEquals(RedirectionActivity.class.getName(), app.getPackageManager()
                .resolveActivity(link("https://www.norrotor.com/austin/salon"), 0).activityInfo.name);

        RedirectionActivity site = Robolectric.buildActivity(RedirectionActivity.class,
                link("https://www.norrotor.com/austin/salon")).setup().get();
        Intent main = shadowOf(site).getNextStartedActivity();
        assertEquals(MasterFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://www.norrotor.com/austin/salon", main.getDataString());
        assertTrue(site.isFinishing());
        assertTrue(app.getSharedPreferences("vagConstants", 0).getBoolean("isFromDeepLink", false));

        RedirectionActivity blog = Robolectric.buildActivity(RedirectionActivity.class,
                link("https://www.norrotor.com/blog/new-looks")).setup().get();
        Intent outside = shadowOf(blog).getNextStartedActivity();
        assertTrue(outside == null || !MasterFragmentActivity.class.getName().equals(
                outside.getComponent() == null ? null : outside.getComponent().getClassName()));
        assertTrue(blog.isFinishing());
    }

    @Test
    public void giftCertificatePagerCountsPages() {
        Intent intent = new Intent(app, GiftCertiPrint.class).putExtra("objGCList",
                new ArrayList<>(Arrays.asList("https://images.example.com/gc/1.png", "https://images.example.com/gc/2.png")));
        GiftCertiPrint print = Robolectric.buildActivity(GiftCertiPrint.class, intent).setup().get();
        TextView counter = print.findViewById(R.id.btnCounter);
        assertEquals("1 of 2", counter.getText().toString());
        ((ViewPager) print.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2 of 2", counter.getText().toString());
    }

    @Test
    public void webViewerLoadsTheAddressWithItsUserAgent() {
        WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class,
                new Intent(app, WebViewerActivity.class).putExtra("mainUrl", "https://www.norrotor.com/pro")).setup().get();
        WebView webView = viewer.findViewById(R.id.webView1);
        assertEquals("https://www.norrotor.com/pro", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("-NorrotorAndroidPhone"));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5125550101");
        Intent dial = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Uri.parse("tel:5125550101"), dial.getData());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
