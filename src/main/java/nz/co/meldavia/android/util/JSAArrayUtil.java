package nz.co.meldavia.android.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class JSAArrayUtil {

	/**
	 * Returns an array T[] of the T objects in the given collection
	 * 
	 * @param <T>
	 * @param collection
	 * @param clazz
	 * @return
	 */
	public static <T> T[] toArray(Collection<T> collection, Class<T> clazz) {
		// A zero-length array of clazz makes Collection.toArray allocate a new array of that
		// runtime type, sized to the collection.
		@SuppressWarnings("unchecked")
		T[] emptyArray = (T[]) Array.newInstance(clazz, 0);
		return collection.toArray(emptyArray);
	}
	
	/**
	 * Returns an ArrayList from the given array
	 * 
	 * @param <T>
	 * @param array
	 * @return
	 */
	public static <T> List<T> toArrayList(T... array) {
		List<T> list = null;
		// Null input gives null, not an empty list.
		if(array == null) {
			list = null; 
		} else {
			list = new ArrayList<T>();
			for(T t : array) {
				list.add(t);
			}
		}
		return list;
	}
	
	/**
	 * Returns true if the given T[] array contains the given T object
	 * 
	 * @param <T>
	 * @param t
	 * @param array
	 * @return
	 */
	public static <T> boolean contains(T[] array, T t) {
		int index = indexOf(t, array);
		return (index != -1);
	}
	
	/**
	 * Returns the index of T in the given array, or -1 if not appearing
	 * 
	 * @param <T>
	 * @param t
	 * @param array
	 * @return
	 */
	public static <T> int indexOf(T t, T[] array) {
		int index = -1;
		for(int i = 0; i < array.length; i++) {
			T currentObject = array[i];
			// The identity test lets a null t match a null element. equals is only called on
			// non-null elements, so t itself may be null.
			if(currentObject == t ||
					(currentObject != null && currentObject.equals(t))) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns a string of the list of T objects split by the
	 * given separator; e.g. "T1, T2, T3"
	 * 
	 * @param <T>
	 * @param tList
	 * @param separator
	 * @return
	 */
	public static <T> String join(T[] tList, String separator) {
		StringBuilder csvBuilder = new StringBuilder();
		// The separator goes only between elements; an empty array gives "" and null elements
		// print as "null". E.g. {a, b, c} with ", " gives "a, b, c".
		for (int i = 0; i < tList.length; i++) {
			csvBuilder.append(tList[i]);
			if (i != tList.length - 1) {
				csvBuilder.append(separator);
			}
		}
		return csvBuilder.toString();
	}
	
	/**
	 * Returns a string of the list of T objects split by the
	 * given separator; e.g. "T1, T2, T3" 
	 * 
	 * @param <T>
	 * @param tList
	 * @param delimiter
	 * @return
	 */
	public static <T> String join(List<T> tList, String delimiter) {
		StringBuilder csvBuilder = new StringBuilder();
		for (int i = 0; i < tList.size(); i++) {
			csvBuilder.append(tList.get(i));
			if (i != tList.size() - 1) {
				csvBuilder.append(delimiter);
			}
		}
		return csvBuilder.toString();
	}
	
	/**
	 * Returns a clone of the T array
	 * 
	 * @param <T>
	 * @param original
	 * @param clazz
	 * @return
	 */
	public static <T> T[] clone(T[] original, Class<T> clazz) {
		// clazz fixes the runtime type of the copy; an element not assignable to it makes
		// arraycopy throw ArrayStoreException. The copy is shallow.
		@SuppressWarnings("unchecked")
		T[] copy = (T[]) Array.newInstance(clazz, original.length);
		System.arraycopy(original, 0, copy, 0, original.length);
		return copy;
	}

	/**
	 * Creates a clone list of the given one
	 * 
	 * @param <T>
	 * @param sourceList
	 * @param threadSafe
	 * @return
	 */
	public static <T> List<T> clone(List<T> sourceList, boolean threadSafe) {
		List<T> copyList = null;
		if(sourceList == null) {
			copyList = null;
		} else if(!threadSafe) {
			copyList = new ArrayList<T>(sourceList);
		} else {
			// Locking on the list itself matches the lock used by Collections.synchronizedList
			// wrappers, so the copy does not interleave with writes made through such a wrapper.
			synchronized(sourceList) {
				copyList = new ArrayList<T>(sourceList);
			}
		}
		return copyList;
	}
	
	/**
	 * Returns a concatenated array from the two given
	 * 
	 * @param <T>
	 * @param array1
	 * @param array2
	 * @param clazz
	 * @return
	 */
	public static <T> T[] concat(T[] array1, T[] array2, Class<T> clazz) {
		// E.g. {a, b} and {c} give the length-3 array {a, b, c}; the second array starts at index
		// array1.length.
		@SuppressWarnings("unchecked")
		T[] concatArray = (T[]) Array.newInstance(clazz, array1.length + array2.length);
		System.arraycopy(array1, 0, concatArray, 0, array1.length);
		System.arraycopy(array2, 0, concatArray, array1.length, array2.length);
		return concatArray;
	}
	
	/**
	 * Returns the given array with the given element removed (if it exists multiple times,
	 * only removes the first occurrence)
	 * 
	 * @param <T>
	 * @param t
	 * @param array
	 * @return
	 */
	public static <T> T[] remove(T t, T[] array) {
		List<T> tList = toArrayList(array);
		// Removes only the first element equal to t; if none matches, the result holds the same
		// elements.
		tList.remove(t);
		// keep the runtime component type of the given array
		return tList.toArray(Arrays.copyOf(array, 0));
	}
	
	/**
	 * Returns the given array in reverse order
	 * 
	 * @param <T>
	 * @param tArray
	 * @param clazz
	 * @return
	 */
	public static <T> T[] reverse(T[] tArray, Class<T> clazz) {
		T[] clonedArray = clone(tArray, clazz);
		int length = tArray.length;
		// For odd lengths the middle element stays in place; e.g. length 5 swaps 0 with 4 and 1
		// with 3. Only the clone is changed, never tArray.
		int lengthToSwap = length / 2;
		for(int i = 0; i < lengthToSwap; i++) {
			T temp = clonedArray[i];
			clonedArray[i] = clonedArray[length-1 - i];
			clonedArray[length-1 - i] = temp;
		}
		return clonedArray;
	}
	
	/**
	 * Returns the number of occurrences of the T object in the given set of objects
	 * 
	 * @param <T>
	 * @param tobj
	 * @param tset
	 * @return
	 */
	public static <T> int count(T tobj, Collection<T> tset) {
		int count = 0;
		for(T t : tset) {
			if(JSAObjectUtil.equals(t, tobj)) {
				count++;
			}
		}
		return count;
	}

	public static <T> int count(T tobj, T[] tset) {
		int count = 0;
		for(T t : tset) {
			if(JSAObjectUtil.equals(t, tobj)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns elements 0 through (length-1); if array is null, returns null; if
	 * length is greater than array's length, returns a clone of the array passed
	 * in (similar to sublist)
	 * 
	 * @param <T>
	 * @param tlist
	 * @param length
	 * @return
	 */
	public static <T> List<T> trim(List<T> tlist, int length) {
		if(tlist == null) {
			return null;
		} else if(length >= tlist.size()) {
			return new ArrayList<T>(tlist);
		}
		return tlist.subList(0, length);
	}
	
	/**
	 * Returns elements 0 through (length-1); if array is null, returns null; if
	 * length is greater than array's length, returns a clone of the array passed
	 * in (similar to sublist)
	 * 
	 * @param <T>
	 * @param tArray
	 * @param length
	 * @param clazz
	 * @return
	 */
	public static <T> T[] trim(T[] tArray, int length, Class<T> clazz) {
		if(tArray == null) {
			return null;
		} else if(length >= tArray.length) {
			return clone(tArray, clazz);
		}
		// A negative length makes Array.newInstance throw NegativeArraySizeException.
		@SuppressWarnings("unchecked")
		T[] newTArray = (T[]) Array.newInstance(clazz, length);
		System.arraycopy(tArray, 0, newTArray, 0, length);
		return newTArray;
	}
	
	/** 
	 * Sets the destTList with objects copied from the srcList at the given srcIndex up to a max
	 * of count elements, and such that the first copied element is set into destTList
	 * at index destIndex 
	 * 
	 * @param <T>
	 * @param srcList
	 * @param srcIndex
	 * @param destTList
	 * @param destIndex
	 * @param count
	 */
	public static <T> void set(List<T> srcList, int srcIndex, List<T> destTList,
			int destIndex, int count) {
		if(srcList == null || destTList == null || srcIndex < 0 || srcIndex >= srcList.size() ||
				destIndex < 0 || count <= 0) {
			return;
		}
		// Only positions that already exist in destTList are overwritten; it never grows, and
		// source elements that would land past its end are dropped. E.g. srcList size 5, srcIndex
		// 3, count 10 copies elements 3 and 4 to destIndex and destIndex + 1.
		for(int i = srcIndex; i < Math.min(srcList.size(), srcIndex + count); i++) {
			int copyTargetIndex = destIndex + i - srcIndex;
			if(copyTargetIndex < destTList.size()) {
				destTList.set(copyTargetIndex, srcList.get(i));
			}
		}
	}
	
	/** 
	 * Adds count copies of the given T object to the middle of the list given at the 
	 * given index
	 * 
	 * @param <T>
	 * @param tList
	 * @param index
	 * @param count
	 */
	public static <T> void add(List<T> tList, T tobj, int index, int count) {
		if(tList == null || index < 0 || count <= 0) {
			return;
		}
		// Inserting at index + i keeps the copies contiguous and in order; e.g. index 2, count 3
		// fills positions 2, 3 and 4. An index past the list size makes the first add throw.
		for(int i = 0; i < count; i++) {
			tList.add(index + i, tobj);
		}
	}

	/**
	 * Orders the given items by how they appear in the given list
	 * 
	 * @param orderedItems
	 * @param unorderedItems
	 * @return
	 */
	public static <T> List<T> orderByAppearance(List<T> unorderedItems, List<T> orderedItems) {
		// Output order follows orderedItems. Items absent from orderedItems are dropped, and an
		// item listed twice there is emitted twice as often. E.g. unordered [b, a, b] with ordered
		// [a, b, c] gives [a, b, b].
		List<T> result = new ArrayList<T>();
		for(T orderedItem : orderedItems) {
			int occurrencesOfItem = count(orderedItem, unorderedItems);
			for(int i = 0; i < occurrencesOfItem; i++) {
				result.add(orderedItem);
			}
		}
		return result;
	}
	
	/** 
	 * Orders the given items by how they appear in the given list
	 * 
	 * @param <T>
	 * @param orderedItems
	 * @param unorderedItems
	 * @return
	 */
	public static <T> T[] orderByAppearance(T[] unorderedItems, T[] orderedItems) {
		List<T> result = new ArrayList<T>();
		for(T orderedItem : orderedItems) {
			int occurrencesOfItem = count(orderedItem, unorderedItems);
			for(int i = 0; i < occurrencesOfItem; i++) {
				result.add(orderedItem);
			}
		}
		// keep the runtime component type of the given array
		return result.toArray(Arrays.copyOf(orderedItems, 0));
	}
	
	/**
	 * Returns the smallest Number found in the given list
	 * 
	 * @param tList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Number> Number min(List<T> tList) {
		// Nulls are removed first, so a null list or one holding only nulls throws
		// IllegalArgumentException.
		tList = filter(tList, new JSAFilterUtil.NonNullFilterFunction());
		if(tList == null || tList.size() == 0) {
			throw new IllegalArgumentException();
		}
		Number min = tList.get(0);
		for(int i = 1; i < tList.size(); i++) {
			Number num = tList.get(i);
			// Values are compared as doubles and the earliest of equal values is kept. A NaN on
			// either side makes the test true, so that element becomes the minimum.
			if(!(num.doubleValue() >= min.doubleValue())) {
				min = tList.get(i);
			}
		}
		return min;
	}
	
	/**
	 * Returns the largest Number found in the given list
	 * 
	 * @param tList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Number> Number max(List<T> tList) {
		tList = filter(tList, new JSAFilterUtil.NonNullFilterFunction());
		if(tList == null || tList.size() == 0) {
			throw new IllegalArgumentException();
		}
		Number max = tList.get(0);
		for(int i = 1; i < tList.size(); i++) {
			Number num = tList.get(i);
			// Same comparison rules as min, including the NaN case.
			if(!(num.doubleValue() <= max.doubleValue())) {
				max = tList.get(i);
			}
		}
		return max;
	}
	
	/**
	 * Returns the sum of the numbers in the given collection
	 * 
	 * @param tList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Number> Number sum(Collection<T> tList) {
		tList = filter(tList, new JSAFilterUtil.NonNullFilterFunction());
		if(tList == null || tList.size() == 0) {
			throw new IllegalArgumentException();
		}
		// Always returns a Double, whatever the element type.
		double sum = 0;
		for(Number number : tList) {
			sum += number.doubleValue();
		}
		return sum;
	}

	/**
	 * Extracts a sublist from the given source, not modifying the underlying source list
	 * (if sublist is later modified, no changes will be made to source list)
	 * 
	 * @param tSourceList
	 * @param indexFrom
	 * @param indexTo
	 * @return
	 */
	public static <T> List<T> subList(List<T> tSourceList, int indexFrom, int indexTo) {
		// Bad bounds throw IllegalArgumentException rather than IndexOutOfBoundsException;
		// indexFrom == indexTo gives an empty list.
		if(tSourceList == null || indexFrom < 0 || indexFrom > tSourceList.size() || indexFrom > indexTo
				|| indexTo > tSourceList.size()) {
			throw new IllegalArgumentException();
		}
		// The result is a new list, so later changes to it or to the source are not shared.
		List<T> subList = new ArrayList<T>(indexTo - indexFrom);
		for(int i = indexFrom; i < indexTo; i++) {
			subList.add(tSourceList.get(i));
		}
		return subList;
	}
	
	/**
	 * Interface to implement in order to filter a list of T's
	 * 
	 * @param <T>
	 */
	public interface FilterFunction<T> {
		/**
		 * filter one element
		 * 
		 * @param t element to test
		 * @return whether element is "accepted"
		 */
		boolean filter(T t);
	}

	/**
	 * filter elements from a list
	 * 
	 * @param <T>
	 * @param original
	 * @param filter
	 * @return
	 */
	public static <T> List<T> filter(T[] original, FilterFunction<T> filter) {
		List<T> filtered = null;
		// Null input gives null; accepted elements keep their order.
		if(original == null) {
			filtered = null;
		} else {
			filtered = new ArrayList<T>();
			for(T orig: original) {
				if(filter.filter(orig)) {
					filtered.add(orig);
				}
			}
		}
		return filtered;
	}
	
	public static <T> List<T> filter(Collection<? extends T> original, FilterFunction<T> filter) {
		List<T> filtered = null;
		if(original == null) {
			filtered = null;
		} else {
			filtered = new ArrayList<T>();
			for(T orig: original) {
				if(filter.filter(orig)) {
					filtered.add(orig);
				}
			}
		}
		return filtered;
	}
	
	/**
	 * Interface to implement in order to map a list of T's into U's
	 * 
	 * @param <T>
	 */
	public interface MapFunction<T, U> {
		U map(T t);
	}

	/**
	 * applies map to each object in the original array and returns the results as a List
	 * 
	 * @param <T>
	 * @param <U>
	 * @param original
	 * @param map
	 * @return
	 */
	public static <T, U> List<U> map(T[] original, MapFunction<T, U> map) {
		List<U> mapped = null;
		if(original == null) {
			mapped = null;
		} else {
			mapped = new ArrayList<U>();
			for(T orig: original) {
				mapped.add(map.map(orig));
			}
		}
		return mapped;
	}
	
	public static <T, U> List<U> map(Collection<T> original, MapFunction<T, U> map) {
		List<U> mapped = null;
		if(original == null) {
			mapped = null;
		} else {
			mapped = new ArrayList<U>();
			for(T orig: original) {
				mapped.add(map.map(orig));
			}
		}
		return mapped;
	}
	
	/**
	 * Interface to implement in order to match elements of a list
	 * 
	 * @param <T>
	 */
	public interface FindFunction<T> {
		boolean matches(T t);
	}

	/**
	 * Returns the first match of the List to the given FindFunction
	 * 
	 * @param <T>
	 * @param original
	 * @param match
	 * @return
	 */
	public static <T> T find(T[] original, FindFunction<T> match) {
		// Null is returned for no match, for null input, and when the first match is itself null.
		if(original != null) {
			for(T orig: original) {
				if(match.matches(orig)) {
					return orig;
				}
			}
		}
		return null;
	}
	
	public static <T> T find(Collection<T> original, FindFunction<T> match) {
		if(original != null) {
			for(T orig: original) {
				if(match.matches(orig)) {
					return orig;
				}
			}
		}
		return null;
	}
}
