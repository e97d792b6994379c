package nz.co.meldavia.android.tuple;

import nz.co.meldavia.android.util.JSAObjectUtil;

/**
 * A Tuple which contains two generic objects.
 * This class can optionally be made Comparable, if the contained objects are comparable.
 *
 * @param <S> type of the first contained object
 * @param <T> type of the second contained object
 */
@SuppressWarnings("unused")
public class JSATuple<S, T> implements Comparable<JSATuple<S, T>> {

    /**
     * May be null; hashCode, toString and compareTo all accept null elements.
     */
    protected S mA;
    protected T mB;

    /**
     * Creates a Tuple containing two objects, of Type 'S' and 'T' respectively.
     *
     * @param a the first object of Type 'S'. Set to 'null' if not required.
     * @param b the second object of Type 'T'. Set to 'null' if not required.
     */
    public JSATuple(S a, T b) {
        mA = a;
        mB = b;
    }

    /**
     * Returns the first object of this Tuple.
     * If the first object is of a different Type such as <code>int</code>, it must first be converted to first object's Class.
     *
     * @return the first object of this Tuple
     */
    public S getA() {
        return mA;
    }

    /**
     * Returns the second object of this Tuple.
     * If the second object is of a different Type such as <code>int</code>, it must first be converted to second object's Class.
     *
     * @return the second object of this Tuple
     */
    public T getB() {
        return mB;
    }

    @Override
    public String toString() {
        return "(" + mA + ", " + mB + ")";
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        boolean equal = false;

        if (o instanceof JSATuple<?, ?>) {

            @SuppressWarnings("unchecked")
            JSATuple<Object, Object> tuple = (JSATuple<Object, Object>) o;

            if (JSAObjectUtil.equals(mA, tuple.mA) && JSAObjectUtil.equals(mB, tuple.mB)) {
                equal = true;
            }

        }

        return equal;

    }

    /**
     * Returns a plain JSATuple that shares the same element references, not copies of them.
     */
    @Override
    protected Object clone() {
        return new JSATuple<S, T>(this.mA, this.mB);
    }

    @Override
    public int hashCode() {

        // A null element adds 0. The sum ignores order, so ("x","y") and ("y","x") hash alike.
        int hash = 0;

        if (mA != null) {
            hash += mA.hashCode();
        }

        if (mB != null) {
            hash += mB.hashCode();
        }

        return hash;

    }

    /**
     * A Tuple will be considered greater if the first objects compare greater.
     * If both the first objects are equal, the second objects will be compared.
     * At least one pair of contained objects must be Comparable.
     */
    @Override
    public int compareTo(JSATuple<S, T> tuple) {

        if (tuple == null) {
            throw new NullPointerException();
        }

        boolean compareableObjects;
        int compareA, compareB;

        // Equal tuples compare as 0 without their elements needing to be Comparable.
        if (equals(tuple)) {
            compareA = 0;
            compareB = 0;
        }
        else {

            final boolean aIsComparable = (mA instanceof Comparable<?> || tuple.mA instanceof Comparable<?>);
            final boolean bIsComparable = (mB instanceof Comparable<?> || tuple.mB instanceof Comparable<?>);

            // At least one element pair must be Comparable on either side, or the comparison
            // throws.
            compareableObjects = aIsComparable || bIsComparable;

            if (!compareableObjects) {
                throw new RuntimeException("types of tuple are not comparable");
            }

            @SuppressWarnings("unchecked")
            Comparable<S> a = (aIsComparable) ? (Comparable<S>) mA : null;
            @SuppressWarnings("unchecked")
            Comparable<T> b = (bIsComparable) ? (Comparable<T>) mB : null;

            if (JSAObjectUtil.equals(mA, tuple.mA)) {
                compareA = 0;
            }
            else if (a != null && tuple.mA != null) {
                compareA = a.compareTo(tuple.mA);
            }
            else {
                // When a side is null, null sorts first. (null, x) against ("a", x) gives -1. Two
                // elements that cannot be compared tie, so the second elements decide.
                compareA = (mA == null) ? -1 : (tuple.mA == null) ? 1 : 0;
            }

            if (JSAObjectUtil.equals(mB, tuple.mB)) {
                compareB = 0;
            }
            else if (b != null && tuple.mB != null) {
                compareB = b.compareTo(tuple.mB);
            }
            else {
                compareB = (mB == null) ? -1 : (tuple.mB == null) ? 1 : 0;
            }

            // The first elements decide, and the second only breaks ties. ("a", 9) against ("b",
            // 1) is negative from the first elements alone.
            compareA = (compareA == 0) ? compareB : compareA;

        }

        return compareA;

    }

}
