/*
 * Abstract watcher that gets batched changes; it passes its own type variable T so the base class
 * can resolve the watchable class a subclass binds to it.
 */
package com.telvilix.mhsdk.watch;

import java.lang.reflect.TypeVariable;

public abstract class MHWatcherComposited<T extends IMHWatchable> extends MHWatcher implements IMHWatcherComposited<T> {

    private static final TypeVariable TYPE_VARIABLE = MHWatcherComposited.class.getTypeParameters()[0];

    public MHWatcherComposited() {
        super(TYPE_VARIABLE);
    }
}
