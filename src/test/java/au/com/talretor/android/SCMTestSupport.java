/*
 * Static helpers the UI tests share. follow() takes the activity one screen started and brings it
 * up, so a test can walk screen to screen. waitUntil() pumps the main looper while background work
 * finishes. startServer() brings up a StandInServer with a given feed and a given reports folder.
 */
package au.com.talretor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * Helpers shared by the app's tests: following the activity an activity starts, waiting for
 * background work, and the stand-in server on this machine.
 */
public final class SCMTestSupport {

	/**
	 * Builds and shows the activity that the given one started last.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so a second follow on the same
		// activity sees the next one started, or fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// The cast is unchecked; a wrong T shows up only as a ClassCastException where the caller
		// uses the result.
		Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/**
	 * The report form installs its crash-report handler for the whole process until its view goes;
	 * tests that open the form and leave it open put the plain one back after each test.
	 */
	public static void removeCrashReportHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Runs the main looper until the condition holds, failing after ten seconds.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms give the ten-second limit, plus whatever time the idling and the
		// condition take.
		for (int i = 0; i < 200; ++i) {
			// Idling first runs tasks that background work posted to the main thread, so their
			// results are visible when the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/**
	 * Starts the stand-in server on port 80 of this machine, which the test hosts file names for
	 * the app's servers, serving the given feed and storing reports under the given folder.
	 */
	public static StandInServer startServer(String feed, File reports) throws Exception {
		File feedFile = File.createTempFile("feed", ".xml");
		// The feed goes to a temp file as UTF-8, and the server serves the contents of that file.
		Files.write(feedFile.toPath(), feed.getBytes("UTF-8"));
		StandInServer server = new StandInServer(80, feedFile, reports);
		server.start();
		return server;
	}
}
