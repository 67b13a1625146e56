package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.beans.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Social panel from My Account: links in the in-app viewer and the demo video. */
@RunWith(RobolectricTestRunner.class)
public class SocialPanelFragTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SocialPanelFrag social;

    @Before
    public void setUp() {
        TestBackend.start(app);
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        CommonFunctions.objLoginUser = new LoginUser();
    }

    private String clickLinkAndReadViewerUrl(int id) {
        social.getView().findViewById(id).performClick();
        TabletSidePanelTest.idle();
        Fragment shown = CommonFragmentsActivity.fManager.findFragmentById(R.id.fragment_container);
        String url = shown instanceof WebViewerFullFrag && shown.isVisible() ? shown.getArguments().getString("mainUrl") : null;
        CommonFragmentsActivity.fManager.popBackStack();
        TabletSidePanelTest.idle();
        return url;
    }

    @Test
    public void linksOpenTheViewerAndDemoPlaysTheVideoFromTheBackend() throws Exception {
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        TabletSidePanel panel = TabletSidePanelTest.openPanel(main);
        // logged out, the panel first opens the login page; back shows the panel
        CommonFragmentsActivity.fManager.popBackStack();
        TabletSidePanelTest.idle();
        panel.getView().findViewById(R.id.menuSocialPosts).performClick();
        TabletSidePanelTest.idle();
        social = (SocialPanelFrag) CommonFragmentsActivity.fManager.findFragmentById(R.id.fragment_container);
        assertEquals(View.VISIBLE, social.getView().findViewById(R.id.lblSocialPosts).getVisibility());

        assertEquals("https://www.facebook.com/norrotor", clickLinkAndReadViewerUrl(R.id.lblFacebook));
        assertEquals(app.getString(R.string.url_instagram), clickLinkAndReadViewerUrl(R.id.lblInstagram));
        assertEquals(CommonFunctions.getWebUrl() + "socialposts", clickLinkAndReadViewerUrl(R.id.lblSocialPosts));
        // no blog app installed: the blog opens in the viewer
        assertEquals("https://www.norrotor.com/blog", clickLinkAndReadViewerUrl(R.id.lblBeautyBlog));

        social.getView().findViewById(R.id.lblDemo).performClick();
        Intent video = null;
        for (int i = 0; i < 100 && video == null; i++) {
            Thread.sleep(50);
            TabletSidePanelTest.idle();
            video = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(video);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.example.com/norrotor/app-demo.mp4", video.getDataString());
    }
}
