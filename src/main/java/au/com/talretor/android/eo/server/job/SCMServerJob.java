/*
 * Base for the app's server jobs, giving subclasses GET and POST helpers that each build a new
 * client through constructClient and return the raw response for the caller to check and consume.
 * Every client is set to HTTP/1.1. When the application reports a debugging proxy, every client is
 * routed through a fixed proxy host. Subclasses can also call constructClient directly to send
 * requests of their own.
 */
package au.com.talretor.android.eo.server.job;

import au.com.talretor.android.core.SCMApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import nz.co.meldavia.android.background.JSABackgroundJob;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

public abstract class SCMServerJob<T> extends JSABackgroundJob.SimpleBackgroundJob<T> {
    /**
     * Plain GET with no gzip request header.
     */
    protected HttpResponse get(final String url) throws ClientProtocolException, IOException {
        return get(url, false);
    }

    protected HttpResponse get(final String url, final boolean compress)
    throws ClientProtocolException, IOException {
        final HttpClient client = constructClient();
        final HttpGet request = new HttpGet(url);

        // Only the request header is added; the response body is not unzipped here, so a caller
        // passing true must handle gzip content itself.
        if (compress) {
            request.addHeader("Accept-Encoding", "gzip");
        }

        return client.execute(request);
    }

    protected HttpResponse post(final String url, final List<NameValuePair> params)
    throws UnsupportedEncodingException, ClientProtocolException, IOException {
        final HttpClient client = constructClient();
        final HttpPost request = new HttpPost(url);

        // Parameters are sent as a UTF-8 form-encoded body.
        request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

        return client.execute(request);
    }

    protected HttpClient constructClient() {
        final HttpClient client = new DefaultHttpClient();

        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Only in proxy debugging mode are requests routed through the fixed proxy host and port.
        if (SCMApplication.isDebuggingProxy()) {
            final HttpHost proxy = new HttpHost("192.168.6.123", 8888, "http");

            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        return client;
    }
}
