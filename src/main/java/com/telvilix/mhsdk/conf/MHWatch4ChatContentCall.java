/*
 * Makes a ChatContentCall's duration, Linphone call, cause, release cause and cause info
 * observable. Helper's update methods are the write path: each compares the stored value with the
 * new one and, only when they differ, sets the field reflectively by name and notifies the
 * instance's watch info with an event holding both values. ChatContentCallWatcher receives those
 * events, gives onAnyEvent the first chance to consume each one, and otherwise routes it to a
 * typed abstract handler. eventClassByName maps each property name to its event class, using the
 * same strings the events carry.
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

import org.linphone.core.LinphoneCall;

public class MHWatch4ChatContentCall {

    /**
     * Keys are the property names, identical to the strings passed to NotifiableHelper.getField
     * and to each event's super constructor. A renamed property should change in all three places
     * so that name, field and event class stay tied together.
     */
    static HashMap<String, Class<? extends WatchEventField>> eventClassByName = new HashMap<>();
    static {
        eventClassByName.put("duration", DURATION.class);
        eventClassByName.put("releaseCause", RELEASE_CAUSE.class);
        eventClassByName.put("causeInfo", CAUSE_INFO.class);
        eventClassByName.put("cause", CAUSE.class);
        eventClassByName.put("linphoneCall", LINPHONE_CALL.class);
    }

    /**
     * Registration contract for watchers of a ChatContentCall. The combined overloads take a
     * composite watcher instead of a typed one.
     */
    public interface ChatContentCallWatchable extends IMHWatchable {
        /** Register the ChatContentCallWatcher with specified related Thread */
        void addChatContentCallWatcher(ChatContentCallWatcher watcher, MHThreadModeEnum threadMode, long delayMillis);
        /** Register the ChatContentCallWatcher */
        void addChatContentCallWatcher(final ChatContentCallWatcher watcher);
        /** Register the ChatContentCallWatcherCombined with specified related Thread */
        void addChatContentCallWatcher(ChatContentCallWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis);
        /** Register the ChatContentCallWatcherCombined */
        void addChatContentCallWatcher(final ChatContentCallWatcherCombined combined);
    }

    /**
     * Static gateway for registering watchers on a ChatContentCall and for changing its observable
     * fields. The update methods here are what call notifyEvent, so a field written directly would
     * notify no watcher.
     */
    static class Helper {
        private final Field durationField = NotifiableHelper.getField(this, "duration");
        private final Field linphoneCallField = NotifiableHelper.getField(this, "linphoneCall");
        private final Field causeField = NotifiableHelper.getField(this, "cause");
        private final Field releaseCauseField = NotifiableHelper.getField(this, "releaseCause");
        private final Field causeInfoField = NotifiableHelper.getField(this, "causeInfo");

        /**
         * The add methods only forward to the instance's watch info, and the mode variants pass
         * threadMode and delayMillis through unchanged.
         */
        static void addWatcherWithMode(ChatContentCall instance, ChatContentCallWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            instance.getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }

        static void addWatcher(ChatContentCall instance, ChatContentCallWatcher watcher) {
            instance.getWatchInfo().addWatcher(watcher);
        }

        static void addCombinedWatcherWithMode(ChatContentCall instance, ChatContentCallWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis) {
            instance.getWatchInfo().addWatcherWithMode(combined, threadMode, delayMillis);
        }

        static void addCombinedWatcher(ChatContentCall instance, ChatContentCallWatcherCombined combined) {
            instance.getWatchInfo().addWatcher(combined);
        }

        /**
         * For example, with a stored duration of 30, updateDuration(call, 30) writes nothing and
         * notifies no one, while updateDuration(call, 45) stores 45 and then notifies DURATION(30,
         * 45). Both int values are boxed for equalsNullSafe.
         */
        public static void updateDuration(ChatContentCall instance, int duration) {
            int oldValue = instance.getDuration();
            if (!ObjectUtil.equalsNullSafe(oldValue, duration)) {
                // The field is looked up by name on every call. The write comes before
                // notifyEvent, so the event is raised only after the new value is stored.
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "duration"), instance, duration);
                instance.getWatchInfo().notifyEvent(new DURATION(oldValue, duration));
            }
        }

        /**
         * Follows the same compare, write and notify sequence as updateDuration, applied to the
         * LinphoneCall reference.
         */
        public static void updateLinphoneCall(ChatContentCall instance, LinphoneCall linphoneCall) {
            LinphoneCall oldValue = instance.getLinphoneCall();
            if (!ObjectUtil.equalsNullSafe(oldValue, linphoneCall)) {
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "linphoneCall"), instance, linphoneCall);
                instance.getWatchInfo().notifyEvent(new LINPHONE_CALL(oldValue, linphoneCall));
            }
        }

        /**
         * In this class cause is a plain int, and the ReleaseCause value is kept separately in
         * releaseCause.
         */
        public static void updateCause(ChatContentCall instance, int cause) {
            int oldValue = instance.getCause();
            if (!ObjectUtil.equalsNullSafe(oldValue, cause)) {
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "cause"), instance, cause);
                instance.getWatchInfo().notifyEvent(new CAUSE(oldValue, cause));
            }
        }

        public static void updateReleaseCause(ChatContentCall instance, IMHConference.ReleaseCause releaseCause) {
            IMHConference.ReleaseCause oldValue = instance.getReleaseCause();
            if (!ObjectUtil.equalsNullSafe(oldValue, releaseCause)) {
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "releaseCause"), instance, releaseCause);
                instance.getWatchInfo().notifyEvent(new RELEASE_CAUSE(oldValue, releaseCause));
            }
        }

        public static void updateCauseInfo(ChatContentCall instance, String causeInfo) {
            String oldValue = instance.getCauseInfo();
            if (!ObjectUtil.equalsNullSafe(oldValue, causeInfo)) {
                NotifiableHelper.setFieldValue(NotifiableHelper.getField(instance, "causeInfo"), instance, causeInfo);
                instance.getWatchInfo().notifyEvent(new CAUSE_INFO(oldValue, causeInfo));
            }
        }

    }

    interface IUnifiedEvent {}

    /**
     * onEvent is final and fixes the dispatch order, so subclasses customise behaviour only
     * through onAnyEvent and the five typed handlers.
     */
    public static abstract class ChatContentCallWatcher extends MHSimpleWatcher<ChatContentCall> {
        @Override
        public final void onEvent(@NonNull ChatContentCall instance, @NonNull WatchEvent event) {
            // Returning true from onAnyEvent consumes the event and skips the typed handler. The
            // default of false lets the event through.
            if (onAnyEvent(instance, event)) {
                return;
            }
            // The five event classes are distinct, and none subclasses another, so at most one
            // instanceof check matches. For DURATION(30, 45) the first check fires and
            // onEvent(instance, DURATION) runs. An event of any other class matches none of the
            // checks and is ignored.
            if (event instanceof DURATION) {
                onEvent(instance, (DURATION)event);
                return;
            }

            if (event instanceof LINPHONE_CALL) {
                onEvent(instance, (LINPHONE_CALL)event);
                return;
            }

            if (event instanceof CAUSE) {
                onEvent(instance, (CAUSE)event);
                return;
            }

            if (event instanceof RELEASE_CAUSE) {
                onEvent(instance, (RELEASE_CAUSE)event);
                return;
            }

            if (event instanceof CAUSE_INFO) {
                onEvent(instance, (CAUSE_INFO)event);
                return;
            }

        }

        public boolean onAnyEvent(@NonNull ChatContentCall instance, @NonNull WatchEvent event) {
            return false;
        }

        /**
         * Every typed handler must be implemented; SimpleChatContentCallWatcher supplies empty
         * ones for callers that need only a few.
         */
        public abstract void onEvent(@NonNull ChatContentCall instance, @NonNull DURATION duration);

        public abstract void onEvent(@NonNull ChatContentCall instance, @NonNull LINPHONE_CALL linphone_call);

        /**
         * Receives the int cause change, while the ReleaseCause change arrives separately as
         * RELEASE_CAUSE.
         */
        public abstract void onEvent(@NonNull ChatContentCall instance, @NonNull CAUSE cause);

        public abstract void onEvent(@NonNull ChatContentCall instance, @NonNull RELEASE_CAUSE release_cause);

        public abstract void onEvent(@NonNull ChatContentCall instance, @NonNull CAUSE_INFO cause_info);

    }

    /**
     * Provides empty implementations of all five typed handlers, so a subclass overrides only the
     * events it cares about.
     */
    public static class SimpleChatContentCallWatcher extends ChatContentCallWatcher {
        @Override
        public void onEvent(@NonNull ChatContentCall instance, @NonNull DURATION duration) {
        }

        @Override
        public void onEvent(@NonNull ChatContentCall instance, @NonNull LINPHONE_CALL linphone_call) {
        }

        @Override
        public void onEvent(@NonNull ChatContentCall instance, @NonNull CAUSE cause) {
        }

        @Override
        public void onEvent(@NonNull ChatContentCall instance, @NonNull RELEASE_CAUSE release_cause) {
        }

        @Override
        public void onEvent(@NonNull ChatContentCall instance, @NonNull CAUSE_INFO cause_info) {
        }

    }

    /**
     * Composite watcher accepted by the combined registration overloads; no typed dispatch is
     * defined for it here.
     */
    public static abstract class ChatContentCallWatcherCombined extends MHWatcherComposited<ChatContentCall> {
    }

    static public class DURATION extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public DURATION(int oldValue, int newValue) {
            super("duration", oldValue, newValue);
        }
    }

    static public class LINPHONE_CALL extends WatchEventField<LinphoneCall> implements IUnifiedEvent {
        @Keep
        public LINPHONE_CALL(LinphoneCall oldValue, LinphoneCall newValue) {
            super("linphoneCall", oldValue, newValue);
        }
    }

    /**
     * Holds an int, whereas the CAUSE event of MHWatch4ChatContentCallFailed holds a ReleaseCause.
     * The two are distinct classes despite sharing a simple name.
     */
    static public class CAUSE extends WatchEventFieldInt implements IUnifiedEvent {
        @Keep
        public CAUSE(int oldValue, int newValue) {
            super("cause", oldValue, newValue);
        }
    }

    static public class RELEASE_CAUSE extends WatchEventField<IMHConference.ReleaseCause> implements IUnifiedEvent {
        @Keep
        public RELEASE_CAUSE(IMHConference.ReleaseCause oldValue, IMHConference.ReleaseCause newValue) {
            super("releaseCause", oldValue, newValue);
        }
    }

    static public class CAUSE_INFO extends WatchEventFieldString implements IUnifiedEvent {
        @Keep
        public CAUSE_INFO(String oldValue, String newValue) {
            super("causeInfo", oldValue, newValue);
        }
    }

}
