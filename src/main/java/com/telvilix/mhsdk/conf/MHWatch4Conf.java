/*
 * Defines the conference's event classes and a watcher base that hands each event to a typed
 * handler. ConfWatcher.onEvent first calls the onAnyEvent hook. If the hook returns false, it
 * tests the event against each event class in turn and calls the overload whose parameter matches,
 * chosen through a cast. SimpleConfWatcher gives every handler an empty body, so a subclass
 * overrides only what it needs. Field events carry a field name with an old and a new value, while
 * plain events carry only their own name. IMHConferenceWatchable declares how conference,
 * participant and myself watchers are registered.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldBoolean;
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldLong;
import com.telvilix.mhsdk.watch.WatchEventFieldString;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

/**
 * Watch family of a conference: its events, and the watchers that get them routed by type.
 * Events of its members (MHWatch4Participant, MHWatch4Myself) reach the conference's watch info
 * too, so participant watchers can be added on the conference.
 */
public class MHWatch4Conf {

    /**
     * Routes a conference event to the overload of its type; an event of another type is dropped.
     */
    public static abstract class ConfWatcher extends MHSimpleWatcher<IMHConference> {

        /**
         * The method is final, so every subclass goes through the onAnyEvent hook and the same
         * branch order. Each class tested below extends a base from the watch package rather than
         * another class in this list. An instance of one of these classes therefore matches
         * exactly one branch, and every branch returns after its call.
         */
        @Override
        public final void onEvent(@NonNull IMHConference sender, @NonNull WatchEvent watchEvent) {
            // A true return from onAnyEvent consumes the event.
            if (onAnyEvent(sender, watchEvent)) {
                return;
            }
            // Added and Removed are both sent to the name onEvent_MEMBERS_SET. The cast's static
            // type picks between the two overloads.
            if (watchEvent instanceof MEMBERS_SET.Added) {
                onEvent_MEMBERS_SET(sender, (MEMBERS_SET.Added) watchEvent);
                return;
            }
            if (watchEvent instanceof MEMBERS_SET.Removed) {
                onEvent_MEMBERS_SET(sender, (MEMBERS_SET.Removed) watchEvent);
                return;
            }
            if (watchEvent instanceof CONFERENCE_CONNECTED) {
                // The cast is what selects the typed overload at compile time. Without it, the
                // call would resolve to this final onEvent(IMHConference, WatchEvent) again and
                // recurse.
                onEvent(sender, (CONFERENCE_CONNECTED) watchEvent);
                return;
            }
            if (watchEvent instanceof CONFERENCE_DISCONNECTED) {
                onEvent(sender, (CONFERENCE_DISCONNECTED) watchEvent);
                return;
            }
            // STATUS is tested by class, so an event of it is routed whatever old and new Status
            // values it carries.
            if (watchEvent instanceof STATUS) {
                onEvent(sender, (STATUS) watchEvent);
                return;
            }
            if (watchEvent instanceof SESSION) {
                onEvent(sender, (SESSION) watchEvent);
                return;
            }
            if (watchEvent instanceof CHAIRMAN_ID) {
                onEvent(sender, (CHAIRMAN_ID) watchEvent);
                return;
            }
            if (watchEvent instanceof PPT_SHOWER_ID) {
                onEvent(sender, (PPT_SHOWER_ID) watchEvent);
                return;
            }
            if (watchEvent instanceof PPT_SHARING_CHANGED) {
                onEvent(sender, (PPT_SHARING_CHANGED) watchEvent);
                return;
            }
            if (watchEvent instanceof TAKE_ATTENDANCE_CHANGED) {
                onEvent(sender, (TAKE_ATTENDANCE_CHANGED) watchEvent);
                return;
            }
            if (watchEvent instanceof CONTROL_MODE) {
                onEvent(sender, (CONTROL_MODE) watchEvent);
                return;
            }
            if (watchEvent instanceof CONTROLLED_LAYOUT_CHANGED) {
                onEvent(sender, (CONTROLLED_LAYOUT_CHANGED) watchEvent);
                return;
            }
            if (watchEvent instanceof APPLIED_FLOOR_MEMBERS) {
                onEvent(sender, (APPLIED_FLOOR_MEMBERS) watchEvent);
                return;
            }
            if (watchEvent instanceof APPLIED_FLOOR_LIST_FOR_EDU) {
                onEvent(sender, (APPLIED_FLOOR_LIST_FOR_EDU) watchEvent);
                return;
            }
            if (watchEvent instanceof SPEAKING_LIST) {
                onEvent(sender, (SPEAKING_LIST) watchEvent);
                return;
            }
            // The four MEMBER_COUNT_OF_* classes are separate types, so a watcher can tell which
            // count changed from the overload alone. MEMBER_COUNT_CHANGED carries no values.
            if (watchEvent instanceof MEMBER_COUNT_OF_TOTAL) {
                onEvent(sender, (MEMBER_COUNT_OF_TOTAL) watchEvent);
                return;
            }
            if (watchEvent instanceof MEMBER_COUNT_OF_IN_CONF) {
                onEvent(sender, (MEMBER_COUNT_OF_IN_CONF) watchEvent);
                return;
            }
            if (watchEvent instanceof MEMBER_COUNT_OF_LIVE) {
                onEvent(sender, (MEMBER_COUNT_OF_LIVE) watchEvent);
                return;
            }
            if (watchEvent instanceof MEMBER_COUNT_OF_CONTROL_TOTAL) {
                onEvent(sender, (MEMBER_COUNT_OF_CONTROL_TOTAL) watchEvent);
                return;
            }
            if (watchEvent instanceof MEMBER_COUNT_CHANGED) {
                onEvent(sender, (MEMBER_COUNT_CHANGED) watchEvent);
                return;
            }
            if (watchEvent instanceof VIDEO_SOURCE) {
                onEvent(sender, (VIDEO_SOURCE) watchEvent);
                return;
            }
            if (watchEvent instanceof TIMEOUT_WARNING) {
                onEvent(sender, (TIMEOUT_WARNING) watchEvent);
                return;
            }
            if (watchEvent instanceof RESERVATION_MEETING_TIME_OUT) {
                onEvent(sender, (RESERVATION_MEETING_TIME_OUT) watchEvent);
                return;
            }
            if (watchEvent instanceof RELOAD_STREAM_BY_QOS_UP) {
                onEvent(sender, (RELOAD_STREAM_BY_QOS_UP) watchEvent);
                return;
            }
            if (watchEvent instanceof RELOAD_STREAM_BY_QOS_DOWN) {
                onEvent(sender, (RELOAD_STREAM_BY_QOS_DOWN) watchEvent);
                return;
            }
            if (watchEvent instanceof RECORD_STATE) {
                onEvent(sender, (RECORD_STATE) watchEvent);
                return;
            }
            if (watchEvent instanceof IS_START_LIVE) {
                onEvent(sender, (IS_START_LIVE) watchEvent);
                return;
            }
            if (watchEvent instanceof CONFERENCE_LIVE_STATE_WEB) {
                onEvent(sender, (CONFERENCE_LIVE_STATE_WEB) watchEvent);
                return;
            }
            if (watchEvent instanceof CONF_CHILDREN_CHANGE) {
                onEvent(sender, (CONF_CHILDREN_CHANGE) watchEvent);
                return;
            }
            // This is the last branch. An event that fails every test reaches the end of the
            // method without any handler being called.
            if (watchEvent instanceof CONF_MYSELF_LABEL_CHANGED) {
                onEvent(sender, (CONF_MYSELF_LABEL_CHANGED) watchEvent);
                return;
            }
        }

