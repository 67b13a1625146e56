// Stand-in for androidx.webkit (not served: Maven Central has no androidx.webkit and Google's Maven
// repository is not reachable): reports every optional WebView feature as unsupported, since this stand-in
// cannot provide them.
package androidx.webkit;

public final class WebViewFeature {

    public static final String PAYMENT_REQUEST = "PAYMENT_REQUEST";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
