/*
 * Runs the app from its manifest's launcher entry under Robolectric and checks the home screen. It
 * checks the three buttons' labels, which of the two prompts shows for the display height, and the
 * push question dialog that appears on start. A second test sets a tall display through resource
 * qualifiers to flip which prompt shows.
 */
package au.com.talretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.talretor.android.ui.SCMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android would, from the launcher activity its manifest names, and prints what
 * the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SCMStartTest {

	@Test
	public void launcherOpensHomeScreenAndAsksAboutPush() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager resolves the launcher activity from the manifest; if the manifest
		// names none, the intent is null and the next assert fails.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so its views and any
		// start-time dialog exist before they are checked.
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

		// buttons[i] pairs with words[i]; the two arrays must stay the same length and order.
		int[] buttons = { R.id.view_scams_button, R.id.recent_scams_button, R.id.report_scam_button };
		String[] words = { "View scams", "Recent scams", "Report a scam" };
		for (int i = 0; i < buttons.length; ++i) {
			Button button = (Button) home.findViewById(buttons[i]);
			assertTrue(button.isShown());
			assertEquals(words[i], button.getText().toString());
			System.out.println("home: button \"" + button.getText() + "\"");
		}
		// The default display is under 800 px high, so the top prompt shows.
		assertEquals(View.VISIBLE, home.findViewById(R.id.have_you_been_textview_top).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.have_you_been_textview_bottom).getVisibility());
		TextView share = (TextView) home.findViewById(R.id.share_your_scam_textview);
		System.out.println("home: " + share.getText());

		// The latest alert dialog is the one the home screen raised during setup; it is the push
		// question.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(question.isShowing());
		assertEquals(context.getString(R.string.receive_notifications), shadowOf(question));
		System.out.println("home: asks \"" + shadowOf(question) + "\"");
	}

	@Test
	@Config(qualifiers = "w480dp-h900dp-mdpi")
	public void aTallDisplayShowsTheBottomPrompt() {
		Activity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.have_you_been_textview_top).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.have_you_been_textview_bottom).getVisibility());
	}

	/**
	 * Returns the dialog's message text through Robolectric's shadow; the full class name is used
	 * because this helper's own name hides Shadows.shadowOf.
	 */
	private static String shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}
}
