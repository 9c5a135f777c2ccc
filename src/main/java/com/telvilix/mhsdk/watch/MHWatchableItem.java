/*
 * Holds one value that falls back to a default when null and, on update, reports a real change to
 * an MHWatchedInfo as a WatchEvent built reflectively from the event class's two-argument
 * constructor. MHBitsHost and MHBits let several bit fields share one int: each MHBits registers
 * with the host under its shift, the host packs or splits the combined int, and each field updates
 * and notifies on its own. MHBit narrows a field to one bit and turns its event arguments into
 * booleans. The other nested classes are typed items built with no info, event class or default,
 * so their update only stores the value.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.lang.reflect.Constructor;

import org.junit.Assert;

@SuppressWarnings({"UnusedRawType", "unchecked", "WeakerAccess"})
public class MHWatchableItem<T> {

    @Nullable
    protected final Class<? extends WatchEventField> eventClass;

    // Substituted whenever value is null, both when reading and when writing.
    private final T defaultValue;

    @Nullable
    protected final MHWatchedInfo info;

    protected T value;

    @SuppressWarnings("unused")
    public MHWatchableItem(T value, @Nullable MHWatchedInfo info,
                           @Nullable Class<? extends WatchEventField> eventClass, T defaultValue) {
        this.value = value;
        this.defaultValue = defaultValue;
        this.info = info;
        this.eventClass = eventClass;
    }

    public T getValue() {
        return value == null
                ? defaultValue
                : value;
    }

    protected T withDefault(T value) {
        return value == null
                ? defaultValue
                : value;
    }

    // Stores the value with null replaced by the default; unlike update, it never notifies.
    public void setValue(T value) {
        this.value = withDefault(value);
    }

    /**
     * Change value and notify, if necessary
     *
     * @param newValue new value
     */
    public void update(T newValue) {
        // Normalizing first means that updating to null while the value already equals the default
        // counts as no change.
        newValue = withDefault(newValue);
        final T oldValue = getValue();
        // The reference check covers null and the same instance, equals covers equal boxed values:
        // old Integer 5 and new Integer 5 return here without an event.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) { // no change
            return;
        }

        // Storing before notifying matters because notifyChange reads the new value back through
        // getValue.
        setValue(newValue);
        notifyChange(oldValue);
    }

    // Without an info there is no one to notify. Otherwise it tries each public constructor of
    // eventClass that takes exactly two parameters and posts the first event that can be built;
    // constructors that reject the arguments or throw are skipped.
    protected void notifyChange(T oldValue) {
        if (info == null) {
            return;
        }

        T newValue = this.getValue();
        // A non-null info requires an event class; the JUnit assertion throws an AssertionError
        // when it is missing.
        Assert.assertNotNull(eventClass);
        final Constructor<?>[] constructors = eventClass.getConstructors();
        for (Constructor<?> constructor : constructors) {
            if (constructor.getParameterTypes().length != 2) {
                continue;
            }

            try {
                final WatchEvent watchEvent = createEvent(constructor, oldValue, newValue);
                if (watchEvent != null) {
                    info.notifyEvent(watchEvent);
                    return;
                }
            } catch (Exception ignore) {
            }
        }
    }

    // Returns null when the constructor rejects the arguments or throws, so notifyChange moves on
    // to the next constructor; subclasses override it to convert the values first.
    protected WatchEvent createEvent(Constructor<?> constructor, T oldValue, T newValue) {
        try {
            return (WatchEvent) constructor.newInstance(oldValue, newValue);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }

    // Packs several MHBits fields into one int, each kept under its shift in a SparseArray.
    public static class MHBitsHost {
        /**
         * Keyed by shift, so a second field registered at the same shift replaces the first.
         */
        @SuppressWarnings("WeakerAccess")
        private SparseArray<MHBits> bitsByOffset = new SparseArray<>();

        /**
         * ORs the shifted bits of every field: a 1-bit field at shift 0 holding 1 and a 2-bit
         * field at shift 2 holding 3 give 1 | 12 = 13.
         */
        public int getCombinedValue() {
            int ret = 0;
            for (int i = 0; i < bitsByOffset.size(); i++) {
                final MHBits mhBits = bitsByOffset.valueAt(i);
                ret |= mhBits.packBits();
            }
            return ret;
        }

        /**
         * Splits combinedValue back into each field and calls update, so only fields whose bits
         * changed send an event; with 13 and the fields above, the first gets 1 and the second 3.
         */
        public void updateAll(int combinedValue) {
            for (int i = 0; i < bitsByOffset.size(); i++) {
                final MHBits mhBits = bitsByOffset.valueAt(i);
                mhBits.update(mhBits.extractBits(combinedValue));
            }
        }

        void register(MHBits mhBits, int offset) {
            bitsByOffset.put(offset, mhBits);
        }
    }

    // Unsigned bit field of width bits starting at bit shift in the host's combined int, with 0 as
    // its default.
    public static class MHBits extends MHWatchableItem<Integer> {
        @IntRange
        private final int shift;

        private final int width;

        @SuppressWarnings("WeakerAccess")
        public MHBits(int value, MHWatchedInfo info,
                      @Nullable Class<? extends WatchEventField> eventClass,
                      @NonNull MHBitsHost host,
                      @IntRange int shift, @IntRange int width) {
            super(value, info, eventClass, 0);
            this.shift = shift;
            this.width = width;

            // Registration comes last, after shift and width are set, because the host later calls
            // packBits and extractBits, which read them.
            host.register(this, shift);
        }

        @SuppressWarnings("WeakerAccess")
        public int mask() {
            // Sets the low width bits: width 3 gives ~(-1 << 3) = 7. Java uses only the low five
            // bits of a shift count, so width 32 and width 0 both give 0; a usable mask needs
            // width 1 to 31.
            return ~(0xFFFFFFFF << width);
        }

        @Override
        public void setValue(Integer value) {
            // Null becomes 0 here instead of going through withDefault, and bits above width are
            // dropped: with width 2, 7 is stored as 3.
            if (value == null) {
                this.value = 0;
            } else {
                this.value = value & mask();
            }
        }

        /**
         * The unsigned shift keeps the sign bit of the combined int from spreading into the field.
         */
        Integer extractBits(int combinedValue) {
            return (combinedValue >>> shift) & mask();
        }

        /**
         * Unboxes value, which the constructor and setValue both leave non-null.
         */
        Integer packBits() {
            return value << shift;
        }
    }

    // Boolean item with no info and a null default, so getValue returns null until a value is set.
    public static class MHBoolean extends MHWatchableItem<Boolean> {

        protected MHBoolean() {
            super(null, null, null, null);
        }
    }

    // One-bit field where true is stored as 1 and false as 0.
    public static class MHBit extends MHBits {
        public MHBit(boolean value, MHWatchedInfo info,
                     @Nullable Class<? extends WatchEventField> eventClass,
                     @NonNull MHBitsHost host,
                     @IntRange int bit) {
            super(value ? 1 : 0, info, eventClass, host, bit, 1);
        }

        public boolean getFlag() {
            return getValue() != 0;
        }

        /**
         * Goes through update, so changing the flag notifies and setting the same flag does not.
         */
        public void setFlag(boolean newValue) {
            super.update(newValue ? 1 : 0);
        }

        /**
         * Passes booleans to the event constructor instead of Integers, so an event class used
         * with MHBit needs a constructor that accepts two booleans.
         */
        @Override
        protected WatchEvent createEvent(Constructor<?> constructor,
                                         Integer oldValue, Integer newValue) {
            try {
                return (WatchEvent) constructor.newInstance(oldValue != 0, newValue != 0);
            } catch (Exception e) {
                return null;
            }
        }
    }

    // Like MHBoolean, the typed items that follow have no info, so update never notifies, and
    // getValue returns null until a value is set.
    public static class MHInt extends MHWatchableItem<Integer> {
        protected MHInt() {
            super(null, null, null, null);
        }
    }

    public static class MHLong extends MHWatchableItem<Long> {
        protected MHLong() {
            super(null, null, null, null);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class MHFloat extends MHWatchableItem<Float> {
        protected MHFloat() {
            super(null, null, null, null);
        }
    }

    public static class MHDouble extends MHWatchableItem<Double> {
        protected MHDouble() {
            super(null, null, null, null);
        }
    }

    public static class MHString extends MHWatchableItem<String> {
        protected MHString() {
            super(null, null, null, null);
        }
    }
}
