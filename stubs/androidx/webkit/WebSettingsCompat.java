// Stand-in for androidx.webkit (Google Maven, not reachable here): settings for features WebViewFeature reports
// as unsupported, so the setters do nothing.
package androidx.webkit;

import android.webkit.WebSettings;

public final class WebSettingsCompat {

    private WebSettingsCompat() {
    }

    public static void setPaymentRequestEnabled(WebSettings settings, boolean enabled) {
    }
}
