/*
 * Builds an ApiInterface on demand, each time with a new Retrofit instance and OkHttp client. Four
 * base URLs are read from NorrotorPrefs with a built-in default: the ASMX service URL, the same
 * URL with its last path segment dropped, the WCF service URL, or the ride API URL. The SOAP and
 * REST clients share one interceptor that stamps the app headers on every request. It sends the
 * stored cookie only for method names listed in CommonFunctions.cookieWebServices, while the ride
 * API client adds no headers. XML uses Simple XML with an annotation strategy and JSON uses Gson.
 */
package com.norrotor.retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.norrotor.AppLogs;
import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.NorrotorApplication;

import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import vagaropref.NorrotorPrefs;

/**
 * Keeps no state: every factory call reads the prefs again, so a changed URL pref takes effect for
 * the next service created, while services already created keep their old base.
 */
public class RetrofitClient {


    /**
     * The interceptor captures methodName, and it picks the cookie branch for every request sent
     * through this client. The cookie, token and OS version are read again for each request, so
     * values set after the client is built still apply.
     */
    private static OkHttpClient getOkHttpClient(String methodName) {
        OkHttpClient.Builder changedClient = new OkHttpClient.Builder();
        changedClient.addInterceptor(chain -> {
            Request request;
            // Both conditions must hold: the name is in cookieWebServices, and the cookie, after
            // verifyString, has at least one character. A listed service with an empty cookie
            // takes the else branch.
            if (Arrays.asList(CommonFunctions.cookieWebServices).contains(methodName) && CommonFunctions.verifyString(CommonFunctions.COOKIE).length() > 0) {
                Request newRequest = chain.request();
                // addHeader appends rather than replaces, so a header already on the request, such
                // as one from a @Headers annotation, stays next to the ones added here.
                request = newRequest.newBuilder()
                        .addHeader("isAmazon", String.valueOf(false))
                        .addHeader("Cookie", CommonFunctions.verifyString(CommonFunctions.COOKIE))
                        .addHeader("User-Agent", "com.norrotor.androidcustomer")
                        .addHeader("Token", CommonFunctions.getToken())
                        .addHeader("SecurityCode", "U2VtYXBob3JlQDA5")
                        .addHeader("Device", "Android")
                        .addHeader("Version", "5.3.9")
                        .addHeader("OSVersion", CommonFunctions.OS_VERSION)
                        .method(newRequest.method(), newRequest.body())
                        .build();

            } else {
                // Services outside the cookie list never send the stored cookie
                // COOKIE is a shared static, so it is left as is here and only this request goes
                // without it.
                Request newRequest = chain.request();
                // Carries the same header set as the cookie branch, except that Cookie is sent
                // with an empty value.
                request = newRequest.newBuilder()
                        .addHeader("isAmazon", String.valueOf(false))
                        .addHeader("Cookie", "")
                        .addHeader("User-Agent", "com.norrotor.androidcustomer")
                        .addHeader("Token", CommonFunctions.getToken())
                        .addHeader("SecurityCode", "U2VtYXBob3JlQDA5")
                        .addHeader("Device", "Android")
                        .addHeader("Version", "5.3.9")
                        .addHeader("OSVersion", CommonFunctions.OS_VERSION)
                        .method(newRequest.method(), newRequest.body())
                        .build();

            }
            // The rebuilt request, not the original, continues down the chain.
            return chain.proceed(request);
        });
        return changedClient.build();
    }

    /**
     * Its interceptor rebuilds the request with the same method and body and adds nothing. Calls
     * through this client therefore carry only the headers the ApiInterface method supplies, such
     * as the header map of getUberTime.
     */
    private static OkHttpClient getOkHttpClientUberAPI() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(chain -> {
            Request request = chain.request();
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(request);
        });

