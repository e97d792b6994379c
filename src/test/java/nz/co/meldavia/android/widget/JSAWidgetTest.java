/*
 * Robolectric tests for the custom widgets: a file picker, an animating frame with a flip
 * controller, font views, a checkable layout, a non-scrolling list and a view pager. Each test
 * instance sets up one activity, which supplies the context and, for the flip test, hosts the
 * view. Package-visible fields such as the picker's adapter and action button let the tests reach
 * inside the widgets.
 */
package nz.co.meldavia.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.talretor.android.R;
import nz.co.meldavia.android.animation.controller.JSAFlipAnimationController;

@RunWith(RobolectricTestRunner.class)
public class JSAWidgetTest {

	/**
	 * JUnit creates a new test instance per test, so each test gets a fresh activity.
	 */
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Builds a picker from its attributes and the children its layout would hold.
	 */
	private JSAFilePicker picker(String action, String filter, File root, List<String> log) throws Exception {
		// The picker reads its mode from "action" and its file name pattern from
		// "fileFilterPattern".
		AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.action, action)
				.addAttribute(R.attr.fileFilterPattern, filter).build();
		JSAFilePicker picker = new JSAFilePicker(mActivity, attributes);
		TextView path = new TextView(mActivity);
		path.setId(R.id.textview);
		// The children must carry the ids the picker looks for, and must be added before
		// onFinishInflate, because no layout inflation happens here.
		picker.addView(path);
		ListView list = new ListView(mActivity);
		list.setId(android.R.id.list);
		picker.addView(list);
		Button button = new Button(mActivity);
		button.setId(R.id.button);
		picker.addView(button);
		// Called by hand, since no layout inflation happens here to call it.
		picker.onFinishInflate();
		picker.setListener(new JSAFilePicker.Listener() {
			@Override
			public void onDirectoryPick(File directory) {
				log.add("directory " + directory.getName());
			}

			@Override
			public void onFilePick(File file) {
				log.add("file " + file.getName());
			}

			@Override
			public void onCurrentDirectoryChange(File directory) {
				log.add("in " + directory.getName());
			}
		});
		// This is set after the listener so the first change of directory is logged as "in
		// <root>".
		picker.setHighestDirectory(root);
		return picker;
	}

	private static List<String> names(JSAFilePicker picker) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.mListAdapter.getCount(); ++i) {
			names.add(picker.mListAdapter.getItem(i).getName());
		}
		return names;
	}

	@Test
	public void filePickerBrowsesPicksFilesOrDirectoriesAndFilters() throws Exception {
		File root = Files.createTempDirectory("root").toFile();
		new File(root, "Photos").mkdir();
		new File(root, "notes.txt").createNewFile();
		new File(root, "photo.jpg").createNewFile();
		List<String> log = new ArrayList<String>();

		JSAFilePicker files = picker("pick_file", ".*\\.txt", root, log);
		// The ".txt" pattern hides "photo.jpg", while the directory "Photos" is still listed
		// although it does not match.
		assertEquals("[notes.txt, Photos]", names(files).toString());
		// The action button stays hidden until a file is selected.
		assertEquals(View.GONE, files.mActionButton.getVisibility());
		files.onListItemClick(0, 0);
		assertEquals(View.VISIBLE, files.mActionButton.getVisibility());
		// Picks the selected file; its log entry is cleared before the directory part.
		files.mActionButton.performClick();
		// Opening "Photos", which is empty, leaves the list empty.
		files.onListItemClick(1, 1);
		assertTrue(names(files).isEmpty());
		assertTrue(files.jumpToParentDirectory());
		// The root was set as the highest directory, so going up from it fails.
		assertFalse(files.jumpToParentDirectory());

		log.clear();
		JSAFilePicker directories = picker("pick_directory", null, root, log);
		// Directory mode lists only directories, whatever files are present.
		assertEquals("[Photos]", names(directories).toString());
		directories.mActionButton.performClick();
		// The button picks the current directory, so the log shows entering root and then picking
		// root.
		assertEquals("[in " + root.getName() + ", directory " + root.getName() + "]", log.toString());
	}

	@Test
	public void flipMovesBetweenTwoChildren() {
		// The value "flip" selects the flip controller's builder.
		AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.controller, "flip").build();
		JSAAnimatingFrameLayout frame = new JSAAnimatingFrameLayout(mActivity, attributes);
		assertTrue(frame.getAnimationControllerBuilder() instanceof JSAFlipAnimationController.Builder);
		View front = new View(mActivity);
		View back = new View(mActivity);
		frame.addView(front, new ViewGroup.LayoutParams(100, 100));
		frame.addView(back, new ViewGroup.LayoutParams(100, 100));
		mActivity.setContentView(frame);
		// After layout only the first child is visible.
		assertEquals(View.INVISIBLE, back.getVisibility());
		List<String> log = new ArrayList<String>();
		frame.setAnimatingFrameListener(new JSAAnimatingFrameLayout.AnimatingFrameListener() {
			@Override
			public void onAnimationStart() {
				log.add("start");
			}

			@Override
			public void onAnimationEnd() {
				log.add("end");
			}
		});

		frame.animateToNext();
		assertTrue(frame.isAnimating());
		// Idling for twice the animation's duration ensures it has finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JSAFlipAnimationController.DURATION * 2));
		assertFalse(frame.isAnimating());
		assertEquals(View.INVISIBLE, front.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals("[start, end]", log.toString());
	}

	@Test
	public void fontViewsTakeTheTypefaceTheirXmlNames() {
		AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, "fonts/DejaVuSansMono.ttf").build();
		JSAFontTextView text = new JSAFontTextView(mActivity, attributes);
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		assertSame(JSAFontTextView.class, text.getClass());
		assertNotEquals(Typeface.DEFAULT, new JSAFontButton(mActivity, attributes).getTypeface());
		// Without a typeface attribute, the check box keeps the default check box typeface.
		assertEquals(new android.widget.CheckBox(mActivity).getTypeface(), new JSAFontCheckBox(mActivity, Robolectric.buildAttributeSet().build()).getTypeface());
	}

	@Test
	public void checkableLayoutSwapsToItsCheckedBackground() {
		AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.checkedBackground, "@drawable/icn_mail").build();
		JSACheckableLayout.LinearLayout layout = new JSACheckableLayout.LinearLayout(mActivity, attributes);
		layout.setBackgroundColor(0xFFFFFFFF);
		android.graphics.drawable.Drawable plain = layout.getBackground();
		// Checking swaps in the drawable named by checkedBackground.
		layout.setChecked(true);
		assertNotEquals(plain, layout.getBackground());
		layout.toggle();
		// Toggling back restores the very same plain drawable object, not a copy.
		assertSame(plain, layout.getBackground());
	}

	@Test
	public void nonScrollingListMeasuresItsWholeContentAndPagerIgnoresTouchesWhenOff() {
		JSANonScrollingListView list = new JSANonScrollingListView(mActivity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; ++i) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, rows));
		// An unspecified height lets the list measure every row instead of one screenful.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		View row = list.getAdapter().getView(0, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The measured height covers all 30 rows, so the list never needs to scroll.
		assertTrue(list.getMeasuredHeight() >= 30 * row.getMeasuredHeight());
		long now = SystemClock.uptimeMillis();
		// A move event is still consumed by the list.
		assertTrue(list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));

		JSAViewPager pager = new JSAViewPager(mActivity);
		pager.setTouchScrollingEnabled(false);
		// With touch scrolling turned off, the pager neither handles nor intercepts touches, so
		// they go to its children.
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}
}
