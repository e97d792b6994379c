/*
 * Integer helpers that parse strings to a boxed Integer, giving null for null input, and box int
 * arrays into lists. Others do a three-way comparison and test whether a Class is a built-in
 * integer or floating-point type, boxed or primitive.
 */
package nz.co.meldavia.android.util;

import java.util.ArrayList;
import java.util.List;

public class JSAIntegerUtil
{
	/**
	 * Null input gives null, but malformed text throws NumberFormatException; toValidIntegerOrNull
	 * returns null for it instead.
	 */
	public static Integer toIntegerOrNull(String value)
	{
		Integer integer = null;
		
		if(value != null)
			integer = Integer.parseInt(value);
		
		return integer;
	}
	
	public static Integer toValidIntegerOrNull(String value)
	{
		Integer integer = null;
		
		if(value != null)
		{
			try
			{
				integer = Integer.parseInt(value);
			}
			catch(NumberFormatException e)
			{
				// fall through
			}
		}
		
		return integer;
	}
	
	/**
	 * A null array gives null rather than an empty list.
	 */
	public static List<Integer> toArrayList(int[] array)
	{
		List<Integer> list = null;
		
		if(array != null)
		{
			list = new ArrayList<Integer>();
			
			for(int x : array)
			{
				list.add(x);
			}
		}
		
		return list;
	}
	
	public static int compareTo(int a, int b)
	{
		// Returns exactly -1, 0 or 1, and compares instead of subtracting, so extreme values
		// cannot overflow.
		return (a < b ? -1 : (a == b ? 0 : 1));
	}
	
	public static boolean isNumber(Class<?> fieldType)
	{
		return isInteger(fieldType) ||
			   isFloatingPoint(fieldType);
	}
	
	/**
	 * Only int, short and long in boxed or primitive form match; byte and Byte do not.
	 */
	public static boolean isInteger(Class<?> fieldType)
	{
		return fieldType.equals(Integer.class) ||
			   fieldType.equals(int	.class) ||
			   fieldType.equals(Short.class) ||
			   fieldType.equals(short.class) ||
			   fieldType.equals(Long .class) ||
			   fieldType.equals(long .class);
	}
	
	public static boolean isFloatingPoint(Class<?> fieldType)
	{
		return fieldType.equals(Float.class)  ||
			   fieldType.equals(float.class)  ||
			   fieldType.equals(Double.class) ||
			   fieldType.equals(double.class);
	}
}