        return client.build();
    }

    public static ApiInterface createServiceSoap(String methodName, Map params) {

        return getRetrofitSoapInstance(methodName, params).create(ApiInterface.class);
    }
    /**
     * Suits paths that name the .asmx file themselves, like the login path, because this base
     * drops that final segment.
     */
    public static ApiInterface createServiceSoapBaseURLWithoutASMX(String methodName, Map params) {

        return getRetrofitSoapBaseURLWithoutASMXInstance(methodName, params).create(ApiInterface.class);
    }

    public static ApiInterface createServiceRest(String methodName, Object params) {
        return getRetrofitRestInstance(methodName, params).create(ApiInterface.class);
    }

    public static ApiInterface createServiceUber(String methodName) {

        return getRetrofitUberInstance(methodName).create(ApiInterface.class);
    }

    private static Retrofit getRetrofitSoapBaseURLWithoutASMXInstance(String methodName, Map params) {
        String url = getSoapBaseUrl(getURl(getSoapUrl(methodName)));
       return new Retrofit.Builder()
                .baseUrl(url)
                .client(getOkHttpClient(methodName))
                .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    private static Retrofit getRetrofitSoapInstance(String methodName, Map params) {
        String url = getSoapUrl(methodName);
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .client(getOkHttpClient(methodName))
                .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }

    private static Retrofit getRetrofitRestInstance(String methodName, Object params) {
        String url = getWCFUrl(methodName);
        // Retrofit tries converters in the order they are added, and Gson accepts any type, so
        // Gson handles the bodies and replies on this instance.
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .client(getOkHttpClient(methodName))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }

    private static Retrofit getRetrofitUberInstance(String methodName) {
        // No "/" is appended here, unlike the other bases. The stored pref must end in "/" itself,
        // as the default does, or Retrofit refuses the base URL.
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(String.valueOf((Object) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(R.string.pref_UberUrl), "https://api.uber.com/v1.2/")))
                .client(getOkHttpClientUberAPI())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }


    private static String getWCFUrl(String methodName) {
        // The trailing "/" makes relative paths land after "CustomerApp.svc" instead of replacing
        // it, since Retrofit resolves paths against the last "/".
        return String.valueOf((Object) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(R.string.pref_WCFUrl), "https://ws.example/CustomerApp.svc")) + "/";
    }

    private static String getSoapUrl(String methodName) {
        // The "/" is added without checking, while getURl later adds one only when it is missing.
        return String.valueOf((Object) NorrotorPrefs.getInstance().get(NorrotorApplication.appContext.getString(R.string.pref_ASMXUrl), "https://ws.example/PublicWS.asmx")) + "/";
    }

    private static String getURl(String url) {
        AppLogs.e("Final Url", url);
        // An empty string makes charAt(-1) throw, so callers must pass at least one character.
        return (url.charAt(url.length() - 1) == '/') ? url : url + "/";
    }

    // Drops the last path segment, keeping the scheme's "//"
    private static String getSoapBaseUrl(String url) {
        String[] pieces = url.split("/");
        StringBuilder soapBaseUrl = new StringBuilder("");
        if (pieces.length > 0) {
            // The last piece is skipped and the rest are joined with "/" after the host. That
            // gives "https:" + "//" + "" + "ws.example".
            for (int i = 0; i < pieces.length - 1; i++) {
                // A separator goes in only when the builder is non-empty and doesn't already end
                // in "/". This keeps a third slash from following the scheme's "//".
                if (soapBaseUrl.length() > 0 && soapBaseUrl.charAt(soapBaseUrl.length() - 1) != '/') {
                    soapBaseUrl.append("/");
                }
                soapBaseUrl.append(pieces[i]);
                // Any piece containing "http" gets "//" after it, which restores the two slashes
                // that split removed after the scheme.
                if (pieces[i].contains("http") || pieces[i].contains("https")) {
                    soapBaseUrl.append("//");
                }
            }
            // If nothing was collected, for example when the URL has no "/" and yields a single
            // piece, the input is returned unchanged.
            if (soapBaseUrl.length() > 0) {
                AppLogs.e("soapBaseUrl", soapBaseUrl.toString());
                // The added "/" keeps the result acceptable to Retrofit as a base URL.
                url = soapBaseUrl.toString() + "/";
            }
        }
        return url;
    }

}
