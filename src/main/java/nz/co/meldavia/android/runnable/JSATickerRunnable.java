package nz.co.meldavia.android.runnable;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A Runnable for doing something at regular intervals.
 * When this Runnable is running, it will run itself again after a certain interval.
 *
 * @see #start()
 * @see #stop()
 */
public abstract class JSATickerRunnable implements Runnable {

    /**
     * Schedules every repost. It also bounds stop(): removeCallbacks only clears posts on this
     * Handler.
     */
    protected Handler mHandler;

    protected long mTickIntervalMillis;
    protected boolean mTickOnStart;

    /**
     * Gates run(). A post that fires after stop() then neither ticks nor reposts, which ends the
     * chain.
     */
    protected boolean mRunning;

    /**
     * Constructor.
     *
     * @param tickIntervalMillis the interval at which this Runnable will schedule itself to run again, in milliseconds
     */
    public JSATickerRunnable(long tickIntervalMillis) {
        // A Handler built with no Looper argument binds to the calling thread's Looper. tick()
        // then runs on that thread, and a thread without a Looper cannot construct this.
        mHandler = new Handler();
        mTickIntervalMillis = tickIntervalMillis;
    }

    /**
     * Constructor.
     *
     * @param tickIntervalMillis the interval at which this Runnable will schedule itself to run again, in milliseconds
     * @param tickOnStart        true to run this Runnable as soon as the Runnable is started, false otherwise
     */
    public JSATickerRunnable(long tickIntervalMillis, boolean tickOnStart) {
        mHandler = new Handler();
        mTickIntervalMillis = tickIntervalMillis;
        mTickOnStart = tickOnStart;
    }

    /**
     * Constructor.
     *
     * @param handler            the Handler to use for scheduling the Runnable to run again
     * @param tickIntervalMillis the interval at which this Runnable will schedule itself to run again, in milliseconds
     */
    public JSATickerRunnable(Handler handler, long tickIntervalMillis) {
        mHandler = handler;
        mTickIntervalMillis = tickIntervalMillis;
    }

    /**
     * Constructor.
     *
     * @param handler            the Handler to use for scheduling the Runnable to run again
     * @param tickIntervalMillis the interval at which this Runnable will schedule itself to run again, in milliseconds
     * @param tickOnStart        true to run this Runnable as soon as the Runnable is started, false otherwise
     */
    public JSATickerRunnable(Handler handler, long tickIntervalMillis, boolean tickOnStart) {
        mHandler = handler;
        mTickIntervalMillis = tickIntervalMillis;
        mTickOnStart = tickOnStart;
    }

    /**
     * The tick method is overridden by user classes to specify what to do, at regular intervals.
     */
    public abstract void tick();

    @Override
    public void run() {
        if (mRunning) {
            tick();
            // Reposting after tick() measures the interval from the end of the tick. With 1000 ms
            // and a 200 ms tick(), starts come about 1200 ms apart.
            postToRunAfterInterval();
        }
    }

    protected void postToRunAfterInterval() {

        // postAtTime uses the uptime clock. It does not advance in deep sleep, so ticks pause
        // while the device sleeps.
        long now = SystemClock.uptimeMillis();

        // next call is mTickIntervalMillis from now
        long next = now + mTickIntervalMillis;
        mHandler.postAtTime(JSATickerRunnable.this, next);

    }

    /**
     * Start this Runnable.
     * This Runnable will run immediately if set to tick on start, and will run (at the specified interval) afterwards.
     */
    public void start() {
        // Starting while already running does nothing, so a second chain of posts is never
        // created.
        if (!mRunning) {
            // Must be set before run(), which does nothing while mRunning is false.
            mRunning = true;

            if (mTickOnStart) {
                // The first tick runs synchronously on the caller's thread, not through the
                // Handler. run() then posts the next one.
                this.run();
            }
            else {
                postToRunAfterInterval();
            }
        }
    }

    /**
     * Stop this Runnable.
     */
    public void stop() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(this);
        }
    }

    /**
     * Returns true if this Runnable is running, false otherwise.
     *
     * @return true if running, false otherwise
     */
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Sets the time interval at which the tick method will be called, in milliseconds.
     *
     * @param tickIntervalMillis the time interval at which the tick method will be called, in milliseconds
     */
    public void setTickInterval(int tickIntervalMillis) {
        // Takes effect at the next repost. A tick already posted keeps its time.
        mTickIntervalMillis = tickIntervalMillis;
    }

    /**
     * Sets whether the tick method will be called immediately as soon as the Runnable is started.
     *
     * @param tickOnStart true to run this Runnable as soon as the Runnable is started, false otherwise
     */
    public void setTickOnStart(boolean tickOnStart) {
        mTickOnStart = tickOnStart;
    }

    /**
     * Returns the time interval at which the tick method will be called, in milliseconds.
     *
     * @return the time interval at which the tick method will be called, in milliseconds
     */
    public long getTickInterval() {
        return mTickIntervalMillis;
    }

    /**
     * Returns whether the tick method will be called immediately as soon as the Runnable is started.
     *
     * @return true if set to run this Runnable as soon as the Runnable is started, false otherwise
     */
    public boolean getTickOnStart() {
        return mTickOnStart;
    }

}
