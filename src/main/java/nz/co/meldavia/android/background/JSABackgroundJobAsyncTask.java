package nz.co.meldavia.android.background;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import nz.co.meldavia.android.service.JSANamedAsyncTask;
import nz.co.meldavia.android.util.JSALogUtil;

/**
 * <p>
 * Executes a {@link JSABackgroundJob} in an asynchronous task
 * </p>
 * 
 * @param <T>
 *            the {@link Object} type returned by the
 *            {@link JSABackgroundJob}
 * 
 */
public class JSABackgroundJobAsyncTask<T> extends JSANamedAsyncTask<Bundle, Void, T> {

	protected JSABackgroundJob<T> mJob;
	protected Context mContext;
	protected Bundle mBundle;
	protected Handler mUIThreadHandler;

	public JSABackgroundJobAsyncTask(JSABackgroundJob<T> job,
			Context context, Bundle bundle) {
		
		// okay if bundle is null
		
		if (job == null) {
			throw new IllegalArgumentException(getClass().toString() + ": job cannot be null");
		}
		
		// new Handler() binds to the constructing thread's Looper, so the task must be created on
		// the main thread for the handler to reach the UI. A thread without a Looper throws here.
		mUIThreadHandler = new Handler(); // get main thread handler
		
		mContext = context;
		mBundle = bundle;
		mJob = job;
	}
	
	public JSABackgroundJobAsyncTask(JSABackgroundJob<T> job, Context context) {
		
		if (job == null) {
			throw new IllegalArgumentException(getClass().toString() + ": job cannot be null");
		}
		
		mUIThreadHandler = new Handler(); // get main thread handler
		
		mContext = context;
		mJob = job;
	}
	
	
	@Override
	protected T doInBackground(Bundle... params) {
		
		// A non-null first argument to execute wins. With no arguments, or a null first one, the
		// bundle given to the constructor is used, and that may itself be null.
		final Bundle bundle = params.length > 0 && params[0] != null ? params[0] : mBundle;
		
		super.doInBackground(params);
		
		try {
			
			// execute the job
			return mJob.execute(mContext, bundle, mUIThreadHandler);
			
		} catch(Exception exception) {
			
			onDoInBackgroundException(exception);
			
			// let the job process the exception
			return mJob.handleException(mContext, bundle, exception, mUIThreadHandler);
		}
	}
	
	/**
	 * <p>
	 * Called when {@link JSABackgroundJob#execute(Context, Bundle, Handler)} throws an uncaught {@link Exception}.
	 * </p>
	 * 
	 * @param exception the uncaught {@link Exception}
	 */
	protected void onDoInBackgroundException(Exception exception) {
		JSALogUtil.e("error handling background job [" + mJob.getName() + "]", exception, JSABackgroundJob.class, mJob.getClass());
	}
}
