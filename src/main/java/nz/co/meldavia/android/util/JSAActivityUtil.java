/*
 * Calls invalidateOptionsMenu through reflection. If the method is missing or fails, the error is
 * only logged.
 */
package nz.co.meldavia.android.util;

import android.app.Activity;

public class JSAActivityUtil {

	public static void invalidateOptionsMenu(Activity activity) {
		try {
			activity.getClass().getMethod("invalidateOptionsMenu").invoke(activity, new Object[] {});
		} catch(Exception e) {
			JSALogUtil.e("options menu could not be invalidated", e, JSAActivityUtil.class);
		}
	}
}
