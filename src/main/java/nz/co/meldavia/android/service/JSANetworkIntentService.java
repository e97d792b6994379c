package nz.co.meldavia.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import nz.co.meldavia.android.util.JSALogUtil;

/**
 * An abstract JSAAwakeIntentService used to run background tasks which require a WiFi lock.
 * Subclass and implement the abstract <i>onHandleIntent</i> method to add your own behaviour.
 *
 * @see nz.co.meldavia.android.service.JSAMultiThreadedIntentService
 */
@SuppressWarnings("unused")
public abstract class JSANetworkIntentService extends JSAAwakeIntentService {

    /**
     * Always "wifi:" plus the caller's name, which keeps it distinct from the "wake:" WakeLock
     * name.
     */
    protected String mWifiLockName;

    protected WifiManager.WifiLock mWifiLock;

    /**
     * Constructor.
     *
     * @param serviceName name of the service, used for Thread creation
     * @param lockName    name to put on the generated locks, prefixed by "wake:" for the WakeLock and "wifi:" for the WifiLock
     */
    public JSANetworkIntentService(String serviceName, String lockName) {
        // The prefixes give the two locks distinct names from one lockName. For example "sync"
        // becomes "wake:sync" and "wifi:sync".
        super(serviceName, "wake:" + lockName);
        mWifiLockName = "wifi:" + lockName;
    }

    /**
     * Constructor.
     *
     * @param serviceName    name of the service, used for Thread creation
     * @param lockName       name to put on the generated locks, prefixed by "wake:" for the WakeLock and "wifi:" for the WifiLock
     * @param maxThreadCount maximum number of Threads to create to handle Intents
     */
    public JSANetworkIntentService(String serviceName, String lockName, int maxThreadCount) {
        super(serviceName, "wake:" + lockName, maxThreadCount);
        mWifiLockName = "wifi:" + lockName;
    }

    /**
     * Constructor.
     *
     * @param serviceName        name of the service, used for Thread creation
     * @param lockName           name to put on the generated locks, prefixed by "wake:" for the WakeLock and "wifi:" for the WifiLock
     * @param maxThreadCount     maximum number of Threads to create to handle Intents
     * @param logFrequencyMillis frequency to write logs for this service, in milliseconds
     */
    public JSANetworkIntentService(String serviceName, String lockName, int maxThreadCount, long logFrequencyMillis) {
        super(serviceName, "wake:" + lockName, maxThreadCount, logFrequencyMillis);
        mWifiLockName = "wifi:" + lockName;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // super.onStart takes the wake lock, and may start the ticker, before the wifi lock is
        // taken.
        super.onStart(intent, startId);

        // Same single-acquire pattern as the WakeLock. The lock is reference counted, so the count
        // stays at one for the one release in onDestroy.
        if (!getWifiLock(getApplicationContext()).isHeld()) {
            getWifiLock(getApplication()).acquire();
        }

        JSALogUtil.i("acquiring wifi lock (" + mServiceName + ")", JSANetworkIntentService.class, getClass());

    }

    @Override
    public void onDestroy() {
        // super.onDestroy releases the wake lock and stops logging before the wifi lock is
        // released.
        super.onDestroy();

        if (getWifiLock(getApplicationContext()).isHeld()) {
            getWifiLock(getApplicationContext()).release();
        }

        JSALogUtil.i("releasing wifi lock (" + mServiceName + ")", JSANetworkIntentService.class, getClass());

    }

    /**
     * Created once and then reused. The context is only read on the first call.
     */
    protected synchronized WifiManager.WifiLock getWifiLock(Context context) {

        WifiManager.WifiLock lock;

        if (mWifiLock != null) {
            lock = mWifiLock;
        }
        else {

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held.
            this.mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, mWifiLockName);

            // Each acquire needs its own release, and releasing an unheld lock throws, hence the
            // isHeld guards.
            this.mWifiLock.setReferenceCounted(true);

            lock = mWifiLock;

        }

        return lock;

    }

}
