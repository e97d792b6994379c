package nz.co.meldavia.android.background;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import nz.co.meldavia.android.util.JSALogUtil;

/**
 * <p>
 * Used to execute a background job.
 * </p>
 * 
 * @param <T>
 *            the {@link Object} type returned by this job
 * 
 */
public interface JSABackgroundJob<T> {

	/**
	 * The implementation of the background job
	 * 
	 * @param context
	 *            the {@link Context} the job is being run in
	 * @param bundle
	 *            the {@link Bundle} passed to this job
	 * @param uiThreadHandler
	 *            a {@link Handler} that can be used to perform ui thread
	 *            operations
	 * @return a {@link Object}
	 * @throws Exception
	 *             if any errors occur
	 */
	public T execute(Context context, Bundle bundle, Handler uiThreadHandler)
			throws Exception;

	/**
	 * <p>
	 * Gets the name of this job
	 * </p>
	 * 
	 * @return a {@link String}
	 */
	public String getName();

	/**
	 * <p>
	 * Gets the name of the {@link Bundle} extra to be passed into the
	 * background task when it executes
	 * </p>
	 * 
	 * @return a {@link String}
	 */
	public String getBundleName();

	/**
	 * <p>
	 * Called when an uncaught {@link Exception} is thrown by
	 * {@link #execute(Context, Bundle, Handler)}. The returned {@link Object}
	 * is used as the result of the job.
	 * </p>
	 * 
	 * @param context
	 *            the {@link Context} this job is being executed in
	 * @param bundle
	 *            the {@link Bundle} passed to the job
	 * @param exception
	 *            the uncaught {@link Exception}
	 * @param uiThreadHandler
	 *            a {@link Handler} that can be used to perform ui thread
	 *            operations
	 * @return a {@link Object}
	 */
	public T handleException(Context context, Bundle bundle,
			Exception exception, Handler uiThreadHandler);

	/**
	 * <p>
	 * A collection of helper methods for executing a {@link JSABackgroundJob}
	 * </p>
	 */
	public class Helper {

		/**
		 * <p>
		 * Executes a {@link JSABackgroundJob} and returns the value returned by
		 * it. This method will log any uncaught {@link Exception}s as errors and
		 * then call
		 * {@link JSABackgroundJob#handleException(Context, Bundle, Exception, Handler)}
		 * </p>
		 * 
		 * @param job
		 *            the job
		 * @param context
		 *            the {@link Context} this job is being executed in
		 * @param bundle
		 *            the {@link Bundle} passed to the job
		 * @param uiThreadHandler
		 *            the ui thread {@link Handler} if the job needs to perform
		 *            ui operations
		 * @return a {@link Object}
		 */
		public static <T> T execute(JSABackgroundJob<T> job, Context context,
				Bundle bundle, Handler uiThreadHandler) {
			// Uncaught exceptions are logged by default.
			return execute(job, context, bundle, uiThreadHandler, true);
		}

		/**
		 * <p>
		 * Executes a {@link JSABackgroundJob} and returns the value returned by
		 * it. This method will log any uncaught {@link Exception}s as errors,
		 * if requested, and then call
		 * {@link JSABackgroundJob#handleException(Context, Bundle, Exception, Handler)}
		 * </p>
		 * 
		 * @param job
		 *            the job
		 * @param context
		 *            the {@link Context} this job is being executed in
		 * @param bundle
		 *            the {@link Bundle} passed to the job
		 * @param uiThreadHandler
		 *            the ui thread {@link Handler} if the job needs to perform
		 *            ui operations
		 * @param logException
		 *            whether uncaught {@link Exception}s should be logged
		 * @return a {@link Object}
		 */
		public static <T> T execute(JSABackgroundJob<T> job, Context context,
				Bundle bundle, Handler uiThreadHandler, boolean logException) {

			// Only the job is checked. Context, bundle and handler are passed through as given, so
			// null is allowed wherever the job accepts it.
			if (job == null) {
				throw new IllegalArgumentException("job cannot be null");
			}

			try {
				// Only Exception is caught. Errors thrown by the job propagate without logging or
				// a call to handleException.
				return job.execute(context, bundle, uiThreadHandler);
			} catch (Exception exception) {

				// log the exception if requested
				if (logException) {
					// Logging happens before handleException, so the failure is recorded even if
					// the handler itself throws. An exception from handleException is not caught
					// here and reaches the caller.
					JSALogUtil.e("error handling background job [" + job.getName() + "]", exception, JSABackgroundJob.class, job.getClass());
				}

				// handle the exception and return the result
				return job.handleException(context, bundle, exception, uiThreadHandler);
			}
		}

	}

