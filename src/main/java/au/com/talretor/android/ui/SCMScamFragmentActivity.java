package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.talretor.android.R;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.model.classes.SCMScamCategory;
import au.com.talretor.android.ui.scam.SCMScamFragment;

/**
 * The activity that controls the scam fragment.
 * 
 * 
 */
public class SCMScamFragmentActivity extends BaseMenuFragmentActivity implements SCMScamFragment.FragmentListener {

	/**
	 * These keys must match between startActivity and onCreate, or the extras read back as null.
	 */
	private static final String CATEGORY = "category";
	private static final String SCAM = "scam";
	
	private SCMScam mScam;

	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity used to start this activity.
	 * @param category
	 * 			  The category that this scam belongs to.
	 * @param scam
	 *            The scam to display.
	 * @return The intent that starts the activity.
	 */
	public static Intent startActivity(Activity activity, SCMScamCategory category, SCMScam scam) {
		Intent intent = new Intent(activity.getApplicationContext(), SCMScamFragmentActivity.class);
		intent.putExtra(CATEGORY, category);
		intent.putExtra(SCAM, scam);
		activity.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.scam_layout);
		
		SCMScamCategory category = (SCMScamCategory) getIntent().getSerializableExtra(CATEGORY);
		// This is kept for onReportScamClick, which forwards only the scam. The category is used
		// once, in setScam.
		mScam = (SCMScam) getIntent().getSerializableExtra(SCAM);
		
		SCMScamFragment fragment = (SCMScamFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment);
		// setScam is called before the listener is attached.
		fragment.setScam(category, mScam);
		fragment.setFragmentListener(this);
	}

	@Override
	public void onScamBustingTipsClick() {
		SCMScamBustingTipsFragmentActivity.startActivity(SCMScamFragmentActivity.this);
	}

	@Override
	public void onReportScamClick() {
		SCMReportScamFragmentActivity.startActivity(SCMScamFragmentActivity.this, mScam);
	}
}
