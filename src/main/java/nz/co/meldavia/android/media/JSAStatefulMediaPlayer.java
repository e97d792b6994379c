package nz.co.meldavia.android.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

import nz.co.meldavia.android.util.JSALogUtil;

/**
 * A MediaPlayer that maintains state and provides query methods to
 * avoid calling MediaPlayer methods when in the wrong state.  This class
 * provides a loose wrapper around the contract between the different
 * states (which are described in the android documentation).  It does not
 * provide any error recovery; all states are handled in the same manner
 * and any error handling has to be done externally.
 * Note: All methods in this class are synchronized directly, even if the
 * super's one of the methods are not.  This is to ensure the correct
 * functioning of the state
 */

public class JSAStatefulMediaPlayer extends MediaPlayer {

    /**
     * Represents the state of the media player
     */
    public enum State {
        /**
         * Mirrors the MediaPlayer lifecycle. All transitions are made by this class's overrides
         * and listener wrappers.
         */
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, END, ERROR
    }
    
    /** The current state of the media player - default is IDLE */
    private State mState = State.IDLE;
    /** The state the media player was in prior to an error, this is only set inside of the
     * error listener
     */
    private State mPriorToErrorState;
    /** If true logcat calls will be made with every state change, default is false */
    private boolean mLogStateChange;
    
    /**
     * Overridden constructor for a {@link JSAStatefulMediaPlayer}
     * 
     * @param aLogStateChange If true logcat calls will be made with every state change
     * 
     * @see MediaPlayer#MediaPlayer()
     */
    public JSAStatefulMediaPlayer(boolean aLogStateChange) {
        // Installs the state-tracking wrappers even when the caller never sets listeners. Without
        // them the player would never leave PREPARING after prepareAsync(), and completion or
        // error would never be recorded.
        super();
        setOnCompletionListener(null);
        setOnErrorListener(null);
        setOnPreparedListener(null);
        mLogStateChange = aLogStateChange;
        if(mLogStateChange) {
            logState();
        }
    }
    
    /**
     * Constructor, default state change logging is false
     * 
     * @see JSAStatefulMediaPlayer#JSAStatefulMediaPlayer(boolean)
     */
    public JSAStatefulMediaPlayer() {
        this(false);
    }
    
    /**
     * Retrieves the current state
     * 
     * @return The current state
     */
    public synchronized State getState() {
        return mState;
    }
 
    @Override
    public synchronized int getCurrentPosition() {
        // Returns 0 instead of letting MediaPlayer throw when the position cannot be queried in
        // the current state.
        int result = 0;
        if(canGetCurrentPosition()) {
            result = super.getCurrentPosition();
        }
        return result;
    }
    
    @Override
    public synchronized int getDuration() {
        // Returns 0 unless the player is at least PREPARED. Unlike the position, the duration is
        // not read in INITIALIZED.
        int result = 0;
        if(canGetDuration()) {
            result = super.getDuration();
        }
        return result;
    }
    
    @Override
    public synchronized int getVideoHeight() {
        int result = 0;
        if(canGetVideoSize()) {
            result = super.getVideoHeight();
        }
        return result;
    }
    
    @Override
    public synchronized int getVideoWidth() {
        int result = 0;
        if(canGetVideoSize()) {
            result = super.getVideoWidth();
        }
        return result;
    }
    
    @Override
    public synchronized boolean isPlaying() {
        boolean result = false;
        // Allowed in every state except IDLE, ERROR and END. It returns false in those states.
        if(mState != State.IDLE      &&
           mState != State.ERROR     &&
           mState != State.END) {
            result = super.isPlaying();
        }
        return result;
    }
 
