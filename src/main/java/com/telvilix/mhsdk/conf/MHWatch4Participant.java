/*
 * Models a conference participant's observable state: a watchable object whose setters write
 * reflected fields and emit typed change events, the event classes themselves, and watcher base
 * classes that route each incoming event to one callback per event type. A setter reads the old
 * value through a Field handle and compares it with the new one. On a change it writes the new
 * value, then hands an event to getWatchInfo(), inherited from MHWatchableObject, where registered
 * watchers receive it. WatchableParticipant also accepts video stream, audio stream and QoS
 * watchers, and each of its registration methods forwards to getWatchInfo(). fieldEventClasses
 * ties field names to the event classes fired for them.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldBoolean;
import com.telvilix.mhsdk.watch.WatchEventFieldInt;
import com.telvilix.mhsdk.watch.WatchEventFieldString;
import com.telvilix.mhsdk.watch.WatchEventMapAdded;
import com.telvilix.mhsdk.watch.WatchEventMapCleared;
import com.telvilix.mhsdk.watch.WatchEventMapRemoved;
import com.telvilix.mhsdk.watch.WatchEventMapUpdated;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Holder class only: everything in it is a static nested type or the static fieldEventClasses
 * table.
 */
public class MHWatch4Participant {

    /**
     * Reads and writes each watched value through a Field handle looked up by name rather than by
     * direct access, so renaming an underlying field also requires changing the matching string
     * here.
     */
    static class WatchableParticipant extends MHWatchableObject  implements IMHParticipantWatchable {

        /**
         * Resolved once per instance during construction, before any getter or setter can run; the
         * same seven names appear as keys of fieldEventClasses and as the name strings the
         * matching event constructors pass to their superclasses.
         */
        private final Field
                _field__cause = NotifiableHelper.getField(this, "cause"),
                _field__hidingController = NotifiableHelper.getField(this, "hidingController"),
                _field__observedType = NotifiableHelper.getField(this, "observedType"),
                _field__mute = NotifiableHelper.getField(this, "mute"),
                _field__videoStatus = NotifiableHelper.getField(this, "videoStatus"),
                _field__online = NotifiableHelper.getField(this, "online"),
                _field__voiceLevel = NotifiableHelper.getField(this, "voiceLevel");

