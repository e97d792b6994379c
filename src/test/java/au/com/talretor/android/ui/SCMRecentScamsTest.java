/*
 * Loads a two-item RSS feed from a StandInServer and checks the recent scams screen built from it.
 * The app fetches the feed on its own, so the test first waits until the application's model holds
 * both items and only then opens the screen. It checks the titles, the first item's date, the
 * hidden subcategory heading, and the page that opens for the second item.
 */
package au.com.talretor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.talretor.android.R;
import au.com.talretor.android.SCMTestSupport;
import au.com.talretor.android.core.SCMApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SCMRecentScamsTest {

	/**
	 * The descriptions are HTML-escaped inside the XML, and the second item has no guid.
	 */
	private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Scams</title>"
			+ "<item><title>Fake parcel texts</title><description>&lt;p&gt;A text asks for a fee.&lt;/p&gt;</description>"
			+ "<pubDate>Tue, 10 Jun 2025 12:00:00 GMT</pubDate><guid>1</guid></item>"
			+ "<item><title>Energy bill refunds</title><description>&lt;p&gt;A call offers a refund.&lt;/p&gt;</description>"
			+ "<pubDate>Wed, 2 Jul 2025 23:30:00 GMT</pubDate></item></channel></rss>";

	private static StandInServer mServer;

	@BeforeClass
	public static void startServer() throws Exception {
		mServer = SCMTestSupport.startServer(FEED, Files.createTempDirectory("reports").toFile());
	}

	@AfterClass
	public static void stopServer() {
		mServer.stop();
	}

	@Test
	public void recentScamsListsTheFeedWithDatesAndOpensOne() throws Exception {
		// The feed is fetched in the background; the list is only complete once the model holds
		// both items.
		SCMTestSupport.waitUntil(() -> SCMApplication.getInstance().getRecentScams().getScams().size() == 2);
		SCMHomeActivity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		home.findViewById(R.id.recent_scams_button).performClick();
		SCMScamCategoryFragmentActivity category = SCMTestSupport.follow(home);

		assertEquals("Recent scams", ((TextView) category.findViewById(R.id.header_textview)).getText().toString());
		// The subcategory heading is hidden on the recent scams screen.
		assertEquals(View.GONE, category.findViewById(R.id.heading_select_subcategory).getVisibility());
		ListView list = (ListView) category.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Fake parcel texts", ((TextView) first.findViewById(R.id.textview)).getText().toString());
		// The date row shows the day, the short month and the year taken from the item's pubDate,
		// with no time.
		assertEquals("10 Jun 2025", ((TextView) first.findViewById(R.id.dateview)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Energy bill refunds", ((TextView) second.findViewById(R.id.textview)).getText().toString());

		// Opening the second item also covers an item without a guid.
		list.performItemClick(second, 1, 1);
		SCMScamFragmentActivity scam = SCMTestSupport.follow(category);
		String page = shadowOf((WebView) scam.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// The page ends with the description unescaped back to HTML.
		assertTrue(page, page.endsWith("<p>A call offers a refund.</p>"));
		// Feed items show no separate name heading on the scam page.
		assertEquals(View.GONE, scam.findViewById(R.id.scam_name_textview).getVisibility());
	}
}