        /**
         * Runs before routing; return true to suppress the typed dispatch.
         */
        public boolean onAnyEvent(@NonNull IMHConference sender, @NonNull WatchEvent watchEvent) {
            // The base returns false, so by default every event goes on to the typed routing. An
            // override that returns true for some events hides them from all typed handlers.
            return false;
        }

        /**
         * The handlers are abstract, so a direct subclass of ConfWatcher must implement every one,
         * including both MEMBERS_SET overloads. A new event type needs three additions to stay
         * consistent: an abstract overload here, a branch in onEvent, and an empty override in
         * SimpleConfWatcher.
         */
        public abstract void onEvent_MEMBERS_SET(@NonNull IMHConference sender, @NonNull MEMBERS_SET.Added watchEvent);

        public abstract void onEvent_MEMBERS_SET(@NonNull IMHConference sender, @NonNull MEMBERS_SET.Removed watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONFERENCE_CONNECTED watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONFERENCE_DISCONNECTED watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull STATUS watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull SESSION watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CHAIRMAN_ID watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull PPT_SHOWER_ID watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull PPT_SHARING_CHANGED watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull TAKE_ATTENDANCE_CHANGED watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONTROL_MODE watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONTROLLED_LAYOUT_CHANGED watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull APPLIED_FLOOR_MEMBERS watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull APPLIED_FLOOR_LIST_FOR_EDU watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull SPEAKING_LIST watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_TOTAL watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_IN_CONF watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_LIVE watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_CONTROL_TOTAL watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_CHANGED watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull VIDEO_SOURCE watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull TIMEOUT_WARNING watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull RESERVATION_MEETING_TIME_OUT watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull RELOAD_STREAM_BY_QOS_UP watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull RELOAD_STREAM_BY_QOS_DOWN watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull RECORD_STATE watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull IS_START_LIVE watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONFERENCE_LIVE_STATE_WEB watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONF_CHILDREN_CHANGE watchEvent);

