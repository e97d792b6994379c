/*
 * Checks the two ways a JSABackgroundJob is run. Helper.execute calls it directly on the caller's
 * thread, while JSABackgroundJobAsyncTask runs it on another thread and hands the value to
 * onPostExecute. TextJob throws when there is no text, and its handleException turns that
 * exception into a value. So every run yields a string, and its thread name or "handled" prefix
 * shows which path produced it.
 */
package nz.co.meldavia.android.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.talretor.android.SCMTestSupport;

@RunWith(RobolectricTestRunner.class)
public class JSABackgroundJobTest {

	/**
	 * Returns the bundle's "text", or throws when it has none; a failure is handled as "handled".
	 */
	static class TextJob extends JSABackgroundJob.SimpleBackgroundJob<String> {
		@Override
		public String execute(Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {
			// A null bundle and a bundle without the key both throw, so passing null is enough to
			// reach handleException.
			if (bundle == null || !bundle.containsKey("text")) {
				throw new IllegalStateException("no text");
			}
			// Appending the thread name lets each test tell which thread ran the job.
			return bundle.getString("text") + " on " + Thread.currentThread().getName();
		}

		@Override
		public String handleException(Context context, Bundle bundle, Exception exception, Handler uiThreadHandler) {
			return "handled " + exception.getMessage();
		}
	}

	static Bundle text(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		return bundle;
	}

	@Test
	public void helperReturnsTheJobsValueOrTheHandledFailure() {
		Context context = RuntimeEnvironment.getApplication();
		// Helper runs the job on the calling thread, so the expected name is the test's own
		// thread. With no bundle, the handled failure becomes the result instead of propagating.
		assertEquals("now on " + Thread.currentThread().getName(), JSABackgroundJob.Helper.execute(new TextJob(), context, text("now"), null));
		assertEquals("handled no text", JSABackgroundJob.Helper.execute(new TextJob(), context, null, null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void helperRefusesNoJob() {
		// A null job is rejected with IllegalArgumentException rather than run.
		JSABackgroundJob.Helper.execute(null, RuntimeEnvironment.getApplication(), null, null);
	}

	@Test
	public void asyncTaskRunsOnANamedThreadWithTheGivenOrTheConstructorsBundle() throws Exception {
		final AtomicReference<String> result = new AtomicReference<String>();
		class Task extends JSABackgroundJobAsyncTask<String> {
			Task(Bundle bundle) {
				super(new TextJob(), RuntimeEnvironment.getApplication(), bundle);
			}

			@Override
			protected void onPostExecute(String value) {
				result.set(value);
			}
		}
		new Task(text("built")).execute();
		SCMTestSupport.waitUntil(() -> result.get() != null);
		// The worker thread carries the task class's simple name, Task. Because execute was given
		// no argument, the bundle passed to the constructor was used.
		assertEquals("built on Task", result.getAndSet(null));

		// A bundle passed to execute takes precedence over the constructor's bundle.
		new Task(text("built")).execute(text("given"));
		SCMTestSupport.waitUntil(() -> result.get() != null);
		assertEquals("given on Task", result.getAndSet(null));

		// With no bundle at all, the job throws and the handled message reaches onPostExecute.
		new Task(null).execute();
		SCMTestSupport.waitUntil(() -> result.get() != null);
		assertTrue(result.get().startsWith("handled"));
	}
}
