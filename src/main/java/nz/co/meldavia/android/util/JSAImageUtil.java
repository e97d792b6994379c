/*
 * Reads image files at a reduced size and puts them upright. Sizes come from a bounds-only decode,
 * and the EXIF orientation decides whether width and height swap. The file is decoded with a
 * power-of-two sample size that keeps it at least as large as the wanted box, then scaled down to
 * fit exactly. Last, it is rotated or mirrored to match the orientation. Unreadable files are
 * logged and give null, except through loadImageFileWithException.
 */
package nz.co.meldavia.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import nz.co.meldavia.android.tuple.JSATuple;

/**
 * Loads image files subsampled to a size, honouring their EXIF orientation.
 */
public class JSAImageUtil {

	/**
	 * Returns the width and height of the image as it is displayed, that is with the two swapped
	 * when its EXIF orientation turns it by 90 or 270 degrees.
	 */
	public static JSATuple<Integer, Integer> getImageDimensionsExifOrientation(File file) {
		BitmapFactory.Options options = decodeBounds(file.getAbsolutePath());
		JSATuple<Integer, Integer> returnValue = new JSATuple<Integer, Integer>(options.outWidth, options.outHeight);
		if (isTurned(getExifOrientation(file))) {
			returnValue = new JSATuple<Integer, Integer>(options.outHeight, options.outWidth);
		}
		return returnValue;
	}

	/**
	 * Loads the image turned by its EXIF orientation and scaled down, keeping its proportions, to
	 * fit within maxWidth by maxHeight; a smaller image keeps its size. Null if it can't be read.
	 */
	public static Bitmap loadImageFileExifOrientation(File file, int maxWidth, int maxHeight) {
		int orientation = getExifOrientation(file);
		boolean turned = isTurned(orientation);
		// Bounds are swapped into file orientation because the rotation happens last; e.g. a 400
		// by 300 box for a ROTATE_90 photo becomes 300 by 400 while loading, and the turn then
		// gives 400 by 300.
		int fileMaxWidth = turned ? maxHeight : maxWidth;
		int fileMaxHeight = turned ? maxWidth : maxHeight;
		// Subsampled no further than the bounds, then scaled down to fit them exactly.
		Bitmap returnValue = loadLargerImageFile(file.getAbsolutePath(), fileMaxWidth, fileMaxHeight);
		if (returnValue != null && (returnValue.getWidth() > fileMaxWidth || returnValue.getHeight() > fileMaxHeight)) {
			returnValue = JSABitmapUtil.scaleBitmap(returnValue, fileMaxWidth, fileMaxHeight);
		}
		return rotateBitmapExifOrientation(returnValue, orientation);
	}

	/**
	 * Loads the image subsampled as far as it can be while staying at least minWidth by
	 * minHeight. Null if it can't be read.
	 */
	public static Bitmap loadLargerImageFile(String path, int minWidth, int minHeight) {
		BitmapFactory.Options options = decodeBounds(path);
		int sampleSize = 1;
		// Doubles the sample while the next halving still covers both minima; e.g. 4000 by 3000
		// with minimum 800 by 600 goes 1, 2, 4 and stops at 4 (1000 by 750), since 8 would give
		// 500 by 375. An image already below the minimum keeps sample 1.
		while (options.outWidth / (sampleSize * 2) >= minWidth && options.outHeight / (sampleSize * 2) >= minHeight) {
			sampleSize *= 2;
		}
		return loadImageFile(new File(path), sampleSize);
	}

	/**
	 * Returns the file's EXIF orientation, {@link ExifInterface#ORIENTATION_NORMAL} when it has
	 * none or can't be read.
	 */
	public static int getExifOrientation(File file) {
		int returnValue = ExifInterface.ORIENTATION_NORMAL;
		try {
			returnValue = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			JSALogUtil.e("exif orientation could not be read", e, JSAImageUtil.class);
		}
		return returnValue;
	}

	/**
	 * Turns and mirrors the bitmap so that it shows upright for the given EXIF orientation. A
	 * null bitmap, or the normal orientation, comes back as it is.
	 */
	public static Bitmap rotateBitmapExifOrientation(Bitmap bitmap, int orientation) {
		Matrix matrix = new Matrix();
		// TRANSPOSE and TRANSVERSE combine a turn with a mirror: setRotate first, then postScale
		// mirrors the rotated result horizontally.
		switch (orientation) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix.setScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix.setScale(1, -1);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				matrix.setRotate(270);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.setRotate(270);
				break;
			default:
				return bitmap;
		}
		// createBitmap with the matrix gives a new bitmap sized to the transformed bounds, e.g.
		// 300 by 400 turned by 90 becomes 400 by 300; true enables filtering.
		return bitmap == null ? null : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Loads the image, keeping one pixel in sampleSize each way.
	 *
	 * @throws IOException if the file is missing or is not an image
	 */
	public static Bitmap loadImageFileWithException(File file, int sampleSize) throws IOException {
		// Checked first so a missing file or a directory gives FileNotFoundException rather than a
		// null decode.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap returnValue = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// decodeFile returns null rather than throwing for content it can't decode, so null
		// becomes an IOException here.
		if (returnValue == null) {
			throw new IOException("not an image: " + file.getAbsolutePath());
		}
		return returnValue;
	}

	private static Bitmap loadImageFile(File file, int sampleSize) {
		Bitmap returnValue = null;
		try {
			returnValue = loadImageFileWithException(file, sampleSize);
		} catch (IOException e) {
			JSALogUtil.e("image could not be loaded", e, JSAImageUtil.class);
		}
		return returnValue;
	}

	private static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled; decodeFile returns null in this mode, so its
		// result is ignored.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/**
	 * The four orientations that include a quarter turn, for which stored width and height are
	 * swapped on screen.
	 */
	private static boolean isTurned(int orientation) {
		return orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_ROTATE_90
				|| orientation == ExifInterface.ORIENTATION_TRANSVERSE || orientation == ExifInterface.ORIENTATION_ROTATE_270;
	}
}
