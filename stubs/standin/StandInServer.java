package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's three servers, on this machine: it serves the recent scams feed it is
 * given, stores each report posted to it (its data text and its images) in a folder, and keeps
 * the notification ids registered with it.
 *
 * Run: java standin.StandInServer PORT FEED_FILE REPORTS_FOLDER
 */
public final class StandInServer {

	private final HttpServer mServer;
	private final File mFeed;
	private final File mReports;
	private final List<String> mRegisteredIds = Collections.synchronizedList(new ArrayList<String>());
	private int mReportCount;

	public StandInServer(int port, File feed, File reports) throws IOException {
		mFeed = feed;
		mReports = reports;
		mReports.mkdirs();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2])).start();
		System.out.println("stand-in server on 127.0.0.1:" + args[0]);
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The ids registered so far, oldest first. */
	public List<String> getRegisteredIds() {
		return new ArrayList<String>(mRegisteredIds);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		if ("GET".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
			answer(exchange, 200, Files.readAllBytes(mFeed.toPath()));
		} else if (path.startsWith("/report")) {
			answer(exchange, storeReport(exchange.getRequestHeaders().getFirst("Content-Type"), body) ? 200 : 400, new byte[0]);
		} else if (path.startsWith("/notification")) {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("regId=")) {
					mRegisteredIds.add(URLDecoder.decode(pair.substring(6), "UTF-8"));
				}
			}
			answer(exchange, 200, new byte[0]);
		} else {
			answer(exchange, 404, new byte[0]);
		}
	}

	/**
	 * Parses a multipart/form-data body; a body with a "data" part is stored as report-N/data.txt
	 * with its "images" parts beside it.
	 */
	private synchronized boolean storeReport(String contentType, byte[] body) throws IOException {
		int at = (contentType == null) ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return false;
		}
		byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		List<String> names = new ArrayList<String>();
		List<byte[]> contents = new ArrayList<byte[]>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int partStart = start + boundary.length + 2;
			int next = indexOf(body, boundary, partStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
			int nameAt = headers.indexOf("name=\"");
			names.add(headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6)));
			byte[] content = new byte[next - 2 - (headersEnd + 4)];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			contents.add(content);
			start = next;
		}
		if (!names.contains("data")) {
			return false;
		}
		File folder = new File(mReports, "report-" + (++mReportCount));
		folder.mkdirs();
		int images = 0;
		for (int i = 0; i < names.size(); ++i) {
			String file = "data".equals(names.get(i)) ? "data.txt" : "image-" + (++images);
			try (OutputStream out = new FileOutputStream(new File(folder, file))) {
				out.write(contents.get(i));
			}
		}
		return true;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; ++i) {
			for (int j = 0; j < pattern.length; ++j) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}
}
