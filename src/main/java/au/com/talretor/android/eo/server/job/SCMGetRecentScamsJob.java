/*
 * Downloads the recent scams RSS feed from the address in the string resources and deserialises it
 * with Simple XML into a ScamFeed, returning its scams. A registry matcher binds Date fields to an
 * RFC 822 transform so feed dates parse. The response stream is closed whether or not parsing
 * succeeds, and any failure propagates to the caller.
 */
package au.com.talretor.android.eo.server.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import au.com.talretor.android.R;
import au.com.talretor.android.feed.ScamFeed;
import au.com.talretor.android.model.classes.SCMScam;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.simpleframework.xml.transform.Transform;

/**
 * Reads the recent scams feed and returns its items.
 */
public final class SCMGetRecentScamsJob extends SCMServerJob<List<SCMScam>> {

	/**
	 * RSS gives its dates in RFC 822 form, e.g. "Tue, 10 Jun 2025 04:00:00 GMT".
	 */
	private static final class RfcDateTransform implements Transform<Date> {
		/**
		 * Locale.US keeps day and month names in English whatever the device locale; the methods
		 * are synchronized because SimpleDateFormat is not thread-safe.
		 */
		private final SimpleDateFormat mFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.US);

		@Override
		public synchronized Date read(String value) throws Exception {
			return mFormat.parse(value.trim());
		}

		@Override
		public synchronized String write(Date value) throws Exception {
			return mFormat.format(value);
		}
	}

	@Override
	public List<SCMScam> execute(Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {
		final RegistryMatcher matcher = new RegistryMatcher();
		matcher.bind(Date.class, new RfcDateTransform());

		final InputStream feed = get(context.getString(R.string.recent_scams_url)).getEntity().getContent();

		try {
			return new Persister(matcher).read(ScamFeed.class, feed).getScams();
		} finally {
			feed.close();
		}
	}
}
