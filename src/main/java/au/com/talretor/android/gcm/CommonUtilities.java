package au.com.talretor.android.gcm;

import android.content.Context;
import android.util.Log;

/**
 * Constants and helpers shared by the GCM code.
 */
public final class CommonUtilities {

	/**
	 * Base URL of the notification server.
	 */
	static final String SERVER_URL = "http://notifications.example/notification";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCM-ScamBusters";

	/**
	 * Intent extra key for a message.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Logs a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be logged.
	 */
	public static void displayMessage(Context context, String message) {
		// All GCM log lines use the shared TAG so they can be filtered together in logcat.
		Log.i(TAG, message);
	}
}
