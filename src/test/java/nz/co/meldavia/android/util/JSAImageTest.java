/*
 * Robolectric tests for JSAImageUtil and JSABitmapUtil. The jpeg helper writes a blank JPEG and
 * can tag it with an EXIF orientation, and the size assertions trace how loading, rotating,
 * scaling and tiling arrive at their dimensions.
 */
package nz.co.meldavia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.talretor.android.R;
import nz.co.meldavia.android.tuple.JSATuple;

@RunWith(RobolectricTestRunner.class)
public class JSAImageTest {

	/**
	 * The orientation is the raw EXIF tag text, and null writes no tag. The temporary file is
	 * never deleted.
	 */
	public static File jpeg(int width, int height, String orientation) throws Exception {
		File file = File.createTempFile("image", ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		if (orientation != null) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exif.saveAttributes();
		}
		return file;
	}

	@Test
	public void imageTurnedByExifOrientationSixLoadsUprightWithinItsBounds() throws Exception {
		File photo = jpeg(400, 200, "6");
		// The tag "6" reads back as ORIENTATION_ROTATE_90.
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, JSAImageUtil.getExifOrientation(photo));
		// A 90-degree orientation swaps the stored 400x200 to an upright 200x400.
		assertEquals(new JSATuple<Integer, Integer>(200, 400), JSAImageUtil.getImageDimensionsExifOrientation(photo));
		Bitmap bitmap = JSAImageUtil.loadImageFileExifOrientation(photo, 100, 150);
		// Upright 200x400 must fit within 100x150. Scaling by min(100/200, 150/400) = 0.375 gives
		// 75x150, so the height is the limit.
		assertEquals(75, bitmap.getWidth());
		assertEquals(150, bitmap.getHeight());
	}

	@Test
	public void subsamplingKeepsAtLeastTheAskedSizeAndNormalImagesStayAsTheyAre() throws Exception {
		File photo = jpeg(400, 200, null);
		assertEquals(new JSATuple<Integer, Integer>(400, 200), JSAImageUtil.getImageDimensionsExifOrientation(photo));
		Bitmap larger = JSAImageUtil.loadLargerImageFile(photo.getPath(), 90, 60);
		// The image is subsampled while it stays at least 90x60: a factor of 2 gives 200x100,
		// while 4 would give 100x50, below the 60 height.
		assertEquals(200, larger.getWidth());
		assertEquals(100, larger.getHeight());
		// Bounds larger than the image do not upscale it, so the width stays 400.
		assertEquals(400, JSAImageUtil.loadImageFileExifOrientation(photo, 800, 600).getWidth());
	}

	@Test(expected = IOException.class)
	public void loadingAMissingFileThrows() throws Exception {
		JSAImageUtil.loadImageFileWithException(new File("/no/such/image.jpg"), 1);
	}

	@Test
	public void bitmapsAreMaskedRotatedScaledAndTiled() {
		Bitmap mask = JSABitmapUtil.loadBitmapResource(RuntimeEnvironment.getApplication(), R.drawable.icn_face);
		Bitmap background = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		background.eraseColor(Color.WHITE);
		Bitmap masked = JSABitmapUtil.maskBitmap(background, mask);
		assertEquals(mask.getWidth(), masked.getWidth());
		// A null source bitmap gives null rather than throwing.
		assertNull(JSABitmapUtil.maskBitmap(null, mask));

		Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Bitmap turned = JSABitmapUtil.rotateBitmap(wide, 90);
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());
		// A 100x100 square turned 45 degrees needs a bounding box of 100 times the square root of
		// 2, about 141.4, truncated to 141.
		assertEquals(141, JSABitmapUtil.rotateBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 45).getWidth());
		assertEquals(10, JSABitmapUtil.scaleBitmap(wide, 20, 10).getHeight());
		// The bitmap is scaled until it reaches at least 80x10. The width needs a factor of 2, so
		// 40x20 becomes 80x40.
		assertEquals(80, JSABitmapUtil.scaleLargerBitmap(wide, 80, 10).getWidth());
		// With no target sizes there is nothing to scale to, so the result is null.
		assertNull(JSABitmapUtil.scaleBitmap(wide, null, null));
		assertEquals(100, JSABitmapUtil.tileBitmapEnds(wide, 100, 2).getWidth());
		// An end size of 41 is larger than the 40-pixel-wide source and gives null, while 2 is
		// accepted.
		assertNull(JSABitmapUtil.tileBitmapEnds(wide, 100, 41));
	}
}
