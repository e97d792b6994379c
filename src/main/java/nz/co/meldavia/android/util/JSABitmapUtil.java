package nz.co.meldavia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public class JSABitmapUtil {

	
	/**
	 * Returns a bitmapdrawable from a view (can be of any dimensions)
	 * 
	 * @param context
	 * @param view
	 * @return
	 */
	public static BitmapDrawable loadBitmapDrawableFromView(Context context, View view) {
		Bitmap bitmap = loadBitmapFromView(view);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	
	/**
	 * Returns a bitmap from a view (can be of any dimensions)
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap loadBitmapFromView(View view) {
		// The two loaders call each other only on opposite conditions, so there is at most one
		// hop. A parented view keeps its current bounds; zero width or height makes createBitmap
		// throw.
		Bitmap bitmap;
		if(view.getParent() != null && view.getLayoutParams() != null) {
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		} else {
			bitmap = loadUnparentedBitmapFromView(view);
		}
		return bitmap;
	}
	
	/**
	 * Same as loadBitmapFromView(View), but takes on additional layout params
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap loadUnparentedBitmapFromView(View view) {
		Bitmap bitmap;
		if(view.getParent() != null && view.getLayoutParams() != null) {
			bitmap = loadBitmapFromView(view);
		} else {
			// Replaces any existing layout params. UNSPECIFIED specs let the view size itself to its
			// content.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		}
		return bitmap;
	}
	
	/**
	 * Loads the resource, using the context's resources
	 * @param context
	 * @param resourceId
	 * @return
	 */
	public static Bitmap loadBitmapResource(Context context, int resourceId) {
		InputStream is = context.getResources().openRawResource(resourceId);
		try {
			// Null if the resource cannot be decoded.
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				JSALogUtil.e("error closing bitmap resource", e, JSABitmapUtil.class);
			}
		}
	}
	
	/**
	 * Apply the given masking bitmap onto the background (can be different sizes),
	 * and only copy the portion of the background overlayed by the non-transparent portion
	 * of the mask (centered onto the background)
	 * @param background
	 * @param mask
	 * @return
	 */
	public static Bitmap maskBitmap(Bitmap background, Bitmap mask) {
		Bitmap result = null;
		if(background != null && mask != null) {
			result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setFilterBitmap(false);
			canvas.drawBitmap(background, 0, 0, paint);
			// DST_IN keeps the background already drawn, scaled by the mask's alpha, wherever the
			// mask is drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			// Offsets use integer division: a 100-pixel background with a 60-pixel mask gives 20,
			// and a larger mask gives a negative offset.
			canvas.drawBitmap(mask, (background.getWidth() - mask.getWidth()) / 2, (background.getHeight() - mask.getHeight()) / 2, paint);
		}
		return result;
	}
	
	/**
	 * Rotate the given bitmap by the given angle. Bitmap will have extra "margins"
	 * to fit the entire rotated bitmap 
	 * 
	 * @param sourceBitmap bitmap to be rotated
	 * @param angleFromCenter angle in degrees, clockwise
	 * @return the rotated bitmap (extra space for margins to hold rotated bitmap)
	 */
	public static Bitmap rotateBitmap(Bitmap sourceBitmap, float angleFromCenter) {
		Bitmap bitmap;
		if(sourceBitmap == null) {
			bitmap = null;
		} else {
			double angleRad = JSAMathUtil.toRadians(angleFromCenter);
			// E.g. 100x50 at 90 degrees: cos is about 0 and sin is 1, so the new size is 50x100; a
			// 100x100 square at 45 degrees needs about 141x141.
			float newWidth = (float) (Math.abs(sourceBitmap.getWidth() * Math.cos(angleRad)) + Math.abs(sourceBitmap.getHeight() * Math.sin(angleRad)));
			float newHeight = (float) (Math.abs(sourceBitmap.getWidth() * Math.sin(angleRad)) + Math.abs(sourceBitmap.getHeight() * Math.cos(angleRad)));
			Matrix matrix = new Matrix();
			// Rotates about the source centre, then shifts that centre to the centre of the new
			// bitmap.
			matrix.postRotate(angleFromCenter, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
			matrix.postTranslate((newWidth- sourceBitmap.getWidth()) / 2, (newHeight- sourceBitmap.getHeight()) / 2);
			bitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(false);
			// Multiples of 90 map pixels onto pixels, so anti-aliasing is only on for other
			// angles.
			paint.setAntiAlias(angleFromCenter % 90 != 0);
			canvas.drawBitmap(sourceBitmap, matrix, paint);
		}
		return bitmap;
	}
	
	/**
	 * Expands the given bitmap to the given requestedWidth by only extending its ends; no middle portion
	 * will be stretched
	 * 
	 * @param sourceBitmap The bitmap to be tiled
	 * @param requestedWidth the final width requested
	 * @return
	 */
	public static Bitmap tileBitmapEnds(Bitmap sourceBitmap, int requestedWidth) {
		return tileBitmapEnds(sourceBitmap, requestedWidth, 1);
	}
	
	/**
	 * Expands the given bitmap to the given requestedWidth by only extending its ends; no middle portion
	 * will be stretched
	 * 
	 * @param sourceBitmap The bitmap to be tiled
	 * @param requestedWidth the final width requested
	 * @param leftRightSpace width of the left and right slices that are stretched over the ends
	 * @return
	 */
	public static Bitmap tileBitmapEnds(Bitmap sourceBitmap, int requestedWidth, int leftRightSpace) {
		Bitmap bitmap;
		// leftRightSpace must lie within 1..width, since a slice cannot be empty. A source already
		// at least requestedWidth wide is copied unchanged.
		if(sourceBitmap == null || leftRightSpace < 1 || leftRightSpace > sourceBitmap.getWidth()) {
			bitmap = null;
		} else if(sourceBitmap.getWidth() >= requestedWidth) {
			bitmap = Bitmap.createBitmap(sourceBitmap);
		} else {
			int originalWidth = sourceBitmap.getWidth();
			int originalHeight = sourceBitmap.getHeight();
			bitmap = Bitmap.createBitmap(requestedWidth, originalHeight, Bitmap.Config.ARGB_8888);
			Bitmap leftBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, leftRightSpace, originalHeight);
			Bitmap rightBitmap = Bitmap.createBitmap(sourceBitmap, originalWidth - leftRightSpace, 0, leftRightSpace, originalHeight);
			Canvas canvas = new Canvas(bitmap);
			// E.g. width 40 to 101: moveOver is 30. The left slice is stretched over 0-30, the
			// source sits at 30-70, and the right slice is stretched over 70-101, taking the odd
			// pixel.
			int moveOver = (requestedWidth - originalWidth) / 2;
			canvas.drawBitmap(leftBitmap, new Rect(0, 0, leftRightSpace, originalHeight), new Rect(0, 0, moveOver, originalHeight), null);
			canvas.drawBitmap(sourceBitmap, new Rect(0, 0, originalWidth, originalHeight), new Rect(moveOver, 0, moveOver + originalWidth, originalHeight), null);
			canvas.drawBitmap(rightBitmap, new Rect(0, 0, leftRightSpace, originalHeight), new Rect(moveOver + originalWidth, 0, requestedWidth, originalHeight), null);
		}
		return bitmap;
	}
	
	/** 
	 * Scales the bitmap so that each non-null dimension restricts (< or =) the
	 * other bitmaps
	 *
	 * @param sourceBitmap
	 * @param maxWidth (optional)
	 * @param maxHeight (optional)
	 * @return null if original bitmap or both maxWidth and maxHeight are null or 0-width or height
	 */
	public static Bitmap scaleBitmap(Bitmap sourceBitmap, Integer maxWidth, Integer maxHeight) {
		Bitmap bitmap = null;
		if(sourceBitmap != null && sourceBitmap.getWidth() != 0 && sourceBitmap.getHeight() != 0 && (maxWidth != null || maxHeight != null)
				&& (maxWidth == null || maxWidth > 0) && (maxHeight == null || maxHeight > 0)) {
			// Starting at MAX_VALUE means an absent width sets no limit. The smaller ratio keeps
			// both sides within their limits and may enlarge. E.g. 200x100 with max 100x80:
			// min(0.5, 0.8) gives 100x50.
			double scale = Integer.MAX_VALUE;
			if(maxWidth != null) {
				scale = maxWidth / (double)sourceBitmap.getWidth();
			} 
			if(maxHeight != null) {
				scale = Math.min(scale, maxHeight / (double)sourceBitmap.getHeight());
			}
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * scale), (int) (sourceBitmap.getHeight() * scale), false);
		}
		return bitmap;
	}
	
	/** 
	 * Scales the bitmap so that each non-null dimension is used to restrict the
	 * other bitmaps
	 *
	 * @param sourceBitmap
	 * @param minWidth (optional)
	 * @param minHeight (optional)
	 * @return null if original bitmap or both minWidth and minHeight are null or 0-width or height
	 */
	public static Bitmap scaleLargerBitmap(Bitmap sourceBitmap, Integer minWidth, Integer minHeight) {
		Bitmap bitmap = null;
		if(sourceBitmap != null && sourceBitmap.getWidth() != 0 && sourceBitmap.getHeight() != 0 && (minWidth != null || minHeight != null)
				&& (minWidth == null || minWidth > 0) && (minHeight == null || minHeight > 0)) {
			// Starting at MIN_VALUE means an absent width has no effect. The larger ratio makes
			// both sides at least their minimum. E.g. 200x100 with min 100x80: max(0.5, 0.8) gives
			// 160x80.
			double scale = Integer.MIN_VALUE;
			if(minWidth != null) {
				scale = minWidth / (double)sourceBitmap.getWidth();
			} 
			if(minHeight != null) {
				scale = Math.max(scale, minHeight / (double)sourceBitmap.getHeight());
			}
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * scale), (int) (sourceBitmap.getHeight() * scale), false);
		}
		return bitmap;
	}
}
