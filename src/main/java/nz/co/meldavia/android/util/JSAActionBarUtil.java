/*
 * Reaches the action bar API only through reflection: each method is looked up by name on the
 * runtime class, so callers never refer to the action bar types directly. A typical flow is
 * getActionBar, then setNavigationMode, then newTab for each tab, setTabListener with an object
 * from constructProxiedActionBarTabListener, addTab, and finally setSelectedNavigationItem. Every
 * helper catches all exceptions and either returns null/false or does nothing, so callers must
 * null-check returned objects. All but hasActionBar log the error first.
 */
package nz.co.meldavia.android.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JSAActionBarUtil {

	public static boolean hasActionBar(Activity activity) {
		boolean hasActionBar = false;
		try {
			// True only if getActionBar exists and returns non-null. A missing method or any
			// exception yields false without logging.
			hasActionBar = (activity.getClass().getMethod("getActionBar").invoke(activity, new Object[] {}) != null);
		} catch (Exception e) {
			hasActionBar = false;
		}
		return hasActionBar;
	}
	
	public static Object getActionBar(FragmentActivity activity) {
		Object actionBar = null;
		try {
			// getMethod finds public methods only, including inherited ones.
			Method method = activity.getClass().getMethod("getActionBar");
			actionBar = method.invoke(activity, new Object[] {});
		} catch (Exception e) {
			JSALogUtil.e("action bar could not be retrieved", e, JSAActionBarUtil.class);
			actionBar = null;
		}
		return actionBar;
	}
	
	public static void setNavigationMode(Object actionBar, int mode) {
		try {
			// int.class is needed because getMethod matches exact parameter types, and
			// Integer.class would not find the method.
			Method method = actionBar.getClass().getMethod("setNavigationMode", int.class);
			method.invoke(actionBar, mode);
		} catch(Exception e) {
			JSALogUtil.e("navigation mode could not be set", e, JSAActionBarUtil.class);
		}
	}
	
	public static Object newTab(FragmentActivity activity, String tabTag, String title) {
		Object tab = null;
		try {
			Object actionBar = getActionBar(activity);
			// If getActionBar returned null, the resulting NullPointerException is caught below
			// and null is returned.
			tab = actionBar.getClass().getMethod("newTab").invoke(actionBar, new Object[] {});
			// The parameter types Object and CharSequence must match the declared signatures
			// exactly, since getMethod does not widen String.
			tab.getClass().getMethod("setTag", Object.class).invoke(tab, new Object[] { tabTag });
			tab.getClass().getMethod("setText", CharSequence.class).invoke(tab, new Object[] { title });
		} catch(Exception e) {
			JSALogUtil.e("new tab could not be created", e, JSAActionBarUtil.class);
			tab = null;
		}
		return tab;
	}
	
	public static void addTab(Object actionBar, Object tab) {
		try {
			// The parameter type is loaded by name. If that class is absent, the exception is
			// logged and no tab is added.
			Method method = actionBar.getClass().getMethod("addTab", Class.forName("android.app.ActionBar$Tab"));
			method.invoke(actionBar, new Object[] { tab });
		} catch(Exception e) {
			JSALogUtil.e("tab could not be added", e, JSAActionBarUtil.class);
		}
	}
	
	public static Object getTabTag(Object tab) {
		Object tag = null;
		try {
			// Stays null when the lookup or call fails.
			tag = tab.getClass().getMethod("getTag").invoke(tab, new Object[] {});
		} catch(Exception e) {
			JSALogUtil.e("tab tag could not be retrieved", e, JSAActionBarUtil.class);
		}
		return tag;
	}
	
	public static void setTabListener(Object tab, Object tabListener) {
		try {
			// As with addTab, the listener type is resolved by name at run time.
			Method method = tab.getClass().getMethod("setTabListener", Class.forName("android.app.ActionBar$TabListener"));
			method.invoke(tab, new Object[] { tabListener });
		} catch (Exception e) {
			JSALogUtil.e("tab listener could not be set", e, JSAActionBarUtil.class);
		}
	}
	
	public static void setSelectedNavigationItem(Object actionBar, int position) {
		try {
			Method method = actionBar.getClass().getMethod("setSelectedNavigationItem", int.class);
			method.invoke(actionBar, new Object[] { position });
		} catch (Exception e) {
			JSALogUtil.e("navigation item could not be selected", e, JSAActionBarUtil.class);
		}
	}
	
	public static Object constructProxiedActionBarTabListener(Class<?> actionBarTabListenerClass, JSATabManagerUtil.ActionBarTabListener listener, FragmentActivity activity) {
		Object proxiedListener = null;
		try {
			// The class needs a public constructor with exactly these two parameter types;
			// otherwise null is returned.
			Constructor<?> constructor = actionBarTabListenerClass.getConstructor(JSATabManagerUtil.ActionBarTabListener.class,
					FragmentActivity.class);
			proxiedListener = constructor.newInstance(listener, activity);
		} catch (Exception e) {
			JSALogUtil.e("proxied action bar tab listener could not be constructed", e, JSAActionBarUtil.class);
			proxiedListener = null;
		}
		return proxiedListener;
	}
}
