package com.norrotor.googleweblogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norrotor.R;
import com.norrotor.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.NorrotorBackend;
import vagaropref.NorrotorPrefs;

/** Google web sign-in; the token exchange goes to the backend stand-in's token endpoint. */
@RunWith(RobolectricTestRunner.class)
public class OAuthAccessTokenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WebView openSignInPage(OAuthAccessTokenActivity activity) {
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("YOUR_CLIENT_ID.apps.googleusercontent.com"));
        return webView;
    }

    @Test
    public void theCodeIsExchangedForAStoredToken() throws Exception {
        NorrotorBackend backend = TestBackend.start(app);
        NorrotorPrefs.getInstance().put(app.getString(R.string.pref_GoogleTokenUrl), backend.oauthUrl() + "/token");
        HttpURLConnection consent = (HttpURLConnection) new URL(backend.oauthUrl() + "/auth?redirect_uri=http://localhost").openConnection();
        consent.setInstanceFollowRedirects(false);
        String redirect = consent.getHeaderField("Location");

        OAuthAccessTokenActivity activity = Robolectric.buildActivity(OAuthAccessTokenActivity.class).setup().get();
        WebView webView = openSignInPage(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, redirect);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        CredentialStore store = new SharedPreferencesCredentialStore(PreferenceManager.getDefaultSharedPreferences(app));
        assertTrue(activity.isFinishing());
        assertTrue(store.read().accessToken.startsWith("ya29."));
        assertEquals(3600L, (long) store.read().expiresIn);
    }

    @Test
    public void anErrorReplyClearsTheStoredToken() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("access_token", "old").commit();
        OAuthAccessTokenActivity activity = Robolectric.buildActivity(OAuthAccessTokenActivity.class).setup().get();
        WebView webView = openSignInPage(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost/?error=access_denied");
        assertTrue(activity.isFinishing());
        assertEquals("", new SharedPreferencesCredentialStore(prefs).read().accessToken);
    }
}
