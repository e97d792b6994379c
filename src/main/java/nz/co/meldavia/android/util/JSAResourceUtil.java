package nz.co.meldavia.android.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nz.co.meldavia.android.tuple.JSATriple;
import nz.co.meldavia.android.tuple.JSATuple;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Static helpers for reading custom XML array resources, string resources by name, raw and asset
 * bytes, and theme attributes.
 */
@SuppressWarnings("unused")
public final class JSAResourceUtil {

    /***********************************************************************************
     * Constants
     **********************************************************************************/
    private static final String FIRST_KEY = "a";
    /**
     * Attribute names a, b and c on each item become the first, second and third members of a
     * tuple or triple.
     */
    private static final String SECOND_KEY = "b";
    private static final String THIRD_KEY = "c";
    private static final String ITEM = "item";
    private static final String NAME = "name";
    /**
     * Each public parser passes its own root tag, so a string-tuple-array lookup never matches a
     * string-map-array block with the same name.
     */
    private static final String STRING_MAP_ARRAY = "string-map-array";
    private static final String STRING_TRIPLE_ARRAY = "string-triple-array";
    private static final String STRING_TUPLE_ARRAY = "string-tuple-array";

    /***********************************************************************************
     * Static Methods
     **********************************************************************************/
    /**
     * Reads in an xml string file with the form:<br />
     * &lt;string-tuple-array name="someName"&gt;<br />
     * &nbsp;&nbsp;&nbsp;&nbsp;&lt;item a=someFirstStringValue b=someSecondStringValue /&gt;<br />
     * &lt;/string-tuple-array&gt;<br />
     * and returns a list of tuples with these string values
     * @param res The resources to search in
     * @param xmlResId The xml resource (as an integer, so ensure to pass in R ids!)
     * @param name The name of the resource
     * @return The list of tuples if correctly matched
     */
    public static List<JSATuple<String, String>> parseStringTupleArray(
            Resources res, int xmlResId, String name) {
        // A null res or name, a missing block or a parse failure gives null here, and it is passed
        // on as null rather than as an empty list.
        List<Map<String, String>> values = parseStringMapArray(res, xmlResId, STRING_TUPLE_ARRAY, name);
        if(values == null) {
            return null;
        } else {
            List<JSATuple<String, String>> ret = new ArrayList<JSATuple<String, String>>();
            for(Map<String, String> map : values) {
                // An item without attribute a or b gets a null member, because map.get returns
                // null for an absent key. Any other attributes are ignored.
                ret.add(new JSATuple<String, String>(map.get(FIRST_KEY), map.get(SECOND_KEY)));
            }
            return ret;
        }
    }

    /**
     * Reads in an xml string file with the form:<br />
     * &lt;string-triple-array name="someName"&gt;<br />
     * &nbsp;&nbsp;&nbsp;&nbsp;&lt;item a=someFirstStringValue b=someSecondStringValue c=someThirdStringValue /&gt;<br />
     * &lt;/string-triple-array&gt;<br />
     * and returns a list of triples with these string values
     * @param res The resources to search in
     * @param xmlResId The xml resource (as an integer, so ensure to pass in R ids!)
     * @param name The name of the resource
     * @return The list of triples if correctly matched
     */
    public static List<JSATriple<String, String, String>> parseStringTripleArray(
            Resources res, int xmlResId, String name) {
        List<Map<String, String>> values = parseStringMapArray(res, xmlResId, STRING_TRIPLE_ARRAY, name);
        if(values == null) {
            return null;
        } else {
            List<JSATriple<String, String, String>> ret = new ArrayList<JSATriple<String, String, String>>();
            for(Map<String, String> map : values) {
                // Any of a, b or c that is missing becomes null in the triple. Extra attributes
                // are dropped.
                ret.add(new JSATriple<String, String, String>(
                        map.get(FIRST_KEY), map.get(SECOND_KEY), map.get(THIRD_KEY)));
            }
            return ret;
        }
    }

    /**
     * Reads in an xml string file with the attributes in the item being the keys in map.
     * e.g. in the form:<br />
     * &lt;string-map-array name="someName"&gt;<br />
     * &nbsp;&nbsp;&nbsp;&nbsp;&lt;item a=someFirstStringValue b=someSecondStringValue /&gt;<br />
     * &lt;/string-map-array&gt;<br />
     * and returns a list of maps with key values a and b and these string values
     * @param res The resources to search in
     * @param xmlResId The xml resource (as an integer, so ensure to pass in R ids!)
     * @param name The name of the resource
     * @return The list of maps if correctly matched
     */
    public static List<Map<String, String>> parseStringMapArray(
            Resources res, int xmlResId, String name) {
        return parseStringMapArray(res, xmlResId, STRING_MAP_ARRAY, name);
    }

