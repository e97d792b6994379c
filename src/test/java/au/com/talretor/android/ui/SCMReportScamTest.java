/*
 * Drives the report form end to end against a StandInServer that writes each report it receives
 * under mReports. openFilledReport fills every required field, and addPhotoFromGallery puts a
 * picked file into a photo slot through the chooser dialog and a faked gallery result. The tests
 * cover a successful send, with the stored text and the photo bytes checked, plus a missing name,
 * a failed post with the server down, the crash handler the form installs and removes, and viewing
 * or removing a photo.
 */
package au.com.talretor.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import au.com.talretor.android.R;
import au.com.talretor.android.SCMTestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SCMReportScamTest {

	/**
	 * Reports are stored in numbered folders here; report-1 assumes that no earlier test in the
	 * class got a report through.
	 */
	private static File mReports;

	private static standin.StandInServer mServer;

	@BeforeClass
	public static void startServer() throws Exception {
		mReports = Files.createTempDirectory("reports").toFile();
		mServer = SCMTestSupport.startServer("<rss/>", mReports);
	}

	@AfterClass
	public static void stopServer() {
		mServer.stop();
	}

	private static SCMReportScamFragmentActivity openReport() throws Exception {
		SCMHomeActivity home = Robolectric.buildActivity(SCMHomeActivity.class).setup().get();
		home.findViewById(R.id.report_scam_button).performClick();
		return SCMTestSupport.follow(home);
	}

	/**
	 * Opens the form with every required field filled: name, e-mail, description, the second
	 * category of the model's scams sorted by name ("Betting predictions") and today's date.
	 */
	private static SCMReportScamFragmentActivity openFilledReport() throws Exception {
		SCMReportScamFragmentActivity report = openReport();
		type(report, R.id.name_edittext, "Jo Citizen");
		type(report, R.id.email_edittext, "jo@example.com");
		type(report, R.id.scam_description_edittext, "They asked for a fee.");
		// Tapping the category row opens a list dialog; item 1 picks the second category.
		report.findViewById(R.id.scam_type_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		report.findViewById(R.id.scam_date_layout).performClick();
		// The date dialog opens on today's date, and button1 is its positive button, so the
		// default date is accepted.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		return report;
	}

	/**
	 * setText puts the text in without typing events, which is enough for the form to read the
	 * fields on submit.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Picks the file from the gallery for the photo slot.
	 */
	static void addPhotoFromGallery(SCMReportScamFragmentActivity report, int slot, File photo) {
		GridView photos = (GridView) report.findViewById(R.id.photos_gridview);
		// Clicking a slot opens a chooser; item 1 is the gallery choice, which starts an activity
		// for a result.
		photos.performItemClick(photos.getAdapter().getView(slot, null, photos), slot, slot);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent request = shadowOf(report).getNextStartedActivityForResult().intent;
		// Delivering RESULT_OK with the file's URI stands for the user picking that file in the
		// gallery.
		shadowOf(report).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	static File makePhoto(int width, int height) throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		// Writes a blank JPEG of the given size, so a later width check proves the same file was
		// loaded.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		return photo;
	}

	@Test
	public void filledReportIsSentAndStoredThenViewScams() throws Exception {
		SCMReportScamFragmentActivity report = openFilledReport();
		File photo = makePhoto(320, 240);
		addPhotoFromGallery(report, 0, photo);
		// A non-ASCII scammer name checks that the report text keeps its characters through the
		// send and the storage.
		type(report, R.id.scammer_name_edittext, "José Müller");

		report.findViewById(R.id.submit_button).performClick();
		// Sending happens in the background, so the test waits until the submitted layout replaces
		// the form.
		SCMTestSupport.waitUntil(() -> report.findViewById(R.id.report_submitted_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, report.findViewById(R.id.report_layout).getVisibility());

		File stored = new File(mReports, "report-1");
		String data = new String(Files.readAllBytes(new File(stored, "data.txt").toPath()), StandardCharsets.UTF_8);
		// The stored text starts with the name and e-mail lines and ends with the description,
		// each field as "Label: value".
		assertTrue(data, data.startsWith("Full name: Jo Citizen\nEmail address: jo@example.com\n"));
		assertTrue(data, data.contains("Category: Betting predictions\n"));
		assertTrue(data, data.contains("Name of scammer: José Müller\n"));
		assertTrue(data, data.endsWith("Description of scam: They asked for a fee."));
		// The stored image must match the picked file byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(stored, "image-1").toPath()));

		report.findViewById(R.id.view_scams_button).performClick();
		assertEquals(SCMScamCategoriesFragmentActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		// Going on to view scams starts the categories screen and finishes the form.
		assertTrue(report.isFinishing());
	}

	@Test
	public void emptyNameShowsTheNameMessageAndSendsNothing() throws Exception {
		// Only the e-mail is set, so the name check fails first.
		SCMReportScamFragmentActivity report = openReport();
		type(report, R.id.email_edittext, "jo@example.com");
		report.findViewById(R.id.submit_button).performClick();
		assertEquals("Please enter a valid name", ShadowToast.getTextOfLatestToast());
		// No progress dialog means no send was started.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void failedPostShowsTheErrorAndKeepsTheForm() throws Exception {
		// With the server down, the post fails.
		mServer.stop();
		try {
			SCMReportScamFragmentActivity report = openFilledReport();
			report.findViewById(R.id.submit_button).performClick();
			// The dialog captured here is the sending dialog shown on submit; its closing marks
			// the end of the attempt.
			Dialog sending = ShadowDialog.getLatestDialog();
			SCMTestSupport.waitUntil(() -> !sending.isShowing());
			assertEquals("There was an error sending your report. Please try again later.", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, report.findViewById(R.id.report_submitted_layout).getVisibility());
		} finally {
			// The server is restarted on the same folder so the later tests can still send.
			mServer = SCMTestSupport.startServer("<rss/>", mReports);
		}
	}

	@Test
	public void uncaughtExceptionOffersTheCrashReportByMail() throws Exception {
		SCMReportScamFragmentActivity report = openReport();
		// The dialog already on show is kept, so a new one can be told apart from it.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The exception goes uncaught on its own thread, so it reaches the default handler the
		// form installed.
		Thread failing = new Thread(() -> {
			throw new IllegalStateException("no route to host");
		});
		failing.start();
		// join ensures the handler has run before the test waits for the dialog it raises.
		failing.join();
		SCMTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Accepting the crash dialog starts a send intent whose subject names the failed post.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Failed post to http://reports.example/report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void closedFormPutsBackTheHandlerItReplaced() throws Exception {
		// A no-op handler is set first, so the test can check that the form replaces it and then
		// restores that same object.
		Thread.UncaughtExceptionHandler plain = (thread, ex) -> {};
		Thread.setDefaultUncaughtExceptionHandler(plain);
		ActivityController<SCMReportScamFragmentActivity> form = Robolectric.buildActivity(SCMReportScamFragmentActivity.class).setup();
		assertNotSame(plain, Thread.getDefaultUncaughtExceptionHandler());
		// Destroying the form must put back exactly the handler it found.
		form.destroy();
		assertSame(plain, Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void filledSlotViewsThePhotoFullScreenOrRemovesIt() throws Exception {
		SCMReportScamFragmentActivity report = openReport();
		addPhotoFromGallery(report, 2, makePhoto(64, 48));
		GridView photos = (GridView) report.findViewById(R.id.photos_gridview);
		// A filled slot hides its camera icon.
		assertEquals(View.GONE, photos.getAdapter().getView(2, null, photos).findViewById(R.id.camera_imageview).getVisibility());

		photos.performItemClick(photos.getAdapter().getView(2, null, photos), 2, 2);
		// Item 0 of the slot's chooser opens the photo full screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SCMViewPhotoFragmentActivity viewPhoto = SCMTestSupport.follow(report);
		ImageView image = (ImageView) viewPhoto.findViewById(R.id.imageview);
		// A width of 64 shows that the picked file itself was decoded.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		photos.performItemClick(photos.getAdapter().getView(2, null, photos), 2, 2);
		// Item 2 removes the photo, and the slot shows its camera icon again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(View.VISIBLE, photos.getAdapter().getView(2, null, photos).findViewById(R.id.camera_imageview).getVisibility());
	}

	@After
	public void tearDown() {
		// Clears the process-wide handler the form leaves behind when a test ends with it open.
		SCMTestSupport.removeCrashReportHandler();
	}
}
