/*
 * Walks the browse path from home to the categories grid, then to one category's list, one scam's
 * page and the report form it opens. Each step clicks a view and then calls SCMTestSupport.follow
 * to build the activity the click started. The checks pin the category and scam data: the header,
 * the scam name, the category icons, the page HTML and the category line on the form.
 */
package au.com.talretor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.talretor.android.R;
import au.com.talretor.android.SCMTestSupport;
import au.com.talretor.android.model.classes.SCMScam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SCMBrowseScamsTest {

	@Test
	public void homeToCategoryToScamToReport() throws Exception {
		SCMHomeActivity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		home.findViewById(R.id.view_scams_button).performClick();
		// follow consumes the intent the click started and builds that activity, carrying the
		// intent's extras into it.
		SCMScamCategoriesFragmentActivity categories = SCMTestSupport.follow(home);

		GridView grid = (GridView) categories.findViewById(android.R.id.list);
		// The grid's adapter must list exactly four categories.
		assertEquals(4, grid.getAdapter().getCount());
		// The second category, internet and email.
		View row = grid.getAdapter().getView(1, null, grid);
		// The click goes to the button inside the row, not to the grid item, because the row's
		// button starts the category screen.
		row.findViewById(R.id.button).performClick();
		SCMScamCategoryFragmentActivity category = SCMTestSupport.follow(categories);

		assertEquals("Internet and email", ((TextView) category.findViewById(R.id.header_textview)).getText().toString());
		ListView list = (ListView) category.findViewById(android.R.id.list);
		// Position 3 is the fourth scam in the category's list.
		SCMScam scam = (SCMScam) list.getAdapter().getItem(3);
		assertEquals("Lottery win", scam.getName());
		// performItemClick takes the row view, position and id; the id 3 mirrors the position.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		SCMScamFragmentActivity scamActivity = SCMTestSupport.follow(category);

		assertEquals("Lottery win", ((TextView) scamActivity.findViewById(R.id.scam_name_textview)).getText().toString());
		assertEquals("Internet and email", ((TextView) scamActivity.findViewById(R.id.header_textview)).getText().toString());
		// Of the category icons on the scam page, only the one for this scam's category shows.
		assertEquals(View.VISIBLE, scamActivity.findViewById(R.id.category_two_imageview).getVisibility());
		assertEquals(View.GONE, scamActivity.findViewById(R.id.category_three_imageview).getVisibility());
		WebView page = (WebView) scamActivity.findViewById(R.id.webview);
		// The scam page is loaded as HTML with a base URL; the check only needs the scam's name
		// heading in it.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Lottery win</h1>"));

		scamActivity.findViewById(R.id.report_scam_button).performClick();
		SCMReportScamFragmentActivity report = SCMTestSupport.follow(scamActivity);
		// The form opened from a scam is filled in beforehand with that scam's name as its
		// category.
		assertEquals("Category: Lottery win", ((TextView) report.findViewById(R.id.scam_type_textview)).getText().toString());
	}

	@After
	public void tearDown() {
		// The report form installs a process-wide crash handler, so it is cleared here to keep it
		// from reaching later tests.
		SCMTestSupport.removeCrashReportHandler();
	}
}
