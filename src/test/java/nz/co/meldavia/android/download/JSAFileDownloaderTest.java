/*
 * Runs JSAFileDownloader against a local HttpServer that serves a fixed 10000-byte body typed
 * image/png, and records the event types the downloader sends to its listener. download completes
 * before it returns, since the events are checked straight after the call.
 */
package nz.co.meldavia.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSAFileDownloaderTest {

	private static final byte[] BODY = new byte[10000];

	private HttpServer mServer;
	private String mUrl;
	private final List<String> mEvents = new ArrayList<String>();
	private JSAFileDownloader mDownloader = new JSAFileDownloader();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when building mUrl.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, BODY.length);
			exchange.getResponseBody().write(BODY);
			exchange.close();
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/file.png";
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	@Test
	public void downloadsThroughAPartFileWithProgressAndTheWholeFileAtComplete() throws Exception {
		File to = File.createTempFile("download", ".png");
		mDownloader.setUsePartFile(true);
		// A granularity of 0.5 yields two progress events for the whole body, as the expected list
		// shows.
		mDownloader.setEventProgressGranularity(0.5);
		// Permitted types match as prefixes, so image/ admits image/png.
		mDownloader.setPermittedContentTypes(new String[] { "image/" });
		// The complete event also logs the target file's length at that moment. This shows all
		// 10000 bytes are in place when it fires.
		mDownloader.registerListener(event -> mEvents.add(event.getType()
				+ (event.getType().equals(JSAFileDownloader.EVENT_DOWNLOAD_COMPLETE) ? " " + to.length() : "")));
		mDownloader.download(mUrl, to.getPath());
		assertEquals("[downloadStart, downloadProgressUpdate, downloadProgressUpdate, downloadComplete 10000]",
				mEvents.toString());
		// With setUsePartFile, the body is first written to a .part file beside the target, and
		// that file must be gone once the download completes.
		assertFalse(new File(to.getPath() + ".part").exists());
	}

	@Test
	public void refusedContentTypeFiresAnErrorAndThrows() throws Exception {
		// image/png does not match text/html. download therefore fires only an error event and
		// throws InvalidContentTypeException, which carries the server's type.
		mDownloader.setPermittedContentTypes(new String[] { "text/html" });
		mDownloader.registerListener(event -> mEvents.add(event.getType()));
		try {
			mDownloader.download(mUrl, File.createTempFile("download", ".html").getPath());
			fail();
		} catch (JSAFileDownloader.InvalidContentTypeException e) {
			assertEquals("image/png", e.getContentType());
		}
		assertEquals("[downloadError]", mEvents.toString());
	}
}
