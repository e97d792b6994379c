/*
 * A TextView whose typeface comes from an asset path in its typeface attribute. The other font
 * widgets reuse the same styleable. A failure to create the font is logged, and the view keeps its
 * default typeface.
 */
package nz.co.meldavia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.util.JSALogUtil;

public class JSAFontTextView extends TextView {

	public JSAFontTextView(final Context context) {
		super(context);
	}
	
	/**
	 * Views created without an attribute set keep the default font, because only this path reads
	 * the typeface attribute.
	 */
	public JSAFontTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray attributeArray	= context.obtainStyledAttributes(attrs, R.styleable.JSAFontTextView);
		final String fontFileName		= attributeArray.getString(R.styleable.JSAFontTextView_typeface);
		attributeArray.recycle();
		if (fontFileName != null) {
			try {
				final Typeface font	= Typeface.createFromAsset(context.getAssets(), fontFileName);
				setTypeface(font);
			} catch (final Exception exception) {
				JSALogUtil.e("error assigning font", exception, JSAFontTextView.class);
			}
		}
	}
	
}
