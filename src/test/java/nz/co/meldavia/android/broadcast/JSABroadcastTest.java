/*
 * Checks the broadcast helpers. JSABroadcastHandler forwards only its registered actions, and only
 * between startHandling and stopHandling. JSAOneShotBroadcastHandler stops after its first handled
 * broadcast. JSATabInnerMixin turns tabChanged broadcasts into navigate callbacks for the activity
 * whose view the broadcast names. Every broadcast goes through send, so its receivers have run
 * before the next assertion.
 */
package nz.co.meldavia.android.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.meldavia.android.app.JSATabInnerMixin;

@RunWith(RobolectricTestRunner.class)
public class JSABroadcastTest {

	private static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper delivers the pending broadcast now. Without this, the receivers
		// would not yet have run when the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void handlerForwardsItsActionsWhileHandling() {
		List<String> received = new ArrayList<String>();
		JSABroadcastHandler handler = new JSABroadcastHandler(RuntimeEnvironment.getApplication(),
				(action, intent) -> received.add(action), "a");
		// This one is sent before startHandling and must not be received.
		send(new Intent("a"));
		handler.startHandling();
		handler.addAction("b");
		send(new Intent("a"));
		send(new Intent("b"));
		// c was never added and is ignored.
		send(new Intent("c"));
		handler.stopHandling();
		// After stopHandling even a is dropped, which leaves [a, b].
		send(new Intent("a"));
		assertEquals("[a, b]", received.toString());
	}

	/**
	 * Static, because the one-shot handlers are not kept by the tests and can only report through
	 * shared state. Each test clears it first.
	 */
	static final List<String> mHandled = new ArrayList<String>();

	/**
	 * Logs each call; only a real broadcast counts as handled.
	 */
	static class OneShot extends JSAOneShotBroadcastHandler {
		OneShot(Context context, boolean fireUpFront) {
			super(context, fireUpFront);
			addAction("go");
		}

		/**
		 * Records every call, including the up-front call made without a broadcast.
		 */
		@Override
		protected boolean handleBroadcast(String action, Intent intent) {
			mHandled.add(String.valueOf(action));
			// The up-front call has a null action. Returning false for it leaves the handler
			// waiting for a real broadcast.
			return action != null;
		}
	}

	@Test
	public void oneShotHandlesTheFirstBroadcastOnly() {
		mHandled.clear();
		new OneShot(RuntimeEnvironment.getApplication(), false);
		assertEquals("[]", mHandled.toString());
		send(new Intent("go"));
		send(new Intent("go"));
		assertEquals("[go]", mHandled.toString());

		mHandled.clear();
		// With fireUpFront, the constructor calls handleBroadcast at once with a null action. That
		// call is logged but not counted as handled, so the later go is still handled.
		new OneShot(RuntimeEnvironment.getApplication(), true);
		send(new Intent("go"));
		assertEquals("[null, go]", mHandled.toString());
	}

	@Test
	public void tabMixinTellsItsListenerWhenItsTabIsLeftOrReached() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The oldViewId and newViewId extras carry the identity hash of this activity's content
		// view, which is how the broadcasts below name this activity.
		int contentId = System.identityHashCode(activity.findViewById(android.R.id.content));
		List<String> calls = new ArrayList<String>();
		new JSATabInnerMixin(activity, new JSATabInnerMixin.OnNavigateListener() {
			@Override
			public void onNavigateTo(String tag) {
				calls.add("to " + tag);
			}

			@Override
			public void onNavigateFrom(String tag) {
				calls.add("from " + tag);
			}
		});
		send(new Intent("tabChanged").putExtra("oldTag", "home").putExtra("newTag", "list").putExtra("oldViewId", contentId));
		send(new Intent("tabChanged").putExtra("oldTag", "list").putExtra("newTag", "home").putExtra("newViewId", contentId));
		// This broadcast names neither view, so it is not for this activity and produces no call.
		// Leaving and returning gave exactly one call each, in that order.
		send(new Intent("tabChanged").putExtra("oldTag", "list").putExtra("newTag", "map"));
		assertEquals("[from list, to list]", calls.toString());
	}
}
