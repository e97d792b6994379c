/*
 * A ListView that, when measured with an unspecified height as a scrolling parent does, reports
 * the combined height of its rows so it can show them all without scrolling. Drag moves are
 * swallowed. A separate estimate method predicts that height from a fixed row height.
 */
package nz.co.meldavia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import nz.co.meldavia.android.util.JSADimensionUtil;

public class JSANonScrollingListView extends ListView {
	
	/**
	 * 1 << 20 is 1048576 pixels, well inside the size field of a MeasureSpec. It serves as an
	 * effectively unlimited AT_MOST bound.
	 */
	protected static final int MAX_LIST_HEIGHT = 1 << 20;

	public JSANonScrollingListView(final Context context) {
		super(context);
	}
	
	public JSANonScrollingListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public JSANonScrollingListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			// An AT_MOST spec makes ListView measure the sum of its children's heights up to the
			// bound. That height is captured before the second measure with the original spec and
			// is then reapplied.
			final int expandSpec	= MeasureSpec.makeMeasureSpec(MAX_LIST_HEIGHT, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			final int measuredHeight	= getMeasuredHeight();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		    setMeasuredDimension(getMeasuredWidth(), measuredHeight);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Move events are consumed without reaching ListView, so the list never scrolls itself.
		// Down and up events still reach it for clicks.
		return event.getAction() == MotionEvent.ACTION_MOVE ? true : super.onTouchEvent(event);
	}

	// estimates using the preferred list item height
	public int getUnspecifiedHeightEstimate() {
		return getUnspecifiedHeightEstimate(JSADimensionUtil.getListPreferredItemHeight(getContext()));
	}

	/**
	 * For 3 rows at 48 pixels, a 2-pixel divider and 8 pixels of padding top and bottom, the
	 * result is 16 + 144 + 2 × 2 = 164. A divider counts only when a drawable is set and its
	 * height is positive.
	 */
	public int getUnspecifiedHeightEstimate(final int estimatedRowHeight) {
	    final ListAdapter listAdapter	= getAdapter();
	    int returnedHeight				= getListPaddingTop() + getListPaddingBottom();
	    if (listAdapter != null && listAdapter.getCount() != 0) {
	        final int dividerHeight		= getDivider() == null || getDividerHeight() <= 0 ? 0 : getDividerHeight();
	        returnedHeight				+= listAdapter.getCount() * estimatedRowHeight;
	        returnedHeight				+= (listAdapter.getCount() - 1) * dividerHeight;
	    }
	    return returnedHeight;
	}

}
