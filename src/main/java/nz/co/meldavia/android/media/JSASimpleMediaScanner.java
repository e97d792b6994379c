/*
 * Scans file paths with the Android media scanner and reports each result, then all results
 * together, to an optional client. scan opens a connection whose onMediaScannerConnected callback
 * submits every path. Each onScanCompleted call records its path and URI, and once the number of
 * results equals the number of paths the connection is closed and the collected arrays are handed
 * over. An instance scans only once, because a second scan finds the connection already set.
 */
package nz.co.meldavia.android.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import nz.co.meldavia.android.util.JSAArrayUtil;

public class JSASimpleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    // protected members
    protected Context mContext;
    protected MediaScannerConnection mConnection;
    protected String[] mPaths;
    protected String[] mMimeTypes;
    protected List<String> mCompletedPaths;
    protected List<Uri> mCompletedUris;
    protected SimpleMediaScannerConnectionClient mClient;
    
    // interfaces
    public interface SimpleMediaScannerConnectionClient {
        public void onScanCompleted(String path, Uri uri);
        public void onScansCompleted(String[] paths, Uri[] uris);
    }
    
    public JSASimpleMediaScanner(SimpleMediaScannerConnectionClient client, Context context, String path, String mimeType) {
        this(client, context, new String[] { path }, new String[] { mimeType });
    }
    
    public JSASimpleMediaScanner(SimpleMediaScannerConnectionClient client, Context context, String[] paths, String mimeType) {
        this(client, context, paths, new String[] { mimeType });
    }
    
    /**
     * context and paths are required, while client may be null. mimeTypes may be null, hold one
     * entry shared by all paths, or hold one entry per path.
     */
    public JSASimpleMediaScanner(SimpleMediaScannerConnectionClient client, Context context, String[] paths, String[] mimeTypes) {
        if (context == null || paths == null) {
            throw new IllegalArgumentException();
        }
        
        mContext = context;
        mClient = client;
        mPaths = paths;
        mMimeTypes = mimeTypes;
    }
    
    public void scan() {
        if (mConnection != null) {
            throw new IllegalArgumentException("the simple media scanner can only be scanned once");
        }
        
        mConnection = new MediaScannerConnection(mContext, this);
        mConnection.connect();
    }

    public void onMediaScannerConnected() {
        for (int i = 0; i < mPaths.length; ++i) {
            // A null array passes no type. A single entry applies to every path, so three paths
            // with {"image/jpeg"} all scan as JPEG. Otherwise types are matched by index.
            String mimeType = mMimeTypes == null ? null : mMimeTypes.length == 1 ? mMimeTypes[0] : mMimeTypes[i];
            mConnection.scanFile(mPaths[i], mimeType);
        }
    }

    public void onScanCompleted(String path, Uri uri) {
        // Results are passed on only when a client is set, but every scan is counted so that the
        // connection goes once all paths are scanned.
        if (mClient != null) {
            mClient.onScanCompleted(path, uri);
        }
            
        if (mCompletedPaths == null) {
            mCompletedPaths = new ArrayList<String>();
        }
            
        if (mCompletedUris == null) {
            mCompletedUris = new ArrayList<Uri>();
        }
            
        mCompletedPaths.add(path);
        mCompletedUris.add(uri);
        // Completion is decided by count alone, and the result arrays hold paths and URIs in the
        // order the callbacks arrived.
        if (mCompletedPaths.size() == mPaths.length) {
            mConnection.disconnect();
            if (mClient != null) {
                String[] paths = JSAArrayUtil.toArray(mCompletedPaths, String.class);
                Uri[] uris = JSAArrayUtil.toArray(mCompletedUris, Uri.class);
                mClient.onScansCompleted(paths, uris);
            }
        }
    }
}
