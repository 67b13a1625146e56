/*
 * Turns coordinates into addresses and place names into coordinates by calling the Maps geocoding
 * JSON service over OkHttp and mapping each result into an android.location.Address. Both public
 * lookups first read a shared "allowed date" from private SharedPreferences, and they throw
 * LimitExceededException while the current time has not yet passed it. download returns the reply
 * body as bytes, or null on any failure, and callers turn null into IOException. parseJson appends
 * at most maxResults addresses to the caller's list and signals an over-limit status. Only the
 * name lookup retries an over-limit reply, and a second over-limit reply blocks further lookups
 * for 24 hours.
 */
package com.norrotor;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Geocoder {

    /**
     * Compared against the reply's "status" field; any other status adds no results and raises
     * nothing.
     */
    private static final String STATUS_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";
    private static final String STATUS_OK = "OK";
    /**
     * The class-name prefix keeps the preference file and key distinct from other preferences in
     * the app.
     */
    private static final String PREFERENCES_GEOCODER = Geocoder.class.getName() + ".GEOCODER";
    private static final String KEY_ALLOW = Geocoder.class.getName() + ".KEY_ALLOW";

    private final Context context;

    public Geocoder(Context context) {
        this.context = context;
    }

    /**
     * With no stored date, or a null context, the allowed date is 0, so lookups go ahead. A stored
     * T + 86,400,000 blocks every call up to and including that instant.
     */
    private static boolean isLimitExceeded(Context context) {
        return System.currentTimeMillis() <= getAllowedDate(context);
    }

    /**
     * apply() persists in the background, but the new value is readable through the same
     * preferences at once, so the next isLimitExceeded check already sees it.
     */
    private static void setAllowedDate(Context context, long date) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GEOCODER, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_ALLOW, date);
        editor.apply();
    }

    private static long getAllowedDate(Context context) {
        return context != null ? context.getSharedPreferences(PREFERENCES_GEOCODER, Context.MODE_PRIVATE).getLong(KEY_ALLOW, 0) : 0;
    }


    /**
     * The bounds are inclusive: 90.0 and -180.0 pass, 90.1 is rejected. The limit is checked
     * before any network use. Results are always requested in English. An over-limit reply here
     * propagates straight out, with no retry and no stored block.
     */
    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException, LimitExceededException {
        if (latitude < -90D || latitude > 90D) {
            throw new IllegalArgumentException("latitude == " + latitude);
        }
        if (longitude < -180D || longitude > 180D) {
            throw new IllegalArgumentException("longitude == " + longitude);
        }
        if (isLimitExceeded(context)) {
            throw new LimitExceededException();
        }

        final List<Address> results = new ArrayList<Address>();

        String url = "https://maps.googleapis.com/maps/api/geocode/json?sensor=true&latlng=" + latitude + "," + longitude + "&language=" + Locale.ENGLISH;
        final byte[] reply = download(url);
        if (reply == null) throw new IOException("Download failed");
        if (reply != null) {
            parseJson(results, maxResults, reply);
        }
        return results;
    }

    /**
     * Any failure, including a non-2xx status thrown just below, is caught here and becomes null.
     * The body is re-encoded with the platform default charset before parseJson decodes it as
     * UTF-8.
     */
    private byte[] download(String location) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(location)
                    .build();

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            String content = response.body().string();
            return content.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The language comes from the default locale. The name is URL-encoded as UTF-8, so "New York"
     * becomes New+York.
     */
    public List<Address> getFromLocationName(String locationName, int maxResults) throws IOException, LimitExceededException {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        if (isLimitExceeded(context)) {
            throw new LimitExceededException();
        }
        List<Address> results = new ArrayList<Address>();

        final StringBuilder builder = new StringBuilder();
        builder.append("https://maps.googleapis.com/maps/api/geocode/json?sensor=false");
        builder.append("&language=").append(Locale.getDefault().getLanguage());
        builder.append("&address=");
        builder.append(URLEncoder.encode(locationName, "UTF-8"));


        String url = builder.toString();
        final byte[] reply = download(url);
        if (reply == null) throw new IOException("Download failed");
        if (reply != null) {
            try {
                parseJson(results, maxResults, reply);
            } catch (LimitExceededException e) {
                // Wait and retry once; if the limit is still exceeded, block requests for a day
                try {
                    // After an interrupt, the flag is restored and an InterruptedIOException is
                    // thrown, so callers see an IOException subtype rather than losing the
                    // interrupt.
                    Thread.sleep(2000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
                final byte[] retryReply = download(url);
                if (retryReply == null) throw new IOException("Download failed");

                if (retryReply != null) {
                    try {
                        // The retry parses into the same list, which is still empty, because
                        // parseJson adds entries only for an OK status.
                        parseJson(results, maxResults, retryReply);
                    } catch (LimitExceededException limitExceeded) {
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, well inside int range, so the block
                        // lasts one day from now.
                        setAllowedDate(context, System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                        throw limitExceeded;
                    }
                }

            }
        }
        return results;
    }

    /**
     * Only an OK status fills the list. Any JSON or decoding error is printed and swallowed,
     * keeping whatever addresses were already added. The first catch rethrows
     * LimitExceededException so that the Throwable catch cannot swallow it.
     */
    private void parseJson(List<Address> results, int maxResults, byte[] reply) throws LimitExceededException {
        try {
            String replyString = new String(reply, "UTF-8");

            final JSONObject json = new JSONObject(replyString);

            final String status = json.getString("status");
            if (status.equals(STATUS_OK)) {
                final JSONArray array = json.getJSONArray("results");
                // loop over possibilities:
                for (int i = 0; i < array.length() && results.size() < maxResults; ++i) {
                    final JSONObject item = array.getJSONObject(i);
                    final Address address = new Address(Locale.getDefault());
                    address.setFeatureName(item.getString("formatted_address"));
                    final JSONObject geometry = item.getJSONObject("geometry");
                    final JSONObject location = geometry.getJSONObject("location");
                    address.setLatitude(location.getDouble("lat"));
                    address.setLongitude(location.getDouble("lng"));
                    // picks up all the address fields even if they are split into their components
                    final JSONArray arrayAddressComponents = item.getJSONArray("address_components");
                    for (int j = 0; j < arrayAddressComponents.length(); j++) {
                        final JSONObject item2 = arrayAddressComponents.getJSONObject(j);
                        final JSONArray types = item2.getJSONArray("types");
                        // A component can carry several types, and each one is tested. A locality
                        // always wins over administrative_area_level_2, which fills the locality
                        // only while it is still empty. For example, components [county "X",
                        // locality "Y"] end with locality Y.
                        for (int k = 0; k < types.length(); k++) {
                             // country
                             if( types.get(k).equals("country") ){
                                address.setCountryCode(item2.getString("short_name"));
                                address.setCountryName(item2.getString("long_name"));
                            }
                            if( types.get(k).equals("locality") ) {
                                address.setLocality(item2.getString("long_name"));
                            } else if( types.get(k).equals("administrative_area_level_2") &&
                                    (address.getLocality() == null  ||
                                            address.getLocality().isEmpty()) ) {
                                address.setLocality(item2.getString("long_name"));
                            }
                            if( types.get(k).equals("administrative_area_level_1")) {
                                // The admin area takes the component's short name, unlike the
                                // locality, which takes the long name.
                                address.setAdminArea(item2.getString("short_name"));
                            }
                        }
                    }
                    results.add(address);
                }
            } else if (status.equals(STATUS_OVER_QUERY_LIMIT)) {
                throw new LimitExceededException();
            }
        }
        catch (LimitExceededException e) {
            throw e;
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A checked exception, so callers must handle the quota case separately from IOException.
     */
    public static final class LimitExceededException extends Exception {

        private static final long serialVersionUID = -1243645207607944474L;

    }


}
