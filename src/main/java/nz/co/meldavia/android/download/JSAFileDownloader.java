package nz.co.meldavia.android.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nz.co.meldavia.android.event.JSACompositeEventListener;
import nz.co.meldavia.android.event.JSAICompositeEventListener;
import nz.co.meldavia.android.event.JSAOnEventListener;
import nz.co.meldavia.android.event.events.JSAEvent;
import nz.co.meldavia.android.util.JSALogUtil;

/**
 * JSA Library Android
 * <p>
 * basic file downloader class, has some properties which can be set.
 * downloads all in one thread, events fired on the same thread that the downloader
 * is called in.
 * </p>
 * <p>
 * events:
 * 		types:
 * 			download start - event fired when the download of the response body starts.
 * 			download progress update - event fired with the download progress that
 * 			happens between the start event and the complete or error event.
 * 			download complete - event fired when download is completed successfully.
 * 			download error - event fired instead of the complete event when an
 * 			IO or content type error occurs, including a failure to connect to the server.
 * 		each event is tied to one download event class type.
 * </p>
 * usage:
 * 		downloader can be constructed with a timeout delay, or the other methods 
 * 		in this class can be called manually:
 * 			set event granularity, permitted content types, use part file (whether
 * 			to download to a temp file before renaming to the to location), buffer size.
 * 		download method can be provided an output stream as well, for example: to 
 * 		retrieve response code and headers. 
 */
public class JSAFileDownloader implements JSAICompositeEventListener<JSAFileDownloader.DownloadEvent> {
	public static final String EVENT_DOWNLOAD_START = "downloadStart";
	public static final String EVENT_DOWNLOAD_PROGRESS_UPDATE = "downloadProgressUpdate";
	public static final String EVENT_DOWNLOAD_COMPLETE = "downloadComplete";
	public static final String EVENT_DOWNLOAD_ERROR = "downloadError";
	
	/**
	 * Milliseconds.
	 */
	private int mTimeoutDelay = 30000;
	
	private double mEventProgressGranularity = 0.05; // only fire update event once every 1/20th 
	private String mPermittedContentTypes[];
	private boolean mUsePartFile;
	private int mBufferSizeBytes = 1024; // 1KB
		
	private JSACompositeEventListener<DownloadEvent> mEventListener = new JSACompositeEventListener<DownloadEvent>();
	
	/**
	 * basic constructor, uses default values.
	 */
	public JSAFileDownloader() {
	}
	
	/**
	 * construct with a timeout delay
	 * @param timeoutDelay
	 */
	public JSAFileDownloader(int timeoutDelay) {
		mTimeoutDelay = timeoutDelay;
	}
	
	/**
	 * set the timeout delay, 30 seconds default.
	 * @param timeoutDelay
	 */
	public void setTimeoutDelay(int timeoutDelay) {
		mTimeoutDelay = timeoutDelay;
	}
	
	/**
	 * set how often update events are fired.
	 * @param eventProgressGranularity
	 */
	public void setEventProgressGranularity(double eventProgressGranularity) {
		mEventProgressGranularity = eventProgressGranularity;
	}
	
	/**
	 * sets the list of permitted content types, if the file downloaded has a content
	 * type that isn't in the list then an error is thrown.
	 * @param permittedContentTypes
	 */
	public void setPermittedContentTypes(String[] permittedContentTypes) {
		mPermittedContentTypes = permittedContentTypes;
	}
	
	/**
	 * whether the downloader writes to a temp file first before renaming
	 * @param usePartFile
	 */
	public void setUsePartFile(boolean usePartFile) {
		mUsePartFile = usePartFile;
	}
	
	/**
	 * byte read buffer size
	 * @param bufferSizeBytes
	 */
	public void setBufferSizeBytes(int bufferSizeBytes) {
		mBufferSizeBytes = bufferSizeBytes;
	}
	
