/*
 * Holds the local participant's single watched field, encoderCapability, with its event class and
 * watcher types. Helper writes the field reflectively through NotifiableHelper and notifies
 * MHMyself's watch info only when the value actually changes. The same helper registers both
 * watcher kinds on that watch info, with or without a thread mode and throttle. MyselfWatcher
 * routes events the same way ConfWatcher does: a final onEvent, the onAnyEvent hook, then a typed
 * overload.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;

import java.lang.reflect.Field;

/**
 * Watch family of the local participant: its encoder capability.
 */
public class MHWatch4Myself {

    /**
     * Sets MHMyself's notifiable fields and registers watchers on its watch info.
     */
    static class Helper {

        /**
         * The field is looked up by the name "encoderCapability", so renaming the field in
         * MHMyself breaks this lookup.
         */
        static void setEncoderCapability(@NonNull MHMyself myself, IMHQosStatusVideo.SizeEnum value) {
            Field field = NotifiableHelper.getField(myself, "encoderCapability");
            IMHQosStatusVideo.SizeEnum oldValue = (IMHQosStatusVideo.SizeEnum) NotifiableHelper.getFieldValue(field, myself);
            // The check is null-safe: null to null emits nothing, and null to a value emits an
            // event whose old value is null. Setting the same value twice emits one event.
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                // The field is written before notifyEvent, so a watcher that reads myself during
                // the event already sees the new value.
                NotifiableHelper.setFieldValue(field, myself, value);
                myself.getWatchInfo().notifyEvent(new ENCODER_CAPABILITY(oldValue, value));
            }
        }

        static void addMyselfWatcherWithMode(@NonNull MHMyself myself, MyselfWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            myself.getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        static void addMyselfWatcher(@NonNull MHMyself myself, MyselfWatcher watcher) {
            myself.getWatchInfo().addWatcher(watcher);
        }

        /**
         * Combined watchers go into the same watch info as plain ones, so both kinds receive the
         * same stream of events.
         */
        static void addMyselfWatcherCombinedWithMode(@NonNull MHMyself myself, MyselfWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            myself.getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        static void addMyselfWatcherCombined(@NonNull MHMyself myself, MyselfWatcherCombined watcher) {
            myself.getWatchInfo().addWatcher(watcher);
        }
    }

    /**
     * Routes each event to the overload of its type; other events are dropped.
     */
    public static abstract class MyselfWatcher extends MHSimpleWatcher<IMHMyself> {

        /**
         * As in ConfWatcher, the cast below is what reaches the typed overload. Without it, the
         * call would come back to this method.
         */
        @Override
        public final void onEvent(@NonNull IMHMyself sender, @NonNull WatchEvent watchEvent) {
            if (onAnyEvent(sender, watchEvent)) {
                return;
            }
            if (watchEvent instanceof ENCODER_CAPABILITY) {
                onEvent(sender, (ENCODER_CAPABILITY) watchEvent);
            }
        }

        public boolean onAnyEvent(@NonNull IMHMyself sender, @NonNull WatchEvent watchEvent) {
            return false;
        }

        public abstract void onEvent(@NonNull IMHMyself sender, @NonNull ENCODER_CAPABILITY watchEvent);
    }

    public static abstract class MyselfWatcherCombined extends MHWatcherComposited<IMHMyself> {}

    public static class SimpleMyselfWatcher extends MyselfWatcher {

        @Override
        public void onEvent(@NonNull IMHMyself sender, @NonNull ENCODER_CAPABILITY watchEvent) {

        }
    }

    public static class ENCODER_CAPABILITY extends WatchEventField<IMHQosStatusVideo.SizeEnum> {

        @Keep
        public ENCODER_CAPABILITY(IMHQosStatusVideo.SizeEnum oldValue, IMHQosStatusVideo.SizeEnum newValue) {
            super("encoderCapability", oldValue, newValue);
        }
    }

    public interface IMHMyselfWatchable {

        void addMyselfWatcher(MyselfWatcher watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addMyselfWatcher(MyselfWatcher watcher);

        void addMyselfWatcher(MyselfWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addMyselfWatcher(MyselfWatcherCombined watcher);
    }
}
