/*
 * Runs a scam report form with name, email, phone, category, date, location, scammer name,
 * description and a grid of photo slots, then sends it as a report through an async task and swaps
 * to a "report sent" layout. The host activity picks the date and supplies photos through
 * FragmentListener and passes the results back through setDate, onPhotoTaken and
 * onPhotoRetrievedFromGallery. mLastPhotoForIndex records which slot a pending photo belongs to.
 * updateView only draws state once onActivityCreated has cached the views. While the view exists,
 * a default uncaught exception handler offers to mail the crash details.
 */
package au.com.talretor.android.ui.reportscam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.core.SCMConstants;
import au.com.talretor.android.eo.server.job.SCMSendReportJob;
import au.com.talretor.android.eo.server.util.SCMServerUtil;
import au.com.talretor.android.model.classes.SCMScam;
import au.com.talretor.android.ui.SCMScamCategoriesFragmentActivity;
import au.com.talretor.android.util.SCMHeaderUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.util.JSAEmailUtil;
import nz.co.meldavia.android.util.JSAObjectUtil;

// ==================================================
// SCMReportScamFragment Class
// ==================================================

public final class SCMReportScamFragment extends Fragment {
	/**
	 * Set by the host; every use is null-checked, so without a listener the date and photo actions
	 * do nothing.
	 */
	private FragmentListener mFragmentListener;
	// General
	Dialog mProgressDialog;
	/**
	 * The send in progress; onPostExecute, which onCancelled also runs, sets it back to null.
	 */
	SendReportAsyncTask mSendReportTask;
	/**
	 * The default uncaught exception handler that the crash report handler replaced while the
	 * form's view stands; onDestroyView puts it back.
	 */
	private Thread.UncaughtExceptionHandler mPreviousUncaughtExceptionHandler;
	/**
	 * False until onActivityCreated has looked up every view; updateView does nothing before then,
	 * so setScam and setDate calls made earlier only store the value, and the first updateView
	 * shows it.
	 */
	private boolean mViewsInitialised;
	private View mReportLayout;
	private View mReportSubmittedLayout;
	/**
	 * Set to true only after a successful send, and nothing sets it back, so from then on
	 * updateView keeps the sent layout in place of the form.
	 */
	private boolean mReportSubmitted;
	// Data
	private SCMScam mScam;
	private Date mScamDate;
	// Form
	private EditText mNameEditText;
	private EditText mEmailEditText;
	private EditText mPhoneEditText;
	private TextView mScamTypeTextView;
	private TextView mScamDateTextView;
	private EditText mScamLocationEditText;
	private EditText mScammerNameEditText;
	private EditText mScamDescriptionEditText;
	private GridView mPhotosGridView;
	private Button mSubmitButton;
	// Photos
	private SCMReportScamPhotosListAdapter mPhotosListAdapter;
	/**
	 * Photo slot picked in getPhotoForIndex; the next onPhotoTaken or onPhotoRetrievedFromGallery
	 * writes into this slot. It starts at 0.
	 */
	private int mLastPhotoForIndex;
	/**
	 * One entry per grid cell, null meaning an empty slot. The adapter is built on this same list,
	 * so set() followed by notifyDataSetChanged redraws the grid, and the list goes into the
	 * report as is, empty slots included.
	 */
	private List<File> mPhotoFiles = JSAArrayUtil.toArrayList(new File[3]);
	// Form
	private static final int FORM_VALID = 0;
	/**
	 * Each invalid code is a string resource ID, so isFormValid can show the message with
	 * getString(code); FORM_VALID (0) means no error.
	 */
	private static final int FORM_INVALID_NAME_MISSING = R.string.please_enter_a_valid_name;
	private static final int FORM_INVALID_EMAIL_MISSING = R.string.please_enter_a_valid_email;
	private static final int FORM_INVALID_EMAIL_INVALID = R.string.please_enter_a_valid_email;
	private static final int FORM_INVALID_CATEGORY_MISSING = R.string.please_enter_the_appropriate_scam_category;
	private static final int FORM_INVALID_DATE_MISSING = R.string.please_enter_a_date;
	private static final int FORM_INVALID_DESCRIPTION_MISSING = R.string.please_provide_a_description_of_the_scam;
	// ==================================================
	// Fragment Life Cycle
	// ==================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Crash report handler, installed as the default while the form's view stands so that an
		// exception no thread catches is shown and can be mailed
		mPreviousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The new handler does not pass the exception on to the handler it replaced; it only
		// builds and shows the report.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, final Throwable ex) {
				// The report is assembled on a fresh thread, and the dialog is then posted to the
				// UI thread through runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						ex.printStackTrace();

