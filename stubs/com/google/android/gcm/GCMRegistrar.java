package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google's GCM client, which no package registry serves. It reaches no push service:
 * register makes up a registration id at once and keeps it, with the registered-on-server flag, in
 * the app's preferences.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "gcm";
	private static final String REGISTRATION_ID = "regId";
	private static final String REGISTERED_ON_SERVER = "onServer";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Every device can use this stand-in. */
	public static void checkDevice(Context context) {
	}

	/** Every manifest suits this stand-in. */
	public static void checkManifest(Context context) {
	}

	/** The kept registration id, "" when there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	/**
	 * senderIds is ignored and a random id is kept at once; the real client requests an id for
	 * those senders and delivers it later to the app's GCM service.
	 */
	public static void register(Context context, String... senderIds) {
		preferences(context).edit().putString(REGISTRATION_ID, UUID.randomUUID().toString()).commit();
	}

	/** Forgets the registration id and the server flag. */
	public static void unregister(Context context) {
		preferences(context).edit().clear().commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(REGISTERED_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(REGISTERED_ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context) {
	}
}
