package nz.co.meldavia.android.model;

import android.os.Handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import nz.co.meldavia.android.event.JSACompositeEventListener;
import nz.co.meldavia.android.event.JSAOnEventListener;
import nz.co.meldavia.android.event.events.JSAPropertyChangeEvent;

/**
 * Represents a class model which dispatches property change events on the thread it was created on
 * 
 */

public abstract class JSAModel implements JSAIModel {
    
    /**
     * Used to annotate methods to indicate that a property change event is
     * invoked whenever the method is invoked.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.METHOD)
    public @interface Event {
        /**
         * The property name of the event.
         * 
         * @return The property name of this event
         */
        public String value();
    }
    
    /**
     * The listener
     */
    protected JSACompositeEventListener<JSAPropertyChangeEvent> mListener;
    /** The thread handler, attached to the thread it was created on */
    protected Handler mThreadHandler;
    /** The identifier of the thread this model was created on */
    protected int mThreadId;
    
    /**
     * Constructor
     */
    public JSAModel() {
        // The Handler binds to the constructing thread's Looper, so the model must be created on a
        // thread that has one. Handler() throws there otherwise.
        mListener = new JSACompositeEventListener<JSAPropertyChangeEvent>();
        mThreadHandler = new Handler();
        // The thread id of the creator is compared later to decide between direct and posted
        // dispatch.
        mThreadId = android.os.Process.myTid();
    }
    
//  -----------------------------------------------------------
//  implemenation of JSAIModel
//  -----------------------------------------------------------
    
    @Override
    public boolean dispatchEvent(String propertyName, Object value) {
        int threadId = android.os.Process.myTid();
        boolean result = false;
        // A null listener, which subclasses may set, makes dispatch return false without sending
        // anything.
        if(mListener != null) {
            // Same thread means synchronous delivery. Any other thread gets asynchronous delivery
            // through the Handler, after this method returns.
            if(threadId == mThreadId) {
                // the calling thread is the thread the model was created
                // on -- simply send out the propertychangeevent
                mListener.onEvent(new JSAPropertyChangeEvent(propertyName, value));
            } else {
                // the calling thread is NOT the thread the model was created on,
                // therefore we must post to the correct thread
                mThreadHandler.post(new DispatchEventRunnable(this, propertyName, value));
            }
            // True means the event was delivered or queued, not that any listener received it. The
            // result of post() is not checked.
            result = true;
        }
        
        return result;
    }
    
    @Override
    public boolean isListenerRegistered(JSAOnEventListener<JSAPropertyChangeEvent> listener) {
        boolean result = false;
        if(mListener != null) {
            result = mListener.isListenerRegistered(listener);
        }
        return result;
    }
    
    @Override
    public boolean registerListener(JSAOnEventListener<JSAPropertyChangeEvent> listener) {
        boolean result = false;
        if(mListener != null) {
            result = mListener.registerListener(listener);
        }
        return result;
    }
    
    @Override
    public boolean unregisterListener(JSAOnEventListener<JSAPropertyChangeEvent> listener) {
        boolean result = false;
        if(mListener != null) {
            result = mListener.unregisterListener(listener);
        }
        return result;
    }

    
//  ------------------------------------------------------------
//  Commonly used classes, convenience classes and runnables
//  ------------------------------------------------------------
    
    protected static class DispatchEventRunnable implements Runnable {

        /** The model on which to dispatch the runnable */
        protected JSAIModel mModel;
        /** The name of the property in which to dispatch the event */
        protected String mPropertyName;
        /** The value with which to dispatch the event */
        protected Object mValue;
        
        /**
         * The value is held by reference until run(), so later changes to it are seen by
         * listeners.
         */
        protected DispatchEventRunnable(JSAIModel aModel, String aPropertyName, Object aValue) {
            super();
            mModel = aModel;
            mPropertyName = aPropertyName;
            mValue = aValue;
        }
        
        @Override
        public void run() {
            // This re-enters dispatchEvent on the Handler's thread, which is the creating thread.
            // There the thread ids match and the event is sent directly.
            mModel.dispatchEvent(mPropertyName, mValue);
        }
        
    }

}
