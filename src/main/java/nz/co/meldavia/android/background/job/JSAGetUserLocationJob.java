package nz.co.meldavia.android.background.job;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.runnable.JSATickerRunnable;
import nz.co.meldavia.android.util.JSALocationUtil;

/**
 * A {@link JSABackgroundJob} for requesting a user's location data.
 * 
 * This class looks at the last-known location according to the GPS and network providers and uses the
 * better one if it is accurate and recent enough; otherwise it requests location updates until an
 * accurate enough location is found or the search duration runs out.
 * 
 */
public abstract class JSAGetUserLocationJob extends JSABackgroundJob.SimpleAsynchronousBackgroundJob<Void> {

	/**
	 * A 2 minute default duration for a location search
	 */
	protected final static long MAX_SEARCH_DURATION = 2 * 60 * 1000;

	/**
	 * A 5 minute default duration for a location to be considered relatively new.
	 */
	protected final static long REFRESH_DURATION = 5 * 60 * 1000;

	/**
	 * A 1 day default duration for a location to be considered expired (so that a new one will be requested)
	 */
	protected final static long EXPIRATION_DURATION = 24 * 60 * 60 * 1000;

	/**
	 * The maximum default reported accuracy, a bit lax.
	 */
	protected final static long MAX_REPORTED_ACCURACY = 1024;

	/**
	 * The maximum default accepted accuracy, a bit more precise than the maximum reported accuracy.
	 */
	protected final static long MAX_ACCEPTED_ACCURACY = 256;

	protected long mMaxSearchDuration = MAX_SEARCH_DURATION;
	protected long mRefreshDuration = REFRESH_DURATION;
	protected long mExpirationDuration = EXPIRATION_DURATION;
	protected long mMaxReportedAccuracy = MAX_REPORTED_ACCURACY;
	protected long mMaxAcceptedAccuracy = MAX_ACCEPTED_ACCURACY;

	protected Location mBestLocation;

	protected JSATickerRunnable mTickerRunnable;

	protected LocationListener mListener;

	@Override
	public Void execute(final Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		final long now = System.currentTimeMillis();

		// A fix from an earlier run on this instance is not this run's fallback.
		mBestLocation = null;

		Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location lastLocation = JSALocationUtil.betterLocation(networkLocation, gpsLocation);

		// A fix within mMaxAcceptedAccuracy metres and younger than mRefreshDuration ends the job
		// at once. For example, a 100 m fix taken 3 minutes ago is used without any search.
		if (lastLocation != null
				&& lastLocation.getAccuracy() <= mMaxAcceptedAccuracy
				&& now - lastLocation.getTime() < mRefreshDuration) {

			onLocationRetrieved(lastLocation);
			onTerminate(lastLocation);

			getJobTerminator().terminate();

		} else {

			// A weaker cached fix is still reported and kept as the fallback, but the search
			// continues. For example, a 600 m fix taken 6 hours ago is within 1024 m and one day.
			if (lastLocation != null 
					&& lastLocation.getAccuracy() <= mMaxReportedAccuracy
					&& now - lastLocation.getTime() < mExpirationDuration) {

				onLocationRetrieved(lastLocation);

				mBestLocation = lastLocation;

			}

			mTickerRunnable = new JSATickerRunnable(mMaxSearchDuration) {
				@Override
				public void tick() {

					mTickerRunnable.stop();

					LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					locationManager.removeUpdates(mListener);

					// On timeout the best fix may be null if nothing reportable arrived.
					onTerminate(mBestLocation);

					getJobTerminator().terminate();
				};
			};

			// mTickerRunnable and mListener are both assigned before updates are requested, since
			// onLocationChanged and tick refer to them.
			mListener = new LocationListener(context);

			// Zero time and distance request every update. Both providers share mListener, so one
			// removeUpdates call stops both.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mListener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);

			mTickerRunnable.start();

		}

		return null;
	}

	@Override
	public Void handleException(Context context, Bundle bundle,
			Exception exception, Handler uiThreadHandler) {

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// mListener is null if execute failed before registering, so there is nothing to remove.
		if (mListener != null) {
			locationManager.removeUpdates(mListener);
		}

		return null;
	}

	protected class LocationListener implements android.location.LocationListener {

		private Context mContext;

		private LocationListener(Context context) {
			mContext = context;
		}

		@Override
		public void onLocationChanged(Location location) {

			// Fixes coarser than mMaxReportedAccuracy are dropped without reaching
			// onLocationRetrieved.
			if (location.getAccuracy() > mMaxReportedAccuracy) {
				return;
			}

			onLocationRetrieved(location);

			mBestLocation = JSALocationUtil.betterLocation(mBestLocation, location);

			// Reported but not accurate enough, so keep listening until a better fix arrives or
			// the timeout fires.
			if (location.getAccuracy() > mMaxAcceptedAccuracy) {
				return;
			}

			LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(mListener);

			onTerminate(mBestLocation);

			getJobTerminator().terminate();
			mTickerRunnable.stop();

		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	protected abstract void onLocationRetrieved(Location location);

	protected abstract void onTerminate(Location bestLocation);
}
