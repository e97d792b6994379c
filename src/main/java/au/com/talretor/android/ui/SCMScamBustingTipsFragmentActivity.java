/*
 * Shows the scam busting tips screen from its layout; the static startActivity launches it with an
 * explicit intent and returns that intent.
 */
package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.talretor.android.R;

/**
 * The activity that shows the scam busting tips fragment.
 */
public final class SCMScamBustingTipsFragmentActivity extends BaseMenuFragmentActivity {

	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity used to start this activity.
	 * @return The intent that starts this activity.
	 */
	public static Intent startActivity(Activity activity) {
		// The application context only resolves the target class; the launch goes through the
		// calling activity, so no new-task flag is needed.
		Intent intent = new Intent(activity.getApplicationContext(), SCMScamBustingTipsFragmentActivity.class);
		activity.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.scam_busting_tips_layout);
	}
}
