/*
 * Shows the more layout and answers its fragment's contacts and about callbacks by opening the
 * contact and about screens.
 */
package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.com.talretor.android.R;
import au.com.talretor.android.ui.more.SCMMoreFragment;

public class SCMMoreFragmentActivity extends FragmentActivity implements SCMMoreFragment.FragmentListener {

	public static Intent startActivity(Activity parent) {
		Intent returnValue = new Intent(parent.getApplicationContext(), SCMMoreFragmentActivity.class);

		parent.startActivity(returnValue);

		return returnValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.more_layout);

		// Has to follow setContentView, since the fragment is looked up in the layout it loads;
		// the cast expects an SCMMoreFragment.
		SCMMoreFragment fragment = (SCMMoreFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		fragment.setFragmentListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see au.com.talretor.android.ui.more.SCMMoreFragment.FragmentListener#
	 * onContacts()
	 */
	@Override
	public void onContacts() {
		// Opens the contact screen on top of this one.
		SCMContactFragmentActivity.startActivity(this);
	}

	@Override
	public void onAbout() {
		SCMAboutFragmentActivity.startActivity(this);
	}
}
