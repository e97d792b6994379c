/*
 * Plain JUnit tests, run without Robolectric, for the array and list helpers, the filter and map
 * functions, and the tuple, triple and fixed-length map types. Each assertion pins an exact
 * result, so it also serves as a worked example of the helper it calls.
 */
package nz.co.meldavia.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import nz.co.meldavia.android.tuple.JSATriple;
import nz.co.meldavia.android.tuple.JSATuple;

/**
 * Arrays, lists, filters, maps, tuples and triples.
 */
public class JSACollectionUtilTest {

	@Test
	public void arraysAndListsAreJoinedCutReorderedAndCounted() {
		String[] letters = { "a", "b", "c", "b" };
		assertEquals("a, b, c, b", JSAArrayUtil.join(letters, ", "));
		// Joining an empty list gives an empty string, not null.
		assertEquals("", JSAArrayUtil.join(new ArrayList<String>(), ", "));
		assertArrayEquals(new String[] { "b", "c", "b", "a" }, JSAArrayUtil.reverse(letters, String.class));
		// Only the first "b" is removed, and letters itself is unchanged, since reverse above
		// worked on a copy.
		assertArrayEquals(new String[] { "a", "c", "b" }, JSAArrayUtil.remove("b", letters));
		assertArrayEquals(new String[] { "a", "b", "c", "b", "d" }, JSAArrayUtil.concat(letters, new String[] { "d" }, String.class));
		assertEquals(2, JSAArrayUtil.count("b", letters));
		// indexOf gives the position of the first match.
		assertEquals(2, JSAArrayUtil.indexOf("c", letters));
		assertFalse(JSAArrayUtil.contains(letters, "z"));
		// trim keeps the first 2 elements.
		assertArrayEquals(new String[] { "a", "b" }, JSAArrayUtil.trim(letters, 2, String.class));
		// Items are ordered by where they appear in the second list: "b" comes before "a", and
		// duplicates are kept.
		assertEquals(Arrays.asList("b", "b", "a"), JSAArrayUtil.orderByAppearance(Arrays.asList("a", "b", "b"), Arrays.asList("b", "a")));
		// A null array gives null, not an empty list.
		assertNull(JSAArrayUtil.toArrayList((String[]) null));

		List<String> list = new ArrayList<String>(Arrays.asList("x", "y", "z"));
		// Inserts 2 copies of "-" starting at index 1, which pushes "y" and "z" to the right.
		JSAArrayUtil.add(list, "-", 1, 2);
		assertEquals(Arrays.asList("x", "-", "-", "y", "z"), list);
		// Copies source items from index 1 into list positions 3 up to but not including 5, so "q"
		// and "r" replace "y" and "z".
		JSAArrayUtil.set(Arrays.asList("p", "q", "r"), 1, list, 3, 5);
		assertEquals(Arrays.asList("x", "-", "-", "q", "r"), list);
		// The end index is exclusive: indexes 2 and 3 give "-" and "q".
		assertEquals(Arrays.asList("-", "q"), JSAArrayUtil.subList(list, 2, 4));
	}

	@Test
	public void numbersAreSummedSkippingNullsAndEmptyInputIsRefused() {
		List<Integer> numbers = Arrays.asList(4, null, -2, 9);
		// Nulls are skipped, so min is -2, max is 9 and the sum is 4 - 2 + 9 = 11.
		assertEquals(-2, JSAArrayUtil.min(numbers).intValue());
		assertEquals(9, JSAArrayUtil.max(numbers).intValue());
		assertEquals(11.0, JSAArrayUtil.sum(numbers).doubleValue(), 0);
		// Null filtering runs first, so the non-negative filter never sees a null. Order is
		// preserved.
		assertEquals(Arrays.asList(4, 9), JSAArrayUtil.filter(JSAArrayUtil.filter(numbers, new JSAFilterUtil.NonNullFilterFunction<Integer>()),
				new JSAFilterUtil.NonNegativeFilterFunction<Integer>()));
		try {
			// A list holding only nulls leaves nothing to sum, so it is refused like empty input.
			JSAArrayUtil.sum(Collections.<Integer>singletonList(null));
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// A start index after the end index is refused.
			JSAArrayUtil.subList(numbers, 3, 2);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void mapFilterAndFindFunctionsCarryTuplesAndStrings() {
		List<JSATuple<String, Integer>> tuples = Arrays.asList(new JSATuple<String, Integer>("a", 1), new JSATuple<String, Integer>("b", 2));
		assertEquals(Arrays.asList("a", "b"), JSAArrayUtil.map(tuples, new JSAFilterUtil.FirstTupleItemMapFunction<String, Integer>()));
		assertEquals(Arrays.asList(1, 2), JSAArrayUtil.map(tuples, new JSAFilterUtil.SecondTupleItemMapFunction<String, Integer>()));
		// Signed text is parsed, so "-4" becomes -4.
		assertEquals(Arrays.asList(3, -4), JSAArrayUtil.map(new String[] { "3", "-4" }, new JSAFilterUtil.StringToIntegerMapFunction()));
		assertEquals("b", JSAArrayUtil.find(new String[] { "a", "b" }, item -> item.equals("b")));
		// A null array gives null rather than throwing.
		assertNull(JSAArrayUtil.find((String[]) null, item -> true));
	}

	@Test
	public void tuplesAndTriplesCompareByTheirParts() {
		JSATuple<String, Integer> a1 = new JSATuple<String, Integer>("a", 1);
		assertEquals(a1, new JSATuple<String, Integer>("a", 1));
		assertTrue(a1.compareTo(new JSATuple<String, Integer>("a", 2)) < 0);
		// A null first part sorts before a non-null one.
		assertTrue(a1.compareTo(new JSATuple<String, Integer>(null, 9)) > 0);
		assertFalse(a1.equals(null));
		JSATuple<Object, Integer> first = new JSATuple<Object, Integer>(new Object(), 1);
		JSATuple<Object, Integer> second = new JSATuple<Object, Integer>(new Object(), 2);
		// Even when the first parts are plain Objects with no natural order, the comparison is
		// antisymmetric: one way is negative and the other positive.
		assertTrue(first.compareTo(second) < 0);
		assertTrue(second.compareTo(first) > 0);
		JSATriple<String, String, String> triple = new JSATriple<String, String, String>("a", "b", "c");
		assertEquals(triple, new JSATriple<String, String, String>("a", "b", "c"));
		// A null third part makes the triples unequal.
		assertFalse(triple.equals(new JSATriple<String, String, String>("a", "b", null)));
		assertEquals(triple.hashCode(), new JSATriple<String, String, String>("a", "b", "c").hashCode());
		assertEquals("c", triple.getC());
	}

	@Test
	public void fixedLengthMapDropsItsEldestEntry() {
		// The capacity is 2 and true orders entries by access. Reading "a" therefore makes "b" the
		// eldest, so putting "c" evicts "b".
		JSAMapUtil.FixedLengthMap<String, Integer> recent = new JSAMapUtil.FixedLengthMap<String, Integer>(2, true);
		recent.put("a", 1);
		recent.put("b", 2);
		recent.get("a");
		recent.put("c", 3);
		assertEquals("[a, c]", recent.keySet().toString());
	}
}