    @Override
    public synchronized void pause() throws IllegalStateException {
        if(canPause()) {
            // A call in the wrong state is silently ignored rather than throwing. The state is
            // updated only when the super call succeeds.
            super.pause();
            mState = State.PAUSED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void prepare() throws IOException, IllegalStateException {
        if(canPrepare()) {
            // The state is set only after super.prepare() returns. If it throws, the state stays
            // INITIALIZED or STOPPED.
            super.prepare();
            mState = State.PREPARED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void prepareAsync() throws IllegalStateException {
        if(canPrepare()) {
            super.prepareAsync();
            // Only the onPrepared wrapper moves this on to PREPARED.
            mState = State.PREPARING;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void release() {
        // Repeated calls are no-ops. Once END is reached, no method or callback changes the state
        // again.
        if(mState != State.END) {
            super.release();
            mState = State.END;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void reset() {
        // This is the only way out of ERROR. Every state except END returns to IDLE.
        // mPriorToErrorState is left as it was.
        if(mState != State.END) {
            super.reset();
            mState = State.IDLE;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void seekTo(int msec) throws IllegalStateException {
        // Seeking does not change the tracked state.
        if(canSeekTo()) {
            super.seekTo(msec);
        }
    }
    
    @Override
    public synchronized void setAudioStreamType(int streamtype) {
        if(canSetAudioStreamType()) {
            super.setAudioStreamType(streamtype);
        }
    }
    
    @Override
    public synchronized void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A data source is accepted only in IDLE. In any other state the call is ignored without
        // throwing, so call reset() first to reuse the player.
        if(mState == State.IDLE) {
            super.setDataSource(context, uri);
            mState = State.INITIALIZED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if(mState == State.IDLE) {
            super.setDataSource(fd, offset, length);
            mState = State.INITIALIZED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        if(mState == State.IDLE) {
            super.setDataSource(path);
            mState = State.INITIALIZED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void setLooping(boolean looping) {
        if(canSetLooping()) {
            super.setLooping(looping);
        }
    }
    
    @Override
    public synchronized void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public synchronized void onCompletion(MediaPlayer mp) {
                // Callbacks after release() are ignored. The caller's listener runs after the
                // state update, so it sees PLAYBACK_COMPLETED, or ERROR after an unhandled error.
                if(mState != State.END) {
                    if(mState != State.ERROR) {
                        mState = State.PLAYBACK_COMPLETED;
                    }
                    if(mLogStateChange) {
                        logState();
                    }
                    if(listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            }
        });
    }
    
    @Override
    public synchronized void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
                boolean consumed = true;
                // After release() the error is reported as consumed and the caller's listener is
                // not called.
                if(mState != State.END) {
                    // Saved so getPriorToErrorState() can report it. The caller's listener can
                    // read it during its own callback, since the field is cleared only after that
                    // listener returns.
                    mPriorToErrorState = mState;
                    mState = State.ERROR;
                    if(mLogStateChange) {
                        logError(what, extra);
                    }
                    if(mLogStateChange) {
                        logState();
                    }
                    // Returning false makes MediaPlayer also call the completion listener. Its
                    // wrapper leaves the player in ERROR.
                    if(listener == null) {
                        // no listener to handle the error, don't consume
                        consumed = false;
                    } else {
                        consumed = listener.onError(mp, what, extra);
                        // Cleared once a listener has handled the error, so a non-null prior state
                        // remains only when no listener was set.
                        mPriorToErrorState = null;
                    }
                }
                return consumed;
            }
        });
    }
    
    @Override
    public synchronized void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public synchronized void onPrepared(MediaPlayer mp) {
                // A prepared callback arriving in any state other than PREPARING is dropped,
                // including the caller's listener. For example, reset() during an async prepare
                // leaves the player IDLE, and the late callback is ignored.
                if(mState == State.PREPARING) {
                    mState = State.PREPARED;
                    if(mLogStateChange) {
                        logState();
                    }
                    if(listener != null) {
                        listener.onPrepared(mp);
                    }
                }
            }
        });
    }
    
    @Override
    public synchronized void setVolume(float leftVolume, float rightVolume) {
        if(canSetVolume()) {
            super.setVolume(leftVolume, rightVolume);
        }
    }
    
    @Override
    public synchronized void start() throws IllegalStateException {
        // Starting from PLAYBACK_COMPLETED or PAUSED returns to STARTED. Starting while already
        // STARTED is passed through.
        if(canStart()) {
            super.start();
            mState = State.STARTED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    @Override
    public synchronized void stop() throws IllegalStateException {
        if(canStop()) {
            // Stopping while already STOPPED is passed through, so repeated stop() calls are
            // accepted.
            super.stop();
            mState = State.STOPPED;
            if(mLogStateChange) {
                logState();
            }
        }
    }
    
    /**
     * Indicates the state of the JSAStatefulMediaPlayer prior to its
     * entering into the ERROR state
     * 
     * @return The state the JSAStatefulMediaPlayer was in before erroring
     */
    public synchronized State getPriorToErrorState() {
        // Null until an error arrives. It is also null again once an error listener has handled
        // the error.
        return mPriorToErrorState;
    }
    
//  --------------------------------------------
//  is* convenience methods
//  --------------------------------------------
    
    public synchronized boolean isIdle() {
        return mState == State.IDLE;
    }
    
    public synchronized boolean isInitialized() {
        return mState == State.INITIALIZED;
    }
    
    public synchronized boolean isPreparing() {
        return mState == State.PREPARING;
    }
    
    public synchronized boolean isPrepared() {
        return mState == State.PREPARED;
    }
    
    public synchronized boolean isStarted() {
        return mState == State.STARTED;
    }
    
    public synchronized boolean isPaused() {
        return mState == State.PAUSED;
    }
    
    public synchronized boolean isStopped() {
        return mState == State.STOPPED;
    }
    
    public synchronized boolean isPlaybackCompleted() {
        return mState == State.PLAYBACK_COMPLETED;
    }
    
    public synchronized boolean isEnd() {
        return mState == State.END;
    }
    
    public synchronized boolean isError() {
        return mState == State.ERROR;
    }
    
//------------------------------------------------------------
//  can* convenience query methods
//------------------------------------------------------------
    
    public synchronized boolean canGetCurrentPosition() {
        // true unless idle, preparing, error, end
        return mState != State.IDLE        && 
               mState != State.PREPARING   && 
               mState != State.ERROR       && 
               mState != State.END;
    }
    
    public synchronized boolean canGetDuration() {
        // true if prepared, paused, playing, stopped, playback completed
        return mState == State.PREPARED         ||
               mState == State.STARTED          ||
               mState == State.STOPPED          ||
               mState == State.PAUSED           ||
               mState == State.PLAYBACK_COMPLETED;
    }
    
    public synchronized boolean canGetVideoSize() {
        // true if prepared, paused, playing, stopped, playback completed
        return mState == State.PREPARED         ||
               mState == State.STARTED          ||
               mState == State.STOPPED          ||
               mState == State.PAUSED           ||
               mState == State.PLAYBACK_COMPLETED;
    }
    
    public synchronized boolean canSetLooping() {
        // true unless error, end
        return mState != State.ERROR &&
               mState != State.END;
    }
    
    public synchronized boolean canPause() {
        // true if started, paused
        return mState == State.STARTED ||
               mState == State.PAUSED;
    }
    
    /**
     * Both INITIALIZED and STOPPED allow prepare, so a stopped player must be prepared again
     * before start().
     */
    public synchronized boolean canPrepare() {
        // true if initialized, stopped
        return mState == State.INITIALIZED ||
               mState == State.STOPPED;
    }
    
    public synchronized boolean canSeekTo() {
        // true if prepared, paused, started, playbackcompleted
        return mState == State.PREPARED ||
               mState == State.STARTED  ||
               mState == State.PAUSED   ||
               mState == State.PLAYBACK_COMPLETED;
    }
    
    public synchronized boolean canSetAudioStreamType() {
        // true unless error, end
        return mState != State.ERROR &&
               mState != State.END;
    }
    
    public synchronized boolean canSetVolume() {
        // true unless error, end
        return mState != State.ERROR &&
               mState != State.END;
    }
    
    public synchronized boolean canStart() {
        // true if prepared, started, paused, playback completed
        return mState == State.PREPARED         ||
               mState == State.STARTED          ||
               mState == State.PAUSED           ||
               mState == State.PLAYBACK_COMPLETED;
    }
    
    public synchronized boolean canStop() {
        // true started, paused, prepared, stopped, playback completed
        return mState == State.PREPARED         ||
               mState == State.STARTED          ||
               mState == State.STOPPED          ||
               mState == State.PAUSED           ||
               mState == State.PLAYBACK_COMPLETED;
    }

    /**
     * Retrieve whether the JSAStatefulMediaPlayer logs state changes
     * 
     * @return Whether the JSAStatefulMediaPlayer logs state changes
     */
    public boolean getLogStateChange() {
        // Not synchronized, so the flag may be read without the player lock.
        return mLogStateChange;
    }
    
    /**
     * Set whether the JSAStatefulMediaPlayer logs state changes
     * 
     * @param value Whether the JSAStatefulMediaPlayer logs state changes
     */
    public void setLogStateChange(boolean value) {
        mLogStateChange = value;
    }
    
    protected synchronized void logState() {
        // identityHashCode tells apart several players logging to the same tag.
        JSALogUtil.v(mState.toString() + " - " + System.identityHashCode(this), JSAStatefulMediaPlayer.class);
    }
    
    protected void logError(int what, int extra) {
        JSALogUtil.v("error " + what + " " + extra + " - " + System.identityHashCode(this), JSAStatefulMediaPlayer.class);
    }
    
}