    /**
     * Reads in an xml string file with the type of resource being given (supports string map array, string tuple array and string triple array)
     * e.g. in the form:<br />
     * &lt;string-map-array name="someName"&gt;<br />
     * &nbsp;&nbsp;&nbsp;&nbsp;&lt;item a=someFirstStringValue b=someSecondStringValue /&gt;<br />
     * &lt;/string-map-array&gt;<br />
     * and returns a list of maps with key values a and b and these string values
     * @param res The resources to search in
     * @param xmlResId The xml resource (as an integer, so ensure to pass in R ids!)
     * @param tag The root resource tag (i.e. string-map-array, string-tuple-array, string-triple-array) tag in the xml
     * @param name The name of the resource
     * @return The list of maps if correctly matched
     */
    private static List<Map<String, String>> parseStringMapArray(
            Resources res, int xmlResId, String tag, String name) {
        // ret also records state: null means the named block has not opened yet, and non-null
        // means items are being collected.
        List<Map<String, String>> ret = null;
        if(res == null || name == null) {
            // do nothing
        } else {
            XmlResourceParser parser = res.getXml(xmlResId);
            try {
                // The first next() steps past START_DOCUMENT, so getEventType reports the first
                // real event.
                parser.next();
                int event = parser.getEventType();
                while(event != XmlResourceParser.END_DOCUMENT) {
                    switch(event) {
                        case XmlResourceParser.START_TAG:
                            // only consider specific resource
                            if(parser.getName().equals(tag)) {
                                // Only the block of this tag whose name attribute equals name
                                // starts collection. Blocks with other names are passed over.
                                if(name.equals(
                                        parser.getAttributeValue(null, NAME))) {
                                    // set up the array to return into
                                    ret = new ArrayList<Map<String, String>>();
                                } else {
                                    // do nothing
                                }
                            } else {
                                // consider items
                                if(parser.getName().equals(ITEM) && ret != null) {
                                    Map<String, String> map =
                                            new LinkedHashMap<String, String>();
                                    // Every attribute becomes an entry keyed by its local name.
                                    // LinkedHashMap keeps the XML attribute order. Any item start
                                    // tag seen while collecting counts, at any nesting depth.
                                    for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                        String key = parser.getAttributeName(i);
                                        String value = parser.getAttributeValue(i);
                                        map.put(key, value);
                                    }
                                    ret.add(map);
                                } else {
                                    // do nothing, assume the last statememnt was the right one
                                }
                            }
                            break;
                        case XmlResourceParser.END_TAG:
                            // only want to consider end tags for specific parse
                            if(parser.getName().equals(tag)) {
                                // Returns at the first closing tag of this kind after the match,
                                // so later items and blocks are never read. A closing tag of an
                                // earlier non-matching block is ignored because ret is still null.
                                if(ret != null) {
                                    // end of the completed array
                                    return ret;
                                } else {
                                    // do nothing, wait for start
                                }
                            }
                            break;
                        default:
                            // for everything else, just parse to the next event
                    }
                    event = parser.next();
                }
                // reached the end of the document without a completed array
                ret = null;
            } catch(XmlPullParserException e) {
                // A malformed document or read failure returns null, the same result as a missing
                // block, so callers cannot tell the two apart.
                ret = null;
            } catch(IOException e) {
                ret = null;
            } finally {
                parser.close();
            }
        }
        return ret;
    }

    /**
     * Allows looking up of a string resource by name
     * @param context The context to obtain the resource from
     * @param packageName The name of the package
     * @param resName The name of the string resource
     * @return The resource
     */
    @SuppressWarnings("deprecation")
    public static String getStringResourceByName(Context context, String packageName, String resName)  {
        // getIdentifier returns 0 when no such string exists, and getString(0) then throws
        // Resources.NotFoundException.
        int stringId = context.getResources().getIdentifier(
                resName, "string", packageName);
        return context.getString(stringId);
    }

    /**
     * Gets a raw resource and returns it as an output stream
     * @param context The context of the activity/service/application
     * @param rawResId The resource id of the raw resource (you need to name it properly, flatten it and make it raw!)
     * @return The stream of the resource
     */
    public static ByteArrayOutputStream getRawResource(Context context, int rawResId) {
        ByteArrayOutputStream ret = null;
        try {
            // Any exception while opening or reading, including an unknown id, is swallowed and
            // null is returned.
            InputStream in = context.getResources().openRawResource(rawResId);
            ret = JSAFileUtil.readFileStream(in);
        } catch(Exception e) { }
        return ret;
    }

    /**
     * Gets an asset resource and returns it as an output stream
     * @param context The context of the activity/service/application
     * @param fileName The name of the resource (inside assets folder)
     * @return The stream of the resource
     */
    public static ByteArrayOutputStream getAssetResource(Context context, String fileName) {
        ByteArrayOutputStream ret = null;
        try {
            // A missing asset name also ends in null rather than an exception.
            InputStream in = context.getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
            ret = JSAFileUtil.readFileStream(in);
        } catch(Exception e) { }
        return ret;
    }

    /**
     * Resolve the specified theme attribute as a raw value. This value will
     * have been retrieved from the current theme, <em>not</em> re-scaled for
     * the current display.
     *
     * @param context The context whose theme is used
     * @param attrId The desired attribute's ID.
     * @return The desired attribute's {@link android.util.TypedValue}, left
     *         empty if the attribute doesn't resolve.
     */
    public static TypedValue resolveThemeAttribute(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a reference is followed to its final value. The boolean result
        // is ignored, and on failure the new TypedValue is returned untouched.
        context.getTheme().resolveAttribute(attrId, value, true);
        return value;
    }

}