        /**
         * Every registration overload below forwards to getWatchInfo(). The three-argument forms
         * pass the thread mode and throttle interval through addWatcherWithMode, and the
         * one-argument forms use addWatcher.
         */
        @Override
        public void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addParticipantWatcher(ParticipantWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addParticipantWatcher(ParticipantWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * Stream and QoS watchers are registered on this participant's own watch info, the same
         * one the setters notify.
         */
        @Override
        public void addVideoStreamWatcher(MHWatch4VideoStream.VideoStreamWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addVideoStreamWatcher(MHWatch4VideoStream.VideoStreamWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addVideoStreamWatcher(MHWatch4VideoStream.VideoStreamWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addVideoStreamWatcher(MHWatch4VideoStream.VideoStreamWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addAudioStreamWatcher(MHWatch4AudioStream.AudioStreamWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addAudioStreamWatcher(MHWatch4AudioStream.AudioStreamWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addAudioStreamWatcher(MHWatch4AudioStream.AudioStreamWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addAudioStreamWatcher(MHWatch4AudioStream.AudioStreamWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcher watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcherCombined watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        /**
         * The intersection bound admits only WatchEvent subclasses that implement this holder's
         * package-private IUnifiedEvent marker, meaning the event types declared in this file, so
         * events from other holders are rejected at compile time.
         */
        protected <T extends WatchEvent & IUnifiedEvent> void postEvent(@NonNull T watchEvent) {
            getWatchInfo().notifyEvent(watchEvent);
        }

        public Boolean isMute() {
            // Returns the boxed value as stored, so null passes through, matching MUTE, which
            // carries Boolean old and new values.
            return (Boolean) NotifiableHelper.getFieldValue(_field__mute, this);
        }

        public void setMute(Boolean value) {
            // Reading the old value before writing lets the event carry both values; if the
            // comparison reports them equal, nothing is written or notified.
            Boolean oldValue = isMute();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                // The write precedes notification, so a watcher that reads isMute() while handling
                // MUTE sees the new value.
                NotifiableHelper.setFieldValue(_field__mute, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.MUTE(oldValue, value));
            }
        }

        /**
         * Never meets null: MHConfMember's voiceLevel starts at 0 and setVoiceLevel stores only
         * ints.
         */
        public int getVoiceLevel() {
            return (Integer) NotifiableHelper.getFieldValue(_field__voiceLevel, this);
        }

        public void setVoiceLevel(int value) {
            // Example: with 3 stored, setVoiceLevel(5) writes 5 and notifies VOICE_LEVEL(3, 5); a
            // second setVoiceLevel(5) compares 5 with 5 and does nothing. The ints are boxed for
            // equalsNullSafe.
            int oldValue = getVoiceLevel();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(_field__voiceLevel, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.VOICE_LEVEL(oldValue, value));
            }
        }

        /**
         * Never meets null: MHConfMember's online is a primitive boolean.
         */
        public boolean isOnline() {
            return (Boolean) NotifiableHelper.getFieldValue(_field__online, this);
        }

        public void setOnline(boolean value) {
            // The change is announced as IN_CONF, whose name string is online, which is why
            // fieldEventClasses maps online to IN_CONF.
            boolean oldValue = isOnline();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(_field__online, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.IN_CONF(oldValue, value));
            }
        }

        public int getVideoStatus() {
            // The Integer cast is unboxed on return, so this getter depends on the field holding a
            // non-null value.
            return (Integer) NotifiableHelper.getFieldValue(_field__videoStatus, this);
        }

        public void setVideoStatus(int value) {
            // Same compare, write, notify sequence as setVoiceLevel, reported as VIDEO_STATUS with
            // the int old and new values.
            int oldValue = getVideoStatus();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(_field__videoStatus, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.VIDEO_STATUS(oldValue, value));
            }
        }

        public String getCause() {
            // Unlike the primitive getters, this one may return null, and null is a storable value
            // passed through unchanged.
            return (String) NotifiableHelper.getFieldValue(_field__cause, this);
        }

        public void setCause(String value) {
            String oldValue = getCause();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(_field__cause, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.CAUSE(oldValue, value));
            }
        }

        public boolean isHidingController() {
            // The cast value is unboxed on return, as in isObservedType below, so both depend on
            // the field holding a non-null Boolean.
            return (Boolean) NotifiableHelper.getFieldValue(_field__hidingController, this);
        }

        public void setHidingController(boolean value) {
            boolean oldValue = isHidingController();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(_field__hidingController, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.HIDING_CONTROLLER(oldValue, value));
            }
        }

        public boolean isObservedType() {
            return (Boolean) NotifiableHelper.getFieldValue(_field__observedType, this);
        }

        public void setObservedType(boolean value) {
            // OBSERVED_TYPE is notified with the previous and new flag only when they differ.
            boolean oldValue = isObservedType();
            if (!ObjectUtil.equalsNullSafe(oldValue, value)) {
                NotifiableHelper.setFieldValue(_field__observedType, this, value);
                getWatchInfo().notifyEvent(new MHWatch4Participant.OBSERVED_TYPE(oldValue, value));
            }
        }

    }

    /**
     * Turns the single onEvent(sender, WatchEvent) callback into one abstract callback per
     * participant event type. Subclasses must implement all thirteen, or extend
     * SimpleParticipantWatcher and override only some.
     */
    public static abstract class ParticipantWatcher extends MHSimpleWatcher<IMHParticipant> {

        /**
         * Final, so the routing cannot be replaced; override onAnyEvent to see every event first.
         * An event matching none of the thirteen types falls through without any callback.
         */
        @Override
        public final void onEvent(@NonNull IMHParticipant sender, @NonNull WatchEvent watchEvent) {
            // Returning true from onAnyEvent consumes the event and skips the typed callback.
            if(onAnyEvent(sender, watchEvent)) {
                return;
            }
            // No event class in this file extends another, so at most one check matches, and the
            // order only affects how many tests run.
            if (watchEvent instanceof MUTE) {
                onEvent(sender, (MUTE) watchEvent);
                return;
            }
            if (watchEvent instanceof VOICE_LEVEL) {
                onEvent(sender, (VOICE_LEVEL) watchEvent);
                return;
            }
            if (watchEvent instanceof IN_CONF) {
                onEvent(sender, (IN_CONF) watchEvent);
                return;
            }
            if (watchEvent instanceof VIDEO_STATUS) {
                onEvent(sender, (VIDEO_STATUS) watchEvent);
                return;
            }
            if (watchEvent instanceof CAUSE) {
                onEvent(sender, (CAUSE) watchEvent);
                return;
            }
            if (watchEvent instanceof HIDING_CONTROLLER) {
                onEvent(sender, (HIDING_CONTROLLER) watchEvent);
                return;
            }
            if (watchEvent instanceof OBSERVED_TYPE) {
                onEvent(sender, (OBSERVED_TYPE) watchEvent);
                return;
            }
            // All four VIDEO_STREAMS_MAP classes report the same videoStreams name, so the subtype
            // alone tells add, remove, update and clear apart before routing to the
            // onEvent_VIDEO_STREAMS_MAP overloads.
            if (watchEvent instanceof VIDEO_STREAMS_MAP.Added) {
                onEvent_VIDEO_STREAMS_MAP(sender, (VIDEO_STREAMS_MAP.Added) watchEvent);
                return;
            }
            if (watchEvent instanceof VIDEO_STREAMS_MAP.Removed) {
                onEvent_VIDEO_STREAMS_MAP(sender, (VIDEO_STREAMS_MAP.Removed) watchEvent);
                return;
            }
            if (watchEvent instanceof VIDEO_STREAMS_MAP.Updated) {
                onEvent_VIDEO_STREAMS_MAP(sender, (VIDEO_STREAMS_MAP.Updated) watchEvent);
                return;
            }
            if (watchEvent instanceof VIDEO_STREAMS_MAP.Cleared) {
                onEvent_VIDEO_STREAMS_MAP(sender, (VIDEO_STREAMS_MAP.Cleared) watchEvent);
                return;
            }
            // STATUS and VIDEO_CAPCITY carry only a name, so their callbacks receive no old or new
            // value.
            if (watchEvent instanceof MHWatch4Participant.STATUS) {
                onEvent(sender, (MHWatch4Participant.STATUS) watchEvent);
                return;
            }
            if (watchEvent instanceof MHWatch4Participant.VIDEO_CAPCITY) {
                onEvent(sender, (MHWatch4Participant.VIDEO_CAPCITY) watchEvent);
                return;
            }
        }

        /**
         * The default hook returns false, letting every event reach its typed callback.
         */
        public boolean onAnyEvent(@NonNull IMHParticipant sender, @NonNull WatchEvent watchEvent) {
            return false;
        }

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull VIDEO_STATUS watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull OBSERVED_TYPE watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull MUTE watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull VOICE_LEVEL watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull IN_CONF watchEvent);

        public abstract void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull VIDEO_STREAMS_MAP.Updated watchEvent);

        public abstract void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull VIDEO_STREAMS_MAP.Removed watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull CAUSE watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull STATUS watchEvent);

        public abstract void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull VIDEO_STREAMS_MAP.Added watchEvent);

