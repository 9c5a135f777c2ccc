/*
 * A field change event whose int old and new values are boxed into Integer.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventFieldInt extends WatchEventField<Integer> {

    public WatchEventFieldInt(String fieldName, int oldValue, int newValue) {
        super(fieldName, oldValue, newValue);
    }
}
