/*
 * Converts JSON text into nested Java maps, lists and scalars: parse tokenizes one value and
 * toValue walks it recursively, rebuilding each object and array.
 */
package parsing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into plain values: objects become maps (in their key order), arrays lists,
 * JSON null becomes null.
 */
public final class ValueParser {

    private ValueParser() {
    }

    /**
     * Any JSONException from tokenizing or walking comes out as an IllegalArgumentException with
     * the original as its cause; a top-level scalar such as 5 comes back as the tokener's own
     * number object.
     */
    public static Object parse(String text) {
        try {
            return toValue(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged; JSONObject.NULL nested anywhere
        // becomes null, so a map may hold null values and a list null elements.
        return json == JSONObject.NULL ? null : json;
    }
}
