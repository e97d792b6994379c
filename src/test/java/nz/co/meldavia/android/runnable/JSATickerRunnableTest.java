/*
 * Tests JSATickerRunnable through a subclass that counts its tick calls. The main looper is
 * advanced with idleFor, so timing is simulated rather than real.
 */
package nz.co.meldavia.android.runnable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSATickerRunnableTest {

	static class CountingTicker extends JSATickerRunnable {
		int mTicks;

		CountingTicker(long interval, boolean tickOnStart) {
			super(interval, tickOnStart);
		}

		@Override
		public void tick() {
			++mTicks;
		}
	}

	@Test
	public void ticksEveryIntervalUntilStopped() {
		CountingTicker ticker = new CountingTicker(1000, false);
		ticker.start();
		// With tickOnStart false, start schedules the first tick one interval ahead and does not
		// tick at once.
		assertEquals(0, ticker.mTicks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		// 3500 ms covers the ticks due at 1000, 2000 and 3000 ms, and stops short of the one at
		// 4000 ms.
		assertEquals(3, ticker.mTicks);
		ticker.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// After stop, no further ticks are delivered however long the looper runs.
		assertEquals(3, ticker.mTicks);
	}

	@Test
	public void tickOnStartTicksAtOnceAndASecondStartDoesNothing() {
		CountingTicker ticker = new CountingTicker(1000, true);
		ticker.start();
		ticker.start();
		// The count is 1, not 2, so the second start neither ticks again nor schedules a second
		// chain of ticks.
		assertEquals(1, ticker.mTicks);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, ticker.mTicks);
	}
}
