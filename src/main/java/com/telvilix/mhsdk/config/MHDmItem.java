/*
 * Describes one configurable item: its key, group, category, code, input kind and default value,
 * plus either a list of labelled options or a numeric range. Items are built only through the
 * static factories. Each factory returns null when the code is empty, so callers must handle a
 * null item. The enum factories fall back to a plain integer or text item when given no options,
 * which turns the portal type from ENUM into INTEGER or TEXT.
 */
package com.telvilix.mhsdk.config;

import com.telvilix.mhsdk.util.StringUtil;

import java.util.Set;

public class MHDmItem<T> {

    /**
     * Fields are package-private and final. options is non-null only for ENUM items, and the min
     * and max values are set only by createIntegerRangeItem.
     */
    final String key;
    final String groupName;
    final String category;
    final String code;
    final PortalType portalType;
    final T defaultValue;
    final DmEnum<T>[] options;
    final T minValue;
    final T maxValue;

    private MHDmItem(String key,
                     String groupName,
                     String category,
                     String code,
                     PortalType portalType,
                     T defaultValue,
                     DmEnum<T>[] options,
                     T minValue,
                     T maxValue) {
        this.key = key;
        this.groupName = groupName;
        this.category = category;
        this.code = code;
        this.portalType = portalType;
        this.defaultValue = defaultValue;
        this.options = options;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public DmEnum<T>[] getOptions() {
        return options;
    }

    /**
     * Pairs an option value with a label and an optional description; ofLabel builds one with the
     * description left null.
     */
    public static class DmEnum<T> {

        T value;

        String label;

        String description;

        public T getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }


        public static <T> DmEnum<T> of(T value, String label, String description) {
            DmEnum<T> object = new DmEnum<>();
            object.value = value;
            object.label = label;
            object.description = description;
            return object;
        }

        public static <T> DmEnum<T> ofLabel(T value, String label) {
            return of(value, label, null);
        }
    }

    /**
     * STRING_SET items carry no default, and IMAGE items hold a String default.
     */
    enum PortalType {
        INTEGER, TEXT, BOOL, ENUM, IMAGE, FLOAT, STRING_SET
    }

    private static <T extends Number> MHDmItem<T> createIntegerItem(String key,
                                                                    String groupName,
                                                                    String category,
                                                                    String code,
                                                                    T defaultValue) {
        // An empty code means no item is built: the caller gets null instead of an item.
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.INTEGER, defaultValue, null, null, null);
    }

    /**
     * Works like a plain integer item but also stores bounds. The bounds are kept as given, and
     * nothing here compares them with each other or with the default.
     */
    static <T extends Number> MHDmItem<T> createIntegerRangeItem(String key,
                                                                 String groupName,
                                                                 String category,
                                                                 String code,
                                                                 T defaultValue,
                                                                 T minValue,
                                                                 T maxValue) {
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.INTEGER, defaultValue, null, minValue, maxValue);
    }

    private static MHDmItem<String> createTextItem(String key,
                                                   String groupName,
                                                   String category,
                                                   String code,
                                                   String defaultValue) {
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.TEXT, defaultValue, null, null, null);
    }

    static MHDmItem<Boolean> createBoolItem(String key,
                                            String groupName,
                                            String category,
                                            String code,
                                            boolean defaultValue) {
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.BOOL, defaultValue, null, null, null);
    }


    @SafeVarargs
    static <T extends Number> MHDmItem<T> createIntegerEnumItem(String key,
                                                                String groupName,
                                                                String category,
                                                                String code,
                                                                T defaultValue,
                                                                DmEnum<T>... options) {
        // Example: createIntegerEnumItem("k", "g", "c", "x", 1) with no options yields an INTEGER
        // item, while passing one DmEnum yields an ENUM item. An explicit null array takes the
        // same fallback as an empty one.
        if (options == null || options.length == 0) {
            return createIntegerItem(key, groupName, category, code, defaultValue);
        }
        // Checked after the fallback, so an empty code gives null in both branches.
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.ENUM, defaultValue, options, null, null);
    }

    @SafeVarargs
    static MHDmItem<String> createTextEnumItem(String key,
                                               String groupName,
                                               String category,
                                               String code,
                                               String defaultValue,
                                               DmEnum<String>... options) {
        if (options == null || options.length == 0) {
            return createTextItem(key, groupName, category, code, defaultValue);
        }
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.ENUM, defaultValue, options, null, null);
    }

    /**
     * Returns a raw MHDmItem whose default is the given String.
     */
    public static MHDmItem createImageItem(String key,
                                           String groupName,
                                           String category,
                                           String code,
                                           String defaultValue) {
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        return new MHDmItem<>(key, groupName, category, code, PortalType.IMAGE, defaultValue, null, null, null);
    }

    static MHDmItem<Set<String>> createStringSetItem(String key,
                                                     String groupName,
                                                     String category,
                                                     String code) {
        if (StringUtil.isEmpty(code)) {
            return null;
        }
        // No default, options or bounds are stored for a string-set item.
        return new MHDmItem<>(key, groupName, category, code, PortalType.STRING_SET, null, null, null, null);
    }

}
