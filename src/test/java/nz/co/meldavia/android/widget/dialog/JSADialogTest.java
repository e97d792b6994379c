/*
 * Drives the dialog classes under Robolectric inside a bare activity. Each dialog is shown, its
 * views are found by id and its buttons are clicked. The main looper is idled after clicks so that
 * posted work, such as dismissal, runs before the checks. Button and save events are collected
 * into a list and checked at the end, so their order matters.
 */
package nz.co.meldavia.android.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.talretor.android.R;

@RunWith(RobolectricTestRunner.class)
public class JSADialogTest {

	/**
	 * setup takes the activity through its full start-up so that the dialogs have a live window to
	 * attach to.
	 */
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void dialogsShowTheirContentAndReportTheirButtons() {
		List<String> events = new ArrayList<String>();
		JSATextDialog text = JSATextDialog.createFromHtml(mActivity, "Tip", "<b>Never</b> pay up front");
		text.addButtonClickHandler(event -> events.add(event.getType()));
		text.show();
		// The bold tag in the HTML becomes styling, so the plain text read back contains no
		// markup.
		assertEquals("Never pay up front", ((TextView) text.findViewById(R.id.textview)).getText().toString());
		// The neutral button both reports an event, whose type is the "ok" seen in the final
		// check, and closes the dialog; idling the looper lets the dismissal finish before
		// isShowing is read.
		text.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(text.isShowing());

		JSAButtonDialog buttons = JSAButtonDialog.create(mActivity, "Share", "Mail", "Text");
		buttons.registerListener(event -> events.add(event.getType()));
		buttons.show();
		LinearLayout layout = (LinearLayout) buttons.findViewById(R.id.linearlayout);
		// Two labels give one child view each; clicking the second reports its label, "Text".
		assertEquals(2, layout.getChildCount());
		layout.getChildAt(1).performClick();

		JSAImageDialog image = JSAImageDialog.create(mActivity, "Logo", R.drawable.icn_mail);
		image.show();
		assertTrue(((android.widget.ImageView) image.findViewById(R.id.imageview)).getDrawable() != null);

		JSADateTimeDialog date = JSADateTimeDialog.create(mActivity, "When", new GregorianCalendar(2024, 2, 3, 14, 30).getTime(), false);
		date.show();
		// The final false argument to create hides the time picker.
		assertEquals(View.GONE, ((TimePicker) date.findViewById(R.id.timepicker)).getVisibility());
		date.mDatePicker.updateDate(2024, 4, 9);
		// Only the day is changed, so the hour and minute passed in at creation must survive in
		// what getDate combines.
		assertEquals(new GregorianCalendar(2024, 4, 9, 14, 30).getTime(), date.getDate());
		// Only two events arrive because the image and date dialogs are never clicked, and they
		// appear in click order.
		assertEquals("[ok, Text]", events.toString());
	}

	@Test
	public void saveDialogWarnsOfOverwritingAndCannotSaveAnEmptyName() throws Exception {
		File folder = Files.createTempDirectory("saves").toFile();
		// A file already named like the starting name should make the overwrite warning visible as
		// soon as the dialog shows.
		new File(folder, "report.txt").createNewFile();
		List<String> events = new ArrayList<String>();
		AlertDialog dialog = new JSASaveFileDialogUtil.Builder(mActivity, folder.getPath())
				.setStartingFileName("report.txt")
				.addSaveClickHandler(event -> events.add(event.getController().getFullFilePath()))
				.create();
		dialog.show();
		EditText name = (EditText) dialog.findViewById(R.id.filename_edittext);
		View overwrite = dialog.findViewById(R.id.overwrite_textview);
		assertEquals(View.VISIBLE, overwrite.getVisibility());

		// Emptying the name disables Save and also hides the warning.
		name.setText("");
		Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(save.isEnabled());
		assertEquals(View.GONE, overwrite.getVisibility());

		// A name with no matching file in the folder enables Save with no warning.
		name.setText("new.txt");
		assertTrue(save.isEnabled());
		assertEquals(View.GONE, overwrite.getVisibility());
		save.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The handler's controller reports the folder joined with the typed name, and the dialog
		// is closed once the looper has run.
		assertEquals(new File(folder, "new.txt").getPath(), events.get(0));
		assertFalse(dialog.isShowing());

		// With no starting name, Save and the Done key both wait for one.
		AlertDialog unnamed = new JSASaveFileDialogUtil.Builder(mActivity, folder.getPath())
				.addSaveClickHandler(event -> events.add("saved unnamed"))
				.create();
		unnamed.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unnamed.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		((EditText) unnamed.findViewById(R.id.filename_edittext)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		// The Done key on an empty name neither saves nor closes the dialog, so the list still
		// holds only the first save's path.
		assertEquals(1, events.size());
		assertTrue(unnamed.isShowing());
	}
}