						// Get stack trace
						String message = "";
						String errorLine = "";
						// Walks the cause chain from the thrown exception inward, putting each
						// trace in front of the text so far. For ex caused by c, message ends as
						// trace(c), separator, trace(ex), separator, and errorLine ends as c's
						// message, the last one in the chain.
						for (Throwable t = ex; t != null; t = t.getCause()) {
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							t.printStackTrace(pw);
							message = sw + "\n--------------------\n" + message;
							errorLine = t.getMessage();
						}
						
						// Create message
						
						final String subject = "Failed post to " + SCMConstants.SUBMIT_REPORT_URL;
	
						// The network state and operator name are added to the mail so the failure
						// can be read with the connection in mind.
						NetworkInfo ni = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
						String networkInfo = (ni == null) ? "No active network" : ni.toString();
	
						String networkOperator = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	
						// Body layout: subject, operator, network info, the innermost message,
						// then the full traces, separated by blank lines.
						final String body = subject
								+ "\n\n" + networkOperator
								+ "\n" + networkInfo
								+ "\n\n" + errorLine
								+ "\n\n" + message;

						// Show alert
						TextView txtMsg = new TextView(getActivity());
						txtMsg.setText(body);
						// Wrapped in a ScrollView so a long trace can be scrolled inside the
						// dialog.
						final ScrollView scroller = new ScrollView(getActivity());
						scroller.addView(txtMsg);
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new AlertDialog.Builder(getActivity())
									.setPositiveButton("Send", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Send hands the text to whatever app takes plain-text
											// ACTION_SEND intents. Cancel only closes the dialog.
											Intent mailIntent = new Intent(Intent.ACTION_SEND);
									        mailIntent.putExtra(Intent.EXTRA_TEXT, body);
									        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
									        mailIntent.setType("text/plain");
									        startActivity(mailIntent);
										}
									})
									.setNegativeButton(android.R.string.cancel, null)
			    					.setView(scroller)
									.show();
							}

						});
						
					}
		        
				}).start();
			}

		});
		// Only inflates; the widgets are looked up and wired in onActivityCreated, once getView()
		// is available.
		return inflater.inflate(R.layout.report_scam, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The crash report handler shows its dialog through this form's activity: the handler it
		// replaced is back
		Thread.setDefaultUncaughtExceptionHandler(mPreviousUncaughtExceptionHandler);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retained, so fields such as mPhotoFiles, mScam, mScamDate, mReportSubmitted and a
		// running send survive a configuration change. The view is rebuilt, and the lookups below
		// run again against the new views.
		super.setRetainInstance(true);
		
		// Cache data
		mReportLayout = getView().findViewById(R.id.report_layout);
		mReportSubmittedLayout = getView().findViewById(R.id.report_submitted_layout);
		mNameEditText = (EditText) getView().findViewById(R.id.name_edittext);
		mEmailEditText = (EditText) getView().findViewById(R.id.email_edittext);
		mPhoneEditText = (EditText) getView().findViewById(R.id.phone_edittext);
		mScamTypeTextView = (TextView) getView().findViewById(R.id.scam_type_textview);
		mScamDateTextView = (TextView) getView().findViewById(R.id.scam_date_textview);
		mScamLocationEditText = (EditText) getView().findViewById(R.id.scam_location_edittext);
		mScammerNameEditText = (EditText) getView().findViewById(R.id.scammer_name_edittext);
		mScamDescriptionEditText = (EditText) getView().findViewById(R.id.scam_description_edittext);
		mPhotosGridView = (GridView) getView().findViewById(R.id.photos_gridview);
		// Header
		ImageView headerImageView = (ImageView) getView().findViewById(R.id.header_imageview);
		// Header icon passed through SCMHeaderUtil.maskIconBitmap before display.
		headerImageView.setImageBitmap(SCMHeaderUtil.maskIconBitmap(getActivity().getApplicationContext(), R.drawable.icn_header_report));
		// Part 1
		TextView pleaseFillOutTextView = (TextView) getView().findViewById(R.id.please_fill_out_textview);
		// These strings hold HTML markup, so they go through Html.fromHtml rather than setText on
		// the raw text.
		pleaseFillOutTextView.setText(Html.fromHtml(getString(R.string._html_please_fill_out_as_many)));
		// View scams
		TextView reportSubmittedTextView = (TextView) getView().findViewById(R.id.report_submitted_textview);
		reportSubmittedTextView.setText(Html.fromHtml(getString(R.string._html_your_report_has_been_sent)));
		Button viewScamsButton = (Button) getView().findViewById(R.id.view_scams_button);
		viewScamsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onViewScams();
			}
			
		});
		// Scam type
		getView().findViewById(R.id.scam_type_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onScamTypeClick();
			}
			
		});
		// Scam date
		getView().findViewById(R.id.scam_date_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onScamDateClick();
			}
			
		});
		// Submit
		mSubmitButton = (Button) getView().findViewById(R.id.submit_button);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSubmitClick();
			}
			
		});
		// Setup photos list
		mPhotosListAdapter = new SCMReportScamPhotosListAdapter(getActivity().getApplicationContext(), mPhotoFiles);
		mPhotosGridView.setAdapter(mPhotosListAdapter);
		mPhotosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View row, int index, long rowId) {
				onPhotoItemClick(index);
			}
			
		});
		// Scam location
		mScamLocationEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					onScamLocationFocus();
				}
			}
			
		});
		// Update flag
		mViewsInitialised = true;
		// Update view
		updateView();

	}

	// ==================================================
	// Accessor methods
	// ==================================================
	public void setScam(SCMScam scam) {
		// Redraws only when JSAObjectUtil.equals reports a different value, so setting the same
		// scam twice does nothing.
		if (!JSAObjectUtil.equals(scam, mScam)) {
			mScam = scam;
			updateView();
		}
	}

	public SCMScam getScam() {
		return mScam;
	}

	/**
	 * Same change check as setScam, for the date of the scam.
	 */
	public void setDate(Date date) {
		if (!JSAObjectUtil.equals(date, mScamDate)) {
			mScamDate = date;
			updateView();
		}
	}

	/**
	 * Shows either the form or the sent layout and fills the category and date labels. When either
	 * value is unset, its asterisk text marks the field as required. Dates show as abbreviated
	 * weekday, day, abbreviated month and four-digit year in the default locale.
	 */
	private void updateView() {
		if (isAdded() && mViewsInitialised) {
			mReportLayout.setVisibility((!mReportSubmitted) ? View.VISIBLE : View.GONE);
			mReportSubmittedLayout.setVisibility((mReportSubmitted) ? View.VISIBLE : View.GONE);
			mScamTypeTextView.setText((mScam != null) ? String.format(getString(R.string._category_type), mScam.getName()) : getString(R.string._category_asterix));
			SimpleDateFormat formatter = new SimpleDateFormat("EEE d MMM yyyy");
			mScamDateTextView.setText((mScamDate != null) ? String.format(getString(R.string._date_of_scam_date), formatter.format(mScamDate)) : getString(R.string._date_of_scam_asterix));
		}
	}
	
	private void onScamLocationFocus() {
		// Asks only when the field is blank after trimming and the application model has a
		// location name. Yes copies that name in; No leaves the field empty.
		if (mScamLocationEditText.getText().toString().trim().length() == 0 && SCMApplication.getApplicationModel().getCurrentUserLocationName() != null) {
			String title = getString(R.string._use_current_location_question_mark);
			new AlertDialog.Builder(getActivity())
				.setMessage(title)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mScamLocationEditText.setText(SCMApplication.getApplicationModel().getCurrentUserLocationName());
					}
					
				})
				.setNegativeButton(R.string.no, null)
				.show();
		}
	}
	
	/**
	 * With notifyInvalid false, a failing form returns false silently. With true, it also shows
	 * the failing code's message as a long toast.
	 */
	private boolean isFormValid(boolean notifyInvalid) {
		boolean valid = true;
		
		// Get validation code
		int validationCode = formValidationCode();
		
		// If invalid...
		if (validationCode != FORM_VALID) {
			if (!notifyInvalid) {
				return false;
			}
			// Show toast saying not valid
			Toast.makeText(getActivity().getApplicationContext(), getString(validationCode), Toast.LENGTH_LONG).show();
			valid = false;
		}
		
		return valid;
	}
	
	private int formValidationCode() {
		// Every branch below overwrites this start value. The checks run in order and the first
		// failure wins: with the name and description both blank, only the name message shows.
		int code = FORM_INVALID_EMAIL_INVALID;
		
		// Check for valid name
		if (mNameEditText.getText().toString().trim().length() == 0) {
			code = FORM_INVALID_NAME_MISSING;
		}
		// Check for valid email
		else if (mEmailEditText.getText().toString().trim().length() == 0 || 
				!JSAEmailUtil.isEmailAddressValid(mEmailEditText.getText().toString().trim())) {
			code = FORM_INVALID_EMAIL_INVALID;
		}
		// Check for category
		else if (mScam == null) {
			code = FORM_INVALID_CATEGORY_MISSING;
		}
		// Check for date
		else if (mScamDate == null) {
			code = FORM_INVALID_DATE_MISSING;
		}
		// Check for description
		else if (mScamDescriptionEditText.getText().toString().trim().length() == 0) {
			code = FORM_INVALID_DESCRIPTION_MISSING;
		}
		// All good
		else {
			code = FORM_VALID;
		}
		
		return code;
	}

	private void onScamTypeClick() {
		// Get scams
		final List<SCMScam> scams = new ArrayList<SCMScam>(SCMApplication.getApplicationModel().getScams());
		
		// Append other
		SCMScam other = new SCMScam(R.string.other);
		scams.add(other);

		// Get names
		List<String> names = JSAArrayUtil.map(scams, new JSAArrayUtil.MapFunction<SCMScam, String>() {
			@Override
			public String map(SCMScam item) {
				return item.getName();
			}
		});

		// Show dialog
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.category))
				.setSingleChoiceItems(JSAArrayUtil.toArray(names, String.class), scams.indexOf(mScam), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int index) {
						dialog.dismiss();
						// Picking the category that is already set skips the redraw.
						if (scams.indexOf(mScam) != index) {
							mScam = scams.get(index);
							updateView();
						}
					}
					
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				})
				.show();
	}
	
	private void onScamDateClick() {
		// Date picking is left to the host and starts from the current date, which may be null.
		if (mFragmentListener != null) {
			mFragmentListener.onSelectDate(mScamDate);
		}
	}
	
	private void onPhotoItemClick(final int index) {
		// An empty slot goes straight to adding a photo. A filled one offers view, replace or
		// remove, matching which 0, 1 and 2 below.
		if (mPhotoFiles.get(index) == null) {
			getPhotoForIndex(index);
		}
		else {
			// Get choices
			String[] choices = new String[] {
				getString(R.string.view_photo),
				getString(R.string.replace_photo),
				getString(R.string.remove_photo)
			};
			// Show dialog
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.photo_selected)
					.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0 && mFragmentListener != null) {
								mFragmentListener.onViewPhoto(mPhotoFiles.get(index));
							}
							else if (which == 1) {
								getPhotoForIndex(index);
							}
							else if (which == 2) {
								removePhoto(index);
							}
						}
						
					})
					.show();
		}
	}
	
	private void getPhotoForIndex(final int index) {
		// Get choices
		String[] choices = new String[] {
			getString(R.string.take_a_photo),
			getString(R.string.use_gallery)
		};
		// Show dialog
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.add_photo)
				.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The slot is recorded before control passes to the host, so the photo
						// that comes back lands in the slot that was tapped. Choice 0 is the
						// camera; any other choice is the gallery.
						mLastPhotoForIndex = index;
						if (mFragmentListener != null) {
							if (which == 0) {
								mFragmentListener.onTakePhoto();
							}
							else {
								mFragmentListener.onGetPhotoFromGallery();
							}
						}
					}
					
				})
				.show();
	}
	
	private void removePhoto(int index) {
		// Out-of-range indexes are ignored. Clearing a slot to null makes the adapter draw it as
		// empty again.
		if (index >= 0 && index < mPhotoFiles.size()) {
			mPhotoFiles.set(index, null);
			mPhotosListAdapter.notifyDataSetChanged();
		}
	}
	
	public void onPhotoTaken(File photo) {
		// Add photo
		mPhotoFiles.set(mLastPhotoForIndex, photo);
		mPhotosListAdapter.notifyDataSetChanged();
	}
	
	public void onPhotoRetrievedFromGallery(File photo) {
		// A failed gallery pick only shows a toast and leaves the slot as it was.
		if (photo == null) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.problem_retrieving_gallery_photo), Toast.LENGTH_LONG).show();
		}
		else {
			// Add photo
			mPhotoFiles.set(mLastPhotoForIndex, photo);
			mPhotosListAdapter.notifyDataSetChanged();
		}
	}

	private void onSubmitClick() {
		// Hide the keyboard
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mNameEditText.getWindowToken(), 0);

		// Validate form
		if (isFormValid(true)) {

			// Create report
			SCMSendReportJob.Report report = new SCMSendReportJob.Report();
			report.setName(mNameEditText.getText().toString().trim());
			report.setEmail(mEmailEditText.getText().toString().trim());
			report.setPhoneNumber(mPhoneEditText.getText().toString().trim());
			report.setScamLocation(mScamLocationEditText.getText().toString().trim());
			report.setScammerName(mScammerNameEditText.getText().toString().trim());
			report.setScamType(mScam.getName());
			report.setScamDate(mScamDate);
			report.setScamDescription(mScamDescriptionEditText.getText().toString().trim());
			report.setPhotos(mPhotoFiles);
			
			// Submit report
			mSendReportTask = new SendReportAsyncTask(report);
			mSendReportTask.execute();
		}
	}
	
	private void onViewScams() {
		// Create intent to go to scam categories
		SCMScamCategoriesFragmentActivity.startActivity(getActivity());
		getActivity().finish();
	}

	// ==================================================
	// Public methods
	// ==================================================
	public void setFragmentListener(FragmentListener listener) {
		mFragmentListener = listener;
	}

	// ==================================================
	// Inner Classes
	// ==================================================
	public interface FragmentListener {
		public void onViewPhoto(File photo);
		public void onTakePhoto();
		public void onGetPhotoFromGallery();
		public void onSelectDate(Date previousDate);
	}

	/**
	 * Connects the base report task to this form. It is given the application context so that it
	 * can still show its error toast after the activity has gone.
	 */
	private class SendReportAsyncTask extends SCMServerUtil.SendReportAsyncTask {
		
		//Constructor
		public SendReportAsyncTask(SCMSendReportJob.Report report) {
			super(getActivity().getApplicationContext(), report);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Show progress dialog
			mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.sending_report), getString(R.string._sending_report_please_wait), false, true, new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					SendReportAsyncTask.this.cancel(true);
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				}
				
			});
		}
		
		@Override
		protected void onDoInBackgroundException(Exception exception) {
			try {
				// Base handling logs the exception, and anything it throws is discarded. The job
				// then turns the failure into false, which onPostExecute shows as an error.
				super.onDoInBackgroundException(exception);
			}
			catch (Exception e) {}
		}
		
		@Override
		protected void onPostExecute(Boolean successful) {
			super.onPostExecute(successful);
			
			// Dismiss progress dialog
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Nulled so that a later cancel callback or send does not dismiss a dialog that is
			// already gone.
			mProgressDialog = null;
			
			// If not cancelled...
			if (!isCancelled()) {
				// If OK, mark as submitted
				if (successful != null && successful) {
					mReportSubmitted = true;
				}
				// If failure, alert
				else {
					// The task's application context, since a form left while sending has no activity
					Toast.makeText(mContext, R.string._long_error_sending_report, Toast.LENGTH_LONG).show();
				}
			}
			
			// Remove instance
			mSendReportTask = null;
			
			// Update view
			updateView();
		}

		@Override
		protected void onCancelled(Boolean successful) {
			// A cancelled send finishes as onPostExecute does, so the progress dialog goes and the
			// form can be sent again
			onPostExecute(successful);
		}
		
	}

}
