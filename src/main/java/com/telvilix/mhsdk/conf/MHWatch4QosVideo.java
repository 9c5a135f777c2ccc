/*
 * Defines the size-change event for video QoS and the watcher types for it. The watchable side is
 * a set of static helpers that take an MHQosVideo. These helpers register watchers on its watch
 * list. setVideoSize compares the new size with getSize, writes the size field through reflection
 * and raises a RESOLUTION event with the old and new values. Each QosVideoWatcher then routes that
 * event to its typed handler.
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

import java.lang.reflect.Field;
import java.util.HashMap;

public class MHWatch4QosVideo {

    /**
     * Event for a size change. Its name "size" must match the reflected field and the key in
     * QosVideoFieldClasses.
     */
    public static class RESOLUTION extends WatchEventField<IMHQosStatusVideo.SizeEnum> implements IUnifiedEvent {
        @Keep
        public RESOLUTION(IMHQosStatusVideo.SizeEnum oldValue, IMHQosStatusVideo.SizeEnum newValue) {
            super("size", oldValue, newValue);
        }
    }

    /**
     * Static helpers that act on the MHQosVideo passed in as _this, in place of instance methods.
     */
    static class Helper {
        private final Field sizeField = NotifiableHelper.getField(this, "size");

        /**
         * The WithMode variants pass the thread mode and delay on to addWatcherWithMode; the plain
         * variants use addWatcher.
         */
        static void addQosVideoWatcherWithMode(MHQosVideo _this, QosVideoWatcher qosVideoWatcher, MHThreadModeEnum mode, long delay) {
            _this.getWatchInfo().addWatcherWithMode(qosVideoWatcher, mode, delay);
        }

        static void addQosVideoWatcher(MHQosVideo _this, QosVideoWatcher qosVideoWatcher) {
            _this.getWatchInfo().addWatcher(qosVideoWatcher);
        }

        static void addQosVideoWatcherCombinedWithMode(MHQosVideo _this, QosVideoWatcherCombined qosVideoWatcher, MHThreadModeEnum mode, long delay) {
            _this.getWatchInfo().addWatcherWithMode(qosVideoWatcher, mode, delay);
        }

        static void addQosVideoWatcherCombined(MHQosVideo _this, QosVideoWatcherCombined qosVideoWatcher) {
            _this.getWatchInfo().addWatcher(qosVideoWatcher);
        }

    /**
     * Equal sizes return with no event. The field is looked up by name on each call, then written
     * before the event is raised. Example: going from size A to B stores B, and watchers get
     * RESOLUTION(A, B).
     */
    public static void setVideoSize(MHQosVideo _this, IMHQosStatusVideo.SizeEnum v) {
        IMHQosStatusVideo.SizeEnum oldValue = _this.getSize();
        if(ObjectUtil.equalsNullSafe(oldValue, v)) {
            return;
        }
        Field sizeField = NotifiableHelper.getField(_this, "size");
        NotifiableHelper.setFieldValue(sizeField, _this,v);
        _this.getWatchInfo().notifyEvent(new RESOLUTION(oldValue, v));
    }

}

    /**
     * No-op typed handler, for watchers that only need onAnyEvent.
     */
    public static class SimpleQosVideoWatcher extends QosVideoWatcher{
        @Override
        public void onEvent(@NonNull IMHQosStatusVideo _sender, @NonNull RESOLUTION what) {
            // do nothing
        }
    }

    /**
     * Empty marker interface for this file's event class.
     */
    interface IUnifiedEvent {

    }

    public static abstract class QosVideoWatcher extends MHSimpleWatcher<IMHQosStatusVideo> {
        @Override
        public final void onEvent(@NonNull IMHQosStatusVideo _sender, @NonNull WatchEvent _what) {
            if(onAnyEvent(_sender, _what))
                return;
            if(_what instanceof RESOLUTION) {
                onEvent(_sender, (RESOLUTION) _what);
                return;
            }
        }
        /**
         * Return true to handle the event here and skip the typed dispatch.
         */
        public boolean onAnyEvent(@NonNull IMHQosStatusVideo _sender, @NonNull WatchEvent _what){
            // do nothing
            return false;
        }

        public abstract void onEvent(@NonNull IMHQosStatusVideo _sender, @NonNull RESOLUTION _what);

    }

    /**
     * Registration contract; the combined overloads accept composited watchers of
     * IMHQosStatusVideo.
     */
    public interface IMHQosStatusVideoWatchable extends IMHWatchable {
        void addQosVideoWatcher(QosVideoWatcher obj, MHThreadModeEnum threadMode, long delay);
        void addQosVideoWatcher(QosVideoWatcher obj);
        void addQosVideoWatcher(QosVideoWatcherCombined obj, MHThreadModeEnum threadMode, long delay);
        void addQosVideoWatcher(QosVideoWatcherCombined obj);
    }

    public static abstract class QosVideoWatcherCombined extends MHWatcherComposited<IMHQosStatusVideo> {
        // nothing
    }
    /**
     * Maps the field name to its event class; filled once at class load.
     */
    static HashMap<String, Class<? extends WatchEventField>> QosVideoFieldClasses=new HashMap<String, Class<? extends WatchEventField>>();
    static {
        QosVideoFieldClasses.put("size", RESOLUTION.class);
    }
}
