/*
 * Defines the single audio QoS event, AUDIO_PROCESS_DELAY, and a watcher base that routes it to a
 * typed callback. Watchers are registered in two ways: through the IMHQosStatusAudioWatchable
 * interface on objects that implement it, or through Helper by code holding an MHQosAudio. Helper
 * forwards both registrations and posted events to that object's getWatchInfo().
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;

import java.util.HashMap;

public class MHWatch4QosAudio {

    /**
     * Only AUDIO_PROCESS_DELAY reaches a typed callback. onAnyEvent returning true consumes an
     * event first, and any other event is ignored.
     */
    public static abstract class QosAudioWatcher extends MHSimpleWatcher<IMHQosStatusAudio> {

        @Override
        public final void onEvent(@NonNull IMHQosStatusAudio sender, @NonNull WatchEvent watchEvent) {
            if(onAnyEvent(sender, watchEvent)) {
                return;
            }
            if (watchEvent instanceof AUDIO_PROCESS_DELAY) {
                onEvent(sender, (AUDIO_PROCESS_DELAY) watchEvent);
                return;
            }
        }

        public boolean onAnyEvent(@NonNull IMHQosStatusAudio sender, @NonNull WatchEvent watchEvent) {
            return false;
        }

        public abstract void onEvent(@NonNull IMHQosStatusAudio sender, @NonNull AUDIO_PROCESS_DELAY watchEvent);

    }
    /**
     * Fixes the composite watcher's sender type to IMHQosStatusAudio for the combined registration
     * overloads.
     */
    public static abstract class QosAudioWatcherCombined  extends MHWatcherComposited<IMHQosStatusAudio> {}

    /**
     * Provides an empty callback, so a watcher can be created without supplying one.
     */
    public static class SimpleQosAudioWatcher extends MHWatch4QosAudio.QosAudioWatcher {

        @Override
        public void onEvent(@NonNull IMHQosStatusAudio sender, @NonNull MHWatch4QosAudio.AUDIO_PROCESS_DELAY watchEvent) {

        }

    }

    // Maps each watched field name to the event class fired when it changes.
    static HashMap<String, Class<? extends WatchEventField>> fieldEventClasses = new HashMap<String, Class<? extends WatchEventField>>();

    /**
     * Value-less event carrying only its name, and fieldEventClasses holds no entry for it.
     */
    public static class AUDIO_PROCESS_DELAY extends WatchEvent implements IUnifiedEvent {

        @Keep
        public AUDIO_PROCESS_DELAY() {
            super("AUDIO_PROCESS_DELAY");
        }

    }

    /**
     * Separate from MHWatch4Participant's marker of the same name; Helper.postEvent accepts only
     * events implementing this one.
     */
    interface IUnifiedEvent {}

    public interface IMHQosStatusAudioWatchable extends IMHWatchable {

        void addQosAudioWatcher(QosAudioWatcher watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addQosAudioWatcher(QosAudioWatcher watcher);

        void addQosAudioWatcher(QosAudioWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs);

        void addQosAudioWatcher(QosAudioWatcherCombined watcher);
    }

    /**
     * Static helpers that register watchers on, and post events to, the watch info of a given
     * MHQosAudio.
     */
    static class Helper {

        /**
         * The thread mode and throttle go to addWatcherWithMode, while the one-argument variants
         * use addWatcher.
         */
        static void addQosAudioWatcherWithMode(MHQosAudio dependOnObject,  QosAudioWatcher watcher, MHThreadModeEnum threadMode, long throttleMs){
            dependOnObject.getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        static void addQosAudioWatcher(MHQosAudio dependOnObject,  QosAudioWatcher watcher){
            dependOnObject.getWatchInfo().addWatcher(watcher);
        }

        static void addQosAudioWatcherCombinedWithMode(MHQosAudio dependOnObject,  QosAudioWatcherCombined watcher, MHThreadModeEnum threadMode, long throttleMs){
            dependOnObject.getWatchInfo().addWatcherWithMode(watcher, threadMode, throttleMs);
        }

        static void addQosAudioWatcherCombined(MHQosAudio dependOnObject,  QosAudioWatcherCombined watcher){
            dependOnObject.getWatchInfo().addWatcher(watcher);
        }

        /**
         * The bound restricts posting to events of this holder; dependOnObject must be non-null,
         * since getWatchInfo() is called on it directly.
         */
        protected static <T extends WatchEvent & IUnifiedEvent> void postEvent(MHQosAudio dependOnObject, @NonNull T watchEvent) {
            dependOnObject.getWatchInfo().notifyEvent(watchEvent);
        }

    }
}