	/**
	 * downloads url to location specified.
	 * 
	 * @param url
	 * @return true if successful download
	 * 			events: -download start, zero progress, then complete, or error
	 * @throws IOException
	 */
	public boolean download(String url, String to) throws IOException, InvalidContentTypeException {
		return download(url, to, null);
	}
	
	/**
	 * downloads url to location specified, stores the headers and other response
	 * information in the output stream, with a valid HTTP header.
	 * 
	 * @param url
	 * @return true if successful download
	 * 			events: -download start, zero progress, then complete, or error
	 * @throws IOException
	 */
	public boolean download(String url, String to, OutputStream outputStream) throws IOException, InvalidContentTypeException {
		if (url == null || to == null) {
			throw new IllegalArgumentException("url and to properties must be non-null: " + url + ", " + to);
		}
		
		InputStream is = null;
		OutputStream os = null;
		try {
    		String dest = to;
    		if(mUsePartFile) {
    			dest = generateTempFileName(to);
    		}

        	// The target file (or its .part name) is opened before connecting, so it exists even
        	// when the connection or the content type check then fails.
        	os = new BufferedOutputStream(new FileOutputStream(dest), mBufferSizeBytes);

			// open connection
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();

    		// The value is in milliseconds and bounds each read wait, not the whole download.
    		con.setReadTimeout(mTimeoutDelay);

			// The content type is only read when a permitted list is set; with no list, a null
			// type passes the check below.
			String contentType = null;
			if (mPermittedContentTypes != null) {
				contentType = con.getContentType();
			}
    		if (!contentTypePermitted(contentType)) {
    			throw new InvalidContentTypeException(contentType);
    		}
    		
    		// The caller's stream gets the status line, the headers and a blank line before any
    		// body bytes, which the loop below appends.
    		if (outputStream != null) {
    			appendResponseHeadersToOutputStream(con, outputStream);
    		}
	
        	int contentLength = con.getContentLength();
        	double updateProgressStep = mEventProgressGranularity;
        	
        	mEventListener.onEvent(new DownloadEvent(EVENT_DOWNLOAD_START, 0.0));
    		
	    	// The buffer is the same size as the BufferedOutputStream's buffer.
	    	byte buffer[] = new byte[mBufferSizeBytes];
	    	int read;
	    	int written = 0;
	    	is = con.getInputStream();
	
	    	while ((read = is.read(buffer)) != -1) {
	    		os.write(buffer, 0, read);
	    		
	    		if (outputStream != null) {
	    			outputStream.write(buffer, 0, read);
	    		}
	    		
	    		written += read;
	    		
	    		// getContentLength is -1 when the server sends no length, so progress is negative
	    		// and no update events fire.
	    		double progress = written / ((double)contentLength);
	    		if (progress >= updateProgressStep) {
	        	    mEventListener.onEvent(new DownloadEvent(EVENT_DOWNLOAD_PROGRESS_UPDATE, progress));
	    			
	    			// The next threshold is the granularity band above the current progress. For
	    			// example, with 0.05 and progress 0.13, (int)(2.6) + 1 = 3 gives 0.15. A read
	    			// that jumps several bands fires only one update.
	    			updateProgressStep =  mEventProgressGranularity * (((int)(progress / mEventProgressGranularity)) + 1);
	    		}
	    	}
	    	
	    	// Closed here, so the whole file is written before it is renamed and COMPLETE fires.
	    	os.close();
	    	os = null;
	    	
	    	if(mUsePartFile) {
	        	// This rebuilds the same .part name used for dest above.
	        	File source = new File(generateTempFileName(to));
	        	File destination = new File(to);
	        	
	        	if (!source.renameTo(destination)) {
	        		throw new IOException("unable to rename " + source + " to " + destination);
	        	}
	    	}
	    	
    	    mEventListener.onEvent(new DownloadEvent(EVENT_DOWNLOAD_COMPLETE, 1.0));
		} catch (IOException ioe) {
    	    // Listeners get an error event instead of complete. If opening the file fails, no
    	    // start event precedes it.
    	    mEventListener.onEvent(new DownloadEvent(EVENT_DOWNLOAD_ERROR));
    		throw ioe;
		} catch (InvalidContentTypeException ex) {
    	    mEventListener.onEvent(new DownloadEvent(EVENT_DOWNLOAD_ERROR));
    		throw ex;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
	    			JSALogUtil.e("error closing input stream", ex, JSAFileDownloader.class);
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception ex) {
	    			JSALogUtil.e("error closing file output stream", ex, JSAFileDownloader.class);
				}
			}
			// The caller's stream is closed here as well, so it cannot be reused after download
			// returns.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception ex) {
	    			JSALogUtil.e("error closing output stream", ex, JSAFileDownloader.class);
				}
			}
		}
		// Every path that does not throw returns true.
		return true;
	}
	
	/**
	 * appends the http response status code, status message and all response headers 
	 * to the output stream
	 * 
	 * @param con
	 * @param os
	 * @throws IOException
	 */
	private void appendResponseHeadersToOutputStream(HttpURLConnection con, OutputStream os) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		// The status line is always labelled HTTP/1.1. Each header's values are written as a list,
		// e.g. "Content-Type: [text/html]".
		sb.append("HTTP/1.1 " + Integer.toString(con.getResponseCode()) + " " + con.getResponseMessage() + "\n");

		Map<String, List<String>> headers = con.getHeaderFields();
		Set<String> keys = headers.keySet();
		for(String key : keys) {
			// The null key holds the status line, already written above.
			if (key != null) {
			     sb.append(key)
			       .append(": ")
			       .append(headers.get(key))
			       .append("\n");
			}
		}
		sb.append("\n");
		
		// getBytes uses the platform default charset.
		byte buffer[] = sb.toString().getBytes();
		os.write(buffer, 0, buffer.length);
	}
	
	/**
	 * generates the temporary filename for a given filename
	 * @param filename
	 * @return temp filename
	 */
	private String generateTempFileName(String filename) {
		return filename + ".part";
	}
	
	/**
	 * checks if a content type is permitted in the list of permitted content types
	 * true by default if the list of permitted content types has not been set.
	 * 
	 * @param contentType
	 * @return if valid content type
	 */
	private boolean contentTypePermitted(String contentType) {
		if (mPermittedContentTypes != null) {
			for(String permittedContentType : mPermittedContentTypes) {
				// This is a substring test, so "image/png" also permits "image/png; charset=x".
				// When a list is set, a null content type is always rejected.
				if (contentType != null && contentType.contains(permittedContentType)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isListenerRegistered(
			JSAOnEventListener<DownloadEvent> onEventListener) {
		return mEventListener.isListenerRegistered(onEventListener);
	}

	@Override
	public boolean registerListener(
			JSAOnEventListener<DownloadEvent> onEventListener) {
		return mEventListener.registerListener(onEventListener);
	}

	@Override
	public boolean unregisterListener(
			JSAOnEventListener<DownloadEvent> onEventListener) {
		return mEventListener.unregisterListener(onEventListener);
	}
	
	public static final class DownloadEvent extends JSAEvent {
		private String mType;
		private double mProgress;
		
		private DownloadEvent(String type, double progress) {
			mType = type;
			mProgress = progress;
		}
		
		/**
		 * Error events carry the default progress of 0.0.
		 */
		private DownloadEvent(String type) {
			mType = type;
		}
		
		public String getType() {
			return mType;
		}
		
		public double getProgress() {
			return mProgress;
		}
	}
	
	public static final class InvalidContentTypeException extends Exception {
		/**
		 * generated UID
		 */
		private static final long serialVersionUID = 696814324888478685L;
		
		private String mContentType;
		
		private InvalidContentTypeException(String contentType, String message) {
			super(message);
			mContentType = contentType;
		}
		
		private InvalidContentTypeException(String contentType) {
			super("invalid content type: " + contentType);
			mContentType = contentType;
		}	
		
		public String getContentType() {
			return mContentType;
		}
	}
}
