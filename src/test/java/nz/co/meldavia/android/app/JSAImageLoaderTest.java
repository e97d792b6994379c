/*
 * Drives JSAImageLoader with a job that reads image files, to check that queued loads reach the
 * right image views. Each test sets the thread limit to zero so nothing starts, queues its
 * requests, then raises the limit to one so a single thread drains the queue. It waits until
 * mThreads is empty and the views hold drawables. Bitmap widths (30 or 20 pixels) then tell which
 * JPEG landed in which view.
 */
package nz.co.meldavia.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import au.com.talretor.android.SCMTestSupport;
import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.util.JSAImageTest;

@RunWith(RobolectricTestRunner.class)
public class JSAImageLoaderTest {

	/**
	 * Fetches the image file the item names; an item naming no file fails.
	 */
	public static class FileJob extends JSABackgroundJob.SimpleBackgroundJob<File> {
		/**
		 * The item arrives in the bundle under JSAImageLoader.ITEM. Throwing when the file is
		 * absent sends that item down the loader's error path, which logs under its tag, instead
		 * of returning a path that cannot be read.
		 */
		@Override
		public File execute(Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {
			File file = new File(bundle.getString(JSAImageLoader.ITEM));
			if (!file.exists()) {
				throw new IOException("no such file: " + file);
			}
			return file;
		}
	}

	@Test
	public void oneThreadLoadsTheItemsQueuedBehindAFailedJobOnTheUiThread() throws Exception {
		JSAImageLoader<String, FileJob> loader = new JSAImageLoader<String, FileJob>(RuntimeEnvironment.getApplication(), FileJob.class);
		// With a limit of zero every request stays queued, so the order in which items are taken
		// depends only on the queue and not on timing.
		loader.setMaxThreadCount(0);
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
		loader.loadImage(JSAImageTest.jpeg(30, 10, null).getPath(), first);
		loader.loadImage(JSAImageTest.jpeg(20, 10, null).getPath(), second);
		// The queue is a stack: the missing file is the first item taken.
		loader.loadImage("/no/such/image.jpg", missing);
		// Raising the limit to one starts one thread. It must survive the failure of the first
		// item it takes and still load the two queued behind it.
		loader.setMaxThreadCount(1);

		// Waiting for mThreads to empty as well as for the drawables ensures the thread has
		// finished all three items before the log is checked.
		SCMTestSupport.waitUntil(() -> loader.mThreads.isEmpty() && first.getDrawable() != null && second.getDrawable() != null);
		assertEquals(30, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		assertEquals(20, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
		// The view for the missing file stays blank, and the first message logged under the
		// loader's tag reports the error.
		assertNull(missing.getDrawable());
		assertTrue(ShadowLog.getLogsForTag("JSAImageLoader").get(0).msg.endsWith("error loading image"));
	}

	@Test
	public void aViewRequestedAgainShowsOnlyItsNewestItem() throws Exception {
		JSAImageLoader<String, FileJob> loader = new JSAImageLoader<String, FileJob>(RuntimeEnvironment.getApplication(), FileJob.class);
		// Both requests target one view, as a recycled list row would.
		loader.setMaxThreadCount(0);
		ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
		loader.loadImage(JSAImageTest.jpeg(30, 10, null).getPath(), recycled);
		loader.loadImage(JSAImageTest.jpeg(20, 10, null).getPath(), recycled);
		// The queue is a stack, so the newer 20-pixel item is taken first and the older 30-pixel
		// one after it. The width check shows that the older request does not overwrite the newer
		// image.
		loader.setMaxThreadCount(1);

		SCMTestSupport.waitUntil(() -> loader.mThreads.isEmpty() && recycled.getDrawable() != null);
		assertEquals(20, ((BitmapDrawable) recycled.getDrawable()).getBitmap().getWidth());
	}
}
