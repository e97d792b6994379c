/*
 * Forwards broadcasts for a list of action strings to a JSABroadcastReceiver callback, passing the
 * action along with the intent. The actions live in mActions: startHandling registers the wrapped
 * receiver with a filter built from that list, and stopHandling unregisters it. Adding or removing
 * an action re-registers with a rebuilt filter. mHandling records whether the receiver is
 * currently registered, so register and unregister calls are not repeated.
 */
package nz.co.meldavia.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import nz.co.meldavia.android.util.JSAArrayUtil;

public class JSABroadcastHandler {
    // fields
    protected Context mContext;
    protected JSABroadcastReceiver mReceiver;
    protected BroadcastReceiver mBroadcastReceiver;
    protected List<String> mActions;
    /**
     * True only while mBroadcastReceiver is registered with mContext.
     */
    protected boolean mHandling;

    // constructor
    public JSABroadcastHandler(Context context, JSABroadcastReceiver receiver) {
        // initialise fields
        mContext = context;
        mReceiver = receiver;
        mBroadcastReceiver = createBroadcastReceiver();
        mActions = new ArrayList<String>();
    }

    public JSABroadcastHandler(Context context, JSABroadcastReceiver receiver, String... actions) {
        // initialise fields
        mContext = context;
        mReceiver = receiver;
        mBroadcastReceiver = createBroadcastReceiver();
        mActions = JSAArrayUtil.toArrayList(actions);
    }

    // creates the local broadcast receiver for fwd on to the supplied receiving class
    protected BroadcastReceiver createBroadcastReceiver() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // mReceiver is read when each broadcast arrives, not when the receiver is created,
                // so a later reassignment of mReceiver takes effect.
                mReceiver.onReceiveBroadcast(intent.getAction(), intent);
            }
        };
        return broadcastReceiver;
    }

    // generate a new intent filter based off the available actions
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : mActions) {
            filter.addAction(action);
        }
        return filter;
    }

    // actions
    public void addAction(String action) {
        // A duplicate action is ignored, so the filter lists each action once and no
        // re-registration happens.
        if (mActions.contains(action) == false) {
            mActions.add(action);
            resetHandler();
        }
    }

    public void removeAction(String action) {
        if (mActions.contains(action)) {
            mActions.remove(action);
            resetHandler();
        }
    }

    // handling
    public void startHandling() {
        if (mHandling == false) {
            mContext.registerReceiver(mBroadcastReceiver, createIntentFilter());
            mHandling = true;
        }
    }

    public void stopHandling() {
        if (mHandling) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mHandling = false;
        }
    }

    // protected
    protected void resetHandler() {
        // Unregistering first stops the same receiver being registered twice; it is skipped when
        // not handling, because Android throws on unregistering a receiver that is not registered.
        if (mHandling) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        // This runs even when handling was stopped, so any change to the action list leaves the
        // receiver registered.
        mContext.registerReceiver(mBroadcastReceiver, createIntentFilter());
        mHandling = true;
    }
}