        public abstract void onEvent(@NonNull IMHConference sender, @NonNull CONF_MYSELF_LABEL_CHANGED watchEvent);

    }

    /**
     * Every handler here is empty and onAnyEvent keeps its false default, so an instance that
     * overrides nothing receives events and does nothing with them. Because this class is
     * concrete, the compiler forces it to implement each abstract overload added to ConfWatcher.
     */
    public static class SimpleConfWatcher extends ConfWatcher {

        @Override
        public void onEvent_MEMBERS_SET(@NonNull IMHConference sender, @NonNull MEMBERS_SET.Added watchEvent) {

        }

        @Override
        public void onEvent_MEMBERS_SET(@NonNull IMHConference sender, @NonNull MEMBERS_SET.Removed watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONFERENCE_CONNECTED watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONFERENCE_DISCONNECTED watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull STATUS watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull SESSION watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CHAIRMAN_ID watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull PPT_SHOWER_ID watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull PPT_SHARING_CHANGED watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull TAKE_ATTENDANCE_CHANGED watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONTROL_MODE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONTROLLED_LAYOUT_CHANGED watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull APPLIED_FLOOR_MEMBERS watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull APPLIED_FLOOR_LIST_FOR_EDU watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull SPEAKING_LIST watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_TOTAL watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_IN_CONF watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_LIVE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_OF_CONTROL_TOTAL watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull MEMBER_COUNT_CHANGED watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull VIDEO_SOURCE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull TIMEOUT_WARNING watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull RESERVATION_MEETING_TIME_OUT watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull RELOAD_STREAM_BY_QOS_UP watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull RELOAD_STREAM_BY_QOS_DOWN watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull RECORD_STATE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull IS_START_LIVE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONFERENCE_LIVE_STATE_WEB watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONF_CHILDREN_CHANGE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHConference sender, @NonNull CONF_MYSELF_LABEL_CHANGED watchEvent) {

        }

    }

    /**
     * The members of the conference; the item is the member added or removed.
     */
    public static class MEMBERS_SET {

        /**
         * Both set events use the field name "members". Their item is the single participant added
         * or removed, not the whole set.
         */
        public static class Added extends WatchEventSetAdded<IMHParticipant> {

            @Keep
            public Added(IMHParticipant item) {
                // The one-argument form passes a null cause to the base, so listeners must allow
                // for a missing cause.
                super("members", item, null);
            }

            @Keep
            public Added(IMHParticipant item, WatchEventCollection.Cause cause) {
                super("members", item, cause);
            }
        }

        public static class Removed extends WatchEventSetRemoved<IMHParticipant> {

            @Keep
            public Removed(IMHParticipant item) {
                super("members", item, null);
            }

