/*
 * Converts between pixels and density-independent pixels using the display density, and resolves
 * the theme's preferred list item height in pixels, which the dips variant converts back.
 */
package nz.co.meldavia.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class JSADimensionUtil
{
	public static int getListPreferredItemHeight(Context context)
	{
		Resources.Theme theme = context.getTheme();
		TypedValue value = new TypedValue();
		
		theme.resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
		TypedValue.coerceToString(value.type, value.data);
	    
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    
	    // getDimension applies the unit of the resolved attribute, so 64dip at density 2.0 gives
	    // 128.0, which rounds to 128.
	    return Math.round(value.getDimension(metrics));
	}
	
	public static float getListPreferredItemHeightDips(Context context)
	{
		int height = getListPreferredItemHeight(context);
		
		return getDipsForPixels(height, context);
	}
	
	public static int getPixelsForDips(float dips, Context context)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10.3 dips at
		// density 1.5 is 15.45, plus 0.5 gives 15.95, which truncates to 15.
		int pixels = (int)(dips * scale + 0.5f);
		
		return pixels;
	}
	
	public static float getDipsForPixels(int pixels, Context context)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// No rounding is applied here: 15 pixels at density 1.5 gives 10.0 dips.
		float dips = pixels / scale;
		
		return dips;
	}
}
