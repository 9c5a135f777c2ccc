/*
 * Wraps one SharedPreferences file for dm settings. The file is reached through a lazily created
 * singleton that takes the Application from MHAppRuntimeInfo, so init must have run before the
 * first getInstance call. Each value key has a companion boolean stored under the key plus
 * "__overrideByDM__", which marks whether dm set the value. A mapping table sends writes for an
 * old key to a new one, and adding a mapping moves any stored old value across. Reads can pick a
 * per-device value out of a JSON object wrapped in underscores.
 */
package com.telvilix.mhsdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashMap;
import java.util.Map;

public class MHDmPreference {
    /**
     * Holder class, so the instance is created on the first getInstance call.
     */
    private static class SingletonInstance {
        private static final MHDmPreference INSTANCE = new MHDmPreference();
    }

    public static MHDmPreference getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private final HashMap<String, String> keyMappings = new HashMap<>();

    private MHDmPreference() {
        this(MHAppRuntimeInfo.getApplication(), "dmSP");
    }

    @SuppressLint("CommitPrefEdits")
    private MHDmPreference(Context context, String sharedPreferencesName) {
        // Checked once, when the singleton is built. If recording is on at that moment, the file
        // name gets a "##deputy" suffix, and that separate file is used for the rest of the
        // process.
        if (MHAppRuntimeInfo.isRecording()) {
            sharedPreferencesName = sharedPreferencesName + "##deputy";
        }
        prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // One editor is kept and shared by every write method, so edits left pending by one call
        // are flushed by the next apply or commit.
        editor = prefs.edit();

        for (Map.Entry<String, String> keyMap : keyMappings.entrySet()) {
            migrateValue(keyMap.getKey(), keyMap.getValue());
        }
    }

    public void putOverrideValue(String key, String value, boolean overridden) {
        if (keyMappings.containsKey(key)) {
            key = keyMappings.get(key);
        }
        // Writes the value and its override flag together, then applies them asynchronously;
        // commitEdits writes synchronously.
        editor.putString(key, value);
        editor.putBoolean(key + "__overrideByDM__", overridden);
        editor.apply();
    }

    public void commitEdits() {
        editor.commit();
    }

    boolean contains(String key) {
        return prefs.contains(key);
    }

    @Nullable String readValue(@Nullable String key) {
        if (key == null) {
            return null;
        }
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        // Example: a stored "_{"default":"5"}_" loses one character at each end and becomes
        // "{"default":"5"}". The device name is tried as a key first, then "default", and if
        // neither holds a string the raw stored text is returned. This form needs a device set in
        // MHAppRuntimeInfo, because the device name is read.
        if (value.startsWith("_{") && value.endsWith("}_")) {
            String json = value.substring(1, value.length() - 1);
            JsonObject jsonObject = GsonUtil.parseJsonObject(json);
            String byName = GsonUtil.getString(jsonObject, MHAppRuntimeInfo.getDevice().getName());
            if (byName != null) {
                return byName;
            }
            String byDefault = GsonUtil.getString(jsonObject, "default");
            if (byDefault != null) {
                return byDefault;
            }
        }
        return value;
    }

    void setOverriddenByDm(String key, boolean overridden) {
        editor.putBoolean(key + "__overrideByDM__", overridden);
        editor.apply();
    }

    boolean isOverriddenByDm(String key) {
        return key != null && prefs.getBoolean(key + "__overrideByDM__", false);
    }

    public void clearAll() {
        if(editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    public HashMap<String, String> getKeyMappings() {
        return keyMappings;
    }

    /**
     * Later writes to fromKey through putOverrideValue land on toKey.
     */
    void addMapping(String fromKey, String toKey) {
        keyMappings.put(fromKey, toKey);
        migrateValue(fromKey, toKey);
    }

    /**
     * migrate value between items
     *
     * @param fromKey original key
     * @param toKey   target key
     */
    private void migrateValue(String fromKey, String toKey) {
        if (prefs.contains(fromKey)) {
            // Reads through readValue, so a JSON-wrapped value is resolved for the current device
            // before it is copied, and the dm override flag is carried over with it.
            String value = readValue(fromKey);
            putOverrideValue(toKey, value, isOverriddenByDm(fromKey));
            editor.remove(fromKey);
            MxLog.infoToLogger("%s->%s, value=%s", fromKey, toKey, value);
        }
    }


}
