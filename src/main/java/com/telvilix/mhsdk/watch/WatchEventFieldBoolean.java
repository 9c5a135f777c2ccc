/*
 * A field change event whose boolean old and new values are boxed into Boolean.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventFieldBoolean extends WatchEventField<Boolean> {

    public WatchEventFieldBoolean(String fieldName, boolean oldValue, boolean newValue) {
        super(fieldName, oldValue, newValue);
    }
}
