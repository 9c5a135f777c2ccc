/*
 * Provides watch scaffolding for group polls: a watchable object, a watchable interface and
 * watcher bases, but no event classes and no registration methods of its own. GroupPollWatcher
 * casts the source to MHIGroupPoll and runs filterEvent, and nothing follows that step, so no
 * handler is ever invoked.
 */
package com.telvilix.mhsdk.group;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;

import java.util.HashMap;

public class MHWatch4GroupPoll {

    interface IUnifiedEvent{}

    static HashMap<String, Class<? extends WatchEventField>> fieldTypes = new HashMap<>();

    /**
     * Adds nothing to MHWatchableObject; it only tags the object with MHIGroupPollWatchable.
     */
    static class WatchableGroupPoll extends MHWatchableObject implements MHIGroupPollWatchable {
    }

    public interface MHIGroupPollWatchable
            extends
            IMHWatchable {
    }

    public static abstract class GroupPollWatcherCombined extends MHWatcherComposited<MHIGroupPoll> {
    }

    public static abstract class GroupPollWatcher extends MHSimpleWatcher {

        @Override
        public void onEvent(@NonNull IMHWatchable watchable, @NonNull WatchEvent event) {
            // Throws ClassCastException if the watchable is not an MHIGroupPoll.
            dispatchGroupPollEvent((MHIGroupPoll) watchable, event);
        }

        public final void dispatchGroupPollEvent(@NonNull MHIGroupPoll field, @NonNull final WatchEvent event) {
            if (filterEvent(field, event)) return;
        }

        /**
         * desire return true when need filter out the event
         */
        public boolean filterEvent(@NonNull MHIGroupPoll field, @NonNull WatchEvent event) {
            return false;
        }

    }

    /**
     * There are no abstract handlers to fill in, so this class only makes GroupPollWatcher
     * instantiable.
     */
    public static class SimpleGroupPollWatcher extends GroupPollWatcher {

    }

}
