/*
 * Tests the intent-service base classes: a background-job service limited to one worker thread, a
 * network service that holds a Wi-Fi lock, an awake service that logs periodically, and stopping a
 * service by its job. Robolectric builds the services through no-arg constructors, so the jobs and
 * the test share static state instead of constructor arguments. The latch holds jobs on their
 * worker threads until the test releases it, so the test can inspect the running and queued
 * intents. The lists are written from worker threads, which is why they are copy-on-write.
 */
package nz.co.meldavia.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import au.com.talretor.android.SCMTestSupport;
import au.com.talretor.android.eo.location.job.SCMGetUserLocationNameJob;
import au.com.talretor.android.eo.server.util.SCMServerUtil;
import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.background.JSABackgroundJobIntentService;

@RunWith(RobolectricTestRunner.class)
public class JSAIntentServiceTest {

	/**
	 * Each entry is the job's text plus the name of the thread it ran on, in the order the jobs
	 * finished.
	 */
	static final List<String> mRuns = new CopyOnWriteArrayList<String>();
	static final List<Boolean> mEndsOnMainThread = new CopyOnWriteArrayList<Boolean>();
	/**
	 * Must be assigned before any job runs, because await on a null latch would throw. Each test
	 * sets a fresh latch.
	 */
	static CountDownLatch mGate;

	/**
	 * Records each bundle's "text" with its thread, after the gate opens.
	 */
	public static class GatedJob extends JSABackgroundJob.SimpleBackgroundJob<Void> {
		@Override
		public Void execute(Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {
			// Blocks the worker thread until the test counts the latch down.
			mGate.await();
			mRuns.add(bundle.getString("text") + " on " + Thread.currentThread().getName());
			return null;
		}
	}

	/** Runs one job at a time. */
	public static class GatedService extends JSABackgroundJobIntentService {
		public GatedService() {
			// The thread count of 1 is what makes the second start wait in the queue while the
			// first job is still blocked.
			super(new GatedJob(), 1, 0);
		}

		@Override
		protected void onThreadEnd(Intent intent) {
			// Records whether onThreadEnd runs on the main looper; the first test expects this to
			// be true for every job.
			mEndsOnMainThread.add(Looper.myLooper() == Looper.getMainLooper());
			super.onThreadEnd(intent);
		}
	}

	/** Holds the Wi-Fi lock as well. */
	public static class GatedNetworkService extends JSANetworkIntentService {
		public GatedNetworkService() {
			super("network", "gated");
		}

		@Override
		protected void onHandleIntent(Intent intent) {
			try {
				// No UI handler is passed, and the job reads "text" straight from the intent's
				// top-level extras.
				new GatedJob().execute(this, intent.getExtras(), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	static Intent start(Class<?> service, String text) {
		// The text is nested in a Bundle under "bundle", and the background-job service hands that
		// Bundle to the job. GatedJob then finds "text" in it, as the "first" and "second" results
		// show.
		return new Intent(RuntimeEnvironment.getApplication(), service).putExtra("bundle", bundle(text));
	}

	static Bundle bundle(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		return bundle;
	}

	@Test
	public void startsBeyondTheThreadCountQueueAndTheWakeLockIsHeldUntilDestroyed() throws Exception {
		mRuns.clear();
		mEndsOnMainThread.clear();
		mGate = new CountDownLatch(1);
		ServiceController<GatedService> controller = Robolectric.buildService(GatedService.class).create();
		GatedService service = controller.get();
		// onStartCommand is called directly so both starts happen before any job can finish, using
		// start ids 1 and 2.
		service.onStartCommand(start(GatedService.class, "first"), 0, 1);
		service.onStartCommand(start(GatedService.class, "second"), 0, 2);
		assertEquals(1, service.mRunningIntents.size());
		// With one thread, the first intent runs and blocks on the latch while the second waits in
		// the queue.
		assertEquals(1, service.mQueuedIntents.size());
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());

		mGate.countDown();
		// Opening the latch lets both jobs run one after the other, after which the service stops
		// itself.
		SCMTestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(2, mRuns.size());
		// Both jobs ran in order on a worker thread whose name includes the job's class name.
		assertEquals("first on MultiThreadedIntentService [GatedJob]", mRuns.get(0));
		assertEquals("second on MultiThreadedIntentService [GatedJob]", mRuns.get(1));
		assertEquals("[true, true]", mEndsOnMainThread.toString());
		// The wake lock outlives stopSelf and is released only when the service is destroyed.
		assertTrue(wakeLock.isHeld());
		controller.destroy();
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void networkServiceHoldsTheWifiLockWhileItRuns() throws Exception {
		mRuns.clear();
		// A count of zero means await returns at once, so the network job never blocks.
		mGate = new CountDownLatch(0);
		// "text" is put at the top level here, because GatedNetworkService passes getExtras
		// directly to the job.
		ServiceController<GatedNetworkService> controller = Robolectric.buildService(GatedNetworkService.class,
				new Intent().putExtra("text", "network"))
				.create().startCommand(0, 1);
		WifiManager.WifiLock wifiLock = controller.get().mWifiLock;
		// The lock is released only on destroy, so this check cannot race with the job finishing.
		assertTrue(wifiLock.isHeld());
		SCMTestSupport.waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
		assertFalse(wifiLock.isHeld());
	}

	/** Logs every second that it is running. */
	public static class TickingService extends JSAAwakeIntentService {
		public TickingService() {
			super("ticking", "ticking", 1, 1000);
		}

		@Override
		protected void onHandleIntent(Intent intent) {
		}
	}

	@Test
	public void aServiceStartedTwiceStopsLoggingWhenDestroyed() {
		// The service is started twice and then destroyed. Logs are cleared afterwards, so only
		// messages written after destroy are counted.
		Robolectric.buildService(TickingService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		ShadowLog.clear();
		// Five seconds of looper time with no "service running for" message shows that destroy
		// cancelled the periodic log, even after two starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("service running for")));
	}

	@Test
	public void stopServiceStopsTheServiceThatAnswersTheJobsName() {
		Context context = RuntimeEnvironment.getApplication();
		SCMServerUtil.GetUserLocationNameIntentService.startService(context);
		// stopService finds the service started above from the job's class and reports that it
		// stopped it.
		assertTrue(JSABackgroundJobIntentService.stopService(context, new SCMGetUserLocationNameJob()));
	}
}
