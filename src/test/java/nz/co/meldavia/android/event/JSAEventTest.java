/*
 * Checks JSAModel's listener registry and its dispatch, using a Recorder that logs each property
 * change as name:property=value. Registering refuses duplicates, and unregistering reports whether
 * anything was removed. Dispatch calls listeners at once on the model's own thread and posts to
 * that thread from any other.
 */
package nz.co.meldavia.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.meldavia.android.event.events.JSAPropertyChangeEvent;
import nz.co.meldavia.android.model.JSAModel;

@RunWith(RobolectricTestRunner.class)
public class JSAEventTest {

	static class Model extends JSAModel {
	}

	static class Recorder implements JSAOnEventListener<JSAPropertyChangeEvent> {
		final List<String> mLog;
		final String mName;

		Recorder(List<String> log, String name) {
			mLog = log;
			mName = name;
		}

		@Override
		public void onEvent(JSAPropertyChangeEvent event) {
			mLog.add(mName + ":" + event.getPropertyName() + "=" + event.getValue());
		}
	}

	@Test
	public void modelDeliversToEachListenerOnceInOrderOnItsThread() {
		List<String> log = new ArrayList<String>();
		Model model = new Model();
		Recorder first = new Recorder(log, "first");
		Recorder second = new Recorder(log, "second");
		assertTrue(model.registerListener(first));
		assertTrue(model.registerListener(second));
		// Registering the same listener again returns false and adds nothing, as the two-entry log
		// below shows.
		assertFalse(model.registerListener(first));

		assertTrue(model.dispatchEvent("name", "Sydney"));
		// Listeners are called in registration order.
		assertEquals("[first:name=Sydney, second:name=Sydney]", log.toString());

		assertTrue(model.unregisterListener(first));
		assertFalse(model.unregisterListener(first));
		assertFalse(model.isListenerRegistered(first));
		model.dispatchEvent("name", "Perth");
		// Only second remains registered, so the third log entry is its own.
		assertEquals("second:name=Perth", log.get(2));
	}

	@Test
	public void dispatchFromAnotherThreadIsPostedToTheModelsThread() throws Exception {
		List<String> log = new ArrayList<String>();
		Model model = new Model();
		model.registerListener(new Recorder(log, "listener"));
		// The model was made on the main thread, so a dispatch from this other thread is posted
		// there. Nothing is logged until the main looper runs.
		Thread other = new Thread(() -> model.dispatchEvent("name", "Hobart"));
		other.start();
		other.join();
		assertTrue(log.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[listener:name=Hobart]", log.toString());
	}
}