	/**
	 * <p>
	 * An implementation of {@link JSABackgroundJob} that provides default
	 * implementations of {@link #getName()}, {@link #getBundleName()} and
	 * {@link #handleException(Context, Bundle, Exception, Handler)} so that
	 * subclasses only need to implement
	 * {@link JSABackgroundJob#execute(Context, Bundle, Handler)}
	 * </p>
	 * 
	 */
	public abstract static class SimpleBackgroundJob<T> implements JSABackgroundJob<T> {

		/**
		 * <p>
		 * Returns {@link Class#getSimpleName()}. Can be overridden if another
		 * name is required
		 * </p>
		 * 
		 */
		@Override
		public String getName() {
			// Two job classes with the same simple name in different packages get the same name,
			// and JSABackgroundJobIntentService uses this name as the service name.
			return getClass().getSimpleName();
		}

		/**
		 * <p>
		 * Returns {@link String} literal: "bundle". Can be overriden if another
		 * name is required
		 * </p>
		 * 
		 */
		@Override
		public String getBundleName() {
			// JSABackgroundJobIntentService writes the extra under this key in startService and
			// reads it in onHandleIntent, so overriding it changes both sides together.
			return "bundle";
		}

		/**
		 * <p>
		 * Returns {code null}
		 * </p>
		 * 
		 */
		@Override
		public T handleException(Context context, Bundle bundle,
				Exception exception, Handler uiThreadHandler) {
			// After a failure the job result is null, so callers of Helper.execute or of the async
			// task must accept a null result.
			return null;
		}
	}

	/**
	 * <p>
	 * A {@link JSABackgroundJob} that runs asynchronously, so that further
	 * processing is possible once the job has been executed.
	 * </p>
	 * 
	 * @param <T>
	 *            the {@link Object} type returned by this job
	 */
	public static abstract class AsynchronousBackgroundJob<T> implements JSABackgroundJob<T> {

		/**
		 * <p>
		 * {@link AsynchronousBackgroundJob}s should call
		 * {@link JobTerminator#terminate()} once processing is complete.
		 * </p>
		 */
		public static interface JobTerminator {

			/**
			 * <p>
			 * Called by an {@link AsynchronousBackgroundJob} when the job has
			 * been completed. This method will allow any dependent processing
			 * to complete.
			 * </p>
			 */
			public void terminate();
		}

		/**
		 * The {@link JobTerminator}
		 */
		protected JobTerminator mJobTerminator;

		/**
		 * <p>
		 * Sets the {@link JobTerminator}
		 * </p>
		 * 
		 * @param terminator
		 *            a {@link JobTerminator}
		 */
		public void setJobTerminator(JobTerminator terminator) {
			// JSABackgroundJobIntentService sets a fresh terminator before each execute call, so
			// the value is only meaningful for the intent currently being handled.
			mJobTerminator = terminator;
		}

		/**
		 * <p>
		 * Gets the {@link JobTerminator}
		 * </p>
		 * 
		 * @return a {@link JobTerminator}
		 */
		public JobTerminator getJobTerminator() {
			return mJobTerminator;
		}
	}

	/**
	 * <p>
	 * A {@link AsynchronousBackgroundJob} that provides default
	 * implementations of {@link #getName()}, {@link #getBundleName()} and
	 * {@link #handleException(Context, Bundle, Exception, Handler)} so that
	 * subclasses only need to implement
	 * {@link JSABackgroundJob#execute(Context, Bundle, Handler)}
	 * </p>
	 * 
	 */
	public abstract static class SimpleAsynchronousBackgroundJob<T> extends AsynchronousBackgroundJob<T> {

		/**
		 * <p>
		 * Returns {@link Class#getSimpleName()}. Can be overridden if another
		 * name is required
		 * </p>
		 * 
		 */
		@Override
		public String getName() {
			// Same naming rule as SimpleBackgroundJob.getName.
			return getClass().getSimpleName();
		}

		/**
		 * <p>
		 * Returns {@link String} literal: "bundle". Can be overriden if another
		 * name is required
		 * </p>
		 * 
		 */
		@Override
		public String getBundleName() {
			// Same key rule as SimpleBackgroundJob.getBundleName, shared with the service's
			// startService and onHandleIntent.
			return "bundle";
		}

		/**
		 * <p>
		 * Returns {code null}
		 * </p>
		 * 
		 */
		@Override
		public T handleException(Context context, Bundle bundle,
				Exception exception, Handler uiThreadHandler) {
			// A failed run yields null. JSAGetUserLocationJob overrides this to unregister its
			// location listener after a failure.
			return null;
		}
	}
}
