/*
 * Static string helpers: one strips every regex match from a string, one reads a whole byte stream
 * as UTF-8 text, and one turns text into a String or a boxed number or boolean picked by a Class
 * token. The methods share no state, so they can be called in any order.
 */
package nz.co.meldavia.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class JSAStringUtil {

    /**
     * Remove regex matches from a string
     *
     * @param regex
     *            Regular expression to match
     * @param input
     *            String to be processed
     * @return Original string with all matches removed
     */
    public static String remove(String regex, String input) {
        // The regex is applied through String.replaceAll, so metacharacters must be escaped to
        // remove literal text; for example remove("[0-9]", "a1b2") gives "ab". A null input throws
        // NullPointerException.
        return input.replaceAll(regex, "");
    }

    /**
     * Reads in an input stream and converts it to a string
     */
    public static String convertInputStreamToString(InputStream is) throws UnsupportedEncodingException, IOException {
        // A null stream yields an empty string instead of an exception.
        if(is != null) {
            Writer writer = new StringWriter();
            // Characters are copied in chunks of up to 1024, and the bytes are always decoded as
            // UTF-8 rather than the platform default.
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The method takes ownership of the stream and closes it in the finally block,
                // even when a read throws.
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * Wrapper and primitive class tokens share one branch each, and the result is always boxed,
     * e.g. decodeString("42", int.class) returns Integer 42. Any class not listed returns null.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T decodeString(String input, Class<T> clazz) {
        if(clazz.equals(String.class)) {
            return (T)input;
        } else if(clazz.equals(Boolean.class)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // null included, gives false and never throws.
            return (T)Boolean.valueOf(Boolean.parseBoolean(input));
        } else if(clazz.equals(boolean.class)) {
            return (T)Boolean.valueOf(Boolean.parseBoolean(input));
        } else if(clazz.equals(Integer.class)) {
            // The numeric parses throw NumberFormatException on malformed text, on null and on
            // out-of-range values.
            return (T)Integer.valueOf(Integer.parseInt(input));
        } else if(clazz.equals(int.class)) {
            return (T)Integer.valueOf(Integer.parseInt(input));
        } else if(clazz.equals(Float.class)) {
            return (T)Float.valueOf(Float.parseFloat(input));
        } else if(clazz.equals(float.class)) {
            return (T)Float.valueOf(Float.parseFloat(input));
        } else if(clazz.equals(Double.class)) {
            return (T)Double.valueOf(Double.parseDouble(input));
        } else if(clazz.equals(double.class)) {
            return (T)Double.valueOf(Double.parseDouble(input));
        } else if(clazz.equals(Short.class)) {
            // For example, "40000" throws here because a short holds at most 32767.
            return (T)Short.valueOf(Short.parseShort(input));
        } else if(clazz.equals(short.class)) {
            return (T)Short.valueOf(Short.parseShort(input));
        } else if(clazz.equals(Long.class)) {
            return (T)Long.valueOf(Long.parseLong(input));
        } else if(clazz.equals(long.class)) {
            return (T)Long.valueOf(Long.parseLong(input));
        } else {
            return null;
        }
    }
    

}
