/*
 * Runs a callback after an object has been garbage collected, using Guava's finalizable weak
 * references. register keeps each weak reference in a static set so the reference itself stays
 * reachable until Guava's queue thread calls finalizeReferent.
 */
package com.telvilix.mhsdk.util;

import com.google.common.base.FinalizableReferenceQueue;
import com.google.common.base.FinalizableWeakReference;

import java.util.HashSet;

import org.junit.Assert;

public class FinalizeTracer {


    private final static HashSet<TracerWeakReference> tracerSet = new HashSet<>();
    private final static FinalizableReferenceQueue referenceQueue = new FinalizableReferenceQueue();

    public static void register(Object obj, Runnable runnable) {
        tracerSet.add(new TracerWeakReference(obj, runnable));
    }

    private static class TracerWeakReference extends FinalizableWeakReference<Object> {
        private Runnable callback;

        private TracerWeakReference(Object referent, Runnable runnableCallback) {
            super(referent, referenceQueue);
            this.callback = runnableCallback;
        }

        @Override
        public void finalizeReferent() {
            // The reference must still be registered; it leaves the set before the callback runs,
            // and a null callback is allowed.
            Assert.assertTrue(tracerSet.contains(this));
            tracerSet.remove(this);
            if (callback != null) {
                callback.run();
            }
        }
    }
}
