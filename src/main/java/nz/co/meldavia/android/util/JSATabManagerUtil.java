package nz.co.meldavia.android.util;

/**
 * Tab navigation types shared with {@link JSAActionBarUtil}.
 */
public class JSATabManagerUtil {

	/**
	 * The listener that a proxied action bar tab listener, built by
	 * {@link JSAActionBarUtil#constructProxiedActionBarTabListener}, hands its tab events on to.
	 */
	public interface ActionBarTabListener {
	}
}
