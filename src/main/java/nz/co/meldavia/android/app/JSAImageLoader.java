/*
 * Loads images in the background for tokens such as ImageViews. Each request records the token's
 * latest item and is pushed on a stack, and a pool of worker threads pops requests, runs a fresh
 * Job to obtain a File, decodes it through the request's handler and posts the Bitmap to the UI
 * thread. A request is loaded and delivered only while its token still maps to the same item, so a
 * reused view drops stale results. Queue, token map and thread list access synchronizes on the
 * loader instance. Threads start on demand up to mMaxThreadCount and exit when the queue runs
 * empty.
 */
package nz.co.meldavia.android.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import nz.co.meldavia.android.background.JSABackgroundJob;
import nz.co.meldavia.android.util.JSAImageUtil;
import nz.co.meldavia.android.util.JSALogUtil;
import nz.co.meldavia.android.util.JSAObjectUtil;

public class JSAImageLoader<JobItem extends Serializable, Job extends JSABackgroundJob<File>> {

    /**
     * Bundle key under which each job receives the queued item.
     */
    public static final String ITEM = "item";

    protected static final int DEFAULT_MAX_THREAD_COUNT = 3;

    protected class QueueItem {
        public JobItem mItem;
        public Object mToken;
        public ImageLoadHandler mHandler;

        public QueueItem(JobItem item, Object token, ImageLoadHandler handler) {
            this.mItem = item;
            this.mToken = token;
            this.mHandler = handler;
        }
    }

    protected class ImageLoaderThread extends Thread {

