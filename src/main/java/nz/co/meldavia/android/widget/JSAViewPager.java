/*
 * A ViewPager whose swipe paging can be switched off. While it is off, both touch hooks return
 * false, so the pager neither intercepts nor handles touches, and its children still receive them.
 */
package nz.co.meldavia.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JSAViewPager extends ViewPager {
	
	protected boolean mTouchScrollingEnabled 	= true;
	
	public JSAViewPager(final Context context) {
		super(context);
	}
	
	public JSAViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean getTouchScrollingEnabled() {
		return mTouchScrollingEnabled;
	}
	
	public void setTouchScrollingEnabled(final boolean value) {
		if (mTouchScrollingEnabled != value)
			mTouchScrollingEnabled	= value;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning false without calling super leaves the pager's own drag state untouched while
		// disabled.
		return mTouchScrollingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		return mTouchScrollingEnabled ? super.onInterceptTouchEvent(event) : false;
	}
	
}
