/*
 * Typed settings items backed by one private SharedPreferences file that the constructor opens.
 * Each item holds a key, a default that can be changed, and an optional MHDmItem descriptor that
 * is present when the constructor is given group, category and code. A read asks MHDmPreference
 * first and then local storage. Writes go through a shared editor step, either apply or commit.
 * Each subtype supplies only how to read, write and parse its own type.
 */
package com.telvilix.mhsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of items kept in one SharedPreferences file, named by the subclass. Items are non-static
 * inner classes, so a subclass builds them in its field initializers.
 * <p>
 * An item's value is, in this order: the value the device management (MHDmPreference) set with
 * its override flag, the value stored in this set, the value the device management set without
 * the flag, and the item's default.
 */
public abstract class MHPreference {
    /**
     * Opened once per instance. Every item of the instance shares this file through the outer
     * reference that inner classes hold.
     */
    private final SharedPreferences prefs;

    protected MHPreference(String name) {
        // Needs MHAppRuntimeInfo to supply the application when the subclass is constructed.
        prefs = MHAppRuntimeInfo.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public abstract class MHItem<T> {
        protected final String key;
        /**
         * Not final because setDefault may replace it after construction.
         */
        private T defaultValue;
        /**
         * Null for items built without group, category and code.
         */
        private final MHDmItem<T> dmItem;

        MHItem(String key, T defaultValue, MHDmItem<T> dmItem) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.dmItem = dmItem;
        }

        abstract T read(SharedPreferences prefs);

        abstract void write(SharedPreferences.Editor editor, T value);

        /**
         * Turns a value the device management stored as text into the item's type.
         */
        abstract T parse(String value);

        public T get() {
            return get(defaultValue);
        }

        /**
         * Trace for key k stored locally as true while the device management holds "false":
         * without the override flag the result is true, and with the flag it is false. If the
         * device management's text is null, the argument default is returned and the locally
         * stored value is not consulted.
         */
        public T get(T defaultValue) {
            MHDmPreference dm = MHDmPreference.getInstance();
            if (dm.isOverriddenByDm(key) || (!prefs.contains(key) && dm.contains(key))) {
                String value = dm.readValue(key);
                return value == null ? defaultValue : parse(value);
            }
            // read runs only after contains(key) is true, so the fallback values inside the typed
            // getters are not reached here.
            return prefs.contains(key) ? read(prefs) : defaultValue;
        }

        /**
         * Null removes the stored value, so get() falls back to the default.
         */
        public void set(T value) {
            // apply updates memory at once and writes to disk in the background. setAndCommit
            // writes synchronously, and it ignores commit's boolean result.
            edit(value).apply();
        }

        public void setAndCommit(T value) {
            edit(value).commit();
        }

        private SharedPreferences.Editor edit(T value) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                editor.remove(key);
            } else {
                write(editor, value);
            }
            return editor;
        }

        public void setDefault(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * Only the local value is cleared. A value the device management holds for the key still
         * wins in get().
         */
        public void remove() {
            prefs.edit().remove(key).apply();
        }

        /**
         * A value stored in this set under an old key moves to this item's key, unless the item
         * already has one.
         */
        @SuppressWarnings("unchecked")
        public void migrateKeyFrom(String oldKey) {
            // When the item already has a value under its own key, the old key's value is
            // discarded rather than copied. In either case the old key is removed.
            if (prefs.contains(oldKey)) {
                SharedPreferences.Editor editor = prefs.edit();
                if (!prefs.contains(key)) {
                    // The cast is unchecked. An old value of a different type fails with
                    // ClassCastException inside the subtype's write.
                    write(editor, (T) prefs.getAll().get(oldKey));
                }
                editor.remove(oldKey).apply();
            }
        }

        /**
         * The device management may still hold a value under the item's old key: it moves to this
         * item's key, and later values sent under the old key land there too.
         */
        public void migrateDmKeyFrom(String dmKey) {
            // This only records a mapping in MHDmPreference and does not touch local storage.
            MHDmPreference.getInstance().addMapping(dmKey, key);
        }

        public MHDmItem<T> getDmItem() {
            return dmItem;
        }
    }

    public class MHBooleanItem extends MHItem<Boolean> {
        public MHBooleanItem(String key) {
            this(key, false);
        }

        public MHBooleanItem(String key, Boolean defaultValue) {
            super(key, defaultValue, null);
        }

        public MHBooleanItem(String key, Boolean defaultValue, String groupName, String category, String code) {
            super(key, defaultValue, MHDmItem.createBoolItem(key, groupName, category, code, defaultValue));
        }

        /**
         * @return the new value
         */
        public boolean toggle() {
            // This reads the effective value, which includes the device management's value, but
            // writes only locally. While an override is active, get() after toggle still returns
            // the override value.
            boolean value = !get();
            set(value);
            return value;
        }

        @Override
        Boolean read(SharedPreferences prefs) {
            return prefs.getBoolean(key, false);
        }

        @Override
        void write(SharedPreferences.Editor editor, Boolean value) {
            editor.putBoolean(key, value);
        }

        @Override
        Boolean parse(String value) {
            // Boolean.valueOf yields true only for "true" in any letter case, and false for any
            // other text, including null.
            return Boolean.valueOf(value);
        }
    }

    public class MHStringItem extends MHItem<String> {
        public MHStringItem(String key) {
            // The default is null, so get() returns null when nothing is stored locally or in the
            // device management.
            this(key, null);
        }

        public MHStringItem(String key, String defaultValue) {
            super(key, defaultValue, null);
        }

        public MHStringItem(String key, String defaultValue, MHDmItem<String> dmItem) {
            super(key, defaultValue, dmItem);
        }

        @SafeVarargs
        public MHStringItem(String key, String defaultValue, String groupName, String category, String code,
                            MHDmItem.DmEnum<String>... options) {
            super(key, defaultValue, MHDmItem.createTextEnumItem(key, groupName, category, code, defaultValue, options));
        }

        @Override
        String read(SharedPreferences prefs) {
            return prefs.getString(key, null);
        }

        @Override
        void write(SharedPreferences.Editor editor, String value) {
            editor.putString(key, value);
        }

        @Override
        String parse(String value) {
            return value;
        }
    }

    public class MHIntItem extends MHItem<Integer> {
        public MHIntItem(String key) {
            this(key, 0);
        }

        public MHIntItem(String key, Integer defaultValue) {
            super(key, defaultValue, null);
        }

        @SafeVarargs
        public MHIntItem(String key, Integer defaultValue, String groupName, String category, String code,
                         MHDmItem.DmEnum<Integer>... options) {
            super(key, defaultValue, MHDmItem.createIntegerEnumItem(key, groupName, category, code, defaultValue, options));
        }

        public MHIntItem(String key, Integer defaultValue, String groupName, String category, String code,
                         Integer minValue, Integer maxValue) {
            super(key, defaultValue, MHDmItem.createIntegerRangeItem(key, groupName, category, code, defaultValue, minValue, maxValue));
        }

        @Override
        Integer read(SharedPreferences prefs) {
            return prefs.getInt(key, 0);
        }

        @Override
        void write(SharedPreferences.Editor editor, Integer value) {
            editor.putInt(key, value);
        }

        @Override
        Integer parse(String value) {
            // Surrounding spaces are trimmed, so " 5 " gives 5. Non-numeric text throws
            // NumberFormatException, which get() does not catch.
            return Integer.valueOf(value.trim());
        }
    }

    public class MHLongItem extends MHItem<Long> {
        public MHLongItem(String key) {
            this(key, 0L);
        }

        public MHLongItem(String key, Long defaultValue) {
            super(key, defaultValue, null);
        }

        @SafeVarargs
        public MHLongItem(String key, Long defaultValue, String groupName, String category, String code,
                          MHDmItem.DmEnum<Long>... options) {
            // This uses the same integer enum descriptor factory as MHIntItem, with Long options.
            super(key, defaultValue, MHDmItem.createIntegerEnumItem(key, groupName, category, code, defaultValue, options));
        }

        @Override
        Long read(SharedPreferences prefs) {
            return prefs.getLong(key, 0L);
        }

        @Override
        void write(SharedPreferences.Editor editor, Long value) {
            editor.putLong(key, value);
        }

        @Override
        Long parse(String value) {
            // As with the int item, the text is trimmed, and non-numeric text throws
            // NumberFormatException out of get().
            return Long.valueOf(value.trim());
        }
    }

    public class MHStringSetItem extends MHItem<Set<String>> {
        public MHStringSetItem(String key, String groupName, String category, String code) {
            // The default is null, so get() returns null when neither storage nor the device
            // management holds a value.
            super(key, null, MHDmItem.createStringSetItem(key, groupName, category, code));
        }

        @Override
        Set<String> read(SharedPreferences prefs) {
            // Android requires that callers not modify the set that getStringSet returns.
            return prefs.getStringSet(key, null);
        }

        @Override
        void write(SharedPreferences.Editor editor, Set<String> value) {
            editor.putStringSet(key, value);
        }

        /**
         * The device management sends a set as one comma-separated text.
         */
        @Override
        Set<String> parse(String value) {
            // Parts are not trimmed: "a,b" gives {"a","b"} and "a, b" gives {"a"," b"}. Trailing
            // empty parts are dropped, so "a,," gives {"a"}, and "" gives {""}.
            return new HashSet<>(Arrays.asList(value.split(",")));
        }
    }
}
