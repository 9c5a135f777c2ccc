/*
 * Defines the loss-rate change event for QoS status and the watcher types that receive it. A
 * WatchableQosStatus keeps the latest loss-rate value in a field reached through reflection. Its
 * setter stores a changed value and then raises a LOSS_RATE event with the old and new values on
 * the shared watch list. Each QosStatusWatcher on that list routes the event to its typed handler.
 * Watchers are registered through the addQosStatusWatcher overloads, with or without a thread mode
 * and delay.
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

public class MHWatch4QosStatus {

    /**
     * Event for a change of the latest loss-rate info. The name passed to super must match the
     * reflected field name and the key in QosStatusFieldClasses.
     */
    public static class LOSS_RATE extends WatchEventField<IMHQosStatus.LoseRateInfo> implements IUnifiedEvent {
        @Keep
        public LOSS_RATE(IMHQosStatus.LoseRateInfo oldValue, IMHQosStatus.LoseRateInfo newValue) {
            super("LatestLoseRateInfo", oldValue, newValue);
        }
    }

    static class WatchableQosStatus extends MHWatchableObject implements IMHQosStatusWatchable{
        /**
         * Looked up once per instance by name, so renaming the backing field without changing this
         * string breaks both the getter and the setter.
         */
        private final Field loseRateField = NotifiableHelper.getField(this, "LatestLoseRateInfo");

        @Override
        public void addQosStatusWatcher(QosStatusWatcher qosStatusWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(qosStatusWatcher, mode, delay);
        }

        @Override
        public void addQosStatusWatcher(QosStatusWatcher qosStatusWatcher) {
            getWatchInfo().addWatcher(qosStatusWatcher);
        }

        @Override
        public void addQosStatusWatcher(QosStatusWatcherCombined qosStatusWatcher, MHThreadModeEnum mode, long delay) {
            getWatchInfo().addWatcherWithMode(qosStatusWatcher, mode, delay);
        }

        @Override
        public void addQosStatusWatcher(QosStatusWatcherCombined qosStatusWatcher) {
            getWatchInfo().addWatcher(qosStatusWatcher);
        }

        public IMHQosStatus.LoseRateInfo getLatestLoseRateInfo() {
            return (IMHQosStatus.LoseRateInfo) NotifiableHelper.getFieldValue(loseRateField, this);
        }

        /**
         * A value the helper judges equal to the stored one returns early with no event. Otherwise
         * the field is written before the event is raised, so the stored value is current by the
         * time watchers are notified. Example: setting X while Y is stored writes X and raises
         * LOSS_RATE(Y, X); setting X again raises nothing.
         */
        public void setLatestLoseRateInfo(IMHQosStatus.LoseRateInfo v) {
            IMHQosStatus.LoseRateInfo oldValue = getLatestLoseRateInfo();
            if(ObjectUtil.equalsNullSafe(oldValue, v))
                return;
            NotifiableHelper.setFieldValue(loseRateField, this,v);
            getWatchInfo().notifyEvent(new LOSS_RATE(oldValue, v));
        }
    }

    /**
     * No-op typed handler, for watchers that only override onAnyEvent.
     */
    public static class SimpleQosStatusWatcher extends QosStatusWatcher{
        @Override
        public void onEvent(@NonNull IMHQosStatus _sender, @NonNull LOSS_RATE what) {
            // do nothing
        }
    }

    /**
     * Empty marker interface implemented by this file's event class.
     */
    interface IUnifiedEvent {

    }

    public static abstract class QosStatusWatcher extends MHSimpleWatcher<IMHQosStatus> {
        @Override
        public final void onEvent(@NonNull IMHQosStatus _sender, @NonNull WatchEvent _what) {
            if(onAnyEvent(_sender, _what))
                return;
            if(_what instanceof LOSS_RATE) {
                onEvent(_sender, (LOSS_RATE) _what);
                return;
            }
        }
        /**
         * Override and return true to handle an event yourself and skip the typed dispatch.
         */
        public boolean onAnyEvent(@NonNull IMHQosStatus _sender, @NonNull WatchEvent _what){
            // do nothing
            return false;
        }

        public abstract void onEvent(@NonNull IMHQosStatus _sender, @NonNull LOSS_RATE _what);

    }

    public interface IMHQosStatusWatchable extends IMHWatchable {
        void addQosStatusWatcher(QosStatusWatcher obj, MHThreadModeEnum threadMode, long delay);
        void addQosStatusWatcher(QosStatusWatcher obj);
        void addQosStatusWatcher(QosStatusWatcherCombined obj, MHThreadModeEnum threadMode, long delay);
        void addQosStatusWatcher(QosStatusWatcherCombined obj);
    }

    /**
     * Adds nothing to its base; it gives the watchable interface a distinct overload for
     * composited watchers of IMHQosStatus.
     */
    public static abstract class QosStatusWatcherCombined extends MHWatcherComposited<IMHQosStatus> {
        // nothing
    }
    /**
     * Maps each reflected field name to the event class raised when it changes; filled once when
     * the class loads.
     */
    static HashMap<String, Class<? extends WatchEventField>> QosStatusFieldClasses=new HashMap<String, Class<? extends WatchEventField>>();
    static {
        QosStatusFieldClasses.put("LatestLoseRateInfo", LOSS_RATE.class);
    }
}