            @Keep
            public Removed(IMHParticipant item, WatchEventCollection.Cause cause) {
                // This mirrors Added.Removed(item, cause), passing the same field name and the
                // cause as given.
                super("members", item, cause);
            }
        }
    }

    /**
     * The media call of the conference is connected.
     */
    public static class CONFERENCE_CONNECTED extends WatchEvent {

        @Keep
        public CONFERENCE_CONNECTED() {
            // Plain events give the base a name equal to their class name. They carry no old or
            // new value, so a handler has only the sender to read state from.
            super("CONFERENCE_CONNECTED");
        }
    }

    /**
     * The conference was released (exit, end or failure).
     */
    public static class CONFERENCE_DISCONNECTED extends WatchEvent {

        @Keep
        public CONFERENCE_DISCONNECTED() {
            super("CONFERENCE_DISCONNECTED");
        }
    }

    /**
     * Not started, ongoing, ended.
     */
    public static class STATUS extends WatchEventField<IMHConference.Status> {

        @Keep
        public STATUS(IMHConference.Status oldValue, IMHConference.Status newValue) {
            // Old and new values are passed straight to the base without any check, so either may
            // be null.
            super("status", oldValue, newValue);
        }
    }

    /**
     * The session of the conference (its invitees) changed.
     */
    public static class SESSION extends WatchEvent {

        @Keep
        public SESSION() {
            super("SESSION");
        }
    }

    public static class CHAIRMAN_ID extends WatchEventFieldLong {

        @Keep
        public CHAIRMAN_ID(long oldValue, long newValue) {
            // The field name passed to the base is "chairmanId", while the class name is
            // CHAIRMAN_ID. Field events are named by field rather than by class.
            super("chairmanId", oldValue, newValue);
        }
    }

    public static class PPT_SHOWER_ID extends WatchEventFieldLong {

        @Keep
        public PPT_SHOWER_ID(long oldValue, long newValue) {
            super("pptShowerId", oldValue, newValue);
        }
    }

    public static class PPT_SHARING_CHANGED extends WatchEvent {

        @Keep
        public PPT_SHARING_CHANGED() {
            super("PPT_SHARING_CHANGED");
        }
    }

    /**
     * The roll-called member.
     */
    public static class TAKE_ATTENDANCE_CHANGED extends WatchEventFieldLong {

        @Keep
        public TAKE_ATTENDANCE_CHANGED(long oldValue, long newValue) {
            // The base field name is "takeAttendanceId", which differs in form from the class
            // name. Code that matches events by name must use this string.
            super("takeAttendanceId", oldValue, newValue);
        }
    }

    /**
     * Free talk (false) or chairman-controlled talk (true).
     */
    public static class CONTROL_MODE extends WatchEventFieldBoolean {

        @Keep
        public CONTROL_MODE(boolean oldValue, boolean newValue) {
            // The base field name is "chairControl", not the class name.
            super("chairControl", oldValue, newValue);
        }
    }

    /**
     * The layout sync of the controller changed.
     */
    public static class CONTROLLED_LAYOUT_CHANGED extends WatchEvent {

        @Keep
        public CONTROLLED_LAYOUT_CHANGED() {
            super("CONTROLLED_LAYOUT_CHANGED");
        }
    }

    /**
     * The members applying for the floor changed.
     */
    public static class APPLIED_FLOOR_MEMBERS extends WatchEvent {

        @Keep
        public APPLIED_FLOOR_MEMBERS() {
            super("APPLIED_FLOOR_MEMBERS");
        }
    }

    public static class APPLIED_FLOOR_LIST_FOR_EDU extends WatchEvent {

        @Keep
        public APPLIED_FLOOR_LIST_FOR_EDU() {
            super("APPLIED_FLOOR_LIST_FOR_EDU");
        }
    }

    /**
     * The members speaking now changed.
     */
    public static class SPEAKING_LIST extends WatchEvent {

        @Keep
        public SPEAKING_LIST() {
            super("SPEAKING_LIST");
        }
    }

    public static class MEMBER_COUNT_OF_TOTAL extends WatchEventFieldInt {

