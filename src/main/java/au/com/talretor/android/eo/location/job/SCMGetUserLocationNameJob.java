/*
 * Finds the user's location with the base location job and, when it finishes with a fix, starts a
 * second job that turns the coordinates into a place name. execute stores the context and UI
 * handler before delegating, because onTerminate needs both to launch the naming job.
 */
package au.com.talretor.android.eo.location.job;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import au.com.talretor.android.eo.server.job.SCMGetLocationNameJob;

import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.background.job.JSAGetUserLocationJob;

/**
 * Finds the user's location and has {@link SCMGetLocationNameJob} name it in the application
 * model.
 */
public final class SCMGetUserLocationNameJob extends JSAGetUserLocationJob {

	private Context mContext;

	private Handler mUIThreadHandler;

	public SCMGetUserLocationNameJob() {
	}

	@Override
	public Void execute(Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {
		mContext = context;
		mUIThreadHandler = uiThreadHandler;
		return super.execute(context, bundle, uiThreadHandler);
	}

	/**
	 * Retrieved locations are not acted on here; only the one handed to onTerminate is named.
	 */
	@Override
	protected void onLocationRetrieved(Location location) {
	}

	/**
	 * Names the best fix found; with none, no name is set.
	 */
	@Override
	protected void onTerminate(Location bestLocation) {
		if (bestLocation != null) {
			JSABackgroundJob.Helper.execute(new SCMGetLocationNameJob(), mContext,
					SCMGetLocationNameJob.buildBundle(bestLocation.getLatitude(), bestLocation.getLongitude()), mUIThreadHandler);
		}
	}
}
