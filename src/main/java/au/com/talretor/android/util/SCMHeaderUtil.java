package au.com.talretor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import nz.co.meldavia.android.util.JSABitmapUtil;

public class SCMHeaderUtil {

	/**
	 * Get a header icon Bitmap, made by masking a translucent white
	 * background with the given drawable resource.
	 * 
	 * @param context
	 * @param drawableId
	 * @return
	 */
	public static Bitmap maskIconBitmap(Context context, int drawableId) {
		Bitmap mask = JSABitmapUtil.loadBitmapResource(context, drawableId);
		// ARGB_8888 keeps an alpha channel, and matching the mask size lets the rectangle cover
		// the whole mask.
		Bitmap color = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(color);
		Paint paint = new Paint();
		// Alpha 0xEE is 238 of 255, about 93% opaque white.
		paint.setColor(0xEEFFFFFF);
		canvas.drawRect(0, 0, mask.getWidth(), mask.getHeight(), paint);

		return JSABitmapUtil.maskBitmap(color, mask);
	}

}
