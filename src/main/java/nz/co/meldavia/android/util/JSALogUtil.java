/*
 * Wraps android.util.Log so one message can go to several tags, each line prefixed with a running
 * sequence number. It also adds named stopwatches that log the time since the previous logTime
 * call with the same id. Two static fields are shared by every caller: the sequence counter and
 * the map from timer id to last timestamp. The i, e and v overloads differ only in log level, in
 * taking String or Class tags (a class gives its simple name), and in passing a Throwable through.
 */
package nz.co.meldavia.android.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Handy extensions of basic {@code android.util.Log} class.
 * 
 */
public final class JSALogUtil {
	public static final String LOG_MESSAGE_COMPLETE = "complete";
	public static final String LOG_MESSAGE_DATABASE_INSERT = "database insert " + LOG_MESSAGE_COMPLETE;
	public static final String LOG_MESSAGE_DATABASE_RETRIEVAL = "database retrieval " + LOG_MESSAGE_COMPLETE;
	public static final String LOG_MESSAGE_NETWORK = "network access " + LOG_MESSAGE_COMPLETE;
	public static final String LOG_MESSAGE_JSON = "json " + LOG_MESSAGE_COMPLETE;
	public static final String LOG_MESSAGE_START = "start";

	private static final String TIME_LOG_TAG = "Time";
	private static final String DEFAULT_TIME_ID = "time";

	/**
	 * Advances once per logging call, not once per tag, so every line from one call shows the same
	 * number.
	 */
	private static long sIndex = 0;
	/**
	 * Maps a timer id to the millisecond time of its last logTime call. resetTime removes the
	 * entry, so the next logTime for that id shows no duration.
	 */
	private static Map<String, Long> sTimeMap = new HashMap<String, Long>();

	public static void resetTime() {
		resetTime(DEFAULT_TIME_ID);
	}
	public static void resetTime(Class<?> resetClass) {
		resetTime(resetClass.getSimpleName());
	}
	public static void resetTime(String tag) {
		sTimeMap.remove(tag);
	}

	public static void logTime(Class<?> loggingClass) {
		// The class simple name serves as both the timer id and the only tag.
		logTime(loggingClass.getSimpleName(), null, new String[] { loggingClass.getSimpleName() });
	}
	public static void logTime(Class<?> loggingClass, String logMessage) {
		logTime(loggingClass.getSimpleName(), logMessage, new String[] { loggingClass.getSimpleName() });
	}
	public static void logTime() {
		// With no tags, the loops in the full logTime write nothing, so this only restarts the
		// default timer.
		logTime(DEFAULT_TIME_ID, null, new String[0]);
	}
	public static void logTime(String logMessage) {
		logTime(DEFAULT_TIME_ID, logMessage, new String[0]);
	}
	public static void logTime(String logMessage, String... logTags) {
		logTime(DEFAULT_TIME_ID, logMessage, logTags);
	}
	public static void logTime(String timeId, String logMessage, String... logTags) {
		// The new time is stored before logging, so each call measures from the previous call with
		// the same id. The first call for an id has no previous time and so no duration.
		Long previousTime = sTimeMap.get(timeId);
		long currentTime = System.currentTimeMillis();
		sTimeMap.put(timeId, currentTime);

		String durationMessage = null;
		if (previousTime != null) {
			durationMessage = JSATimeUtil.humanReadableDuration(currentTime - previousTime, true);
		}
		if (durationMessage != null) {
			// Example: the message "load" with a duration becomes "load (duration)". With neither
			// a message nor a duration, logMessage stays null and only the index is logged.
			if (logMessage == null) {
				logMessage = durationMessage;
			} else {
				logMessage = logMessage + " (" + durationMessage + ")";
			}
		}
		// Each tag is logged twice: first under the shared Time tag with the tag name as a prefix,
		// then under its own tag.
		for (String logTag : logTags) {
			i(logTag + ": " + logMessage, TIME_LOG_TAG);
		}
		i(logMessage, logTags);
	}

	public static void i(String message, String... logTags) {
		String index = nextIndex();
		for (String logTag : logTags) {
			Log.i(logTag, message != null ? index + message : index);
		}
	}
	public static void i(String message, Class<?>... logTags) {
		String index = nextIndex();
		for (Class<?> logTag : logTags) {
			Log.i(logTag.getSimpleName(), message != null ? index + message : index);
		}
	}
	public static void i(String message, Throwable throwable, Class<?>... logTags) {
		String index = nextIndex();
		for (Class<?> logTag : logTags) {
			Log.i(logTag.getSimpleName(), message != null ? index + message : index, throwable);
		}
	}
	public static void i(String message, Throwable throwable, String... logTags) {
		String index = nextIndex();
		for (String logTag : logTags) {
			Log.i(logTag, message != null ? index + message : index, throwable);
		}
	}
	public static void e(String message, String... logTags) {
		String index = nextIndex();
		for (String logTag : logTags) {
			Log.e(logTag, message != null ? index + message : index);
		}
	}
	public static void e(String message, Class<?>... logTags) {
		String index = nextIndex();
		for (Class<?> logTag : logTags) {
			Log.e(logTag.getSimpleName(), message != null ? index + message : index);
		}
	}
	public static void e(String message, Throwable throwable, Class<?>... logTags) {
		String index = nextIndex();
		for (Class<?> logTag : logTags) {
			Log.e(logTag.getSimpleName(), message != null ? index + message : index, throwable);
		}
	}
	public static void e(String message, Throwable throwable, String... logTags) {
		String index = nextIndex();
		for (String logTag : logTags) {
			Log.e(logTag, message != null ? index + message : index, throwable);
		}
	}
	public static void v(String message, String... logTags) {
		String index = nextIndex();
		for (String logTag : logTags) {
			Log.v(logTag, message != null ? index + message : index);
		}
	}
	public static void v(String message, Class<?>... logTags) {
		String index = nextIndex();
		for (Class<?> logTag : logTags) {
			Log.v(logTag.getSimpleName(), message != null ? index + message : index);
		}
	}
	public static void v(String message, Throwable throwable, Class<?>... logTags) {
		String index = nextIndex();
		for (Class<?> logTag : logTags) {
			Log.v(logTag.getSimpleName(), message != null ? index + message : index, throwable);
		}
	}
	public static void v(String message, Throwable throwable, String... logTags) {
		String index = nextIndex();
		for (String logTag : logTags) {
			Log.v(logTag, message != null ? index + message : index, throwable);
		}
	}

	private static String nextIndex() {
		// The space flag and width 4 pad small numbers, so 7 gives "[   7] ". Numbers longer than
		// four digits simply widen the field.
		return String.format("[% 4d] ", sIndex++);
	}
}
