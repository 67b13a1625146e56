/*
 * Runs a Google OAuth sign-in inside a WebView and saves the resulting access token. onResume
 * loads the authorization URL, and the WebViewClient checks each finished page for a redirect back
 * to REDIRECT_URL. A "code=" in that redirect starts authorizeCodeFromUrl, which exchanges the
 * code for a token on an I/O thread and writes it through SharedPreferencesCredentialStore. An
 * "error=" clears any stored credentials instead. Either way the activity finishes, so a caller
 * learns the outcome by reading the credential store afterwards. prefs, set in onCreate, and
 * prevURL are shared between the activity and its WebView callbacks.
 */
package com.norrotor.googleweblogin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;
import com.google.api.client.googleapis.auth.oauth2.draft10.GoogleAccessTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.draft10.GoogleAuthorizationRequestUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.norrotor.R;

import vagaropref.NorrotorPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class OAuthAccessTokenActivity extends Activity {
    private static final String CLIENTID_WEBAPP = "YOUR_CLIENT_ID.apps.googleusercontent.com";
    private static final String SECRET_WEBAPP = "";
    private static final String REDIRECT_URL = "http://localhost";

    final String TAG = getClass().getName();
    private SharedPreferences prefs;
    /**
     * Last URL handled by onPageFinished. A page reported as finished twice in a row, compared
     * ignoring case, is acted on only once.
     */
    protected String prevURL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Starting task to retrieve request token.");
        // This must be set here, because onCreate runs before onResume builds the WebView whose
        // callbacks pass prefs to the credential store.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new WebView is built on every resume, so returning to the activity restarts sign-in
        // from the authorization page.
        WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setVisibility(View.VISIBLE);

        setContentView(wv);
        // Asks for the userinfo email and profile scopes. The same REDIRECT_URL is sent again with
        // the code exchange, and the page listener matches redirects against it.
        String url = new GoogleAuthorizationRequestUrl(
                CLIENTID_WEBAPP,
                REDIRECT_URL,
                "https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile").build();

        wv.getSettings().setUserAgentString("Mozilla/5.0 Google");
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("onPageStarted : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // This guard stops a repeated finish event for the same URL from starting a second
                // code exchange or a second finish().
                if (prevURL.equalsIgnoreCase(url))
                    return;

                prevURL = url;
                // Only redirects back to REDIRECT_URL are inspected. Every other page just loads
                // normally.
                if (url.startsWith(REDIRECT_URL)) {

                    if (url.indexOf("code=") != -1) {
                        authorizeCodeFromUrl(url, view);
                    } else if (url.indexOf("error=") != -1) {
                        view.setVisibility(View.INVISIBLE);
                        new SharedPreferencesCredentialStore(prefs).clearCredentials();
                        finish();
                    }

                }

                System.out.println("onPageFinished : " + url);
            }
        });
        wv.loadUrl(url);
    }

    // Skips the redirect URL and the "/?code=" that follows it.
    private String extractCodeFromUrl(String url) {
        return url.substring(REDIRECT_URL.length() + 7, url.length());
    }

    private void authorizeCodeFromUrl(final String url, WebView wv){
        // Replaces the redirect page with a placeholder while the exchange runs in the background.
        wv.loadData("<html><body><br/><br/>Loading...</body></html>","text/html","utf-8");
        // The network exchange runs on Schedulers.io(). Its result is observed on the main thread,
        // where finish() is called.
        Observable.fromCallable(() -> {
                    String code = extractCodeFromUrl(url);
                    try {
                        GoogleAccessTokenRequest.GoogleAuthorizationCodeGrant grant = new GoogleAccessTokenRequest.GoogleAuthorizationCodeGrant(
                                new NetHttpTransport(),
                                new JacksonFactory(),
                                CLIENTID_WEBAPP,
                                SECRET_WEBAPP,
                                code,
                                REDIRECT_URL);
                        // The token endpoint is Google's unless a setting names another one.
                        grant.authorizationServerUrl = String.valueOf(NorrotorPrefs.getInstance()
                                .get(getString(R.string.pref_GoogleTokenUrl), grant.authorizationServerUrl));
                        AccessTokenResponse response = grant.execute();
                        new SharedPreferencesCredentialStore(prefs).write(response);

                    } catch (IOException e) {
                        // An IOException is only printed, and the callable still returns true. A
                        // failed exchange therefore reaches onComplete and finishes without
                        // writing a token.
                        e.printStackTrace();
                    }
                            return true;
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                               @Override
                               public void onNext(Boolean item) {
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   // Only exceptions other than IOException end up here, and the
                                   // activity closes just as it does on success.
                                   finish();
                               }

                               @Override
                               public void onComplete() {
                                   finish();
                               }
                           }
                );
    }

}
