/*
 * Checks addresses with Android's Patterns.EMAIL_ADDRESS, treating null as invalid rather than
 * throwing.
 */
package nz.co.meldavia.android.util;

import android.util.Patterns;

/**
 * E-mail helpers.
 */
public class JSAEmailUtil {

	/**
	 * @return true if the whole text is one e-mail address
	 */
	public static boolean isEmailAddressValid(String emailAddress) {
		return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
	}
}
