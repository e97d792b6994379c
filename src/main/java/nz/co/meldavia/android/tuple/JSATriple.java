/*
 * Extends a pair with a third value, adding it to equality, hash code and string form on top of
 * the pair's own.
 */
package nz.co.meldavia.android.tuple;

import nz.co.meldavia.android.util.JSAObjectUtil;

/**
 * A {@link JSATuple} with a third object.
 *
 * @param <S> type of the first contained object
 * @param <T> type of the second contained object
 * @param <U> type of the third contained object
 */
public class JSATriple<S, T, U> extends JSATuple<S, T> {

	protected U mC;

	public JSATriple(S a, T b, U c) {
		super(a, b);
		mC = c;
	}

	/**
	 * Returns the third object of this Triple.
	 *
	 * @return the third object
	 */
	public U getC() {
		return mC;
	}

	@Override
	public boolean equals(Object o) {
		// The pair's equality must hold first; the instanceof check guards the cast, and a null mC
		// equals only a null mC.
		return super.equals(o) && o instanceof JSATriple<?, ?, ?> && JSAObjectUtil.equals(mC, ((JSATriple<?, ?, ?>) o).mC);
	}

	@Override
	public int hashCode() {
		// Adds 0 for a null third value; integer overflow just wraps.
		return super.hashCode() + (mC == null ? 0 : mC.hashCode());
	}

	@Override
	public String toString() {
		return "(" + mA + ", " + mB + ", " + mC + ")";
	}
}
