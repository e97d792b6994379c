package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.talretor.android.R;
import au.com.talretor.android.model.classes.SCMScamCategory;
import au.com.talretor.android.ui.scamcategories.SCMScamCategoriesFragment;

/**
 * The activity that controls the scam categories fragment.
 * 
 *
 */
public class SCMScamCategoriesFragmentActivity extends BaseMenuFragmentActivity implements
		SCMScamCategoriesFragment.FragmentListener {

	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity used to start this activity.
	 * @return The intent that starts this activity.
	 */
	public static Intent startActivity(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), SCMScamCategoriesFragmentActivity.class);
		activity.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.scam_categories_layout);

		// The fragment is declared in the layout, so it exists after setContentView. The listener
		// is set again on every creation because a recreated activity is a new instance.
		SCMScamCategoriesFragment fragment = (SCMScamCategoriesFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment);
		fragment.setFragmentListener(this);
	}

	@Override
	public void onCategorySelected(SCMScamCategory category) {
		// Each selection opens a new category screen on top of this one.
		SCMScamCategoryFragmentActivity.startActivity(SCMScamCategoriesFragmentActivity.this, category);
	}

}
