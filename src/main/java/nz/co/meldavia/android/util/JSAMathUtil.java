package nz.co.meldavia.android.util;

/**
 *    Various math utilities to fill missing Java Math gaps.
 */
public class JSAMathUtil {
	public static double log2(double number) {
		return log(number, 2.0);
	}
	/**
	 * For example, log(8, 2) == 3. A base of 1 divides by zero and gives infinity or NaN.
	 */
	public static double log(double number, double base) {
		double result = Math.log(number);
		result = result / Math.log(base);
		return result;
	}

	public static double toDegrees(double radians) {
		return radians * 180.0 / Math.PI;
	}
	public static float toDegrees(float radians) {
		return (float) (radians * 180.0f / Math.PI);
	}

	public static double toRadians(double degrees) {
		return degrees * Math.PI / 180.0;
	}
	public static float toRadians(float degrees) {
		return (float) (degrees * Math.PI / 180.0);
	}

	/**
	 * Keep within a bounding circle based on domain defined by max and min.
	 * <br>
	 * e.g.
	 * boundCircularValue(10f, 0f, 8f) == 2f
	 *
	 * @param min
	 *            minimum value (included in domain)
	 * @param max
	 *            maximum value (excluded from domain)
	 */
	public static double boundCircularValue(double value, double min, double max) {
		// min must be strictly below max.
		if (min >= max) {
			throw new IllegalArgumentException();
		}
		if ((value < max) && (value >= min)) {
			return value;
		}
		double range = max - min;
		// Reduces the distance from min by whole ranges. For example, with value 95, min 100 and
		// max 110, the range is 10, 95 stays 5 below min, and the final step adds 10 to give 105.
		if (value - min > range) {
			value = min + (value - min) % range;
		}
		if (value - min < -range) {
			value = min - (-(value - min) % range);
		}
		if ((value < max) && (value >= min)) {
			return value;
		}
		if (value >= max) {
			return value - range;
		} else {
			return value + range;
		}
	}
	public static float boundCircularValue(float value, float min, float max) {
		return (float) boundCircularValue((double) value, (double) min, (double) max);
	}

	/**
	 * Modulo operation safe of negative numbers unlike Java's % operator.
	 * <br>
	 * e.g.
	 * <ul>
	 * <li>mod(-1, 6) == 5
	 * <li>mod(6, 6) == 0
	 * </ul>
	 */
	public static int mod(int number, int modulo) {
		// The sign of modulo is ignored. A modulo of 0 throws ArithmeticException.
		modulo = Math.abs(modulo);
		if (number >= 0) {
			return number % modulo;
		} else {
			// The outer % maps negative multiples to 0. For example, mod(-6, 6) gives (6 - 0) % 6
			// == 0.
			return (modulo - (-number % modulo)) % modulo;
		}

	}
}
