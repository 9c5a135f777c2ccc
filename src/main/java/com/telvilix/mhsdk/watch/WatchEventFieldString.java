/*
 * A field change event for String fields; either value may be null.
 */
package com.telvilix.mhsdk.watch;

public class WatchEventFieldString extends WatchEventField<String> {

    public WatchEventFieldString(String fieldName, String oldValue, String newValue) {
        super(fieldName, oldValue, newValue);
    }
}
