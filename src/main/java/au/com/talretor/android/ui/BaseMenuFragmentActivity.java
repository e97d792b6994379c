/*
 * Gives subclasses a shared options menu whose items open the browse, recent, report, tips and
 * more screens.
 */
package au.com.talretor.android.ui;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;

public class BaseMenuFragmentActivity extends FragmentActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.application_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true once an item's screen is started and false for any other id, without passing
	 * unknown items to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;

		switch (item.getItemId()) {
			case R.id.browse_scams:
				SCMScamCategoriesFragmentActivity.startActivity(this);
				break;
			case R.id.recent_scams:
				// Recent scams come from the application object and are passed to the category
				// screen.
				SCMScamCategoryFragmentActivity.startActivity(this, SCMApplication.getInstance().getRecentScams());
				break;
			case R.id.report_scam:
				SCMReportScamFragmentActivity.startActivity(this);
				break;
			case R.id.scam_busting_tips:
				SCMScamBustingTipsFragmentActivity.startActivity(this);
				break;
			case R.id.more:
				SCMMoreFragmentActivity.startActivity(this);
				break;
			default:
				returnValue = false;
				break;
		}

		return returnValue;
	}
}
