/*
 * Holds generic callback interfaces: an empty Callback plus Callback1 and Callback2, accepting one
 * or two typed arguments.
 */
package com.telvilix.mhsdk.util;

public class GenericCallback {
    public interface Callback {

    }

    public interface Callback1<T> {
        public void accept(T param1);
    }

    public interface Callback2<T1, T2> {
        public void accept(T1 param1, T2 param2);
    }
}
