/*
 * Wraps org.json reads so that a null object, a missing key or bad text gives a default or null
 * instead of an exception. It also maps plain objects to and from JSON by reflection over their
 * public fields. toJsonString walks a value recursively through toJsonValue: scalars pass through,
 * collections and arrays become JSONArray, and other objects become JSONObject keyed by public
 * instance field names. fromJson does the reverse through fromJsonValue, guided by each field's
 * declared type. Both entry points log failures through ErrorLogger and return null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Null-safe JSON reads, and conversion of plain objects (public fields = JSON keys) to and from JSON.
 */
public final class JsonUtil {

    /** The value of key as text, or def when the object or key is missing or null. */
    public static String getString(JSONObject o, String key, String def) {
        // isNull is true both for an absent key and for an explicit JSON null, so either gives
        // def. Otherwise optString turns numbers and booleans into their text.
        return o == null || o.isNull(key) ? def : o.optString(key, def);
    }

    public static int getInt(JSONObject o, String key, int def) {
        // optInt gives def for a missing key or a value it cannot read as a number.
        return o == null ? def : o.optInt(key, def);
    }

    /** The value of key as a number; 0 when missing. */
    public static long getLong(JSONObject o, String key) {
        return o == null ? 0L : o.optLong(key, 0L);
    }

    public static JSONArray getArray(JSONObject o, String key) {
        // This and the two getters below give null when the container is null, the key or index is
        // missing, or the value has another type, so callers must check.
        return o == null ? null : o.optJSONArray(key);
    }

    public static JSONObject getJsonObject(JSONObject o, String key) {
        return o == null ? null : o.optJSONObject(key);
    }

    public static JSONObject getObjectAt(JSONArray a, int index) {
        return a == null ? null : a.optJSONObject(index);
    }

    /** Parses a JSON object; null when the text is empty or not an object. */
    public static JSONObject parseObject(String text) {
        // Text that StringUtils treats as empty gives null without reaching the parser.
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        // Any parse failure, including text that is a JSON array rather than an object, becomes
        // null without logging, unlike fromJson.
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses the JSON object stored in a file; null when missing or invalid. */
    public static JSONObject readFile(String path) {
        // Whatever FileVerifier.read returns goes through parseObject, so empty or non-object
        // content gives null.
        return parseObject(FileVerifier.read(path));
    }

    /** The object's public fields as a JSON object text; null on failure. */
    public static String toJsonString(Object obj) {
        try {
            // A top-level scalar gives its own text rather than an object, and a null obj gives
            // the text null via JSONObject.NULL.
            return toJsonValue(obj).toString();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    private static Object toJsonValue(Object v) throws Exception {
        // Strings, numbers and booleans go into org.json as they are. Null must become
        // JSONObject.NULL, because JSONObject.put with null removes the key instead of storing a
        // JSON null.
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v == null ? JSONObject.NULL : v;
        }
        // Characters and enum constants are written as their toString text, so an enum constant
        // RED is written as "RED".
        if (v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        // Collections are first turned into an Object[] so the array branch below handles both, in
        // the collection's iteration order.
        if (v instanceof java.util.Collection) {
            v = ((java.util.Collection) v).toArray();
        }
        // java.lang.reflect.Array also reads primitive arrays, boxing each element, so an int[]
        // {1, 2} becomes [1,2].
        if (v.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < java.lang.reflect.Array.getLength(v); i++) {
                array.put(toJsonValue(java.lang.reflect.Array.get(v, i)));
            }
            return array;
        }
        // Any other value is treated as a bean. Only public fields, inherited ones included,
        // become keys; getters and non-public fields are not read.
        JSONObject json = new JSONObject();
        for (Field f : v.getClass().getFields()) {
            // Static fields such as constants are skipped, so only instance state is written.
            if (!Modifier.isStatic(f.getModifiers())) {
                json.put(f.getName(), toJsonValue(f.get(v)));
            }
        }
        return json;
    }

    /** Builds an object of type from JSON text, filling the public fields named by its keys; null on failure. */
    public static Object fromJson(String text, Class type) {
        try {
            // The text must be a JSON object; a top-level array or scalar fails here and is
            // logged, giving null.
            return fromJsonValue(new JSONObject(text), type);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    private static Object fromJsonValue(Object v, Class type) throws Exception {
        // A missing or JSON-null value gives null, which the callers below treat as "leave the
        // field or slot untouched".
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) return v.toString();
        // Numeric targets accept JSON numbers and numeric text through toNumber. Values narrow as
        // Java casts do, so 3.9 into an int gives 3. Non-numeric text throws and fails the whole
        // fromJson call.
        if (type == int.class || type == Integer.class) return Integer.valueOf(toNumber(v).intValue());
        if (type == long.class || type == Long.class) return Long.valueOf(toNumber(v).longValue());
        if (type == double.class || type == Double.class) return Double.valueOf(toNumber(v).doubleValue());
        if (type == float.class || type == Float.class) return Float.valueOf(toNumber(v).floatValue());
        // Boolean.valueOf is true only for the text true in any letter case, so 1 or "yes" become
        // false.
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(v.toString());
        // Typed arrays are filled element by element using the component type. A null element
        // leaves its slot at the array default, for example 0 in an int[] or null in a String[].
        if (type.isArray() && v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            Object array = java.lang.reflect.Array.newInstance(type.getComponentType(), a.length());
            for (int i = 0; i < a.length(); i++) {
                Object item = fromJsonValue(a.opt(i), type.getComponentType());
                if (item != null) {
                    java.lang.reflect.Array.set(array, i, item);
                }
            }
            return array;
        }
        // Only the exact class ArrayList matches, not List or a subclass. Elements get no
        // conversion because the field's element type is erased at run time.
        if (type == java.util.ArrayList.class && v instanceof JSONArray) {
            // Elements come back as their plain JSON values (String, Number, Boolean).
            java.util.ArrayList list = new java.util.ArrayList();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(((JSONArray) v).opt(i));
            }
            return list;
        }
        // Objects are built through a no-argument constructor, which must exist and be accessible
        // or the whole call fails. Only public, non-static, non-final fields whose name is a key
        // are set; other fields keep their constructor values.
        if (v instanceof JSONObject) {
            JSONObject json = (JSONObject) v;
            Object obj = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && json.has(f.getName())) {
                    Object value = fromJsonValue(json.get(f.getName()), f.getType());
                    // A null result keeps the constructor's value instead of overwriting it. This
                    // matters because f.set rejects null for a primitive field.
                    if (value != null) {
                        f.set(obj, value);
                    }
                }
            }
            return obj;
        }
        // Mismatched shapes, such as a JSON array for a plain object type, fall through to null.
        return null;
    }

    private static Number toNumber(Object v) {
        // Numeric text goes through BigDecimal after trimming, so " 12.50 " gives 12.5; text that
        // is not a decimal throws NumberFormatException.
        return v instanceof Number ? (Number) v : new java.math.BigDecimal(v.toString().trim());
    }
}
