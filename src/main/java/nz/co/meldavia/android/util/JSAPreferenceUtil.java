/*
 * Exports all shared preferences as text through a send chooser, and imports preferences from an
 * asset file in the same text format. Each exported line reads key [Type] : value, with keys
 * sorted. The import regex expects exactly that shape, so a sent dump can be saved as an asset and
 * loaded back. Parsed values go through one editor and are committed once, with an option to keep
 * keys that already exist.
 */
package nz.co.meldavia.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSAPreferenceUtil {
	public static boolean emailPreferences(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return emailPreferences(context, sharedPreferences, null);
	}

	public static boolean emailPreferences(Context context, String emailAddress) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return emailPreferences(context, sharedPreferences, emailAddress);
	}

	/**
	 * Any exception is logged and gives false. True means only that the chooser was started, not
	 * that anything was sent.
	 */
	public static boolean emailPreferences(Context context, SharedPreferences sharedPreferences, String emailAddress) {
		try {
			Map<String, ?> preferenceMap = sharedPreferences.getAll();

			List<String> preferenceKeys = new ArrayList<String>(preferenceMap.keySet());

			StringBuilder preferenceStringBuilder = new StringBuilder();

			// Sorting keeps the dump order stable and easy to compare.
			Collections.sort(preferenceKeys);

			for (String preferenceKey : preferenceKeys) {

				Object preferenceValue = preferenceMap.get(preferenceKey);

				List<String> messageLine = new ArrayList<String>();

				messageLine.add(preferenceKey);

				// A null value leaves out both type and value, giving "key :", which the import
				// pattern does not match.
				if (preferenceValue != null) {
					messageLine.add("[" + preferenceValue.getClass().getSimpleName() + "]");
				}

				messageLine.add(":");

				if (preferenceValue != null) {
					messageLine.add(preferenceValue.toString());
				}

				// Example: a Boolean true under the key sound gives "sound [Boolean] : true".
				preferenceStringBuilder.append(JSAArrayUtil.join(messageLine, " ") + "\n");
			}

			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			String subject = context.getPackageName() + " preferences";

			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			// Without an address, the recipient is left for the user to fill in.
			if (emailAddress != null) {
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
			}
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, preferenceStringBuilder.toString());

			context.startActivity(Intent.createChooser(sendIntent, "send email"));

			return true;
		} catch (Exception e) {
			JSALogUtil.e("error emailing preferences", e, JSAPreferenceUtil.class);
		}
		return false;
	}

	public static boolean writePreferences(Context context, String fileName, boolean overwriteExisting) {
		try {
			InputStream inputStream = context.getAssets().open(fileName, AssetManager.ACCESS_RANDOM);

			ByteArrayOutputStream readFileStream = JSAFileUtil.readFileStream(inputStream);

			String preferences = readFileStream.toString();

			// The groups are key, type name and value. Matching ignores case, so both "Boolean"
			// from the export and "boolean" work.
			Pattern preferencePattern = Pattern.compile("^(.*) \\[(.*)\\] : (.*)$", Pattern.CASE_INSENSITIVE);

			String[] preferenceArray = preferences.split("\n");

			Map<String, Object> preferenceMap = new HashMap<String, Object>();

			for (String preference : preferenceArray) {

				Matcher preferenceMatcher = preferencePattern.matcher(preference);
				if (preferenceMatcher.matches()) {

					String key = preferenceMatcher.group(1);
					String type = preferenceMatcher.group(2);
					String value = preferenceMatcher.group(3);

					Object objectValue = null;

					// A type other than these five leaves the value null, and the write step then
					// skips it. A malformed number throws NumberFormatException, which the
					// IOException handler below does not catch.
					if (type.equalsIgnoreCase("boolean")) {
						objectValue = new Boolean(value);
					} else if (type.equalsIgnoreCase("float")) {
						objectValue = new Float(value);
					} else if (type.equalsIgnoreCase("integer")) {
						objectValue = new Integer(value);
					} else if (type.equalsIgnoreCase("long")) {
						objectValue = new Long(value);
					} else if (type.equalsIgnoreCase("string")) {
						objectValue = value;
					}
					// If a key appears twice in the file, its last value wins.
					preferenceMap.put(key, objectValue);
				}
			}
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			writePreferences(sharedPreferences, preferenceMap, overwriteExisting);
			return true;
		} catch (IOException e) {

		}
		// Only an IOException from opening or reading the asset leads here.
		return false;
	}

	public static void writePreferences(SharedPreferences sharedPreferences, Map<String, Object> preferenceMap,
			boolean overwriteExisting) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (String key : preferenceMap.keySet()) {
			Object object = preferenceMap.get(key);
			// With overwriteExisting false, keys already stored keep their current values.
			if (!overwriteExisting && sharedPreferences.contains(key)) {
				continue;
			}
			if (object instanceof Boolean) {
				editor.putBoolean(key, (Boolean) object);
			} else if (object instanceof Float) {
				editor.putFloat(key, (Float) object);
			} else if (object instanceof Integer) {
				editor.putInt(key, (Integer) object);
			} else if (object instanceof Long) {
				editor.putLong(key, (Long) object);
			} else if (object instanceof String) {
				editor.putString(key, (String) object);
			}
		}
		// commit writes synchronously, and its result is ignored.
		editor.commit();
	}
}
