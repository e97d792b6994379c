/*
 * Hosts the report-scam fragment and carries out the actions it asks for through FragmentListener:
 * picking an incident date, taking a camera photo, choosing a gallery image and viewing a photo.
 * Each action opens a dialog or another activity, and the result is passed back through
 * mFragment's setters. The scam being edited and the file the camera was told to write to go into
 * the saved-instance bundle, so they survive the activity being rebuilt while the camera runs.
 * onCreate must bind mFragment before any callback or activity result uses it.
 */
package au.com.talretor.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMConstants;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.ui.reportscam.SCMReportScamFragment;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.DefaultDateSlider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The activity that controls the {@link SCMReportScamFragment}.
 * 
 * 
 */
public final class SCMReportScamFragmentActivity extends BaseMenuFragmentActivity implements SCMReportScamFragment.FragmentListener {

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int CREATE_DIALOG_ID_DATE = 0;

	private static final String SCAM = "scam";
	
	private static final String LAST_PHOTO = "lastPhoto";

	private static final int START_ACTIVITY_REQUEST_CODE_TAKE_PHOTO = 0;

	private static final int START_ACTIVITY_REQUEST_CODE_PHOTO_FROM_GALLERY = 1;

	private SCMReportScamFragment mFragment;
	
	/**
	 * Set in onTakePhoto before the camera starts and read back in onActivityResult, because the
	 * camera's reply does not carry the path.
	 */
	private File mLastPhotoTaken;

	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity to start this activity from.
	 * @return The intent that starts this activity.
	 */
	public static Intent startActivity(Activity activity) {
		// The intent is returned only for the caller's use; the activity has already been started
		// with it.
		Intent intent = new Intent(activity.getApplicationContext(), SCMReportScamFragmentActivity.class);
		activity.startActivity(intent);
		return intent;
	}

	/**
	 * Start this activity.
	 * 
	 * @param activity
	 *            The activity to start this activity from.
	 * @param scam
	 *            The scam selected by the user.
	 * @return The intent that starts this activity.
	 */
	public static Intent startActivity(Activity activity, SCMScam scam) {
		Intent intent = new Intent(activity.getApplicationContext(), SCMReportScamFragmentActivity.class);
		intent.putExtra(SCAM, scam);
		activity.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.report_scam_layout);

		SCMScam scam = (SCMScam) getIntent().getSerializableExtra(SCAM);
		
		// When restoring, the scam saved from the fragment replaces the intent extra, so edits
		// made before recreation are kept.
		if (savedInstanceBundle != null) {
			scam = (SCMScam) savedInstanceBundle.getSerializable(SCAM);
		}

		if (savedInstanceBundle != null) {
			mLastPhotoTaken = (File) savedInstanceBundle.getSerializable(LAST_PHOTO);
		}

		// The fragment is declared in the layout, so it exists once setContentView has run; the
		// listener is attached before the scam is set.
		mFragment = (SCMReportScamFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		mFragment.setFragmentListener(this);
		
		mFragment.setScam(scam);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SCAM, mFragment.getScam());
		outState.putSerializable(LAST_PHOTO, mLastPhotoTaken);
	}

	@Override
	public void onSelectDate(Date date) {
		// The passed date is not used; the dialog always opens with its own fixed range.
		showDialog(CREATE_DIALOG_ID_DATE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

			case CREATE_DIALOG_ID_DATE:
				final Calendar today = new GregorianCalendar();
				// Built from year, month and day only, so the time of day is dropped and the bound
				// is the start of today.
				final Calendar maxDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
						today.get(Calendar.DAY_OF_MONTH));

				Calendar minDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
						today.get(Calendar.DAY_OF_MONTH));
				// The lower bound is the same calendar day ten years back, so a date later today
				// or in the future can never be chosen.
				minDate.add(Calendar.YEAR, -10);

				// maxDate is passed twice and minDate once; the date the user sets goes straight
				// to the fragment through setDate.
				dialog = new DefaultDateSlider(SCMReportScamFragmentActivity.this,
						new DateSlider.OnDateSetListener() {
							public void onDateSet(DateSlider view, Calendar selectedDate) {
								mFragment.setDate(selectedDate.getTime());
							}
						}, maxDate, minDate, maxDate);
				break;

		}

		// Any id other than the date dialog yields null.
		return dialog;
	}

	@Override
	public void onTakePhoto() {
		// The name has second resolution, so each capture gets a name like yyMMddHHmmss followed
		// by .jpg inside the images folder.
		String timeStamp = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
		String fileName = timeStamp + ".jpg";
		
		mLastPhotoTaken = new File(SCMConstants.IMAGES_FOLDER, fileName);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning it
		// in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLastPhotoTaken));
		startActivityForResult(intent, START_ACTIVITY_REQUEST_CODE_TAKE_PHOTO);
	}
	
	@Override
	public void onGetPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(	Intent.createChooser(intent, getString(R.string.select_photo)), START_ACTIVITY_REQUEST_CODE_PHOTO_FROM_GALLERY);
	}
	
	@Override
	public void onViewPhoto(File photo) {
		SCMViewPhotoFragmentActivity.startActivity(SCMReportScamFragmentActivity.this, photo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results fall through both branches and are ignored.
		if (requestCode == START_ACTIVITY_REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			mFragment.onPhotoTaken(mLastPhotoTaken);
		} else if (requestCode == START_ACTIVITY_REQUEST_CODE_PHOTO_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
			// getFileFromUri can return null, and that null is handed to the fragment unchanged.
			mFragment.onPhotoRetrievedFromGallery(getFileFromUri(data.getData()));
		}
	}
	
	/**
	 * A URI whose path already names an existing file is used directly. Otherwise the content
	 * resolver is asked for the MediaStore DATA column. A null URI, a null or empty cursor, or a
	 * missing column all end in null, because the exceptions they cause are caught.
	 */
	private File getFileFromUri(Uri uri) {
		File file = null;
		
		if (uri != null) {
			// Check if it is a direct Uri
            if (new File(uri.getPath()).exists()) {
                file = new File(uri.getPath());
            } else {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                
                try {
                    cursor.moveToFirst();
                    
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    file = new File(picturePath);
                } catch (Exception e) {
                    // The path could not be resolved, no file is returned
                    return file;
                } finally {
                	// The finally block also runs after the early return in the catch, so the
                	// cursor is closed on every path.
                	if (cursor != null) {
                		cursor.close();
                	}
                }
            }
		}
		return file;
	}

}
