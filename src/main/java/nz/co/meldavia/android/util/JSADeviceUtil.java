/*
 * Produces string identifiers for the device or for the app installation. A device id folds the
 * hashes of the Android ID, the build serial and the telephony device id into a UUID. When none of
 * the enabled sources yields a value, a random UUID is stored in the default shared preferences
 * under a key and returned again on later calls. Install ids switch all three sources off, so they
 * always take the preferences path.
 */
package nz.co.meldavia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class JSADeviceUtil
{
	private static final String DEFAULT_SHARED_PREFERENCE_KEY_INSTALL = "_uniqueInstallId";
	private static final String DEFAULT_SHARED_PREFERENCE_KEY_DEVICE  = "_uniqueDeviceId";
	
	public static String getInstallId(Context context)
    {
		return getInstallId(context, DEFAULT_SHARED_PREFERENCE_KEY_INSTALL);
    }
	
	public static String getInstallId(Context context, String sharedPreferenceKey)
	{
		// With every source off, the result is a random UUID kept under the key, and a null key
		// throws IllegalArgumentException.
		return getDeviceId(context, false, false, false, sharedPreferenceKey);
	}
	
	public static String getDeviceId(Context context)
	{
		return getDeviceId(context, true, true, true, DEFAULT_SHARED_PREFERENCE_KEY_DEVICE);
	}
	
	public static String getDeviceId(Context context, boolean withAndroidId, boolean withSerial, boolean withDeviceId, String sharedPreferenceKey)
	{
		String deviceId = null;
		
		if(context == null)
			throw new IllegalArgumentException();
		
		// Rejects a call that has no source enabled and nowhere to store a fallback id.
		if(!withAndroidId &&
		   !withSerial &&
		   !withDeviceId &&
		   sharedPreferenceKey == null)
			throw new IllegalArgumentException();
		
		String androidId = withAndroidId ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
		String serial = withSerial ? getDeviceSerial() : null;
		String telephonyDeviceId = withDeviceId ? getTelephonyDeviceId(context) : null;

		if(androidId != null ||
		   serial != null ||
		   telephonyDeviceId != null)
		{
			// build a stable UUID from the hashes of the available ids
			long first64bits = androidId != null ? androidId.hashCode() : 0;
			// The cast to long comes before the shift, because shifting an int by 32 leaves it
			// unchanged; for example, a serial hash of 0x12345678 becomes 0x1234567800000000.
			long second64bits = (long)(serial != null ? serial.hashCode() : 0) << 32;

			// Masked to 32 bits, so a negative hash does not fill the serial's half with ones.
			second64bits |= telephonyDeviceId != null ? telephonyDeviceId.hashCode() & 0xFFFFFFFFL : 0;
			
			// The same source strings always give the same UUID, so the id stays stable across
			// calls as long as the sources return the same values.
			UUID uuid = new UUID(first64bits, second64bits);
			deviceId = uuid.toString();
		}
		else if(sharedPreferenceKey != null)
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// A value saved by an earlier call is returned unchanged.
			deviceId = preferences.getString(sharedPreferenceKey, null);
		
			if(deviceId == null)
			{
				SharedPreferences.Editor editor = preferences.edit();
				deviceId = UUID.randomUUID().toString();
				
				editor.putString(sharedPreferenceKey, deviceId);
				// commit writes synchronously, so the new id is saved before it is returned.
				editor.commit();
			} 
		}
		else
			throw new IllegalStateException("null ids with no shared preference key: " + withAndroidId + " " + withSerial + " " + withDeviceId);

		return deviceId;
	}
	
	private static String getDeviceSerial()
	{
		String serial = null;
		
		try 
		{
			// The serial is read through reflection, and any exception leaves it null, which just
			// drops it from the hash.
			serial = (String)Build.class.getField("SERIAL").get(null);
		} 
		catch (Exception e) {} // not present, no big deal
		
		return serial;
	}
	
	private static String getTelephonyDeviceId(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	    // A null result leaves the low half of the second long at zero.
	    return telephonyManager.getDeviceId();
	}
}
