/*
 * A field change event whose long old and new values are boxed into Long.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventFieldLong extends WatchEventField<Long> {

    public WatchEventFieldLong(String fieldName, long oldValue, long newValue) {
        super(fieldName, oldValue, newValue);
    }
}
