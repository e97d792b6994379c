package nz.co.meldavia.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * An abstract IntentService which uses a new Thread to handle each Intent request.
 * The maximum number of threads used at a time is set with the constructor.
 * <p/>
 * Subclass and implement the abstract <i>onHandleIntent</i> method to add your own behaviour.
 *
 * @see android.app.IntentService
 */
@SuppressWarnings("unused")
public abstract class JSAMultiThreadedIntentService extends Service {

    protected final String mName;
    protected final Handler mHandler;
    protected final int mMaxThreadCount;

    /**
     * FIFO of Intents waiting for a free thread slot.
     */
    protected final Queue<Intent> mQueuedIntents = new LinkedList<>();
    /**
     * Intents that currently own a worker thread. The size never exceeds mMaxThreadCount.
     */
    protected final List<Intent> mRunningIntents = new ArrayList<>();

    protected boolean mRedeliver;
    /**
     * stopSelf(startId) stops only when this is the latest id, so a start arriving later keeps the
     * service alive.
     */
    protected int mMostRecentStartId;

    /**
     * Constructor.
     *
     * @param name           the name of the service, used for Thread creation
     * @param maxThreadCount maximum number of Threads to create to handle Intents
     */
    public JSAMultiThreadedIntentService(String name, int maxThreadCount) {

        mName = name;
        mMaxThreadCount = maxThreadCount;

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                onThreadEnd((Intent) message.obj);
            }
        };

    }

    /**
     * Subclasses of IntentService are only allowed to handle Intents.
     * They are not allowed to handle binding of Services.
     *
     * @param intent intent invoked to bind
     * @return always 'null'
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets whether this Intent will be redelivered when the service stops everything.
     * Default behaviour is that Intents are not redelivered.
     *
     * @param enabled true to enable Intent redelivery, false otherwise
     * @see android.app.IntentService
     */
    public void setIntentRedelivery(boolean enabled) {
        this.mRedeliver = enabled;
    }

    /**
     * Callback method after an Intent is successfully started.
     * Returns one of START_REDELIVER_INTENT/START_NOT_STICKY in keeping with the IntentService implementation.
     *
     * @see android.app.IntentService
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onStart is where subclasses take the locks they hold while they run
        onStart(intent, startId);

        // keep track of most recently used start id, so it
        // can be used to stop the service when the time comes
        mMostRecentStartId = startId;

        // determine whether to run immediately (if there is an available Thread), or queue
        final boolean shouldRun = mRunningIntents.size() < mMaxThreadCount;

        // Adding before runThread makes the running count include this Intent before its thread
        // exists.
        if (shouldRun) {
            mRunningIntents.add(intent);
        }
        else {
            mQueuedIntents.add(intent);
        }

        if (shouldRun) {
            runThread(intent);
        }

        // Redelivery re-sends the Intent if the process is killed. Otherwise the service is not
        // restarted.
        return mRedeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;

    }

    protected void runThread(Intent intent) {

        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("MultiThreadedIntentService [" + mName + "]");

        // The thread must be started before getLooper. getLooper blocks until the Looper is ready.
        thread.start();

        ServiceHandler serviceHandler = new ServiceHandler(thread.getLooper());
        // The what code is unused. The Intent travels in obj.
        Message msg = serviceHandler.obtainMessage(0, intent);

        serviceHandler.sendMessage(msg);

    }

    protected void onIntentHandled(Looper looper, Intent intent) {

        // onThreadEnd runs on the main thread, like onStartCommand, so the lists are only changed
        // there.
        Message message = mHandler.obtainMessage(0, intent);
        mHandler.sendMessage(message);

        // stop this Thread
        looper.quit();

    }

    protected void onThreadEnd(Intent intent) {

        // thread has finished
        mRunningIntents.remove(intent);

        // if no more intents are queued, and none are running, stop service
        if (mQueuedIntents.size() == 0) {
            if (mRunningIntents.size() == 0) {
                // Uses the latest start id, so a start request made after this point is not cut
                // off.
                stopSelf(mMostRecentStartId);
            }
        }
        else {

            // A finished thread hands its slot to the oldest queued Intent, so the running count
            // stays the same.
            Intent runIntent = mQueuedIntents.remove();
            mRunningIntents.add(runIntent);
            runThread(runIntent);

        }

    }

    /**
     * Runs on a worker thread, with up to mMaxThreadCount calls running at once.
     */
    protected abstract void onHandleIntent(Intent intent);

    protected final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            Intent intent = (Intent) msg.obj;

            // finally frees the slot and quits the Looper even when onHandleIntent throws.
            try {
                onHandleIntent(intent);
            }
            finally {
                onIntentHandled(getLooper(), intent);
            }

        }

    }

}
