/*
 * JSON helpers built on Gson: a shared lenient instance that leaves HTML characters unescaped,
 * null-tolerant typed getters with defaults, parsing of strings into JsonObject or JsonArray, and
 * clearing or replacing an object's members. The getters and parsers swallow type and syntax
 * errors, so a missing key, a JSON null or a value of the wrong type yields the default or null.
 * fromJson, fromJsonElement and toJson instead build a fresh default Gson on each call.
 */
package com.telvilix.mhsdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class GsonUtil {

    private static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode accepts relaxed JSON such as unquoted names or single-quoted strings.
        gsonBuilder.setLenient();
        // Characters such as <, > and & are written as-is rather than as unicode escapes.
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * has() is true for a key holding JSON null, but getAsString then throws and the default is
     * returned; a number comes back as its text, while a nested object yields the default.
     */
    public static String getString(JsonObject o, String key, String defaultVal) {
        if (o == null) return defaultVal;
        String result = defaultVal;
        try {
            if (o.has(key)) {
                result = o.get(key).getAsString();
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    public static String getString(JsonObject o, String key) {
        return getString(o, key, null);
    }

    /**
     * A string value holding a number, such as "12", is parsed to 12; non-numeric text throws
     * inside the try and gives the default.
     */
    public static int getInt(JsonObject o, String key, int defaultVal) {
        if (o == null) return defaultVal;
        int result = defaultVal;
        try {
            if (o.has(key)) {
                result = o.get(key).getAsInt();
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    public static long getLong(JsonObject o, String key, long defaultVal) {
        if (o == null) return defaultVal;
        long result = defaultVal;
        try {
            if (o.has(key)) {
                result = o.get(key).getAsLong();
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * defaultVal is widened to double, so a default of 5 is returned as 5.0.
     */
    public static double getDouble(JsonObject o, String key, long defaultVal) {
        if (o == null) return defaultVal;
        double result = defaultVal;
        try {
            if (o.has(key)) {
                result = o.get(key).getAsDouble();
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    public static boolean getBoolean(JsonObject jsonObject, String key, boolean defaultVal) {
        if (jsonObject == null) return defaultVal;
        boolean result = defaultVal;
        try {
            if (jsonObject.has(key)) {
                result = jsonObject.get(key).getAsBoolean();
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    public static JsonObject getJsonObject(JsonObject o, String key) {
        if (o == null) return null;

        try {
            // Null both when the key is absent and when its value is not an object.
            return o.has(key) ? o.get(key).getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonArray getJsonArray(JsonObject o, String key) {
        if (o == null) return null;

        try {
            return o.has(key) ? o.get(key).getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Malformed input prints the stack trace and returns null.
     */
    public static JsonObject parseJsonObject(String jsonStr) {
        JsonObject result = null;
        try {
            result = gson.fromJson(jsonStr, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JsonArray parseJsonArray(String jsonStr) {
        JsonArray result = null;
        try {
            result = gson.fromJson(jsonStr, JsonArray.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getString(JsonArray jsonArray, int index) {
        // Out-of-range indexes return null without logging; jsonArray must be non-null, since
        // size() is called outside the try.
        if (index < 0 || index >= jsonArray.size()) {
            return null;
        }
        String result = null;
        try {
            result = jsonArray.get(index).getAsString();
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }
        return result;
    }

    public static void clearObject(JsonObject json) {
        // Iterates over a copy of the entries, because removing from the live entrySet while
        // looping over it would throw ConcurrentModificationException.
        for (Map.Entry<String, JsonElement> toRemove : new ArrayList<>(json.entrySet())) {
            json.remove(toRemove.getKey());
        }
    }

    /**
     * 把source中的对象克隆到target中（target的所有对象会被清除）
     */
    public static JsonObject mergeObjects(JsonObject target, JsonObject source) {
        // A null target gets a new object; otherwise its members are removed first, so the result
        // holds exactly source's keys. Passing the same object as both arguments therefore leaves
        // it empty.
        if (null == target) {
            target = new JsonObject();
        } else {
            clearObject(target);
        }
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            String k = e.getKey();
            target.add(k, gson.fromJson(source.get(k), JsonElement.class));
        }
        return target;
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> typeOfT) {
        // Built per call without the shared instance's settings; errors are logged and null
        // returned.
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonElement, typeOfT);
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }
        return null;
    }

    public static <T> T fromJson(String jsonStr, Class<T> typeOfT) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, typeOfT);
        } catch (Exception e) {
            MxLog.errorThrowable(null, e);
        }
        return null;
    }

    public static String toJson(Object src) {
        Gson gson = new Gson();
        // Default Gson escapes HTML characters, so strings containing < or > serialize differently
        // from getGson().toJson.
        return gson.toJson(src);
    }
}
