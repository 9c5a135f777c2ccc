/*
 * Makes a ChatContentCallFailed's cause info, cause and alerting duration observable, following
 * the same pattern as the chat call watch file. Each Helper update method compares the current
 * value with the new one and, only on a change, writes the field reflectively by name and then
 * notifies the instance's watch info with an event carrying the old and new values.
 * ChatContentCallFailedWatcher lets onAnyEvent consume each event first and otherwise dispatches
 * it to one of three typed abstract handlers.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldString;

import java.lang.reflect.Field;
import java.util.HashMap;

public class MHWatch4ChatContentCallFailed {

    /**
     * The three keys match the names used for field lookup in Helper and in each event
     * constructor, so a rename should touch all three places.
     */
    static HashMap<String, Class<? extends WatchEventField>> eventClassByName = new HashMap<>();
    static {
        eventClassByName.put("causeInfo", CAUSE_INFO.class);
        eventClassByName.put("cause", CAUSE.class);
        eventClassByName.put("alertingDuration", ALERTING_DURATION.class);
    }

    /**
     * Registration contract for watchers of a ChatContentCallFailed. The combined overloads take a
     * composite watcher.
     */
    public interface ChatContentCallFailedWatchable extends IMHWatchable {
        /** Register the ChatContentCallFailedWatcher with specified related Thread */
        void addChatContentCallFailedWatcher(ChatContentCallFailedWatcher watcher, MHThreadModeEnum threadMode, long delayMillis);
        /** Register the ChatContentCallFailedWatcher */
        void addChatContentCallFailedWatcher(final ChatContentCallFailedWatcher watcher);
        /** Register the ChatContentCallFailedWatcherCombined with specified related Thread */
        void addChatContentCallFailedWatcher(ChatContentCallFailedWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis);
        /** Register the ChatContentCallFailedWatcherCombined */
        void addChatContentCallFailedWatcher(final ChatContentCallFailedWatcherCombined combined);
    }

    /**
     * Its add methods only forward to the instance's watch info, and its update methods are the
     * path that both changes a field and raises the matching event.
     */
    static class Helper {
        private final Field causeInfoField = NotifiableHelper.getField(this, "causeInfo");
        private final Field causeField = NotifiableHelper.getField(this, "cause");
        private final Field alertingDurationField = NotifiableHelper.getField(this, "alertingDuration");

        static void addWatcherWithMode(ChatContentCallFailed instance, ChatContentCallFailedWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            instance.getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }

        static void addWatcher(ChatContentCallFailed instance, ChatContentCallFailedWatcher watcher) {
            instance.getWatchInfo().addWatcher(watcher);
        }

        static void addCombinedWatcherWithMode(ChatContentCallFailed instance, ChatContentCallFailedWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis) {
            instance.getWatchInfo().addWatcherWithMode(combined, threadMode, delayMillis);
        }

        static void addCombinedWatcher(ChatContentCallFailed instance, ChatContentCallFailedWatcherCombined combined) {
            instance.getWatchInfo().addWatcher(combined);
        }

        /**
         * Example: with a stored cause info of "busy", passing "timeout" writes it and notifies
         * CAUSE_INFO("busy", "timeout"), and passing "timeout" again does nothing.
         */
        public static void updateCauseInfo(ChatContentCallFailed instance, String causeInfo) {
            String oldValue = instance.getCauseInfo();
            if (!ObjectUtil.equalsNullSafe(oldValue, causeInfo)) {
                // The write comes before notifyEvent, so the event goes out only after the new
                // value is stored.
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "causeInfo"), instance, causeInfo);
                instance.getWatchInfo().notifyEvent(new CAUSE_INFO(oldValue, causeInfo));
            }
        }

        /**
         * Here cause is an IMHConference.ReleaseCause rather than the int cause of
         * ChatContentCall, and the event emitted is this file's CAUSE class.
         */
        public static void updateCause(ChatContentCallFailed instance, IMHConference.ReleaseCause cause) {
            IMHConference.ReleaseCause oldValue = instance.getCause();
            if (!ObjectUtil.equalsNullSafe(oldValue, cause)) {
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "cause"), instance, cause);
                instance.getWatchInfo().notifyEvent(new CAUSE(oldValue, cause));
            }
        }

        /**
         * Example: with a stored value of 5, updateAlertingDuration(failed, 12) stores 12 and
         * notifies ALERTING_DURATION(5, 12), and a second call with 12 is a no-op.
         */
        public static void updateAlertingDuration(ChatContentCallFailed instance, int alertingDuration) {
            int oldValue = instance.getAlertingDuration();
            if (!ObjectUtil.equalsNullSafe(oldValue, alertingDuration)) {
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "alertingDuration"), instance, alertingDuration);
                instance.getWatchInfo().notifyEvent(new ALERTING_DURATION(oldValue, alertingDuration));
            }
        }

    }

    interface IUnifiedEvent {}

    /**
     * onEvent is final, so subclasses customise behaviour only through onAnyEvent and the three
     * typed handlers.
     */
    public static abstract class ChatContentCallFailedWatcher extends MHSimpleWatcher<ChatContentCallFailed> {
        @Override
        public final void onEvent(@NonNull ChatContentCallFailed instance, @NonNull WatchEvent event) {
            // If onAnyEvent returns true, the event is consumed and the typed handlers never see
            // it.
            if (onAnyEvent(instance, event)) {
                return;
            }
            // Checks run in the order cause info, cause, alerting duration. Because the three
            // classes are distinct, at most one matches, and an event of any other type is
            // ignored.
            if (event instanceof CAUSE_INFO) {
                onEvent(instance, (CAUSE_INFO)event);
                return;
            }

            if (event instanceof CAUSE) {
                onEvent(instance, (CAUSE)event);
                return;
            }

            if (event instanceof ALERTING_DURATION) {
                onEvent(instance, (ALERTING_DURATION)event);
                return;
            }

        }

        public boolean onAnyEvent(@NonNull ChatContentCallFailed instance, @NonNull WatchEvent event) {
            return false;
        }

        /**
         * Subclasses must implement all three handlers; SimpleChatContentCallFailedWatcher gives
         * empty defaults.
         */
        public abstract void onEvent(@NonNull ChatContentCallFailed instance, @NonNull CAUSE_INFO cause_info);

        public abstract void onEvent(@NonNull ChatContentCallFailed instance, @NonNull CAUSE cause);

        public abstract void onEvent(@NonNull ChatContentCallFailed instance, @NonNull ALERTING_DURATION alerting_duration);

    }

    /**
     * Supplies no-op handlers for all three events, for subclasses that override only some of
     * them.
     */
    public static class SimpleChatContentCallFailedWatcher extends ChatContentCallFailedWatcher {
        @Override
        public void onEvent(@NonNull ChatContentCallFailed instance, @NonNull CAUSE_INFO cause_info) {
        }

        @Override
        public void onEvent(@NonNull ChatContentCallFailed instance, @NonNull CAUSE cause) {
        }

        @Override
        public void onEvent(@NonNull ChatContentCallFailed instance, @NonNull ALERTING_DURATION alerting_duration) {
        }

    }

    /**
     * Composite watcher accepted by the combined registration overloads and stored in the same
     * watch info.
     */
    public static abstract class ChatContentCallFailedWatcherCombined extends MHWatcherComposited<ChatContentCallFailed> {
    }

    static public class CAUSE_INFO extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public CAUSE_INFO(String oldValue, String newValue) {
            super("causeInfo", oldValue, newValue);
        }
    }

    /**
     * Shares its simple name with the int-valued CAUSE of MHWatch4ChatContentCall but carries a
     * ReleaseCause, so imports must name the right outer class.
     */
    static public class CAUSE extends WatchEventField<IMHConference.ReleaseCause> implements IUnifiedEvent {
        @Keep
        public CAUSE(IMHConference.ReleaseCause oldValue, IMHConference.ReleaseCause newValue) {
            super("cause", oldValue, newValue);
        }
    }

    /**
     * Int-valued event raised by updateAlertingDuration when the stored alerting duration changes.
     */
    static public class ALERTING_DURATION extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public ALERTING_DURATION(int oldValue, int newValue) {
            super("alertingDuration", oldValue, newValue);
        }
    }

}
