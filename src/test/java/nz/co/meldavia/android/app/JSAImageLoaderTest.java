package nz.co.meldavia.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import au.com.talretor.android.SCMTestSupport;
import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.util.JSAImageTest;

@RunWith(RobolectricTestRunner.class)
public class JSAImageLoaderTest {

	/**
	 * Fetches the image file the item names; an item naming no file fails.
	 */
	public static class FileJob extends JSABackgroundJob.SimpleBackgroundJob<File> {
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
	public void loaderFetchesOnWorkerThreadsAndSetsTheBitmapOnTheUiThreadAfterAFailedJob() throws Exception {
		JSAImageLoader<String, FileJob> loader = new JSAImageLoader<String, FileJob>(RuntimeEnvironment.getApplication(), FileJob.class);
		loader.setMaxThreadCount(1);
		ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
		loader.loadImage("/no/such/image.jpg", missing);
		SCMTestSupport.waitUntil(() -> loader.mThreads.isEmpty());

		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		loader.loadImage(JSAImageTest.jpeg(30, 10, null).getPath(), image);
		SCMTestSupport.waitUntil(() -> image.getDrawable() != null);
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertNull(missing.getDrawable());
	}
}
