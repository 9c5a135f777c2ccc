/*
 * Null-safe helpers for equality and partial ordering.
 */
package com.telvilix.mhsdk.util;

public class ObjectUtil {

    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Returns 0 when equal and orders null first, but returns null when both values are non-null
     * and unequal, leaving their order to the caller.
     */
    public static Integer compare(Object obj1, Object obj2) {
        if (equalsNullSafe(obj1, obj2)) {
            return 0;
        } else if (obj1 == null) {
            return -1;
        } else if (obj2 == null) {
            return 1;
        } else {
            return null;
        }
    }

}
