package com.telvilix.mhsdk.watch;

/**
 * A field of a watchable changed from oldValue to newValue; name is the field's name.
 */
public class WatchEventField<T> extends WatchEvent {

    public final T oldValue;

    public final T newValue;

    public WatchEventField(String fieldName, T oldValue, T newValue) {
        super(fieldName);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public String toString() {
        // Reads e.g. "volume: 3 -> 5"; a null value prints as "null".
        return name + ": " + oldValue + " -> " + newValue;
    }
}
