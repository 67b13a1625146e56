package com.norrotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.norrotor.CommonFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The first-run city detection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationDefaultTest.SydneyGeocoder.class)
public class LocationDefaultTest {

    /** A geocoder that knows one address, whichever Geocoder instance the app makes. */
    @Implements(Geocoder.class)
    public static class SydneyGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    /** A GPS fix in Sydney, geocoded with the given country code; waits until the screen finishes. */
    private Activity locateInSydney(String countryCode) throws InterruptedException {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(151.2093);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Sydney");
        address.setAdminArea("NSW");
        address.setCountryCode(countryCode);
        SydneyGeocoder.address = address;

        Activity activity = Robolectric.buildActivity(ActLocationDefault.class).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aFixSavesTheGeocodedCity() throws Exception {
        Activity activity = locateInSydney("AU");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Sydney, NSW", CommonFunctions.getCity(context));
        assertEquals(0, CommonFunctions.iCountryCode);
        assertEquals(1, context.getSharedPreferences("isFirstTimeUser", 0).getInt("isFirstTime", 0));
        assertTrue(shadowOf((android.app.Application) context).getBroadcastIntents().stream()
                .anyMatch(intent -> "LOCATION_BROADCAST".equals(intent.getAction())));
    }

    @Test
    public void noProviderFallsBackToTheDefaultCity() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        Activity activity = Robolectric.buildActivity(ActLocationDefault.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("San Francisco, CA", CommonFunctions.getCity(context));
        assertEquals(3, CommonFunctions.iCountryCode);
        assertEquals(1, context.getSharedPreferences("isFirstTimeUser", 0).getInt("isFirstTime", 0));
    }

    @Test
    public void anAddressWithoutCountryCodeStillSavesTheCity() throws Exception {
        Activity activity = locateInSydney(null);

        assertTrue(activity.isFinishing());
        assertEquals("Sydney, NSW", CommonFunctions.getCity(context));
    }
}
