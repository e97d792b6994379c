/*
 * Turns a "tabChanged" broadcast into navigation callbacks for the activity it is built with. The
 * activity works out its role by comparing the identity hash of its content view with the old and
 * new view ids in the intent: a match with the old id means this tab is being left, and a match
 * with the new id means it is being shown. A plain OnNavigateListener gets the from/to calls. A
 * listener that also implements OnExtendedNavigateListener additionally gets onNavigate for every
 * broadcast, plus from/to calls carrying the tab host id and index.
 */
package nz.co.meldavia.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import nz.co.meldavia.android.broadcast.JSABroadcastHandler;
import nz.co.meldavia.android.broadcast.JSABroadcastReceiver;

public class JSATabInnerMixin implements JSABroadcastReceiver {

    public interface OnNavigateListener {

        public void onNavigateTo(String tag);
        public void onNavigateFrom(String tag);

    }

    public interface OnExtendedNavigateListener extends OnNavigateListener {

        public void onNavigate(int tabHostId, String oldTag, String newTag, int oldIndex, int newIndex);
        public void onNavigateTo(int tabHostId, String tag, int index);
        public void onNavigateFrom(int tabHostId, String tag, int index);

    }

    /**
     * No-op base classes, so callers override only the callbacks they need.
     */
    public static class SimpleOnNavigateListener implements OnNavigateListener {

        public void onNavigateTo(String tag) {
        }

        public void onNavigateFrom(String tag) {
        }

    }

    public static class SimpleOnExtendedNavigateListener implements OnExtendedNavigateListener {

        @Override
        public void onNavigateTo(String tag) {
        }

        @Override
        public void onNavigateFrom(String tag) {
        }

        @Override
        public void onNavigate(int tabHostId, String oldTag, String newTag, int oldIndex, int newIndex) {
        }

        @Override
        public void onNavigateTo(int tabHostId, String tag, int index) {
        }

        @Override
        public void onNavigateFrom(int tabHostId, String tag, int index) {
        }

    }

    protected JSABroadcastHandler mBroadcastHandler;
    protected OnNavigateListener mNavigateListener;
    protected Activity mActivity;

    public JSATabInnerMixin(Activity activity, OnNavigateListener onNavigateListener) {
        if(activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }

        if(onNavigateListener == null) {
            throw new IllegalArgumentException("navigate listener cannot be null");
        }

        // Handling starts here, so startHandling is only needed after a stopHandling call.
        mBroadcastHandler = new JSABroadcastHandler(activity, this);
        mBroadcastHandler.addAction("tabChanged");
        mBroadcastHandler.startHandling();
        mNavigateListener = onNavigateListener;
        mActivity = activity;
    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        // This is the view whose identity hash is matched against the view ids in the intent.
        View contentView = mActivity.findViewById(android.R.id.content);
        if(contentView != null) {
            // the content view may be null, so it is checked to avoid a forced close

            int tabHostId = intent.getIntExtra("tabHostId", 0);
            String oldTag = intent.getStringExtra("oldTag");
            String newTag = intent.getStringExtra("newTag");
            // Missing extras give index -1 and view id 0.
            int oldIndex = intent.getIntExtra("oldIndex", -1);
            int newIndex = intent.getIntExtra("newIndex", -1);
            int oldViewId = intent.getIntExtra("oldViewId", 0);
            int newViewId = intent.getIntExtra("newViewId", 0);

            // Null when the listener is plain, in which case only the base callbacks run.
            OnExtendedNavigateListener extendedListener = getExtendedNavigateListener();

            if(extendedListener != null) {
                // onNavigate fires before the from/to callbacks, whether or not this view was
                // involved.
                extendedListener.onNavigate(tabHostId, oldTag, newTag, oldIndex, newIndex);
            }

            // System.identityHashCode is taken per object, so a match ties the switch to this
            // activity's view. from and to can both hold only if the old and new ids are equal.
            boolean from = System.identityHashCode(contentView) == oldViewId;
            if(from) {
                // leaving this tab
                mNavigateListener.onNavigateFrom(newTag);
            }

            if(from && extendedListener != null) {
                extendedListener.onNavigateFrom(tabHostId, newTag, newIndex);
            }

            boolean to = System.identityHashCode(contentView) == newViewId;
            if(to) {
                // current view is new view so we have arrived at this tab
                mNavigateListener.onNavigateTo(oldTag);
            }

            if(to && extendedListener != null) {
                extendedListener.onNavigateTo(tabHostId, oldTag, oldIndex);
            }
        }
    }

    protected OnExtendedNavigateListener getExtendedNavigateListener() {
        return (mNavigateListener instanceof OnExtendedNavigateListener) ? (OnExtendedNavigateListener) mNavigateListener : null;
    }

    public void startHandling() {
        mBroadcastHandler.startHandling();
    }

    public void stopHandling() {
        mBroadcastHandler.stopHandling();
    }

}
