package com.norrotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norrotor.CommonFunctions;
import com.norrotor.R;
import com.norrotor.TestBackend;
import com.norrotor.TestWait;
import com.norrotor.beans.LoginUser;
import com.norrotor.dialogs.CountryContactDialog;
import com.norrotor.dialogs.CountryListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Support from the My Account panel: mail, call through the country dialogs, rate. */
@RunWith(RobolectricTestRunner.class)
public class SupportPanellFragTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SupportPanellFrag support;

    @Before
    public void setUp() {
        TestBackend.start(app);
        app.getSharedPreferences("isFirstTimeUser", Context.MODE_PRIVATE).edit().putInt("isFirstTime", 1).commit();
        CommonFunctions.objLoginUser = new LoginUser();
        TabletSidePanelTest.logInJane(app);
    }

    private void openSupport() {
        MasterFragmentActivity main = Robolectric.buildActivity(MasterFragmentActivity.class).setup().get();
        TabletSidePanel panel = TabletSidePanelTest.openPanel(main);
        panel.getView().findViewById(R.id.llSupport).performClick();
        TabletSidePanelTest.idle();
        support = (SupportPanellFrag) CommonFragmentsActivity.fManager.findFragmentByTag("SupportPanellFrag");
        assertTrue(support.isVisible());
    }

    private void click(int id) {
        support.getView().findViewById(id).performClick();
        TabletSidePanelTest.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void callShowsTheChosenCountrysNumbersAndDials() {
        openSupport();
        click(R.id.menuCall);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof CountryContactDialog);
        assertEquals("United States", text(contact, R.id.tvCountryName));

        contact.findViewById(R.id.vCountryClick).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof CountryListDialog);
        list.findViewById(R.id.vUK).performClick();
        TabletSidePanelTest.idle();
        contact = ShadowDialog.getLatestDialog();
        assertEquals("United Kingdom", text(contact, R.id.tvCountryName));
        assertEquals("44-555-010-0120 ext. 1", text(contact, R.id.tvSalesNumber));
        assertEquals("44-555-010-0121 ext. 2", text(contact, R.id.tvSupportNumber));
        contact.findViewById(R.id.vCallSupport).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:44-555-010-0121,2", dial.getDataString());
        assertTrue(!contact.isShowing());

        click(R.id.menuEmail);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User ID: 1001"));
        click(R.id.menuRateNorrotor);
        assertEquals("market://details?id=com.norrotor", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutAStoreAppSaysSoInsteadOfCrashing() {
        openSupport();
        shadowOf(app).checkActivities(true);
        click(R.id.menuRateNorrotor);
        assertEquals("There is no store app installed.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFixThatArrivesAfterOpeningIsUsedAndTheLocationWaitEnds() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        CommonFunctions.Lattitude = 0;
        openSupport();
        // GPS is on but the fix comes only now, after the lookup has started waiting.
        android.location.Location london = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5072);
        london.setLongitude(-0.1276);
        shadowOf(lm).simulateLocation(london);
        TestWait.until(() -> CommonFunctions.Lattitude == 51.5072);
        TestWait.untilNoThreadInInnerClassesOf(SupportPanellFrag.class);
    }
}
