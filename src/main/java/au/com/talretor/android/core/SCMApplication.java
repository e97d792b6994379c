/*
 * Sets up process-wide state when the application starts. onCreate records the instance in a
 * static field so the static getters can reach the model and context from anywhere. It then
 * creates the application model, builds the recent-scams category and creates the image folders.
 * Last, it starts a background load of recent scams that fills that category when the result
 * arrives. The static getters rely on onCreate having run first.
 */
package au.com.talretor.android.core;

import android.app.Application;
import android.content.Context;

import au.com.talretor.android.BuildConfig;
import au.com.talretor.android.R;
import au.com.talretor.android.eo.server.job.SCMGetRecentScamsJob;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.model.classes.SCMScamCategory;

import java.util.List;

import nz.co.meldavia.android.background.JSABackgroundJobAsyncTask;

/**
 * The application: holds the model and the recent scams, which it loads from the feed when it
 * starts.
 */
public final class SCMApplication extends Application {

	/**
	 * Set in onCreate; getContext and getApplicationModel dereference it, so calling them before
	 * onCreate throws NullPointerException.
	 */
	private static SCMApplication mInstance;

	private SCMApplicationModel mApplicationModel;

	private SCMScamCategory mRecentScams;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mApplicationModel = new SCMApplicationModel();
		mRecentScams = new SCMScamCategory(getString(R.string.recent_scams));
		mRecentScams.setImageResource(R.drawable.icn_recent_scams);

		// The camera and the report resizing write into these folders.
		SCMConstants.IMAGES_FOLDER.mkdirs();
		SCMConstants.RESIZED_IMAGES_FOLDER.mkdirs();

		// Started after mRecentScams is built because the result handler appends to its list;
		// scams are added to the existing list rather than replacing it, so anyone already holding
		// getScams() sees them arrive.
		new JSABackgroundJobAsyncTask<List<SCMScam>>(new SCMGetRecentScamsJob(), this, null) {
			@Override
			protected void onPostExecute(List<SCMScam> scams) {
				// A failed load leaves the category empty.
				if (scams != null) {
					mRecentScams.getScams().addAll(scams);
				}
			}
		}.execute();
	}

	public static SCMApplication getInstance() {
		return mInstance;
	}

	public static Context getContext() {
		return mInstance.getApplicationContext();
	}

	public static SCMApplicationModel getApplicationModel() {
		return mInstance.mApplicationModel;
	}

	/**
	 * The recent scams category, empty until the feed has loaded.
	 */
	public SCMScamCategory getRecentScams() {
		return mRecentScams;
	}

	public static boolean isDebugging() {
		return BuildConfig.DEBUG;
	}

	/**
	 * Whether server traffic goes through the debugging proxy; off.
	 */
	public static boolean isDebuggingProxy() {
		return false;
	}
}
