// Stand-in for androidx.webkit (not served: Maven Central has no androidx.webkit and Google's Maven
// repository is not reachable): settings for features WebViewFeature reports as unsupported, so the setters
// do nothing.
package androidx.webkit;

import android.webkit.WebSettings;

public final class WebSettingsCompat {

    private WebSettingsCompat() {
    }

    public static void setPaymentRequestEnabled(WebSettings settings, boolean enabled) {
    }
}
