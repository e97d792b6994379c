package nz.co.meldavia.android.util;

/**
 * Time formatting helpers.
 */
public class JSATimeUtil {

	/**
	 * Formats a duration as hours, minutes and seconds, e.g. "1h 2m 3s".
	 */
	public static String humanReadableDuration(long durationMillis) {
		return humanReadableDuration(durationMillis, false);
	}

	/**
	 * Formats a duration as hours, minutes and seconds, e.g. "1h 2m 3s", leaving out leading
	 * zero units; with showMillis the milliseconds follow, e.g. "3s 45ms".
	 */
	public static String humanReadableDuration(long durationMillis, boolean showMillis) {
		// For 3723045 ms: 1 hour, 62 % 60 = 2 minutes, 3723 % 60 = 3 seconds and 45 ms, which
		// gives "1h 2m 3s 45ms" with showMillis.
		long hours = durationMillis / 3600000;
		long minutes = (durationMillis / 60000) % 60;
		long seconds = (durationMillis / 1000) % 60;
		StringBuilder returnValue = new StringBuilder();
		if (hours > 0) {
			returnValue.append(hours).append("h ");
		}
		// Minutes are kept whenever hours show, even at zero, so 3600000 gives "1h 0m 0s" and not
		// "1h 0s".
		if (hours > 0 || minutes > 0) {
			returnValue.append(minutes).append("m ");
		}
		returnValue.append(seconds).append("s");
		if (showMillis) {
			returnValue.append(" ").append(durationMillis % 1000).append("ms");
		}
		return returnValue.toString();
	}
}
