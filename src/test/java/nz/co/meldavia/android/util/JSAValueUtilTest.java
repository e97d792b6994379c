/*
 * Tests the number, math, text, random, time, e-mail, boolean and reflection helpers. Most
 * assertions are worked examples of a single call.
 */
package nz.co.meldavia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Numbers, text, time, e-mail addresses, booleans and objects.
 */
@RunWith(RobolectricTestRunner.class)
public class JSAValueUtilTest {

	@Test
	public void numbersAreParsedBoundedAndTyped() {
		assertEquals(Integer.valueOf(42), JSAIntegerUtil.toIntegerOrNull("42"));
		// Null input gives null, yet "twelve" below throws; the tolerant variant for bad text is
		// toValidIntegerOrNull.
		assertNull(JSAIntegerUtil.toIntegerOrNull(null));
		assertNull(JSAIntegerUtil.toValidIntegerOrNull("4x2"));
		assertEquals(-1, JSAIntegerUtil.compareTo(1, 2));
		assertTrue(JSAIntegerUtil.isInteger(long.class));
		assertTrue(JSAIntegerUtil.isFloatingPoint(Double.class));
		assertFalse(JSAIntegerUtil.isNumber(String.class));
		// The result is kept non-negative: -7 mod 5 is 3, whereas Java's % gives -2.
		assertEquals(3, JSAMathUtil.mod(-7, 5));
		assertEquals(3.0, JSAMathUtil.log2(8), 1e-9);
		// 190 lies outside [-180, 180], so it is shifted by the range width of 360 to -170.
		assertEquals(-170.0, JSAMathUtil.boundCircularValue(190.0, -180.0, 180.0), 1e-9);
		assertEquals(10.0, JSAMathUtil.boundCircularValue(370.0, 0.0, 360.0), 1e-9);
		// The range width is 10, so 95 moves up once to 105.
		assertEquals(105.0, JSAMathUtil.boundCircularValue(95.0, 100.0, 110.0), 1e-9);
		assertEquals(90.0, JSAMathUtil.toDegrees(Math.PI / 2), 1e-9);
	}

	@Test(expected = NumberFormatException.class)
	public void aBadNumberIsRefused() {
		JSAIntegerUtil.toIntegerOrNull("twelve");
	}

	@Test(expected = IllegalArgumentException.class)
	public void anEmptyRandomStringIsRefused() {
		// A length of 0 is refused rather than giving an empty string.
		JSARandomUtil.randomHexString(0);
	}

	@Test
	public void textIsDecodedCleanedAndRandomised() throws Exception {
		assertEquals(Integer.valueOf(7), JSAStringUtil.decodeString("7", int.class));
		assertEquals(Boolean.TRUE, JSAStringUtil.decodeString("true", Boolean.class));
		assertEquals(2.5, JSAStringUtil.decodeString("2.5", double.class), 0);
		// A type with no decoding gives null.
		assertNull(JSAStringUtil.decodeString("x", Object.class));
		// Every match of the pattern is deleted, here the letters and the space.
		assertEquals("2000", JSAStringUtil.remove("[^0-9]", "NSW 2000"));
		assertEquals("héllo", JSAStringUtil.convertInputStreamToString(new ByteArrayInputStream("héllo".getBytes("UTF-8"))));
		// A null stream gives an empty string.
		assertEquals("", JSAStringUtil.convertInputStreamToString(null));
		// The output is lowercase hex of exactly the requested length.
		assertTrue(JSARandomUtil.randomHexString(400).matches("[0-9a-f]{400}"));
	}

	@Test
	public void durationsAddressesAndBooleansAreRecognised() {
		// 3723000 ms is 3600 + 120 + 3 seconds, shown as hours, minutes and seconds.
		assertEquals("1h 2m 3s", JSATimeUtil.humanReadableDuration(3723000));
		// The true flag adds milliseconds, so 45 ms is written as "0s 45ms".
		assertEquals("0s 45ms", JSATimeUtil.humanReadableDuration(45, true));
		// Trailing zero seconds are still shown.
		assertEquals("2m 0s", JSATimeUtil.humanReadableDuration(120000));
		assertTrue(JSAEmailUtil.isEmailAddressValid("jo@example.com"));
		assertFalse(JSAEmailUtil.isEmailAddressValid("jo@"));
		assertFalse(JSAEmailUtil.isEmailAddressValid(null));
		assertTrue(JSABooleanUtil.isBoolean(boolean.class));
		assertFalse(JSABooleanUtil.isBoolean(String.class));
	}

	/**
	 * A private field and a protected method that Derived can reach only through its superclass.
	 */
	static class Base {
		private int mHidden = 5;

		protected String describe(CharSequence text) {
			return "base " + text;
		}
	}

	static class Derived extends Base {
		String mOwn;
	}

	@Test
	public void objectsAreComparedAndReflectedThroughTheirHierarchy() throws Exception {
		assertTrue(JSAObjectUtil.equals(null, null));
		assertFalse(JSAObjectUtil.equals("a", null));
		// get below reads a private field, so the Field returned here must already be accessible.
		Field hidden = JSAObjectUtil.getDeclaredOrInheritedField(Derived.class, "mHidden", true);
		assertEquals(5, hidden.get(new Derived()));
		// Looking up with String.class finds describe(CharSequence), because the argument type
		// only has to be assignable.
		assertEquals("base x", JSAObjectUtil.getDeclaredOrInheritedMethod(Derived.class, "describe", String.class).invoke(new Derived(), "x"));
		// Both the declared mOwn and the inherited mHidden are returned.
		assertEquals(2, JSAObjectUtil.getDeclaredAndInheritedFields(Derived.class).stream().filter(f -> f.getName().startsWith("m")).count());
		try {
			// An unknown field is reported with NoSuchFieldException rather than null.
			JSAObjectUtil.getDeclaredOrInheritedField(Derived.class, "mMissing", false);
			org.junit.Assert.fail();
		} catch (NoSuchFieldException e) {
		}
	}
}