        @Keep
        public MEMBER_COUNT_OF_TOTAL(int oldValue, int newValue) {
            // Field events for counts carry primitive ints, so neither value can be null.
            super("memberCountOfTotal", oldValue, newValue);
        }
    }

    public static class MEMBER_COUNT_OF_IN_CONF extends WatchEventFieldInt {

        @Keep
        public MEMBER_COUNT_OF_IN_CONF(int oldValue, int newValue) {
            super("memberCountOfInConf", oldValue, newValue);
        }
    }

    public static class MEMBER_COUNT_OF_LIVE extends WatchEventFieldInt {

        @Keep
        public MEMBER_COUNT_OF_LIVE(int oldValue, int newValue) {
            super("memberCountOfLive", oldValue, newValue);
        }
    }

    public static class MEMBER_COUNT_OF_CONTROL_TOTAL extends WatchEventFieldInt {

        @Keep
        public MEMBER_COUNT_OF_CONTROL_TOTAL(int oldValue, int newValue) {
            super("memberCountOfControlTotal", oldValue, newValue);
        }
    }

    /**
     * The members known locally were added or removed.
     */
    public static class MEMBER_COUNT_CHANGED extends WatchEvent {

        @Keep
        public MEMBER_COUNT_CHANGED() {
            super("MEMBER_COUNT_CHANGED");
        }
    }

    public static class VIDEO_SOURCE extends WatchEventFieldString {

        @Keep
        public VIDEO_SOURCE(String oldValue, String newValue) {
            // Old and new are Strings passed through unchecked, so either may be null.
            super("videoSource", oldValue, newValue);
        }
    }

    public static class TIMEOUT_WARNING extends WatchEventFieldBoolean {

        @Keep
        public TIMEOUT_WARNING(boolean oldValue, boolean newValue) {
            // Old and new are primitive booleans, so a change here is always between true and
            // false.
            super("timeoutWarning", oldValue, newValue);
        }
    }

    public static class RESERVATION_MEETING_TIME_OUT extends WatchEvent {

        @Keep
        public RESERVATION_MEETING_TIME_OUT() {
            super("RESERVATION_MEETING_TIME_OUT");
        }
    }

    public static class RELOAD_STREAM_BY_QOS_UP extends WatchEvent {

        @Keep
        public RELOAD_STREAM_BY_QOS_UP() {
            super("RELOAD_STREAM_BY_QOS_UP");
        }
    }

    public static class RELOAD_STREAM_BY_QOS_DOWN extends WatchEvent {

        @Keep
        public RELOAD_STREAM_BY_QOS_DOWN() {
            super("RELOAD_STREAM_BY_QOS_DOWN");
        }
    }

    public static class RECORD_STATE extends WatchEventFieldBoolean {

        @Keep
        public RECORD_STATE(boolean oldValue, boolean newValue) {
            // The base field name is "recording", not RECORD_STATE.
            super("recording", oldValue, newValue);
        }
    }

    public static class IS_START_LIVE extends WatchEventFieldBoolean {

        @Keep
        public IS_START_LIVE(boolean oldValue, boolean newValue) {
            // The base field name is "living", not IS_START_LIVE.
            super("living", oldValue, newValue);
        }
    }

    public static class CONFERENCE_LIVE_STATE_WEB extends WatchEvent {

        @Keep
        public CONFERENCE_LIVE_STATE_WEB() {
            super("CONFERENCE_LIVE_STATE_WEB");
        }
    }

    public static class CONF_CHILDREN_CHANGE extends WatchEvent {

        @Keep
        public CONF_CHILDREN_CHANGE() {
            super("CONF_CHILDREN_CHANGE");
        }
    }

    public static class CONF_MYSELF_LABEL_CHANGED extends WatchEvent {

        @Keep
        public CONF_MYSELF_LABEL_CHANGED() {
            super("CONF_MYSELF_LABEL_CHANGED");
        }
    }

    /**
     * Only one participant overload takes a thread mode and a throttle in milliseconds. The
     * conference and myself registrations shown here take just the watcher.
     */
    public interface IMHConferenceWatchable extends IMHWatchable {

        void addConfWatcher(ConfWatcher watcher);

        void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher);

        void addMyselfWatcher(MHWatch4Myself.MyselfWatcher watcher);
    }
}
