/*
 * Abstract per-event watcher that passes its type variable so the base class can resolve the
 * watchable class; onEvent ignores events by default.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.NonNull;

import java.lang.reflect.TypeVariable;

public abstract class MHWatcherSeparately<T extends IMHWatchable> extends MHWatcher implements IMHWatcherSeparately<T> {

    private static final TypeVariable TYPE_VARIABLE = MHWatcherSeparately.class.getTypeParameters()[0];

    /**
     * Package-private, so subclasses must live in this package.
     */
    MHWatcherSeparately() {
        super(TYPE_VARIABLE);
    }

    @Override
    public void onEvent(@NonNull T watchable, WatchEvent watchEvent) {
    }

}
