/*
 * Provides null-safe equality and reflective lookups that, unlike Class.getDeclaredField and
 * getDeclaredMethod, also search superclasses. Each lookup walks from the class up to Object,
 * checking declared members including private ones. A subclass's member therefore shadows a
 * same-named one higher up.
 */
package nz.co.meldavia.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Object comparison and reflection helpers.
 */
public class JSAObjectUtil {

	/**
	 * Null-safe equality: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean equals(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	/**
	 * Finds a field declared by the class or by one of its superclasses, the nearest first.
	 *
	 * @param accessible whether to make the field accessible
	 * @throws NoSuchFieldException if no class in the hierarchy declares it
	 */
	public static Field getDeclaredOrInheritedField(Class<?> cls, String name, boolean accessible) throws NoSuchFieldException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					if (accessible) {
						// Done on the field object found, so later reads and writes through it
						// skip Java access checks for private members.
						field.setAccessible(true);
					}
					return field;
				}
			}
		}
		throw new NoSuchFieldException(cls.getName() + "." + name);
	}

	/**
	 * Finds a method declared by the class or by one of its superclasses, the nearest first, whose
	 * parameters accept the given types.
	 *
	 * @throws NoSuchMethodException if no class in the hierarchy declares one
	 */
	public static Method getDeclaredOrInheritedMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				// A method matches when each declared parameter type accepts the given one, so
				// when overloads overlap the first found wins, and getDeclaredMethods has no
				// guaranteed order.
				if (method.getName().equals(name) && accepts(method.getParameterTypes(), parameterTypes)) {
					return method;
				}
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + name);
	}

	/**
	 * Returns the fields declared by the class and all its superclasses, the class's own first.
	 */
	public static List<Field> getDeclaredAndInheritedFields(Class<?> cls) {
		List<Field> returnValue = new ArrayList<Field>();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				returnValue.add(field);
			}
		}
		return returnValue;
	}

	private static boolean accepts(Class<?>[] declared, Class<?>[] given) {
		// Arity must match exactly; primitive parameters accept only the primitive class itself,
		// since isAssignableFrom does no boxing.
		if (declared.length != given.length) {
			return false;
		}
		for (int i = 0; i < declared.length; ++i) {
			if (!declared[i].isAssignableFrom(given[i])) {
				return false;
			}
		}
		return true;
	}
}
