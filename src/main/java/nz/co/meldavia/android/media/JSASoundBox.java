/*
 * Plays sounds with one MediaPlayer each, stored in a map under a token handed back to the caller.
 * Each start overload gets a token and player from newToken, sets the data source, prepares
 * synchronously and starts. On IOException the entry is removed and the player released before the
 * exception is rethrown. Token methods forward to the box, which does nothing once the token's
 * entry is gone. stop, which the completion listener also calls, removes the entry and releases
 * the player.
 */
package nz.co.meldavia.android.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nz.co.meldavia.android.tuple.JSATuple;

public class JSASoundBox {
	
	public static class SoundToken {
		protected int mIndex;
		protected JSASoundBox mBox;
		
		protected SoundToken(JSASoundBox box, int index) {
			mIndex = index;
			mBox = box;
		}
		
		public void start() {
			mBox.start(this);
		}
		
		public void pause() {
			mBox.pause(this);
		}
		
		public void stop() {
			mBox.stop(this);
		}
		
		public void setLooping(boolean looping) {
			mBox.setLooping(this, looping);
		}
		
		/**
		 * Equality and hash use only the index, which is how the map finds a token's player.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof SoundToken) {
				SoundToken token = (SoundToken)o;
				return token.mIndex == this.mIndex;
			}
			else {
				return false;
			}
		}
		
		@Override
		public int hashCode() {
			return this.mIndex;
		}
	}
	
	/**
	 * The counter is static, so indexes increase across every box in the process, not per box.
	 */
	private static int sTokenIndex = 0;
	
	private Map<SoundToken, MediaPlayer> mTokenMap = new HashMap<SoundToken, MediaPlayer>();
	
	public SoundToken start(Context context, int resourceID) throws IOException {
		JSATuple<SoundToken, MediaPlayer> tuple = newToken();
		SoundToken token = tuple.getA();
		MediaPlayer player = tuple.getB();
		
		try {
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceID);
			// The finally block closes the resource descriptor right after setDataSource, whether
			// that call succeeds or throws.
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			}
			finally {
				afd.close();
			}
			player.prepare();
			player.start();
			return token;
		}
		catch (IOException exception) {
			// Removing the entry first means later calls with this token find no player and are
			// ignored.
			mTokenMap.remove(token);
			player.release();
			throw exception;
		}
	}
	
	public SoundToken start(String path) throws IOException {
		JSATuple<SoundToken, MediaPlayer> tuple = newToken();
		SoundToken token = tuple.getA();
		MediaPlayer player = tuple.getB();
		
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
			return token;
		}
		catch (IOException exception) {
			mTokenMap.remove(token);
			player.release();
			throw exception;
		}
	}
	
	public SoundToken start(FileDescriptor fileDescriptor) throws IOException {
		JSATuple<SoundToken, MediaPlayer> tuple = newToken();
		SoundToken token = tuple.getA();
		MediaPlayer player = tuple.getB();
		
		try {
			player.setDataSource(fileDescriptor);
			player.prepare();
			player.start();
			return token;
		}
		catch (IOException exception) {
			mTokenMap.remove(token);
			player.release();
			throw exception;
		}
	}
	
	protected JSATuple<SoundToken, MediaPlayer> newToken() {
		MediaPlayer player = new JSAStatefulMediaPlayer();
		// The token is final so the anonymous completion listener can capture it.
		final SoundToken token = new SoundToken(this, sTokenIndex++);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onPlayerCompletion(token);
			}
			
		});
		// The entry is registered before any data source is set, which is why each start overload
		// must remove it on failure.
		mTokenMap.put(token, player);
		return new JSATuple<JSASoundBox.SoundToken, MediaPlayer>(token, player);
	}
	
	protected void onPlayerCompletion(SoundToken token) {
		this.stop(token);
	}
	
	public void start(SoundToken token) {
		if (token == null) {
			throw new IllegalArgumentException();
		}
		
		MediaPlayer player = mTokenMap.get(token);
		if (player != null) {
			player.start();
		}
	}
	
	public void pause(SoundToken token) {
		if (token == null) {
			throw new IllegalArgumentException();
		}
		
		MediaPlayer player = mTokenMap.get(token);
		if (player != null) {
			player.pause();
		}
	}
	
	public void stop(SoundToken token) {
		if (token == null) {
			throw new IllegalArgumentException();
		}
		
		// Using remove rather than get means a second stop, or a stop after completion, finds null
		// and does nothing.
		MediaPlayer player = mTokenMap.remove(token);
		if (player != null) {
			player.stop();
			player.release();
		}
	}
	
	public void setLooping(SoundToken token, boolean looping) {
		if (token == null) {
			throw new IllegalArgumentException();
		}
		
		MediaPlayer player = mTokenMap.get(token);
		if (player != null) {
			player.setLooping(looping);
		}
	}
}
