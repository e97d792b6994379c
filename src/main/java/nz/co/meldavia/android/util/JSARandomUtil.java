package nz.co.meldavia.android.util;

import java.util.Random;

public class JSARandomUtil {


	/**
	 * Holds the 16 hex digits, 0 to 9 then a to f.
	 */
	private static char[] HEX_CHARACTERS;

	/**
	 * Lazy and synchronized, so no call sees the array before it is filled.
	 */
	private static synchronized void initialiseHexCharacters() {
		if (HEX_CHARACTERS == null) {
			HEX_CHARACTERS = new char[16];
			for (int index = 0; index < 10; index++) {
				HEX_CHARACTERS[index] = (char) (index + '0');
			}
			for (int index = 0; index < 6; index++) {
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
