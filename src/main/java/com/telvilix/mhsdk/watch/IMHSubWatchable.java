/*
 * Lets an object say whether it accepts a given parent watchable, which may be null.
 */
package com.telvilix.mhsdk.watch;

import android.support.annotation.Nullable;

public interface IMHSubWatchable {
    boolean accepts(@Nullable IMHWatchable parentMHWatchable);
}