        @Override
        public void run() {
            try {
                Thread.currentThread().setName(ImageLoaderThread.class.getSimpleName());

                // Interruption by stop() ends the loop only between items, so a job already
                // running finishes first.
                while(! Thread.interrupted()) {
                    synchronized (JSAImageLoader.this) {
                        // Lowering the limit makes surplus threads leave here. Each thread removes
                        // itself only in the finally block, so several may see the same count and
                        // exit before it drops.
                        if(mThreads.size() > mMaxThreadCount) {
                            break;
                        }
                    }

                    final JSAImageLoader<JobItem, Job>.QueueItem queueItem = pullItemFromQueue();
                    // An empty queue ends the thread, and balanceThreads starts new ones when more
                    // items arrive.
                    if(queueItem == null) {
                        break;
                    }

                    // check if the token still waits for this item
                    if (isCurrent(queueItem)) {
                        try {
                            JSAImageLoader.ImageLoadHandler handler = queueItem.mHandler;
                            // Each item gets a fresh job instance. If Job cannot be created or any
                            // step throws, the item is logged and skipped, and the next one loads.
                            JSABackgroundJob<File> job = mJobClass.newInstance();

                            Bundle input = new Bundle();
                            input.putSerializable(ITEM, queueItem.mItem);

                            File file = job.execute(mContext, input, mUiThreadHandler);
                            if(file != null) {
                                final Bitmap fBitmap = handler.getBitmap(file);
                                if(fBitmap != null) {
                                    // setBitmap runs through mUiThreadHandler, on the thread whose
                                    // Looper the loader was built on.
                                    mUiThreadHandler.post(new Runnable() {
                                        public void run() {
                                            // A token requested again meanwhile keeps its newer image.
                                            if (isCurrent(queueItem)) {
                                                queueItem.mHandler.setBitmap(fBitmap, false);
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            JSALogUtil.e("error loading image", e, JSAImageLoader.class);
                        }
                    }
                }
            } finally {
                synchronized (JSAImageLoader.this) {
                    mThreads.remove(this);
                }
            }
        }

    }

    /**
     * Holds the latest item requested per token, and its weak keys let a token that is otherwise
     * unreachable drop out by itself.
     */
    protected Map<Object, JobItem> mTokenCache;
    protected Map<JobItem, List<WeakReference<Object>>> mJobItemCache;
    protected Map<Object, Bitmap> mTokenBitmapCache;
    protected List<JSAImageLoader<JobItem, Job>.ImageLoaderThread> mThreads;
    protected int mMaxThreadCount;
    /**
     * LIFO, so the most recent request is served first.
     */
    protected Stack<JSAImageLoader<JobItem, Job>.QueueItem> mItemQueue;
    protected Handler mUiThreadHandler;

    protected Class<Job> mJobClass;
    protected Context mContext;

    public JSAImageLoader(Context context, Class<Job> jobClass) {
        if(context == null || jobClass == null) {
            throw new IllegalArgumentException();
        }

        mTokenCache = new WeakHashMap<Object, JobItem>();
        mJobItemCache = new WeakHashMap<JobItem, List<WeakReference<Object>>>();
        mTokenBitmapCache = new WeakHashMap<Object, Bitmap>();
        mThreads = new ArrayList<ImageLoaderThread>();
        mMaxThreadCount = DEFAULT_MAX_THREAD_COUNT;
        mItemQueue = new Stack<JSAImageLoader<JobItem, Job>.QueueItem>();
        // new Handler() binds to the calling thread's Looper, so the loader must be built on the
        // UI thread for results to be delivered there.
        mUiThreadHandler = new Handler();
        mJobClass = jobClass;
        mContext = context;
    }

    public boolean loadImage(JobItem item, ImageView imageView) {
        return loadImage(item, imageView, null);
    }

    public boolean loadImage(JobItem item, ImageView imageView, ImageLoadHandler handler) {
        if(item == null || imageView == null) {
            throw new IllegalArgumentException();
        }

        // Without a handler, DefaultImageLoadHandler decodes the file and sets it on the view,
        // which also serves as the token.
        if(handler == null) {
            handler = new DefaultImageLoadHandler(imageView);
        }

        addItemToQueue(item, imageView, handler);
        // Returns false in every case, and the image arrives later through the handler.
        return false;
    }

    public boolean loadImage(JobItem item, Object token, ImageLoadHandler handler) {
        if(item == null || token == null || handler == null) {
            throw new IllegalArgumentException();
        }

        addItemToQueue(item, token, handler);
        return false;
    }

    protected synchronized void addItemToQueue(JobItem item, Object token, ImageLoadHandler handler) {
        // Overwriting the token's entry means an earlier queued request for it with a different
        // item fails isCurrent.
        mTokenCache.put(token, item);

        if(mJobItemCache.containsKey(item)) {
            mJobItemCache.get(item).add(new WeakReference<Object>(token));
        } else {
            List<WeakReference<Object>> tokens = new ArrayList<WeakReference<Object>>();
            tokens.add(new WeakReference<Object>(token));
            mJobItemCache.put(item, tokens);
        }

        // A token queued twice keeps both entries, but only the item it was last queued with loads.
        mItemQueue.push(new QueueItem(item, token, handler));
        balanceThreads();
    }

    /**
     * Whether the queue item's token is still cached and waits for the item, not a later one.
     */
    protected synchronized boolean isCurrent(JSAImageLoader<JobItem, Job>.QueueItem queueItem) {
        // mTokenCache keeps only the token's latest item, so a request queued with a different
        // item does not match here.
        return JSAObjectUtil.equals(mTokenCache.get(queueItem.mToken), queueItem.mItem);
    }

    protected synchronized JSAImageLoader<JobItem, Job>.QueueItem pullItemFromQueue() {
        return mItemQueue.size() == 0 ? null : mItemQueue.pop();
    }

    /**
     * Drops pending requests and token entries; items already inside a job still run, but
     * isCurrent no longer finds their token.
     */
    public synchronized void clear() {
        mTokenCache.clear();
        mItemQueue.clear();
    }

    /**
     * Queue entries are matched by identity, while the token map removes by equals.
     */
    public synchronized void removeToken(Object token) {
        mTokenCache.remove(token);
        for(Iterator<JSAImageLoader<JobItem, Job>.QueueItem> it = mItemQueue.iterator() ; it.hasNext() ;) {
            JSAImageLoader<JobItem, Job>.QueueItem queueItem = it.next();
            if(queueItem.mToken == token) {
                it.remove();
            }
        }
    }

    /**
     * Zero is allowed: no new threads start, and running ones exit before their next item.
     */
    public void setMaxThreadCount(int maxThreadCount) {
        if(maxThreadCount < 0) {
            throw new IllegalArgumentException();
        }

        this.mMaxThreadCount = maxThreadCount;
        balanceThreads();
    }

    public int getMaxThreadCount() {
        return mMaxThreadCount;
    }

    protected synchronized void balanceThreads() {
        if(mItemQueue.size() != 0) {
            if(mThreads.size() < mMaxThreadCount) {
                // With limit 3, one running thread and five queued items, min(2, 5) = 2 threads
                // start; with two items queued and three free slots, only two start.
                int threadsNeeded = Math.min(mMaxThreadCount - mThreads.size(),
                                             mItemQueue.size());
                for(int i=0 ; i<threadsNeeded ; i++) {
                    JSAImageLoader<JobItem, Job>.ImageLoaderThread newThread = newThread();
                    mThreads.add(newThread);
                    newThread.start();
                }
            }
        }
    }

    protected JSAImageLoader<JobItem, Job>.ImageLoaderThread newThread() {
        JSAImageLoader<JobItem, Job>.ImageLoaderThread thread = new ImageLoaderThread();
        // Priority 4 is one below Thread.NORM_PRIORITY, ranking loading just under normal-priority
        // threads.
        thread.setPriority(4);
        return thread;
    }

    /**
     * Interrupted threads stop before their next item. They stay in mThreads until they leave, so
     * balanceThreads counts them against the limit for requests made meanwhile.
     */
    public synchronized void stop() {
        mItemQueue.clear();
        mTokenCache.clear();

        for(ImageLoaderThread thread : mThreads) {
            thread.interrupt();
        }
    }

    protected class DefaultImageLoadHandler implements ImageLoadHandler {

        private ImageView mImageView;

        protected DefaultImageLoadHandler(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public Bitmap getBitmap(File file) throws Exception {
            return JSAImageUtil.loadImageFileWithException(file, 1);
        }

        @Override
        public void setBitmap(Bitmap bitmap, boolean fromCache) {
            mImageView.setImageBitmap(bitmap);
        }

    };

    /**
     * getBitmap runs on a worker thread and may throw, which is only logged; setBitmap runs
     * through the UI-thread handler with fromCache false for each loaded image.
     */
    public interface ImageLoadHandler {

        public Bitmap getBitmap(File file) throws Exception;
        public void setBitmap(Bitmap bitmap, boolean fromCache);

    }

}
