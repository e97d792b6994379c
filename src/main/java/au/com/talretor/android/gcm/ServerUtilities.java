/*
 * Registers the device's push notification id with the notification server. register runs a
 * one-off server job through the background job helper and uses its returned result. It shows
 * progress and outcome messages, and records the registration with GCMRegistrar only when the
 * server answers 200.
 */
package au.com.talretor.android.gcm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import au.com.talretor.android.R;
import au.com.talretor.android.eo.server.job.SCMServerJob;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import nz.co.meldavia.android.background.JSABackgroundJob;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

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
	public static boolean register(Context context, final String regId) {
		CommonUtilities.displayMessage(context, context.getString(R.string.server_registering));
		// A failed post is logged by the helper and gives null.
		boolean returnValue = Boolean.TRUE.equals(JSABackgroundJob.Helper.execute(new SCMServerJob<Boolean>() {
			@Override
			public Boolean execute(Context context, Bundle bundle, Handler uiThreadHandler) throws Exception {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("regId", regId));
				// Any status other than 200, including other 2xx codes, counts as failure.
				return post(CommonUtilities.SERVER_URL, params).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			}
		}, context, null, null));
		if (returnValue) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
		CommonUtilities.displayMessage(context, context.getString(returnValue ? R.string.server_registered : R.string.server_register_error));
		return returnValue;
	}
}
