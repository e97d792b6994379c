package au.com.talretor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.com.talretor.android.R;
import au.com.talretor.android.ui.viewphoto.SCMViewPhotoFragment;

import java.io.File;

/**
 * The activity that controls the view photo fragment.
 * 
 * 
 */
public final class SCMViewPhotoFragmentActivity extends FragmentActivity {
	
	private static final String PHOTO = "photo";

	private SCMViewPhotoFragment mFragment;
	
	private File mPhoto;
	
	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity used to start this activity.
	 * @param photo
	 * 			  The photo to display.
	 * @return The intent that starts the activity.
	 */
	public static Intent startActivity(Activity activity, File photo) {
		Intent intent = new Intent(activity.getApplicationContext(), SCMViewPhotoFragmentActivity.class);
		intent.putExtra(PHOTO, photo);
		activity.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.view_photo_layout);
		
		// File is Serializable, so the photo travels as an intent extra. It is read again from the
		// intent on each creation.
		mPhoto = (File) getIntent().getSerializableExtra(PHOTO);
		
		mFragment = (SCMViewPhotoFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment);
		// Receives null if the extra was not supplied.
		mFragment.setPhoto(mPhoto);
	}
}
