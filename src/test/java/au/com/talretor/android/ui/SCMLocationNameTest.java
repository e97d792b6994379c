/*
 * Checks that the location service the home screen starts turns a known network fix into a place
 * name, and that the report form then offers it for the location field. ShadowHostGeocoder
 * replaces every Geocoder with a static list of addresses, which each test fills or leaves empty.
 * setUp grants the location permissions and plants the fix before any activity starts.
 * startFromHome runs the started service by hand. focusLocation opens the report form and focuses
 * its location field, which triggers the offer when a name exists.
 */
package au.com.talretor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.EditText;

import au.com.talretor.android.R;
import au.com.talretor.android.SCMTestSupport;
import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.eo.server.util.SCMServerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Registering the shadow at class level makes every test in this class see the fake geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SCMLocationNameTest.ShadowHostGeocoder.class)
public class SCMLocationNameTest {

	/**
	 * The host's geocoder: every Geocoder answers with the addresses the test sets.
	 */
	@Implements(Geocoder.class)
	public static class ShadowHostGeocoder {
		/**
		 * Static, so it is shared by all Geocoder instances and lives across tests; setUp clears
		 * it.
		 */
		static List<Address> mAddresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored; the same list object is returned each
			// time, and an empty list means no address for the fix.
			return mAddresses;
		}
	}

	@Before
	public void setUp() {
		// Cleared first, so addresses added by one test don't leak into the next.
		ShadowHostGeocoder.mAddresses.clear();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// A network fix with 50 m accuracy, timed now, is planted as the last known location the
		// app will read.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(-33.87);
		fix.setLongitude(151.21);
		fix.setAccuracy(50);
		fix.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/**
	 * Starts the home screen and runs the service it started, as Android would.
	 */
	private static ServiceController<SCMServerUtil.GetUserLocationNameIntentService> startFromHome() {
		SCMHomeActivity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		// Starting the home screen only queues the service intent; the assert checks that the
		// queued service is the location-name one.
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(SCMServerUtil.GetUserLocationNameIntentService.class.getName(), started.getComponent().getClassName());
		// create() then startCommand(0, 1), with no flags and start id 1, is how Android would
		// deliver the start to the service.
		return Robolectric.buildService(SCMServerUtil.GetUserLocationNameIntentService.class, started).create().startCommand(0, 1);
	}

	private static EditText focusLocation() throws Exception {
		SCMHomeActivity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		home.findViewById(R.id.report_scam_button).performClick();
		SCMReportScamFragmentActivity report = SCMTestSupport.follow(home);
		// Reset after the form opens, so the latest alert dialog can only be one raised by
		// focusing the location field.
		ShadowAlertDialog.reset();
		EditText location = (EditText) report.findViewById(R.id.scam_location_edittext);
		// Focusing the field is what makes the form decide whether to offer the current location.
		location.requestFocus();
		return location;
	}

	@Test
	public void knownFixIsNamedAndOfferedInTheReportForm() throws Exception {
		Address address = new Address(Locale.getDefault());
		address.setLocality("Sydney");
		address.setPostalCode("2000");
		ShadowHostGeocoder.mAddresses.add(address);

		ServiceController<SCMServerUtil.GetUserLocationNameIntentService> service = startFromHome();
		// The service holds a wake lock while it works; its release on destroy is checked below.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		// The name is set from background work, so the test pumps the looper until the model has
		// it.
		SCMTestSupport.waitUntil(() -> SCMApplication.getApplicationModel().getCurrentUserLocationName() != null);
		// With one address, the locality and the postal code are joined by a comma and a space.
		assertEquals("Sydney, 2000", SCMApplication.getApplicationModel().getCurrentUserLocationName());
		service.destroy();
		assertTrue(!wakeLock.isHeld());

		EditText location = focusLocation();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Use current location?", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the positive button posted, so the field holds the name before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sydney, 2000", location.getText().toString());
	}

	@Test
	public void fixWithNoAddressLeavesNoNameAndNoOffer() throws Exception {
		// No address is added, so the geocoder returns an empty list for the fix.
		SCMServerUtil.GetUserLocationNameIntentService service = startFromHome().get();
		// Stopping itself is the service's signal that the job ended, so waiting for it replaces
		// waiting for a name.
		SCMTestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		assertNull(SCMApplication.getApplicationModel().getCurrentUserLocationName());
		// An empty answer is a normal outcome, so nothing is logged under the job's tag.
		assertTrue(ShadowLog.getLogsForTag("SCMGetLocationNameJob").isEmpty());
		focusLocation();
		// The reset in focusLocation means a null here proves no offer dialog appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@After
	public void tearDown() {
		SCMTestSupport.removeCrashReportHandler();
	}
}
