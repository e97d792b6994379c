/*
 * Covers JSAGetUserLocationJob's search for a fix, plus the JSALocationUtil and JSAGeoBounds
 * helpers. RecordingJob logs each reported location and the final best one, and counts calls to
 * its JobTerminator, so a test can see whether the search ended and with what. The job starts
 * through execute with location permissions granted. Later fixes are fed in by the shadow
 * LocationManager and reach the job once the main looper is idled.
 */
package nz.co.meldavia.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.background.job.JSAGetUserLocationJob;
import nz.co.meldavia.android.util.JSALocationUtil;

@RunWith(RobolectricTestRunner.class)
public class JSALocationTest {

	/**
	 * Stands in for a map library's point: JSALocationUtil reads these two methods by name.
	 */
	public static class Point {
		private final int mLatitudeE6;
		private final int mLongitudeE6;

		Point(double latitude, double longitude) {
			// toE6 turns degrees into the integer millionths of a degree that these getters
			// return.
			mLatitudeE6 = JSALocationUtil.toE6(latitude);
			mLongitudeE6 = JSALocationUtil.toE6(longitude);
		}

		public int getLatitudeE6() {
			return mLatitudeE6;
		}

		public int getLongitudeE6() {
			return mLongitudeE6;
		}
	}

	static class RecordingJob extends JSAGetUserLocationJob {
		final List<Location> mRetrieved = new ArrayList<Location>();
		final List<Location> mTerminated = new ArrayList<Location>();
		int mTerminations;

		RecordingJob() {
			// The terminator is how the job ends itself. Counting calls shows whether it ended
			// once or not at all.
			setJobTerminator(new JSABackgroundJob.AsynchronousBackgroundJob.JobTerminator() {
				@Override
				public void terminate() {
					++mTerminations;
				}
			});
		}

		@Override
		protected void onLocationRetrieved(Location location) {
			mRetrieved.add(location);
		}

		/**
		 * Receives the best fix found, or null when none arrived in time.
		 */
		@Override
		protected void onTerminate(Location bestLocation) {
			mTerminated.add(bestLocation);
		}
	}

	private LocationManager mLocationManager;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		mLocationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A fix's age is set by moving its time back from the current clock, so ages are relative to
	 * when it is built.
	 */
	static Location fix(String provider, float accuracy, long ageMillis) {
		Location location = new Location(provider);
		location.setLatitude(-41.29);
		location.setLongitude(174.78);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis() - ageMillis);
		return location;
	}

	private RecordingJob run() throws Exception {
		RecordingJob job = new RecordingJob();
		// Passed no bundle and no handler. When no good fix is cached, the job keeps listening
		// after execute returns.
		job.execute(RuntimeEnvironment.getApplication(), null, null);
		return job;
	}

	@Test
	public void recentAccurateCachedFixEndsAtOnce() throws Exception {
		// A minute-old network fix accurate to 100 m is good enough, so the job terminates inside
		// execute with that cached fix as its best.
		Location cached = fix(LocationManager.NETWORK_PROVIDER, 100, 60000);
		shadowOf(mLocationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, cached);
		RecordingJob job = run();
		assertEquals(1, job.mTerminations);
		assertEquals(cached.getTime(), job.mTerminated.get(0).getTime());
	}

	@Test
	public void staleFixIsReportedThenAnAccurateUpdateEndsTheSearch() throws Exception {
		// A six-hour-old fix at 600 m is reported but does not end the search.
		shadowOf(mLocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 600, 6 * 3600000L));
		RecordingJob job = run();
		assertEquals(1, job.mRetrieved.size());
		assertEquals(0, job.mTerminations);

		// These two fresh but coarse fixes, at 2000 m and 500 m, add only one more report, and
		// neither ends the search.
		shadowOf(mLocationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 2000, 0));
		shadowOf(mLocationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 500, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, job.mRetrieved.size());
		assertEquals(0, job.mTerminations);

		// A fresh 20 m fix ends the search and is passed on as the best location.
		shadowOf(mLocationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 20, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, job.mTerminations);
		assertEquals(20, job.mTerminated.get(0).getAccuracy(), 0);
	}

	@Test
	public void noFixWithinTheTimeLimitEndsWithNone() throws Exception {
		RecordingJob job = run();
		// Two minutes without any fix exceed the job's time limit, so it terminates with null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals(1, job.mTerminations);
		assertNull(job.mTerminated.get(0));
	}

	@Test
	public void betterLocationPrefersNewerThenMoreAccurateFixes() {
		Location old = fix(LocationManager.GPS_PROVIDER, 10, 600000);
		Location recent = fix(LocationManager.NETWORK_PROVIDER, 500, 0);
		// A ten-minute-old fix loses to a fresh one in either argument order, despite being far
		// more accurate.
		assertSame(recent, JSALocationUtil.betterLocation(old, recent));
		assertSame(recent, JSALocationUtil.betterLocation(recent, old));
		Location accurate = fix(LocationManager.NETWORK_PROVIDER, 50, 30000);
		// Between the fresh 500 m fix and a 30-second-old 50 m fix, accuracy wins. A null first
		// argument yields the other fix.
		assertSame(accurate, JSALocationUtil.betterLocation(recent, accurate));
		assertSame(accurate, JSALocationUtil.betterLocation(null, accurate));
	}

	@Test
	public void boundsContainAcrossTheAntimeridianAndScale() {
		// The constructor takes west, north, east, south, while Point takes latitude first.
		JSAGeoBounds wellington = new JSAGeoBounds(174, -41, 175, -42);
		assertTrue(wellington.contains(new Point(-41.3, 174.8)));
		assertFalse(wellington.contains(new Point(-41.3, 176)));
		assertFalse(wellington.crossesAntimeridian());

		// West greater than east means the box wraps across 180 degrees, so longitudes 179 and
		// -175 are inside and 0 is not.
		JSAGeoBounds pacific = new JSAGeoBounds(170, 10, -170, -10);
		assertTrue(pacific.crossesAntimeridian());
		assertTrue(pacific.contains(new Point(0, 179)));
		assertTrue(pacific.contains(new Point(0, -175)));
		assertFalse(pacific.contains(new Point(0, 0)));
		// A clone is equal and has the same hash, so the set holds one entry.
		assertEquals(1, new HashSet<JSAGeoBounds>(Arrays.asList(pacific, pacific.clone())).size());
		// scale(2) doubles the size about the centre. The 20-degree-wide wrapped box becomes 40
		// degrees, from 160 to -160, and the latitudes go to 20 and -20.
		assertEquals(new JSAGeoBounds(160, 20, -160, -20), pacific.scale(2));

		// For the one-degree box centred on 174.5 and -41.5, scaling by two gives edges at 173.5
		// and 175.5, and at -40.5 and -42.5.
		assertEquals(new JSAGeoBounds(173.5, -40.5, 175.5, -42.5), wellington.scale(2));
		// boundLongitude wraps values into range: -180 maps to 180, and 190 maps to -170.
		assertEquals(180.0, JSALocationUtil.boundLongitude(-180), 0);
		assertEquals(-170.0, JSALocationUtil.boundLongitude(190), 0);
	}
}
