/*
 * Shows the home screen with buttons for recent scams, browsing and reporting, starts a
 * location-name service, and handles opt-in to push messages. The choice is kept under the push
 * key of the scams preferences. With no key, a yes/no dialog is shown: yes registers and stores
 * true, and no stores false. A stored true registers again on every create. Registration checks
 * GCM support, asks GCM for an id when none exists, and otherwise registers the id with the
 * notification server on a background task that onDestroy cancels.
 */
package au.com.talretor.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import au.com.talretor.android.R;
import au.com.talretor.android.core.SCMApplication;
import au.com.talretor.android.eo.server.util.SCMServerUtil;
import au.com.talretor.android.gcm.CommonUtilities;
import au.com.talretor.android.gcm.ServerUtilities;

import com.google.android.gcm.GCMRegistrar;

import nz.co.meldavia.android.util.JSAActionBarUtil;

public final class SCMHomeActivity extends BaseMenuFragmentActivity {
	/**
	 * Holds the server registration task while it runs; onPostExecute sets it back to null.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// Each button only forwards to a private handler that starts the matching screen.
		View button = findViewById(R.id.recent_scams_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRecentScamsClick();
			}
		});

		button = findViewById(R.id.view_scams_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewScamsClick();
			}
		});

		button = findViewById(R.id.report_scam_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReportScamClick();
			}
		});

		// Chooses which prompt text view shows, based on the screen height.
		initialiseTextLayouts();
		SCMServerUtil.GetUserLocationNameIntentService.startService(this
				.getApplicationContext());
		
		// The home screen shows no title in the action bar.
		if (JSAActionBarUtil.hasActionBar(this)) {
			getActionBar().setDisplayShowTitleEnabled(false);
		}
		
		// Final so the dialog listeners below can read it.
		final SharedPreferences prefs = getSharedPreferences("scams", Context.MODE_PRIVATE);
		if (prefs.contains("push")) {
			if (prefs.getBoolean("push", false)) {
				registerForPushNotifications();
			}
		} else {
			new AlertDialog.Builder(this)
			.setMessage(R.string.receive_notifications)
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining stores false, so the dialog is not shown again and registration is
					// not tried while the key holds false.
					prefs.edit().putBoolean("push", false).commit();
				}
			})
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					registerForPushNotifications();
					prefs.edit().putBoolean("push", true).commit();
				}
			}).show();
		}
	}

	private void initialiseTextLayouts() {
		// Screens shorter than 800 pixels show the top prompt and hide the bottom one, and taller
		// screens do the opposite. For example, a height of 720 makes centeredOnHero true, so the
		// top text view is visible.
		boolean centeredOnHero = getWindowManager().getDefaultDisplay()
				.getHeight() < 800;

		TextView shareYourScamTextView = (TextView) findViewById(R.id.share_your_scam_textview);
		shareYourScamTextView
				.setText(Html
						.fromHtml(getString(R.string._html_share_your_scam_experience_so_others_wont_get_taken_in)));

		TextView haveYouBeenTextView = (TextView) findViewById(R.id.have_you_been_textview_top);
		haveYouBeenTextView
				.setText(Html
						.fromHtml(getString(R.string._html_have_you_been_approached_by_a_scammer_recently)));
		haveYouBeenTextView.setVisibility(centeredOnHero ? View.VISIBLE
				: View.GONE);

		haveYouBeenTextView = (TextView) findViewById(R.id.have_you_been_textview_bottom);
		haveYouBeenTextView
				.setText(Html
						.fromHtml(getString(R.string._html_have_you_been_approached_by_a_scammer_recently)));
		haveYouBeenTextView.setVisibility(centeredOnHero ? View.GONE
				: View.VISIBLE);
	}

	private void onRecentScamsClick() {
		SCMScamCategoryFragmentActivity.startActivity(this, SCMApplication
				.getInstance().getRecentScams());
	}

	private void onViewScamsClick() {
		SCMScamCategoriesFragmentActivity.startActivity(this);
	}

	private void onReportScamClick() {
		SCMReportScamFragmentActivity.startActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Null unless a server registration task has been started and has not finished.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		GCMRegistrar.onDestroy(this);
		super.onDestroy();
	}

	private void registerForPushNotifications() {
		// Both calls throw when the device or manifest cannot use GCM; there is then nothing to
		// register with.
		try {
			GCMRegistrar.checkDevice(SCMHomeActivity.this);
			GCMRegistrar.checkManifest(SCMHomeActivity.this);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return;
		}

		final String regId = GCMRegistrar
				.getRegistrationId(SCMHomeActivity.this);

		if (regId.equals("")) {
			// Not registered with GCM yet.
			try {
				GCMRegistrar.register(SCMHomeActivity.this, CommonUtilities.SENDER_ID);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			System.err.println("AFTER: "
					+ GCMRegistrar.getRegistrationId(SCMHomeActivity.this));
		} else {
			// Let's check if the device really is registered
			if (GCMRegistrar
					.isRegisteredOnServer(SCMHomeActivity.this)) {
				// Registered with both GCM and the server, so nothing is sent.
				System.err.println(getString(R.string.already_registered)
						+ "\n");
			} else {
				// Register on the server off the UI thread; the task is
				// cancelled in onDestroy().
				final Context context = SCMHomeActivity.this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {

						// When the server registration returns false, the device is also
						// unregistered from GCM, so it does not stay registered with GCM alone.
						boolean registered = ServerUtilities.register(
								context, regId);
						if (!registered)
							GCMRegistrar.unregister(context);

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};

				// Runs with no parameters, which doInBackground ignores.
				mRegisterTask.execute(null, null, null);
			}
		}
	}
}