        public abstract void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull VIDEO_STREAMS_MAP.Cleared watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull VIDEO_CAPCITY watchEvent);

        public abstract void onEvent(@NonNull IMHParticipant sender, @NonNull HIDING_CONTROLLER watchEvent);

    }
    /**
     * Adds no behaviour; it fixes the composite watcher's sender type to IMHParticipant so the
     * matching addParticipantWatcher overloads can accept it.
     */
    public static abstract class ParticipantWatcherCombined  extends MHWatcherComposited<IMHParticipant> {}

    /**
     * Implements every typed callback as a no-op, so a subclass overrides just the events it needs
     * and the rest are dropped silently.
     */
    public static class SimpleParticipantWatcher extends MHWatch4Participant.ParticipantWatcher {

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VIDEO_STATUS watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.OBSERVED_TYPE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.MUTE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VOICE_LEVEL watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.IN_CONF watchEvent) {

        }

        @Override
        public void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VIDEO_STREAMS_MAP.Updated watchEvent) {

        }

        @Override
        public void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VIDEO_STREAMS_MAP.Removed watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.CAUSE watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.STATUS watchEvent) {

        }

        @Override
        public void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VIDEO_STREAMS_MAP.Added watchEvent) {

        }

        @Override
        public void onEvent_VIDEO_STREAMS_MAP(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VIDEO_STREAMS_MAP.Cleared watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.VIDEO_CAPCITY watchEvent) {

        }

        @Override
        public void onEvent(@NonNull IMHParticipant sender, @NonNull MHWatch4Participant.HIDING_CONTROLLER watchEvent) {

        }

    }

    // Maps each watched field name to the event class fired when it changes.
    static HashMap<String, Class<? extends WatchEventField>> fieldEventClasses = new HashMap<String, Class<? extends WatchEventField>>();

    static {
        // Seven entries, one per Field handle in WatchableParticipant. Each value's constructor
        // passes the same string as its key, for example online to IN_CONF. VIDEO_STREAMS_MAP,
        // STATUS and VIDEO_CAPCITY have no entry.
        fieldEventClasses.put("cause", MHWatch4Participant.CAUSE.class);
        fieldEventClasses.put("voiceLevel", MHWatch4Participant.VOICE_LEVEL.class);
        fieldEventClasses.put("observedType", MHWatch4Participant.OBSERVED_TYPE.class);
        fieldEventClasses.put("mute", MHWatch4Participant.MUTE.class);
        fieldEventClasses.put("videoStatus", MHWatch4Participant.VIDEO_STATUS.class);
        fieldEventClasses.put("hidingController", MHWatch4Participant.HIDING_CONTROLLER.class);
        fieldEventClasses.put("online", MHWatch4Participant.IN_CONF.class);
    }

    /**
     * Groups the four change events for the videoStreams map, keyed by stream level with a
     * VideoStream value. Every constructor reports the map name videoStreams, and the shorter
     * overloads pass a null cause.
     */
    public static class VIDEO_STREAMS_MAP {

        public static class Added extends WatchEventMapAdded<MHStreamDescription.LevelEnum, VideoStream> implements IUnifiedEvent {

            @Keep
            public Added(MHStreamDescription.LevelEnum key, VideoStream value){
                super("videoStreams", key, value, null);
            }

            @Keep
            public Added(MHStreamDescription.LevelEnum key, VideoStream value, WatchEventCollection.Cause cause){
                super("videoStreams", key, value, cause);
            }


        }

        public static class Removed extends WatchEventMapRemoved<MHStreamDescription.LevelEnum, VideoStream> implements IUnifiedEvent {

            @Keep
            public Removed(MHStreamDescription.LevelEnum key, VideoStream value){
                super("videoStreams", key, value, null);
            }

            @Keep
            public Removed(MHStreamDescription.LevelEnum key, VideoStream value, WatchEventCollection.Cause cause){
                super("videoStreams", key, value, cause);
            }


        }

        /**
         * Carries no key or value, only the map name and an optional cause.
         */
        public static class Cleared extends WatchEventMapCleared implements IUnifiedEvent {

            @Keep
            public Cleared(){
                super("videoStreams", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause){
                super("videoStreams", cause);
            }


        }

        public static class Updated extends WatchEventMapUpdated<MHStreamDescription.LevelEnum, VideoStream> implements IUnifiedEvent {

            /**
             * Carries both the replaced and the replacing VideoStream for one key.
             */
            @Keep
            public Updated(MHStreamDescription.LevelEnum key, VideoStream oldValue, VideoStream newValue    ){
                super("videoStreams", key, oldValue, newValue, null);
            }

            @Keep
            public Updated(MHStreamDescription.LevelEnum key, VideoStream oldValue, VideoStream newValue, WatchEventCollection.Cause cause){
                super("videoStreams", key, oldValue, newValue, cause);
            }

        }

    }

    /**
     * Carries the int old and new values produced by setVideoStatus.
     */
    public static class VIDEO_STATUS extends WatchEventFieldInt implements IUnifiedEvent {

        @Keep
        public VIDEO_STATUS(int oldValue, int newValue) {
            super("videoStatus", oldValue, newValue);
        }

    }

    public static class OBSERVED_TYPE extends WatchEventFieldBoolean implements IUnifiedEvent {

        @Keep
        public OBSERVED_TYPE(boolean oldValue, boolean newValue) {
            super("observedType", oldValue, newValue);
        }

    }

    /**
     * Uses the generic Boolean field event rather than WatchEventFieldBoolean, so the nullable
     * Boolean from isMute can be carried as it is.
     */
    public static class MUTE extends WatchEventField<Boolean> implements IUnifiedEvent {

        @Keep
        public MUTE(Boolean oldValue, Boolean newValue) {
            super("mute", oldValue, newValue);
        }

    }

    public static class VOICE_LEVEL extends WatchEventFieldInt implements IUnifiedEvent {

        @Keep
        public VOICE_LEVEL(int oldValue, int newValue) {
            super("voiceLevel", oldValue, newValue);
        }

    }

    /**
     * Reports changes of the online field despite the class name; setOnline is what creates it.
     */
    public static class IN_CONF extends WatchEventFieldBoolean implements IUnifiedEvent {

        @Keep
        public IN_CONF(boolean oldValue, boolean newValue) {
            super("online", oldValue, newValue);
        }

    }

    public static class CAUSE extends WatchEventFieldString implements IUnifiedEvent {

        @Keep
        public CAUSE(String oldValue, String newValue) {
            super("cause", oldValue, newValue);
        }

    }

    /**
     * Carries no values, and its name string matches the class name.
     */
    public static class VIDEO_CAPCITY extends WatchEvent implements IUnifiedEvent {

        @Keep
        public VIDEO_CAPCITY() {
            super("VIDEO_CAPCITY");
        }

    }

    public static class HIDING_CONTROLLER extends WatchEventFieldBoolean implements IUnifiedEvent {

        @Keep
        public HIDING_CONTROLLER(boolean oldValue, boolean newValue) {
            super("hidingController", oldValue, newValue);
        }

    }

    /**
     * Value-less like VIDEO_CAPCITY; ParticipantWatcher routes it to its own STATUS callback.
     */
    public static class STATUS extends WatchEvent implements IUnifiedEvent {

        @Keep
        public STATUS() {
            super("STATUS");
        }

    }


    /**
     * Marker with package access that postEvent requires, which limits posting to the event
     * classes of this holder. MHWatch4QosAudio declares its own marker of the same name, and the
     * two are unrelated types.
     */
    interface IUnifiedEvent {}

    /**
     * Combines participant registration with the video stream, audio stream and three QoS
     * watchable interfaces, so one participant accepts all six watcher families;
     * WatchableParticipant implements each method by forwarding to its watch info.
     */
    public interface IMHParticipantWatchable extends
            IMHWatchable,
            MHWatch4VideoStream.IMHVideoStreamWatchable,
            MHWatch4AudioStream.IMHAudioStreamWatchable,
            MHWatch4QosStatus.IMHQosStatusWatchable,
            MHWatch4QosVideo.IMHQosStatusVideoWatchable,
            MHWatch4QosAudio.IMHQosStatusAudioWatchable {

        /**
         * Each family offers four overloads: a plain or composite watcher, each with or without a
         * thread mode and throttle.
         */
        void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addParticipantWatcher(MHWatch4Participant.ParticipantWatcher watcher);

        void addParticipantWatcher(ParticipantWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addParticipantWatcher(ParticipantWatcherCombined watcher);
    }


}
