/*
 * Goes through each options-menu item on the home screen and checks which activity it starts,
 * building each in turn with SCMTestSupport.follow. On the tips and more screens it also checks
 * the loaded HTML, the about page and the two contact rows, each of which opens a view intent.
 */
package au.com.talretor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import au.com.talretor.android.R;
import au.com.talretor.android.SCMTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SCMMenuTest {

	/**
	 * Returns the HTML the screen's web view last loaded with a base URL.
	 */
	private static String page(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void menuOpensEachScreenAndContactOpensItsIntents() throws Exception {
		SCMHomeActivity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		// screens[i] is the activity expected for menu item items[i]; both arrays must keep the
		// same order.
		Class<?>[] screens = { SCMScamCategoriesFragmentActivity.class, SCMScamCategoryFragmentActivity.class,
				SCMReportScamFragmentActivity.class, SCMScamBustingTipsFragmentActivity.class, SCMMoreFragmentActivity.class };
		int[] items = { R.id.browse_scams, R.id.recent_scams, R.id.report_scam, R.id.scam_busting_tips, R.id.more };
		for (int i = 0; i < items.length; ++i) {
			// clickMenuItem returns true only when the activity handled the item.
			assertTrue(shadowOf(home).clickMenuItem(items[i]));
			// peek leaves the intent queued so that follow can still take it in the next step.
			assertEquals(screens[i].getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
			Activity screen = SCMTestSupport.follow(home);
			if (screen instanceof SCMScamBustingTipsFragmentActivity) {
				assertTrue(page(screen).contains("<h1>Scam busting tips</h1>"));
			}
			if (screen instanceof SCMMoreFragmentActivity) {
				// The about button opens a screen whose page must carry the about heading.
				screen.findViewById(R.id.btn_about).performClick();
				assertTrue(page(SCMTestSupport.follow(screen)).contains("<h1>About</h1>"));

				screen.findViewById(R.id.btn_contact).performClick();
				Activity contact = SCMTestSupport.follow(screen);
				contact.findViewById(R.id.phone_textview).performClick();
				// The phone row starts a view intent on a tel URI, not a dial action.
				Intent dial = shadowOf(contact).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, dial.getAction());
				assertEquals("tel://0000 000 000", dial.getData().toString());
				// The video row also starts a view intent, and its data must equal the given link.
				contact.findViewById(R.id.youtube_textview).performClick();
				assertEquals("http://youtube.example/placeholder", shadowOf(contact).getNextStartedActivity().getData().toString());
			}
		}
	}

	@After
	public void tearDown() {
		SCMTestSupport.removeCrashReportHandler();
	}
}
