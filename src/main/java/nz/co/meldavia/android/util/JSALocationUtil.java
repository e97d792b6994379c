/*
 * Converts between degree coordinates and the integer microdegree form used by the Maps GeoPoint
 * class. That class is built and read only through reflection, so callers hold points as plain
 * Objects. Points are read through getGeoPointLatitude and getGeoPointLongitude, fed into offset,
 * distance and bounding-box calculations, and newGeoPoint turns the results back into points.
 * Reflection failures give null or 0.0 rather than an exception. Other helpers clamp or wrap
 * degree values and pick the better of two Location fixes.
 */
package nz.co.meldavia.android.util;

import android.location.Location;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import nz.co.meldavia.android.location.JSAGeoBounds;

/**
 * JSALocationUtil: various utilities based on GPS coordinates
 */
public class JSALocationUtil {
	/** mean radius of the earth (km) */
	public static final double EARTH_RADIUS_KM = 6371;

	/**
	 * Scales by a million and truncates toward zero, so 1.2345678 degrees becomes 1234567.
	 */
	public static int toE6(double degrees) {
		return (int) (degrees * 1E6);
	}

	/**
	 * Reverses toE6, except for the fraction that toE6 truncated away.
	 */
	public static double toDegrees(int e6) {
		return e6 / 1.0E6;
	}

	/**
	 * @return valid {@code GeoPoint} or {@code null}
	 */
	public static Object newGeoPoint(Location location) {
		// The location must not be null, because its getters are called directly.
		return newGeoPoint(location.getLatitude(), location.getLongitude());
	}

	public static Object newGeoPoint(double latitude, double longitude) {
		Object geoPoint = null;
		try {
			// Looking the class up by name lets this code load even without the Maps library. Any
			// failure, such as a missing class or constructor, leaves the result null.
			Class<?> cls = Class.forName("com.google.android.maps.GeoPoint");
			Constructor<?> cons = cls.getConstructor(Integer.TYPE, Integer.TYPE);
			geoPoint = cons.newInstance(toE6(latitude), toE6(longitude));
		} catch (Exception e) {
		}
		return geoPoint;
	}

	public static double getGeoPointLatitude(Object geoPoint) {
		double latitude = 0.0;
		try {
			Class<?> aClass = geoPoint.getClass();
			// getDeclaredMethod searches only the runtime class itself, not its superclasses. A
			// null point, a missing method or any other failure returns 0.0, which looks the same
			// as the equator.
			Method method = aClass.getDeclaredMethod("getLatitudeE6");
			Object result = method.invoke(geoPoint);
			latitude = toDegrees((Integer) result);
		} catch (Exception e) {
		}
		return latitude;
	}

	public static double getGeoPointLongitude(Object geoPoint) {
		double longitude = 0.0;
		try {
			Class<?> aClass = geoPoint.getClass();
			// This uses the same lookup and the same 0.0 fallback as latitude, and here 0.0 looks
			// the same as the prime meridian.
			Method method = aClass.getDeclaredMethod("getLongitudeE6");
			Object result = method.invoke(geoPoint);
			longitude = toDegrees((Integer) result);
		} catch (Exception e) {
		}
		return longitude;
	}

