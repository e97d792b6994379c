package nz.co.meldavia.android.util;

import java.util.Random;

public class JSARandomUtil {


	/**
	 * Holds 36 characters, digits then a to z, so output can use any of them, not only 0 to f.
	 */
	private static char[] HEX_CHARACTERS;

	/**
	 * Lazy and unsynchronized. Concurrent first calls would fill identical arrays.
	 */
	private static void initialiseHexCharacters() {
		if (HEX_CHARACTERS == null) {
			HEX_CHARACTERS = new char[36];
			for (int index = 0; index < 10; index++) {
				HEX_CHARACTERS[index] = (char) (index + '0');
			}
			for (int index = 0; index < 26; index++) {
				HEX_CHARACTERS[index + 10] = (char) (index + 'a');
			}
		}
	}

	public static String randomHexString(int length) {
		if (length < 1) {
			throw new IllegalArgumentException();
		}
		initialiseHexCharacters();
		// A fresh Random is made on each call, and a length below 1 throws.
		Random random = new Random();
		char[] string = new char[length];
		for (int index = 0; index < length; index++) {
			string[index] = HEX_CHARACTERS[random.nextInt(HEX_CHARACTERS.length)];
		}
		return new String(string);
	}
}
