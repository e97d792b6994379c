package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.talretor.android.R;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.model.classes.SCMScamCategory;
import au.com.talretor.android.ui.scamcategory.SCMScamCategoryFragment;

/**
 * The activity that controls the scam category fragment.
 * 
 * 
 */
public final class SCMScamCategoryFragmentActivity extends BaseMenuFragmentActivity implements SCMScamCategoryFragment.FragmentListener {

	private static final String CATEGORY = "category";

	/**
	 * This is kept so a selected scam can be forwarded together with its category.
	 */
	private SCMScamCategory mCategory;

	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity used to start this activity.
	 * @param category
	 *            The scam category selected by the user.
	 * @return The intent that starts the activity.
	 */
	public static Intent startActivity(Activity activity, SCMScamCategory category) {
		Intent intent = new Intent(activity.getApplicationContext(), SCMScamCategoryFragmentActivity.class);
		intent.putExtra(CATEGORY, category);
		activity.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.scam_category_layout);

		// This comes from the launch intent on every creation, recreation included. It is not
		// stored in the saved state.
		mCategory = (SCMScamCategory) getIntent().getSerializableExtra(CATEGORY);

		SCMScamCategoryFragment fragment = (SCMScamCategoryFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment);
		fragment.setFragmentListener(this);
		fragment.setCategory(mCategory);
	}

	@Override
	public void onScamSelected(SCMScam scam) {
		// The category travels with the scam so the next screen can show both.
		SCMScamFragmentActivity.startActivity(SCMScamCategoryFragmentActivity.this, mCategory, scam);
	}

}
