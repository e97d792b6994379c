/*
 * Renames the worker thread at the start of background work and returns null; the name is not
 * reset afterwards, so a pooled thread keeps it after the task ends.
 */
package nz.co.meldavia.android.service;

import android.os.AsyncTask;

/**
 * An {@link AsyncTask} whose worker thread takes the task's class name while it runs, so it can be
 * told apart in logs and thread dumps. Subclasses call super.doInBackground first.
 */
public abstract class JSANamedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Names the current thread after this task.
	 *
	 * @return null
	 */
	@Override
	protected Result doInBackground(Params... params) {
		Thread.currentThread().setName(getClass().getSimpleName());
		return null;
	}
}
