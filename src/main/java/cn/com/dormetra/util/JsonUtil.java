/*
 * Wraps org.json getters so that a null JSONObject, a missing or JSON-null field, or a value of
 * the wrong type returns a default instead of throwing.
 */
package cn.com.dormetra.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static String optString(JSONObject json, String field, String defaultVal) {
        if (json == null) {
            return defaultVal;
        }
        String str = null;
        try {
            // isNull is true both for an absent key and for an explicit JSON null, and in both
            // cases the default is returned.
            str = json.isNull(field) ? defaultVal : json.getString(field);
        } catch (JSONException e) {
            return defaultVal;
        }

        return str;
    }

    /**
     * Passes null as the default, so callers of this overload must handle a null result.
     */
    public static String optString(JSONObject json, String field) {
        return optString(json, field, null);
    }

    public static long optLong(JSONObject json, String field, long defaultVal) {
        if (json == null) {
            return defaultVal;
        }
        long l = 0;
        try {
            // A value that getLong cannot convert, such as "abc", throws JSONException and returns
            // the default.
            l = json.isNull(field) ? defaultVal : json.getLong(field);
        } catch (JSONException e) {
            return defaultVal;
        }

        return l;
    }

    public static boolean optBoolean(JSONObject json, String field, boolean defaultVal) {
        if (json == null) {
            return defaultVal;
        }
        boolean result = defaultVal;
        try {
            // The empty catch works because result already holds the default when getBoolean
            // throws.
            result = json.isNull(field) ? defaultVal : json.getBoolean(field);
        } catch (JSONException e) {
        }

        return result;
    }

    public static JSONObject optJSONObject(JSONObject json, String field) {
        if (json == null) {
            return null;
        }
        JSONObject jsonChild = null;
        try {
            // A present field whose value is not an object makes getJSONObject throw, and the
            // method returns null.
            jsonChild = json.isNull(field) ? null : json.getJSONObject(field);
        } catch (JSONException e) {
        }

        return jsonChild;
    }
}
