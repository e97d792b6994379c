/*
 * Tracks which adapter positions are selected in a sorted set. Each mutator reports whether the
 * set really changed. setSelectedIndices swaps in a whole new set, while the single-index methods
 * edit the current set in place.
 */
package nz.co.meldavia.android.widget.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps the selected indices of an adapter. Each change returns whether the selection changed, so
 * the adapter redraws only then.
 */
public class JSAAdapterSelectionMixin {

	/**
	 * Sorted ascending, so first() is the lowest index and copies come out in order; duplicates
	 * can't occur.
	 */
	protected TreeSet<Integer> mSelectedIndices = new TreeSet<Integer>();

	/**
	 * Makes the index the only selected one; a negative index clears the selection.
	 */
	public boolean setSelectedIndex(int index) {
		List<Integer> indices = new ArrayList<Integer>();
		if (index >= 0) {
			indices.add(index);
		}
		return setSelectedIndices(indices);
	}

	public boolean setSelectedIndices(List<Integer> indices) {
		// Duplicates collapse and order is dropped, so with {2, 5} selected, passing [5, 2, 2]
		// gives an equal set and returns false.
		TreeSet<Integer> selectedIndices = new TreeSet<Integer>(indices);
		boolean returnValue = !selectedIndices.equals(mSelectedIndices);
		mSelectedIndices = selectedIndices;
		return returnValue;
	}

	public boolean selectIndex(int index) {
		// TreeSet.add returns false when the index is already selected, so reselecting reports no
		// change.
		return mSelectedIndices.add(index);
	}

	public boolean unselectIndex(int index) {
		return mSelectedIndices.remove(index);
	}

	public boolean clearSelectedIndices() {
		boolean returnValue = !mSelectedIndices.isEmpty();
		mSelectedIndices.clear();
		return returnValue;
	}

	/**
	 * Selects the index if it is not selected, else unselects it; either way the selection
	 * changes.
	 */
	public boolean toggleIndexSelection(int index) {
		// Always returns true: unselectIndex runs only on a present index and selectIndex only on
		// an absent one.
		return isIndexSelected(index) ? unselectIndex(index) : selectIndex(index);
	}

	/**
	 * @return the lowest selected index, -1 when none is selected
	 */
	public int getSelectedIndex() {
		return mSelectedIndices.isEmpty() ? -1 : mSelectedIndices.first();
	}

	/**
	 * @return a copy of the selected indices, in ascending order
	 */
	public List<Integer> getSelectedIndices() {
		// The caller gets a new list, so changing it leaves the selection untouched.
		return new ArrayList<Integer>(mSelectedIndices);
	}

	public boolean isIndexSelected(int index) {
		return mSelectedIndices.contains(index);
	}
}
