/*
 * Defines the watch contract for an audio stream object: one interface that combines audio-stream,
 * QoS-status and QoS-audio watcher registration, a concrete watchable that implements it, and the
 * watcher base types handed to it. Every registration method in WatchableAudioStream forwards to
 * the single watch info inherited from MHWatchableObject, so watchers of all three kinds share one
 * registry and are notified from it. AudioStreamWatcher offers only a catch-all hook and has no
 * typed per-field dispatch.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventField;

import java.util.HashMap;

public class MHWatch4AudioStream {
    /**
     * Extends the QoS status and QoS audio watchable interfaces, so an implementer must also
     * supply their add methods, as WatchableAudioStream does below.
     */
    public interface IMHAudioStreamWatchable extends IMHWatchable, MHWatch4QosStatus.IMHQosStatusWatchable, MHWatch4QosAudio.IMHQosStatusAudioWatchable {
        /** Register the StreamWatcher with specified related Thread */
        void addAudioStreamWatcher(AudioStreamWatcher watcher, MHThreadModeEnum threadMode, long delayMillis);
        /** Register the StreamWatcher */
        void addAudioStreamWatcher(final AudioStreamWatcher watcher);
        /** Register the StreamWatcherCombined with specified related Thread */
        void addAudioStreamWatcher(AudioStreamWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis);
        /** Register the StreamWatcherCombined */
        void addAudioStreamWatcher(final AudioStreamWatcherCombined combined);
    }

    static HashMap<String, Class<? extends WatchEventField>> eventClassByName = new HashMap<>();

    /**
     * Each of the twelve add methods is a one-line delegation. The overloads that take a thread
     * mode and delay pass both unchanged to addWatcherWithMode, and the others call addWatcher
     * with whatever defaults the watch info applies.
     */
    static class WatchableAudioStream extends MHWatchableObject implements IMHAudioStreamWatchable {
        @Override
        public void addAudioStreamWatcher(AudioStreamWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }

        @Override
        public void addAudioStreamWatcher(AudioStreamWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addAudioStreamWatcher(AudioStreamWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(combined, threadMode, delayMillis);
        }

        @Override
        public void addAudioStreamWatcher(AudioStreamWatcherCombined combined) {
            getWatchInfo().addWatcher(combined);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(combined, threadMode, delayMillis);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcherCombined combined) {
            getWatchInfo().addWatcher(combined);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcher watcher, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(watcher, threadMode, delayMillis);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcher watcher) {
            getWatchInfo().addWatcher(watcher);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcherCombined combined, MHThreadModeEnum threadMode, long delayMillis) {
            getWatchInfo().addWatcherWithMode(combined, threadMode, delayMillis);
        }

        @Override
        public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcherCombined combined) {
            getWatchInfo().addWatcher(combined);
        }
    }

    interface IUnifiedEvent {}

    /**
     * Watches IMHAudioStream values. Unlike the chat call watchers, it declares no typed event
     * handlers.
     */
    public static abstract class AudioStreamWatcher extends MHSimpleWatcher<IMHAudioStream> {
        @Override
        public final void onEvent(@NonNull IMHAudioStream audioStream, @NonNull WatchEvent event) {
            if (onAnyEvent(audioStream, event)) {
                return;
            }
        }

        /**
         * The single hook subclasses can override to react to audio stream events. The default
         * does nothing and returns false.
         */
        public boolean onAnyEvent(@NonNull IMHAudioStream audioStream, @NonNull WatchEvent event) {
            return false;
        }
    }

    /**
     * Concrete watcher that keeps the default onAnyEvent, so it can be instantiated and registered
     * directly or overridden anonymously.
     */
    public static class SimpleAudioStreamWatcher extends AudioStreamWatcher {
    }

    /**
     * Composite watcher type accepted by the combined add overloads. It is stored in the same
     * watch info as plain watchers.
     */
    public static abstract class AudioStreamWatcherCombined extends MHWatcherComposited<IMHAudioStream> {
    }
}
