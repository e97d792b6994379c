/*
 * Exercises the custom adapters under Robolectric: an array adapter subclass with two row layouts
 * and a selection marker, the selection mixin on its own, and an anonymous cursor adapter. Each
 * adapter is driven through getView as a ListView would drive it. Each row is then read back
 * either through the wrapper kept in the view's tag or by looking up its text view by id.
 */
package nz.co.meldavia.android.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.talretor.android.R;

@RunWith(RobolectricTestRunner.class)
public class JSACustomAdapterTest {

	/**
	 * Both adapters are given this class rather than an instance; the first test reads the wrapper
	 * back from a row's tag, so the adapter is expected to build one per new row and store it
	 * there.
	 */
	public static class Wrapper extends JSACustomRowWrapper {
		final TextView mTextView;

		public Wrapper(View row) {
			super(row);
			// Every layout used with this wrapper needs a view with this id, because the
			// item-level updateRow writes to it for every row, heading or not.
			mTextView = (TextView) row.findViewById(R.id.textview);
		}
	}

	/**
	 * Headings (starting with "#") use the second row layout; selected rows are marked.
	 */
	static class Adapter extends JSACustomArrayAdapter<String, Wrapper> {
		/**
		 * The layout array's order fixes the type numbers: index 0 is the plain row and index 1
		 * the heading row. The items are copied into a new ArrayList because the list from
		 * Arrays.asList is fixed-size and would throw on the later addAllSupport.
		 */
		Adapter(Context context, String... items) {
			super(Wrapper.class, context, new int[] { R.layout.scam_category_row, R.layout.file_picker_row },
					new ArrayList<String>(Arrays.asList(items)));
		}

		@Override
		public int getItemViewType(int position) {
			// For example, "#Internet" gives 1 and "Phishing" gives 0; the result picks the layout
			// at that index in the constructor's array.
			return getItem(position).startsWith("#") ? 1 : 0;
		}

		@Override
		protected void updateRow(Wrapper wrapper, int position) {
			// The base call runs first because it is what reaches the item-level updateRow below
			// that sets the text; the selected state is then applied on top for this position.
			super.updateRow(wrapper, position);
			wrapper.mTextView.setSelected(isIndexSelected(position));
		}

		@Override
		protected void updateRow(Wrapper wrapper, String item) {
			wrapper.mTextView.setText(item);
		}
	}

	@Test
	public void arrayAdapterBindsRowsOfEachLayoutThroughItsWrapperWithSelection() {
		Context context = RuntimeEnvironment.getApplication();
		ListView list = new ListView(context);
		// Three items from the constructor plus one appended make the count of 4, with "Dating" at
		// position 3.
		Adapter adapter = new Adapter(context, "#Internet", "Phishing", "Lottery win");
		adapter.addAllSupport(new String[] { "Dating" });
		assertEquals(4, adapter.getCount());
		assertEquals(Arrays.asList(R.layout.scam_category_row, R.layout.file_picker_row), adapter.getItemViewTypeIds());

		// Position 0 starts with "#", so its row comes from the second layout, which the test
		// recognises by the android icon view it expects there.
		View heading = adapter.getView(0, null, list);
		assertTrue(heading.findViewById(android.R.id.icon) != null);
		View row = adapter.getView(3, null, list);
		assertEquals("Dating", ((Wrapper) row.getTag()).mTextView.getText().toString());

		// Building position 2 from scratch after selecting it shows that updateRow carries the
		// selection into the text view.
		adapter.setSelectedIndex(2);
		assertEquals(2, adapter.getSelectedIndex());
		assertTrue(((Wrapper) adapter.getView(2, null, list).getTag()).mTextView.isSelected());
		// Toggling 1 adds it alongside 2 rather than replacing it, and the indices come back in
		// ascending order.
		adapter.toggleIndexSelection(1);
		assertEquals(Arrays.asList(1, 2), adapter.getSelectedIndices());
		adapter.clearSelectedIndices();
		assertEquals(-1, adapter.getSelectedIndex());
	}

	@Test
	public void selectionReportsOnlyRealChanges() {
		// Each call returns true only when the set of selected indices actually changes. Clearing
		// an empty set, selecting 4 a second time and setting 4 while it is the only selection
		// therefore all give false.
		JSAAdapterSelectionMixin selection = new JSAAdapterSelectionMixin();
		assertFalse(selection.clearSelectedIndices());
		assertTrue(selection.selectIndex(4));
		assertFalse(selection.selectIndex(4));
		assertFalse(selection.setSelectedIndex(4));
		// Replacing the selection {4} with {1, 4} counts as a change, and getSelectedIndex then
		// reports 1, the first of them.
		assertTrue(selection.setSelectedIndices(Arrays.asList(1, 4)));
		assertEquals(1, selection.getSelectedIndex());
		// Toggling 1 removes it, so the later unselect of 1 finds nothing to remove and returns
		// false.
		assertTrue(selection.toggleIndexSelection(1));
		assertFalse(selection.isIndexSelected(1));
		assertFalse(selection.unselectIndex(1));
		// Passing -1 clears the selection and counts as a change, since 4 was still selected.
		assertTrue(selection.setSelectedIndex(-1));
		assertEquals(-1, selection.getSelectedIndex());
	}

	@Test
	public void cursorAdapterBindsEachRowFromTheCursor() {
		Context context = RuntimeEnvironment.getApplication();
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name" });
		cursor.addRow(new Object[] { 1, "Bitumen bandits" });
		cursor.addRow(new Object[] { 2, "Buying a car" });
		JSACustomCursorAdapter<Wrapper> adapter = new JSACustomCursorAdapter<Wrapper>(Wrapper.class, context, cursor,
				R.layout.scam_category_row) {
			@Override
			protected void updateRow(Wrapper wrapper, Cursor row) {
				// Column 1 is "name", the one after "_id"; the text matching the requested row
				// shows that the adapter moves the cursor to that position before calling this.
				wrapper.mTextView.setText(row.getString(1));
			}
		};
		ListView list = new ListView(context);
		View first = adapter.getView(0, null, list);
		assertEquals("Bitumen bandits", ((TextView) first.findViewById(R.id.textview)).getText().toString());
		// The first row is passed back as the view to reuse, so the second name replacing the
		// first shows that a recycled row is rebound rather than kept as it was.
		View reused = adapter.getView(1, first, list);
		assertEquals("Buying a car", ((TextView) reused.findViewById(R.id.textview)).getText().toString());
	}
}
