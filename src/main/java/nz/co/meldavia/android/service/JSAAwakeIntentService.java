package nz.co.meldavia.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import nz.co.meldavia.android.runnable.JSATickerRunnable;
import nz.co.meldavia.android.util.JSALogUtil;
import nz.co.meldavia.android.util.JSATimeUtil;

/**
 * An abstract JSAMultiThreadedIntentService used to run background tasks which prevent the device from sleeping.
 * This class handles acquiring and releasing a WakeLock.
 * <p/>
 * Subclass and implement the abstract <i>onHandleIntent</i> method to add your own behaviour.
 *
 * @see nz.co.meldavia.android.service.JSAMultiThreadedIntentService
 */
@SuppressWarnings("unused")
public abstract class JSAAwakeIntentService extends JSAMultiThreadedIntentService {

    /**
     * Lower bound for a positive log frequency.
     */
    protected static final long MIN_LOG_RUNNING_FREQUENCY = 1000L;

    protected String mServiceName;
    protected String mWakeLockName;

    /**
     * Zero means no periodic "running for" logging and no ticker.
     */
    protected long mLogFrequencyMillis;
    protected long mStartTime;
    protected JSATickerRunnable mTickerRunnable;

    protected PowerManager.WakeLock mWakeLock;

    /**
     * Constructor.
     *
     * @param serviceName  name of the service, used for Thread creation
     * @param wakeLockName name to put on the generated WakeLock
     */
    public JSAAwakeIntentService(String serviceName, String wakeLockName) {
        // Defaults to one worker thread, so Intents are handled one at a time.
        super(serviceName, 1);
        mServiceName = serviceName;
        mWakeLockName = wakeLockName;
    }

    /**
     * Constructor.
     *
     * @param serviceName    name of the service, used for Thread creation
     * @param wakeLockName   name to put on the generated WakeLock
     * @param maxThreadCount maximum number of Threads to create to handle Intents
     */
    public JSAAwakeIntentService(String serviceName, String wakeLockName, int maxThreadCount) {
        super(serviceName, maxThreadCount);
        mServiceName = serviceName;
        mWakeLockName = wakeLockName;
    }

    /**
     * Constructor.
     *
     * @param serviceName        name of the service, used for Thread creation
     * @param wakeLockName       name to put on the generated WakeLock
     * @param maxThreadCount     maximum number of Threads to create to handle Intents
     * @param logFrequencyMillis frequency to write logs for this service, in milliseconds
     */
    public JSAAwakeIntentService(String serviceName, String wakeLockName, int maxThreadCount, long logFrequencyMillis) {
        super(serviceName, maxThreadCount);
        mServiceName = serviceName;
        mWakeLockName = wakeLockName;
        // Positive values are raised to at least 1000 ms; zero or negative disables logging. For
        // example 250 becomes 1000, 5000 stays 5000, and -5 becomes 0.
        mLogFrequencyMillis = (logFrequencyMillis > 0) ? Math.max(MIN_LOG_RUNNING_FREQUENCY, logFrequencyMillis) : 0;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // The lock is reference counted. Acquiring only when not held keeps the count at one,
        // which the single release in onDestroy undoes.
        if (!getWakeLock(getApplicationContext()).isHeld()) {
            getWakeLock(getApplication()).acquire();
        }

        JSALogUtil.i("acquiring wake lock (" + mServiceName + ")", JSAAwakeIntentService.class, getClass());

        // keep time to compute how long the service ran for
        mStartTime = System.currentTimeMillis();

        // The ticker's Handler binds to the Looper of the thread calling onStart. One ticker per
        // running service: later starts keep the first, which onDestroy stops.
        if (mLogFrequencyMillis != 0 && mTickerRunnable == null) {
            mTickerRunnable = constructTickerRunnable();
            mTickerRunnable.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getWakeLock(getApplicationContext()).isHeld()) {
            getWakeLock(getApplicationContext()).release();
        }

        JSALogUtil.i("releasing wake lock (" + mServiceName + ")", JSAAwakeIntentService.class, getClass());

        // mStartTime of 0 means onStart never ran, so no duration is logged. A ticker exists only
        // when logging is enabled, which is why it is stopped inside this block.
        if (mLogFrequencyMillis != 0 && mStartTime != 0) {

            long finishTime = System.currentTimeMillis();
            long duration = finishTime - mStartTime;

            String message = "service run for " + JSATimeUtil.humanReadableDuration(duration) + " (" + mServiceName + ")";
            JSALogUtil.i(message, JSAAwakeIntentService.class, getClass());

            if (mTickerRunnable != null) {
                mTickerRunnable.stop();
            }

        }

    }

    /**
     * Created once and then reused. The context is only read on the first call, so different
     * contexts across calls do not matter.
     */
    protected synchronized PowerManager.WakeLock getWakeLock(Context context) {

        PowerManager.WakeLock lock;

        if (mWakeLock != null) {
            lock = mWakeLock;
        }
        else {

            PowerManager plm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // PARTIAL keeps the CPU running while the screen may turn off. ON_AFTER_RELEASE
            // affects the screen timeout when the lock is released.
            this.mWakeLock = plm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, mWakeLockName);

            // Each acquire needs its own release, and releasing a lock that is not held throws.
            // Hence the isHeld checks around acquire and release.
            this.mWakeLock.setReferenceCounted(true);

            lock = mWakeLock;

        }

        return lock;

    }

    protected JSATickerRunnable constructTickerRunnable() {

        JSATickerRunnable tickerRunnable = new JSATickerRunnable(mLogFrequencyMillis) {

            @Override
            public void tick() {

                long durationMillis = System.currentTimeMillis() - mStartTime;
                String durationTime = JSATimeUtil.humanReadableDuration(durationMillis);
                String message = "service running for " + durationTime + " (" + mServiceName + ")";

                // Inside the anonymous ticker, getClass() is the ticker's class, not the
                // service's.
                JSALogUtil.v(message, JSAAwakeIntentService.class, getClass());

            }

        };

        return tickerRunnable;

    }

}
