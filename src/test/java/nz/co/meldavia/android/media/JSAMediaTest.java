/*
 * Exercises three media helpers under Robolectric: a sound box that plays a raw resource, a media
 * player that tracks its own state, and a scanner that reports results through a content provider.
 * Each playback test first registers media info with ShadowMediaPlayer. That entry gives the
 * shadow player a duration for the data source, so the code under test can prepare it and later
 * complete it on the looper. The scanner test installs a stub media-store provider, then waits on
 * a background result before checking the order of reports and the final connection state.
 */
package nz.co.meldavia.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import au.com.talretor.android.R;
import au.com.talretor.android.SCMTestSupport;

@RunWith(RobolectricTestRunner.class)
public class JSAMediaTest {

	@Test
	public void soundBoxPlaysARawResourceAndEndsItsTokenWhenDone() throws Exception {
		// The device knows the raw resource by its place in the package: its offset and length.
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw at " + offset);
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.about);
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay. This is why idling
		// the main looper for exactly 1000 ms below is enough to reach completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Only the descriptor, offset and length were needed to build the key, so the file
		// descriptor can be closed before playback starts.
		afd.close();
		List<JSAStatefulMediaPlayer> players = new ArrayList<JSAStatefulMediaPlayer>();
		// The cast assumes every player created during the test is a JSAStatefulMediaPlayer.
		// Capturing them lets the test read the player's state, which the sound box does not
		// expose.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add((JSAStatefulMediaPlayer) player));

		new JSASoundBox().start(RuntimeEnvironment.getApplication(), R.raw.about);
		// The state is STARTED as soon as start returns, because a zero preparation delay lets
		// preparation finish synchronously.
		assertEquals(JSAStatefulMediaPlayer.State.STARTED, players.get(0).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Once the 1000 ms duration has elapsed, completion fires and the sound box drives the
		// player to END rather than leaving it idle.
		assertEquals(JSAStatefulMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void statefulPlayerIgnoresCallsItsStateDoesNotAllow() throws Exception {
		// Without this entry the shadow player would have no media info for the path, and
		// setDataSource and prepare below could not succeed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/tone.ogg"), new ShadowMediaPlayer.MediaInfo(500, 0));
		JSAStatefulMediaPlayer player = new JSAStatefulMediaPlayer();
		// In IDLE, start, pause and prepare are all out of order, so each is dropped instead of
		// throwing or moving the player to ERROR.
		player.start();
		player.pause();
		player.prepare();
		assertEquals(JSAStatefulMediaPlayer.State.IDLE, player.getState());
		player.setDataSource("/sdcard/tone.ogg");
		// Starting before prepare is also dropped, so the player stays INITIALIZED.
		player.start();
		assertEquals(JSAStatefulMediaPlayer.State.INITIALIZED, player.getState());
		player.prepare();
		player.start();
		player.pause();
		assertEquals(JSAStatefulMediaPlayer.State.PAUSED, player.getState());
		player.stop();
		// Pausing a stopped player is dropped, so STOPPED holds.
		player.pause();
		assertEquals(JSAStatefulMediaPlayer.State.STOPPED, player.getState());
		player.release();
		// END is final: reset after release does nothing.
		player.reset();
		assertEquals(JSAStatefulMediaPlayer.State.END, player.getState());

		// An error no listener handles also completes the player, which stays failed.
		JSAStatefulMediaPlayer failing = new JSAStatefulMediaPlayer();
		// Clearing both listeners leaves no handler to consume the error, which is the case this
		// part checks.
		failing.setOnErrorListener(null);
		failing.setOnCompletionListener(null);
		failing.setDataSource("/sdcard/tone.ogg");
		failing.prepare();
		failing.start();
		// Simulates a playback error reported by the media framework.
		shadowOf(failing).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// The restart after the error is dropped, so ERROR is never left.
		failing.start();
		assertEquals(JSAStatefulMediaPlayer.State.ERROR, failing.getState());
	}

	/**
	 * The device's media store: it answers each scan with a content address for the file.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + new File(arg).getName()));
			return result;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider started, so the resolver will route calls
			// to it.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * The scanner must report each path on its own first, then one summary of all paths, and must
	 * disconnect afterwards.
	 */
	@Test
	public void scannerReportsEachPathThenAllOnce() throws Exception {
		// Registering under MediaStore.AUTHORITY makes the resolver send the scanner's media-store
		// calls to the stub above.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		List<String> reports = new ArrayList<String>();
		JSASimpleMediaScanner scanner = new JSASimpleMediaScanner(new JSASimpleMediaScanner.SimpleMediaScannerConnectionClient() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
				reports.add(path);
			}

			@Override
			public void onScansCompleted(String[] paths, Uri[] uris) {
				reports.add("all " + paths.length);
			}
		}, RuntimeEnvironment.getApplication(), new String[] { "/sdcard/a.jpg", "/sdcard/b.jpg" }, "image/jpeg");
		scanner.scan();
		// Scanning finishes off the test thread, so the test waits for two per-path reports plus
		// one summary, three entries in all.
		SCMTestSupport.waitUntil(() -> reports.size() == 3);
		// The summary arrives last, after both paths, and its count is the 2 paths passed in.
		assertEquals("all 2", reports.get(2));
		assertFalse(scanner.mConnection.isConnected());
	}
}
