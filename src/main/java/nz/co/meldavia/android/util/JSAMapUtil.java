/*
 * Provides a LinkedHashMap that drops its eldest entry once it holds more than a fixed number of
 * entries.
 */
package nz.co.meldavia.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSAMapUtil {

	public static class FixedLengthMap<K, V> extends LinkedHashMap<K, V> {
		private static final long serialVersionUID = 5483099022617807900L;
		protected int mMaxCapacity;

		public FixedLengthMap(int maxCapacity) {
			super(0, 0.75f, false);
			mMaxCapacity = maxCapacity;
		}

		public FixedLengthMap(int maxCapacity, boolean accessOrder) {
			super(0, 0.75f, accessOrder);
			mMaxCapacity = maxCapacity;
		}

		/**
		 * LinkedHashMap checks this after every insert. With accessOrder true, the eldest entry is
		 * the least recently accessed, so the map acts as an LRU cache.
		 */
		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> entry) {
			return size() > mMaxCapacity;
		}
	}
}