	/**
	 * Get geo location given starting point, distance, and bearing. All distances are in kilometers. Bearing is in
	 * radians.
	 *
	 * @param distance
	 *            distance between the 2 points (kilometers)
	 * @param bearing
	 *            bearing in radians (clockwise)
	 */
	public static Object distanceBearingOffsetPoint(Object origin, double distance, double bearing) {
		// Applies the great-circle destination formula on a sphere of EARTH_RADIUS_KM, where
		// distance / EARTH_RADIUS_KM is the angular distance. With distance 0, lat2 reduces to
		// asin(sin lat1) = lat1 and the atan2 term to atan2(0, cos² lat1) = 0, so the origin comes
		// back.
		double lat1 = JSAMathUtil.toRadians(getGeoPointLatitude(origin));
		double lon1 = JSAMathUtil.toRadians(getGeoPointLongitude(origin));
		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distance / EARTH_RADIUS_KM) + Math.cos(lat1)
				* Math.sin(distance / EARTH_RADIUS_KM) * Math.cos(bearing));
		double lon2 = lon1
				+ Math.atan2(Math.sin(bearing) * Math.sin(distance / EARTH_RADIUS_KM) * Math.cos(lat1), Math
						.cos(distance / EARTH_RADIUS_KM)
						- Math.sin(lat1) * Math.sin(lat2));
		// lon2 is not wrapped, so the result may fall outside -180 to 180; boundLongitude folds
		// such values back.
		return newGeoPoint(JSAMathUtil.toDegrees(lat2), JSAMathUtil.toDegrees(lon2));
	}

	public static double distance(Object gp1, Object gp2) {
		float[] results = new float[1];
		// Android gives this result in metres, unlike the kilometre input of
		// distanceBearingOffsetPoint.
		Location.distanceBetween(getGeoPointLatitude(gp1), getGeoPointLongitude(gp1), getGeoPointLatitude(gp2), getGeoPointLongitude(gp2), results);
		return results[0];
	}

	/**
	 * Clamps rather than wraps, so 95 becomes 90.
	 */
	public static double boundLatitude(double latitude) {
		if (latitude < -90) {
			latitude = -90.0;
		} else if (latitude > 90) {
			latitude = 90;
		}
		return latitude;

	}

	/**
	 * Folds the value into (-180, 180]. For example, 370 is reduced by % 360 to 10; 200 skips the
	 * modulo and becomes -160; -370 becomes -10.
	 */
	public static double boundLongitude(double longitude) {
		if ((longitude > -180) && (longitude <= 180)) {
			return longitude;
		}
		if (longitude > 360) {
			longitude = longitude % 360;
		}
		if (longitude < -360) {
			longitude = -(-longitude % 360);
		}
		if ((longitude > -180) && (longitude <= 180)) {
			return longitude;
		}
		if (longitude > 180) {
			return longitude - 360;
		} else {
			return longitude + 360;
		}
	}

	public static JSAGeoBounds getGeoPointBounds(List<? extends Object> geoPoints) {
		// Fewer than two points gives null instead of a single-point box.
		if ((geoPoints == null) || (geoPoints.size() < 2)) {
			return null;
		}
		// Each edge starts at the opposite extreme, so the first point replaces all four.
		double top = -90;
		double bottom = 90;
		double left = 180;
		double right = -180;
		for (Object geoPoint : geoPoints) {
			double latitude = JSALocationUtil.getGeoPointLatitude(geoPoint);
			double longitude = JSALocationUtil.getGeoPointLongitude(geoPoint);
			if (latitude < bottom) {
				bottom = latitude;
			}
			if (latitude > top) {
				top = latitude;
			}
			if (longitude < left) {
				left = longitude;
			}
			if (longitude > right) {
				right = longitude;
			}
		}

		// by default we assume that the bounds stretch is not longitudinally
		// bigger than 180 degrees
		if (Math.abs(right - left) < 180.0) {
			return new JSAGeoBounds(left, top, right, bottom);
		}
		// A longitude spread of 180 or more swaps the edges, treating the box as crossing the
		// 180th meridian. For example, points at 170 and -170 spread 340 and give a box running
		// from 170 round to -170.
		return new JSAGeoBounds(right, top, left, bottom);
	}

	public static Location betterLocation(Location currentBestLocation, Location location) {
		if (currentBestLocation == null) {
			return location;
		} else if (location == null) {
			return currentBestLocation;
		}
		// Location times are in milliseconds, so 120000 is two minutes. A fix more than that newer
		// or older wins or loses on age alone.
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > 120000;
		boolean isSignificantlyOlder = timeDelta < -120000;
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {
			return location;
		} else if (isSignificantlyOlder) {
			return currentBestLocation;
		} else {
			// Accuracy is a radius in metres, so smaller is better. The int cast truncates, so
			// differences under one metre count as equal.
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			boolean isFromSameProvider = JSAObjectUtil.equals(location.getProvider(), currentBestLocation.getProvider());

			// Example: a fix 30 s newer with accuracy 50, against a best of 20, has a delta of 30.
			// It is newer but less accurate, so it wins only if both fixes came from the same
			// provider, since 30 does not exceed 200.
			if (isMoreAccurate) {
				return location;
			} else if (isNewer && !isLessAccurate) {
				return location;
			} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
				return location;
			} else {
				return currentBestLocation;
			}
		}
	}
}
