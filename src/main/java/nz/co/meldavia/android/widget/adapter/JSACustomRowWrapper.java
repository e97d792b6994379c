/*
 * Base for per-row view holders: the constructor only stores the row view in mRow, for subclasses
 * to find their child views in.
 */
package nz.co.meldavia.android.widget.adapter;

import android.view.View;

/**
 * Holds a row's views so they are looked up once per row. Subclasses declare a constructor taking
 * only the row, which the custom adapters call by reflection.
 */
public abstract class JSACustomRowWrapper {

	protected View mRow;

	public JSACustomRowWrapper(View row) {
		mRow = row;
	}
}
