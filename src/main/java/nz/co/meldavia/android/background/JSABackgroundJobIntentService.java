package nz.co.meldavia.android.background;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import nz.co.meldavia.android.service.JSAAwakeIntentService;
import nz.co.meldavia.android.util.JSALogUtil;

/**
 * <p>
 * An {@link android.app.IntentService} that will execute a {@link JSABackgroundJob}.
 * </p>
 * 
 */
public abstract class JSABackgroundJobIntentService extends JSAAwakeIntentService {

	protected JSABackgroundJob<?> mJob;

	/**
	 * Android instantiates services on the main thread, so this handler posts to the UI thread.
	 */
	protected Handler mUIThreadHandler = new Handler();

	/**
	 * <p>
	 * Creates a service that executes the given {@link JSABackgroundJob},
	 * using the job's name as the service name.
	 * </p>
	 * 
	 * @param job
	 *            the {@link JSABackgroundJob}
	 */
	public JSABackgroundJobIntentService(JSABackgroundJob<?> job) {
		// job must not be null, since its name is read before anything else. The name is used for
		// both constructor arguments.
		super(job.getName(), job.getName());
		mJob = job;
	}

	/**
	 * <p>
	 * Creates a service that executes the given {@link JSABackgroundJob},
	 * using the job's name as the service name.
	 * </p>
	 * 
	 * @param job
	 *            the {@link JSABackgroundJob}
	 * @param maxThreadCount
	 *            the maximum number of background thread that will be used by
	 *            the service
	 * @param logFrequencyMillis
	 *            {@code zero} to suppress logging altogether
	 */
	public JSABackgroundJobIntentService(JSABackgroundJob<?> job,
			int maxThreadCount, long logFrequencyMillis) {
		super(job.getName(), job.getName(), maxThreadCount, logFrequencyMillis);
		mJob = job;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// get the bundle to be passed to the job

		final String bundleName = mJob.getBundleName();

		Bundle bundle = null;
		if (bundleName != null) {
			bundle = intent.getBundleExtra(bundleName);
		}

		// get the application context

		final Context context = getApplicationContext();

		// try and cast the background job to an asynchronous background job -
		// this will be null if the job is not asynchronous

		final JSABackgroundJob.AsynchronousBackgroundJob<?> asyncJob = mJob instanceof JSABackgroundJob.AsynchronousBackgroundJob<?> ? (JSABackgroundJob.AsynchronousBackgroundJob<?>) mJob
				: null;

		try {

			// set the job terminator for asynchronous jobs

			if (asyncJob != null) {
				// The terminator must be in place before execute, because an asynchronous job may
				// call terminate from inside execute. JSAGetUserLocationJob does this when its
				// cached fix is fresh enough.
				asyncJob.setJobTerminator(new JobTerminator(intent));
			}

			// execute the task in the background
			mJob.execute(context, bundle, mUIThreadHandler);

		} catch (Exception exception) {

			// allow the sub-class to log the exception if required
			onHandleIntentException(exception);

			// let the job handle the exception
			mJob.handleException(context, bundle, exception, mUIThreadHandler);

			// terminate asynchronous jobs

			if (asyncJob != null) {
				// A failed asynchronous job may never reach its own terminate call, so the service
				// ends the intent here. The mTerminated guard makes a repeated call harmless.
				asyncJob.getJobTerminator().terminate();
			}
		}
	}

	/**
	 * <p>
	 * Called when there is an {@link Exception} thrown while the service
	 * attempts to handle an intent. Can log the error if necessary.
	 * </p>
	 * 
	 * @param exception
	 *            the {@link Exception}
	 */
	protected void onHandleIntentException(Exception exception) {
		JSALogUtil.e("error handling background job [" + mJob.getName() + "]", exception, JSABackgroundJob.class, mJob.getClass());
	}

	@Override
	protected void onIntentHandled(Looper myLooper, Intent intent) {

		// asynchronous jobs are responsible for signalling completion through
		// their JobTerminator once they are finished

		if (!(mJob instanceof JSABackgroundJob.AsynchronousBackgroundJob)) {
			// Synchronous jobs are finished once onHandleIntent returns. Asynchronous ones defer
			// this until their terminator runs.
			super.onIntentHandled(myLooper, intent);
		}
	}

	/**
	 * <p>
	 * {@link JobTerminator} for {@link JSABackgroundJob.AsynchronousBackgroundJob}s. Can be
	 * passed to an {@link JSABackgroundJob.AsynchronousBackgroundJob} which will then be able to
	 * have control over when the {@link JSABackgroundJobIntentService} peforms a
	 * clean-up by calling the super class's onIntentHandled(Looper, Intent)
	 * </p>
	 * 
	 */
	protected class JobTerminator implements JSABackgroundJob.AsynchronousBackgroundJob.JobTerminator {

		protected Intent mIntent;
		protected boolean mTerminated;

		protected JobTerminator(Intent intent) {
			mIntent = intent;
		}

		@Override
		public void terminate() {
			if (!mTerminated) {
				// terminate must run on a HandlerThread, otherwise this cast throws
				// ClassCastException. The looper handed on is that thread's own.
				JSABackgroundJobIntentService.super.onIntentHandled(
						((HandlerThread) Thread.currentThread()).getLooper(),
						mIntent);	
				mTerminated = true;
			}

		}

	}

	/**
	 * <p>
	 * Start a {@link JSABackgroundJobIntentService}
	 * </p>
	 * 
	 * @param context
	 *            the {@link Context}
	 * @param service
	 *            the {@link JSABackgroundJobIntentService}
	 */
	public static void startService(Context context, final JSABackgroundJobIntentService service) {
		final Intent intent = new Intent(context, service.getClass());
		context.startService(intent);
	}

	/**
	 * <p>
	 * Start a {@link JSABackgroundJobIntentService}
	 * </p>
	 * 
	 * @param context
	 *            the {@link Context}
	 * @param service
	 *            the {@link JSABackgroundJobIntentService}
	 * @param bundle
	 *            the {@link Bundle}
	 */
	public static void startService(Context context,
			final JSABackgroundJobIntentService service, Bundle bundle) {
		final Intent intent = new Intent(context, service.getClass());
		// The extra key is the job's bundle name, the same key onHandleIntent reads. The service
		// instance only supplies its class and this key, and Android starts its own instance.
		intent.putExtra(service.mJob.getBundleName(), bundle);
		context.startService(intent);
	}

	/**
	 * <p>
	 * Stops a {@link JSABackgroundJobIntentService}
	 * </p>
	 * 
	 * @param context
	 *            the {@link Context}
	 * @param job
	 *            the {@link JSABackgroundJob} whose name identifies the service
	 */
	public static boolean stopService(Context context, JSABackgroundJob<?> job) {
		// The service of this package that answers the job's name is stopped by its class, the
		// way startService names it.
		final ResolveInfo service = context.getPackageManager().resolveService(new Intent(job.getName()).setPackage(context.getPackageName()), 0);
		return service != null && context.stopService(new Intent().setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
	}

}
