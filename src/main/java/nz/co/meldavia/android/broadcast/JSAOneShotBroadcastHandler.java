/*
 * Acts as its own receiver and stops listening after the first broadcast that the subclass's
 * handleBroadcast accepts by returning true. With fireUpFront, handleBroadcast(null, null) is
 * tried before registering, so a condition that is already met needs no broadcast.
 */
package nz.co.meldavia.android.broadcast;

import android.content.Context;
import android.content.Intent;

public abstract class JSAOneShotBroadcastHandler extends JSABroadcastHandler implements JSABroadcastReceiver {
    // constructor
    public JSAOneShotBroadcastHandler(Context context) {
        this(context, false);
    }

    public JSAOneShotBroadcastHandler(Context context, boolean fireUpFront) {
        // call super
        super(context, null);

        // init
        mReceiver = this;
        // Rebuilt now that mReceiver points at this object.
        mBroadcastReceiver = createBroadcastReceiver();

        // start handling
        if ((fireUpFront == false) || (handleBroadcast(null, null) == false)) {
            super.startHandling();
        }
    }

    public JSAOneShotBroadcastHandler(Context context, String... actions) {
        this(context, false, actions);
    }

    public JSAOneShotBroadcastHandler(Context context, boolean fireUpFront, String... actions) {
        // call super
        super(context, null, actions);

        // init
        mReceiver = this;
        mBroadcastReceiver = createBroadcastReceiver();

        // start handling
        if ((fireUpFront == false) || (handleBroadcast(null, null) == false)) {
            super.startHandling();
        }
    }

    // override
    @Override
    public void startHandling() {
        // only handle the broadcast (one-shot) if not already handling
        if ((mHandling == false) && (handleBroadcast(null, null) == false)) {
            // Unlike the constructors, this always tries handleBroadcast(null, null) first.
            super.startHandling();
        }
    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        boolean handled = handleBroadcast(action, intent);
        if (handled) {
            // After a handled broadcast, later broadcasts are ignored until startHandling is
            // called again.
            stopHandling();
        }
    }

    // protected
    protected abstract boolean handleBroadcast(String action, Intent intent);
}
