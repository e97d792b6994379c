/*
 * Shows the about layout. The static startActivity builds an intent on the application context,
 * starts it from the given activity and returns that intent to the caller.
 */
package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.com.talretor.android.R;

public class SCMAboutFragmentActivity extends FragmentActivity {

	public static Intent startActivity(Activity parent) {
		Intent returnValue = new Intent(parent.getApplicationContext(), SCMAboutFragmentActivity.class);

		parent.startActivity(returnValue);

		return returnValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.about_layout);
	}
}
