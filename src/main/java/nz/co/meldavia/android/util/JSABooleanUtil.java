/*
 * Matches both boolean.class and Boolean.class, which are distinct Class objects.
 */
package nz.co.meldavia.android.util;

/**
 * Boolean helpers.
 */
public class JSABooleanUtil {

	/**
	 * @return true for Boolean and boolean
	 */
	public static boolean isBoolean(Class<?> cls) {
		return Boolean.class.equals(cls) || boolean.class.equals(cls);
	}
}
