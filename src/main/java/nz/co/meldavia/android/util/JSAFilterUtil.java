/*
 * Ready-made predicates and mapping functions for JSAArrayUtil's filter and map operations. They
 * drop nulls or non-positive numbers, pick one half of a tuple or one entry of a map, and convert
 * strings to numbers or objects to strings.
 */
package nz.co.meldavia.android.util;

import java.util.Map;

import nz.co.meldavia.android.tuple.JSATuple;

public class JSAFilterUtil
{
    public static class NonNullFilterFunction<T> implements JSAArrayUtil.FilterFunction<T>
    {
    	public boolean filter(T item)
    	{        
    	    return item != null;
    	}
    }
    
    /**
     * Zero is rejected as well: only non-null items whose double value is strictly above 0 pass.
     */
    public static class NonNegativeFilterFunction<T extends Number> implements JSAArrayUtil.FilterFunction<T>
    {
    	public boolean filter(Number item)
        {        
            return item != null && item.doubleValue() > 0;
        }
    }
    
    public static class FirstTupleItemMapFunction<S, T> implements JSAArrayUtil.MapFunction<JSATuple<S, T>, S>
    {
    	@Override
    	public S map(JSATuple<S,T> element)
    	{
    		return element.getA();
    	}
    }
    
    public static class SecondTupleItemMapFunction<S, T> implements JSAArrayUtil.MapFunction<JSATuple<S, T>, T>
    {
    	@Override
    	public T map(JSATuple<S,T> element)
    	{
    		return element.getB();
    	}
    }
    
    /**
     * The key is fixed when the function is built, and each map is looked up with it; a standard
     * Map returns null when the key is absent.
     */
    public static final class MapItemMapFunction<S, T> implements JSAArrayUtil.MapFunction<Map<S, T>, T>
    {
    	private S mKey;
    	
    	public MapItemMapFunction(S key)
    	{
    		mKey = key;
    	}
    	
    	@Override
    	public T map(Map<S, T> element)
    	{
    		return element.get(mKey);
    	}
    }

    public static final class StringToDoubleMapFunction implements JSAArrayUtil.MapFunction<String, Double>
    {
    	@Override
    	public Double map(String element)
    	{
    		// Malformed text throws NumberFormatException, and a null element throws
    		// NullPointerException.
    		return Double.parseDouble(element);
    	}
    }
    
    public static final class StringToIntegerMapFunction implements JSAArrayUtil.MapFunction<String, Integer>
    {
    	@Override
    	public Integer map(String element)
    	{
    		// Malformed or null text throws NumberFormatException.
    		return Integer.parseInt(element);
    	}
    }
    
    public static final class ObjectToStringMapFunction<T> implements JSAArrayUtil.MapFunction<T, String>
    {
    	@Override
    	public String map(T element)
    	{
    		// A null element throws NullPointerException; ObjectToLogStringMapFunction returns
    		// "null" instead.
    		return element.toString();
    	}
    }
    
    public static final class ObjectToLogStringMapFunction<T> implements JSAArrayUtil.MapFunction<T, String>
    {
    	@Override
    	public String map(T element)
    	{
    		return  element == null ? "null" : element.toString();
    	}
    }
}
