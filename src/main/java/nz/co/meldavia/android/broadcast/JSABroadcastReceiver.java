package nz.co.meldavia.android.broadcast;

import android.content.Intent;

/**
 * Receives the broadcasts that a {@link JSABroadcastHandler} forwards.
 */
public interface JSABroadcastReceiver {

	/**
	 * @param action the broadcast's action
	 * @param intent the broadcast intent
	 */
	public void onReceiveBroadcast(String action, Intent intent);
}
