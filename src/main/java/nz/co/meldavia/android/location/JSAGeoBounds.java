/*
 * Holds a latitude and longitude box as four edges in degrees, built from explicit edges or from a
 * center point and spans. Geo points are opaque objects that JSALocationUtil reads and creates.
 * Only the center-based constructors pass latitudes through boundLatitude, and scale caps them at
 * plus or minus 90. Longitudes are passed through boundLongitude only by boundLongitudes. contains
 * and crossesAntimeridian work on a bounded clone and leave this box untouched, while
 * boundLongitudes and scale change this box in place and return it for chaining.
 */
package nz.co.meldavia.android.location;

import java.io.Serializable;
import java.util.Arrays;

import nz.co.meldavia.android.util.JSALocationUtil;

public class JSAGeoBounds implements Serializable {
	// non-private members
	protected double mWest;
	protected double mNorth;
	protected double mEast;
	protected double mSouth;

	/* Serial Version UID */
	private static final long serialVersionUID = 615499158186868312L;

	public JSAGeoBounds(double west, double north, double east, double south) {
		mWest = west;
		mNorth = north;
		mEast = east;
		mSouth = south;
	}

	/**
	 * Each span is halved to place the edges around the center. For example, center latitude 10
	 * with span 20 gives north 20 and south 0 before boundLatitude. East and west are left
	 * unbounded.
	 */
	public JSAGeoBounds(Object centerPoint, double latitudeSpan, double longitudeSpan) {
		double latitude = JSALocationUtil.getGeoPointLatitude(centerPoint);
		double longitude = JSALocationUtil.getGeoPointLongitude(centerPoint);
		latitudeSpan /= 2;
		longitudeSpan /= 2;

		mWest = longitude - longitudeSpan;
		mNorth = JSALocationUtil.boundLatitude(latitude + latitudeSpan);
		mEast = longitude + longitudeSpan;
		mSouth = JSALocationUtil.boundLatitude(latitude - latitudeSpan);
	}

	/**
	 * Works like the degree constructor, but the spans are integers converted with toDegrees
	 * before halving.
	 */
	public JSAGeoBounds(Object centerPoint, int latitudeSpanE6, int longitudeSpanE6) {
		double latitude = JSALocationUtil.getGeoPointLatitude(centerPoint);
		double longitude = JSALocationUtil.getGeoPointLongitude(centerPoint);
		double latitudeSpan = JSALocationUtil.toDegrees(latitudeSpanE6) / 2;
		double longitudeSpan = JSALocationUtil.toDegrees(longitudeSpanE6) / 2;

		mWest = longitude - longitudeSpan;
		mNorth = JSALocationUtil.boundLatitude(latitude + latitudeSpan);
		mEast = longitude + longitudeSpan;
		mSouth = JSALocationUtil.boundLatitude(latitude - latitudeSpan);
	}

	public Object getCenter() {
		return JSALocationUtil.newGeoPoint((mNorth + mSouth) / 2, (mWest + mEast) / 2);
	}

	public Object getNorthCenterPoint() {
		return JSALocationUtil.newGeoPoint(mNorth, (mWest + mEast) / 2);
	}

	public Object getWestCenterPoint() {
		return JSALocationUtil.newGeoPoint((mNorth + mSouth) / 2, mWest);
	}

	public Object getSouthCenterPoint() {
		return JSALocationUtil.newGeoPoint(mSouth, (mWest + mEast) / 2);
	}

	public Object getEastCenterPoint() {
		return JSALocationUtil.newGeoPoint((mNorth + mSouth) / 2, mEast);
	}

	public double getLatitudeSpan() {
		// abs keeps the span positive even when north and south are given swapped.
		return Math.abs(mNorth - mSouth);
	}

	public int getLatitudeSpanE6() {
		return JSALocationUtil.toE6(Math.abs(mNorth - mSouth));
	}

	public double getLongitudeSpan() {
		// West above east means the box crosses the antimeridian, e.g. west 170 and east -170 span
		// 20 degrees.
		return mWest > mEast ? 360 - (mWest - mEast) : mEast - mWest;
	}

	public int getLongitudeSpanE6() {
		return JSALocationUtil.toE6(getLongitudeSpan());
	}

	public double getWest() {
		return mWest;
	}

	public double getNorth() {
		return mNorth;
	}

	public double getEast() {
		return mEast;
	}

	public double getSouth() {
		return mSouth;
	}

	public boolean contains(Object point) {
		double latitude = JSALocationUtil.getGeoPointLatitude(point);
		// Latitude is tested against the raw edges first and returns early before any longitude
		// work.
		if (latitude > mNorth || latitude < mSouth) {
			return false;
		}

		double longitude = JSALocationUtil.boundLongitude(JSALocationUtil.getGeoPointLongitude(point));
		// A bounded copy is used so both longitudes are compared in the same range without
		// changing this box.
		JSAGeoBounds bounds = clone().boundLongitudes();

		// A crossing box covers two pieces, from west up to the antimeridian and from it down to
		// east, so passing either test is enough. For example, west 170 and east -170 contain 175
		// and -175 but not 0.
		if (this.crossesAntimeridian()) {
			return longitude >= bounds.mWest || longitude <= bounds.mEast;
		}
		return longitude >= bounds.mWest && longitude <= bounds.mEast;
	}

	public JSAGeoBounds boundLongitudes() {
		mEast = JSALocationUtil.boundLongitude(mEast);
		mWest = JSALocationUtil.boundLongitude(mWest);
		return this;
	}

	public boolean crossesAntimeridian() {
		JSAGeoBounds bounds = clone().boundLongitudes();
		// After bounding, an east edge below the west edge means the box wraps past the
		// antimeridian.
		return bounds.mEast < bounds.mWest;
	}

	/**
	 * Moves each edge outward by (factor - 1) times half the span, keeping the center fixed. For
	 * example, north 10, south 0 and factor 3 give a half span of 5, north 20 and south -10. A
	 * factor below 1 shrinks the box.
	 */
	public JSAGeoBounds scale(double scaleFactor) {
		double halfLatitudeSpan = this.getLatitudeSpan() / 2;
		double halfLongitudeSpan = this.getLongitudeSpan() / 2;
		mNorth = Math.min(mNorth + (scaleFactor - 1) * halfLatitudeSpan, 90D);
		mSouth = Math.max(-90D, mSouth - (scaleFactor - 1) * halfLatitudeSpan);
		mEast = mEast + (scaleFactor - 1) * halfLongitudeSpan;
		mWest = mWest - (scaleFactor - 1) * halfLongitudeSpan;
		return this;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof JSAGeoBounds)) {
			return false;
		}

		JSAGeoBounds bounds = (JSAGeoBounds) object;

		// Raw edges are compared exactly, so boxes that differ only in unbounded longitude, such
		// as east 190 and east -170, are unequal.
		return mWest == bounds.mWest && mNorth == bounds.mNorth && mEast == bounds.mEast && mSouth == bounds.mSouth;
	}

	@Override
	public int hashCode() {
		// Hashes the edges that equals compares, so equal bounds hash alike.
		return Arrays.hashCode(new double[] { mWest, mNorth, mEast, mSouth });
	}

	@Override
	public JSAGeoBounds clone() {
		// Builds the copy through the edge constructor rather than Object.clone, so changing the
		// copy never changes this box.
		return new JSAGeoBounds(mWest, mNorth, mEast, mSouth);
	}

	@Override
	public String toString() {
		return "(" + mWest + "," + mNorth + "," + mEast + "," + mSouth + ")";
	}
}
