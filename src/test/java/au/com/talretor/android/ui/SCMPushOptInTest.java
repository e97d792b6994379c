/*
 * Checks the push question on first start and what each answer leads to. answer() starts the home
 * screen, clicks one of the dialog's buttons and returns the "scams" preferences where the choice
 * is kept. After a yes, GCM holds a registration id that a later start sends to the StandInServer.
 * A refused send drops the id, and a no stores false and registers nothing.
 */
package au.com.talretor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import au.com.talretor.android.SCMTestSupport;

import com.google.android.gcm.GCMRegistrar;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SCMPushOptInTest {

	/**
	 * One server serves every test in the class; a test that stops it must start it again.
	 */
	private static StandInServer mServer;

	@BeforeClass
	public static void startServer() throws Exception {
		// An empty feed is enough, since these tests only use registration.
		mServer = SCMTestSupport.startServer("<rss/>", Files.createTempDirectory("reports").toFile());
	}

	@AfterClass
	public static void stopServer() {
		mServer.stop();
	}

	/**
	 * Idling after the click lets the work posted by the button run before the preferences are
	 * read.
	 */
	private static SharedPreferences answer(int button) {
		Robolectric.buildActivity(SCMHomeActivity.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return RuntimeEnvironment.getApplication().getSharedPreferences("scams", Context.MODE_PRIVATE);
	}

	@Test
	public void yesRegistersAndTheNextStartSendsTheIdToTheServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The "push" key must read true after a yes; the default of false means a missing key
		// fails the check.
		assertTrue(answer(AlertDialog.BUTTON_POSITIVE).getBoolean("push", false));
		String regId = GCMRegistrar.getRegistrationId(context);
		assertFalse(regId.isEmpty());
		// Right after registering, the id is known locally but not yet sent to the server.
		assertFalse(GCMRegistrar.isRegisteredOnServer(context));

		// Reset so that any dialog seen after the next start is new; null then means the question
		// isn't asked twice.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(SCMHomeActivity.class).setup();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// The second start sends the stored id; the wait lasts until GCM records it as sent.
		SCMTestSupport.waitUntil(() -> GCMRegistrar.isRegisteredOnServer(context));
		assertTrue(mServer.getRegisteredIds().contains(regId));
	}

	@Test
	public void refusedRegistrationIsDroppedSoALaterStartBeginsAgain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		answer(AlertDialog.BUTTON_POSITIVE);
		// The server is stopped so the send at the next start fails.
		mServer.stop();
		try {
			Robolectric.buildActivity(SCMHomeActivity.class).setup();
			// A failed send clears the registration id, which lets a later start register again
			// from scratch.
			SCMTestSupport.waitUntil(() -> GCMRegistrar.getRegistrationId(context).isEmpty());
			assertFalse(GCMRegistrar.isRegisteredOnServer(context));
		} finally {
			// Restarting in finally reassigns mServer, so the other tests and stopServer see a
			// running server.
			startServer();
		}
	}

	@Test
	public void noStoresTheAnswerAndRegistersNothing() throws Exception {
		// The default of true means a false here proves a stored false, not a missing key.
		assertFalse(answer(AlertDialog.BUTTON_NEGATIVE).getBoolean("push", true));
		assertEquals("", GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()));

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(SCMHomeActivity.class).setup();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
