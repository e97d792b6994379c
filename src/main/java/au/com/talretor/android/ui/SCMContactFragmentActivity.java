/*
 * Shows the contact layout and answers its fragment's callbacks by opening the given address or
 * phone number in another app.
 */
package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.com.talretor.android.R;
import au.com.talretor.android.ui.contact.SCMContactFragment;

public class SCMContactFragmentActivity extends FragmentActivity implements SCMContactFragment.FragmentListener {

	public static Intent startActivity(Activity parent) {
		Intent returnValue = new Intent(parent.getApplicationContext(), SCMContactFragmentActivity.class);

		parent.startActivity(returnValue);

		return returnValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.contact_layout);

		// The fragment comes from the layout just set, so this lookup has to follow
		// setContentView; the cast expects that fragment to be an SCMContactFragment.
		SCMContactFragment fragment = (SCMContactFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		fragment.setFragmentListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see au.com.talretor.android.ui.contact.SCMContactFragment.FragmentListener#
	 * onFacebook(java.lang.String)
	 */
	@Override
	public void onFacebook(String address) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
				+ address)));
	}

	/*
	 * (non-Javadoc)
	 * @see au.com.talretor.android.ui.contact.SCMContactFragment.FragmentListener#
	 * onTwitter(java.lang.String)
	 */
	@Override
	public void onTwitter(String address) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
				+ address)));
	}

	/*
	 * (non-Javadoc)
	 * @see au.com.talretor.android.ui.contact.SCMContactFragment.FragmentListener#
	 * onYouTube(java.lang.String)
	 */
	@Override
	public void onYouTube(String address) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
				+ address)));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * au.com.talretor.android.ui.contact.SCMContactFragment.FragmentListener#onPhone
	 * (java.lang.String)
	 */
	@Override
	public void onPhone(String number) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel://"
				+ number)));
	}
}
