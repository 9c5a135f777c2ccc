/*
 * Defines the status-change event for a video stream, plus a watchable stream object that also
 * accepts QoS status and QoS video watchers. IMHVideoStreamWatchable extends both QoS watchable
 * interfaces, so WatchableVideoStream implements twelve add methods. Each of them puts its watcher
 * into the same getWatchInfo() list. setStatus reads the current status through a reflected field,
 * stores a changed value and raises a STATUS event. The typed watchers here then route each event
 * by its class.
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
import com.telvilix.mhsdk.watch.WatchEventField;

import java.lang.reflect.Field;
import java.util.HashMap;

public class MHWatch4VideoStream {

    /**
     * Event for a status change. Its name "status" must match the reflected field name and the key
     * in VideoStreamFieldClasses.
     */
    public static class STATUS extends WatchEventField<IMHVideoStream.Status> implements IUnifiedEvent {
        @Keep
        public STATUS(IMHVideoStream.Status oldValue, IMHVideoStream.Status newValue) {
            super("status", oldValue, newValue);
        }
    }

    static class WatchableVideoStream extends MHWatchableObject implements IMHVideoStreamWatchable{
        /**
         * Resolved once per instance; getStatus and setStatus both depend on this lookup by name.
         */
        private final Field statusField = NotifiableHelper.getField(this, "status");

        /**
         * Every add method registers into the one list from getWatchInfo(). The overloads that
         * take a mode and delay pass them to addWatcherWithMode; the others use addWatcher.
         */
        @Override
        public void addVideoStreamWatcher(VideoStreamWatcher videoStreamWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(videoStreamWatcher, mode, delay);
        }

        @Override
        public void addVideoStreamWatcher(VideoStreamWatcher videoStreamWatcher) {
            getWatchInfo().addWatcher(videoStreamWatcher);
        }

        @Override
        public void addVideoStreamWatcher(VideoStreamWatcherCombined videoStreamWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(videoStreamWatcher, mode, delay);
        }

        @Override
        public void addVideoStreamWatcher(VideoStreamWatcherCombined videoStreamWatcher) {
            getWatchInfo().addWatcher(videoStreamWatcher);
        }

        /**
         * These QoS overloads come from the inherited QoS watchable interfaces. They register into
         * this same list, not into a separate QoS object.
         */
        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcher qosStatusWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(qosStatusWatcher, mode, delay);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcher qosStatusWatcher) {
            getWatchInfo().addWatcher(qosStatusWatcher);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcherCombined qosStatusWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(qosStatusWatcher, mode, delay);
        }

        @Override
        public void addQosStatusWatcher(MHWatch4QosStatus.QosStatusWatcherCombined qosStatusWatcher) {
            getWatchInfo().addWatcher(qosStatusWatcher);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcher qosVideoWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(qosVideoWatcher, mode, delay);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcher qosVideoWatcher) {
            getWatchInfo().addWatcher(qosVideoWatcher);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcherCombined qosVideoWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(qosVideoWatcher, mode, delay);
        }

        @Override
        public void addQosVideoWatcher(MHWatch4QosVideo.QosVideoWatcherCombined qosVideoWatcher) {
            getWatchInfo().addWatcher(qosVideoWatcher);
        }

        /**
         * Reads the value through the reflected field instead of a direct field access.
         */
        public IMHVideoStream.Status getStatus() {
            return (IMHVideoStream.Status) NotifiableHelper.getFieldValue(statusField, this);
        }

        /**
         * Equal values return with no event. Otherwise the value is stored first and then the
         * event is raised, so the field is already updated when watchers are notified. Example:
         * going from A to B stores B and raises STATUS(A, B); setting B again raises nothing.
         */
        public void setStatus(IMHVideoStream.Status v) {
            IMHVideoStream.Status oldValue=getStatus();
            if(ObjectUtil.equalsNullSafe(oldValue,v)) {
                return;
            }
            NotifiableHelper.setFieldValue(statusField, this, v);
            getWatchInfo().notifyEvent(new STATUS(oldValue ,v));
        }

    }

    /**
     * No-op typed handler, useful when only onAnyEvent is overridden.
     */
    public static class SimpleVideoStreamWatcher extends VideoStreamWatcher{

        @Override
        public void onEvent(@NonNull IMHVideoStream _sender, @NonNull STATUS what) {
            // do nothing
        }
    }

    /**
     * Empty marker interface for this file's event class.
     */
    interface IUnifiedEvent {

    }

    public static abstract class VideoStreamWatcher extends MHSimpleWatcher<IMHVideoStream> {
        @Override
        public final void onEvent(@NonNull IMHVideoStream _sender, @NonNull WatchEvent _what) {
            if(onAnyEvent(_sender, _what))
                return;
            if(_what instanceof STATUS) {
                onEvent(_sender, (STATUS) _what);
                return;
            }
        }
        /**
         * Return true to handle the event here and skip the typed dispatch.
         */
        public boolean onAnyEvent(@NonNull IMHVideoStream _sender, @NonNull WatchEvent _what){
            // do nothing
            return false;
        }

        public abstract void onEvent(@NonNull IMHVideoStream _sender, @NonNull STATUS _what);

    }

    /**
     * Combining the three interfaces lets one object take watchers for the stream and for both
     * kinds of QoS.
     */
    public interface IMHVideoStreamWatchable extends IMHWatchable, MHWatch4QosStatus.IMHQosStatusWatchable, MHWatch4QosVideo.IMHQosStatusVideoWatchable
    {
        void addVideoStreamWatcher(VideoStreamWatcher obj, MHThreadModeEnum threadMode, long delay);
        void addVideoStreamWatcher(VideoStreamWatcher obj);
        void addVideoStreamWatcher(VideoStreamWatcherCombined obj, MHThreadModeEnum threadMode, long delay);
        void addVideoStreamWatcher(VideoStreamWatcherCombined obj);
    }

    /**
     * Adds nothing to its base; it gives the combined overloads a distinct parameter type.
     */
    public static abstract class VideoStreamWatcherCombined extends MHWatcherComposited<IMHVideoStream> {
        // nothing
    }
    /**
     * Maps the field name to its event class; filled once at class load.
     */
    static HashMap<String, Class<? extends WatchEventField>> VideoStreamFieldClasses=new HashMap<String, Class<? extends WatchEventField>>();
    static {
        VideoStreamFieldClasses.put("status", STATUS.class);
    }
}
