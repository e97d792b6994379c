package au.com.talretor.android.gcm;

import android.content.Context;

import au.com.talretor.android.R;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the notification server.
 */
public final class ServerUtilities {

	/**
	 * Posts the registration id to the notification server, form-encoded, and marks the device
	 * registered on success.
	 *
	 * @return true only when the server answered 200
	 */
	public static boolean register(Context context, String regId) {
		boolean returnValue = false;
		CommonUtilities.displayMessage(context, context.getString(R.string.server_registering));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			returnValue = (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
			connection.disconnect();
		} catch (Exception e) {
			returnValue = false;
		}
		if (returnValue) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
		CommonUtilities.displayMessage(context, context.getString(returnValue ? R.string.server_registered : R.string.server_register_error));
		return returnValue;
	}
}
