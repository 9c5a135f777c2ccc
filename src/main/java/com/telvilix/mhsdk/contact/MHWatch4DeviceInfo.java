/*
 * Makes five device properties observable: adminId, sn, model, lastRegisterTime and underControl,
 * plus a users set. WatchableDeviceInfo reads and writes each property through a reflective field
 * handle. Each setter raises a field event with the old and new value, and only when the value
 * changes. The static table maps each property name to its event class, and the same name strings
 * link the field lookups, the table entries and the event constructors. DeviceInfoWatcher receives
 * events, applies filter, and then dispatch sends each one to a typed callback.
 */
package com.telvilix.mhsdk.contact;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.util.ObjectUtil;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.MHSimpleWatcher;
import com.telvilix.mhsdk.watch.MHWatchableObject;
import com.telvilix.mhsdk.watch.MHWatcherComposited;
import com.telvilix.mhsdk.watch.NotifiableHelper;
import com.telvilix.mhsdk.watch.WatchEvent;
import com.telvilix.mhsdk.watch.WatchEventCollection;
import com.telvilix.mhsdk.watch.WatchEventField;
import com.telvilix.mhsdk.watch.WatchEventFieldBoolean;
import com.telvilix.mhsdk.watch.WatchEventFieldLong;
import com.telvilix.mhsdk.watch.WatchEventFieldString;
import com.telvilix.mhsdk.watch.WatchEventSetAdded;
import com.telvilix.mhsdk.watch.WatchEventSetCleared;
import com.telvilix.mhsdk.watch.WatchEventSetRemoved;

import java.lang.reflect.Field;
import java.util.HashMap;

public class MHWatch4DeviceInfo {

    /**
     * Marker that the bound on notifyEvent requires; every event class declared in this class
     * implements it.
     */
    interface IUnifiedEvent {
    }


    // Field name -> event class fired when that field changes
    static HashMap<String, Class<? extends WatchEventField>> fieldEventClasses = new HashMap<>();

    static {
        // Only the five field events are registered; the users set has no entry. Each key is the
        // same string its event class passes to its super constructor: for example,
        // lastRegisterTime maps to LAST_REGISTER_TIME, whose constructor also passes
        // lastRegisterTime.
        fieldEventClasses.put("adminId", ADMIN_ID.class);
        fieldEventClasses.put("lastRegisterTime", LAST_REGISTER_TIME.class);
        fieldEventClasses.put("model", MODEL.class);
        fieldEventClasses.put("sn", SN.class);
        fieldEventClasses.put("underControl", UNDER_CONTROL.class);
    }


    public interface MHIDeviceInfoWatchable extends IMHWatchable {
    }

    /**
     * Declares no value fields of its own. Each property is reached through a Field handle that is
     * resolved once per instance during construction, using the name passed to getField.
     */
    static class WatchableDeviceInfo extends MHWatchableObject implements MHIDeviceInfoWatchable {

        // Reflective handles to the watched fields, looked up by name
        private final Field adminIdField = NotifiableHelper.getField(this, "adminId");
        private final Field snField = NotifiableHelper.getField(this, "sn");
        private final Field modelField = NotifiableHelper.getField(this, "model");
        private final Field lastRegisterTimeField = NotifiableHelper.getField(this, "lastRegisterTime");
        private final Field underControlField = NotifiableHelper.getField(this, "underControl");


        /**
         * Accepts only events implementing this class's marker. The setters call the watch info
         * directly with their own field events, which also implement it.
         */
        protected <T extends WatchEvent & MHWatch4DeviceInfo.IUnifiedEvent> void notifyEvent(@NonNull T event) {
            getWatchInfo().notifyEvent(event);
        }


        /**
         * The getters cast or unbox the reflected value. Each setter calls its getter to capture
         * the old value for its event.
         */
        public long getAdminId() {
            return (Long) NotifiableHelper.getFieldValue(this.adminIdField, this);
        }

        /**
         * The setter reads the old value, writes only when equalsNullSafe reports a difference,
         * and then raises the event. Because the write comes before the event is raised, the field
         * already holds the new value when any watcher runs. For example, with 7 stored,
         * setAdminId(7) writes nothing and raises nothing, while setAdminId(8) writes 8 and raises
         * ADMIN_ID(7, 8).
         */
        public void setAdminId(long adminId) {
            final long oldValue = this.getAdminId();
            if (!ObjectUtil.equalsNullSafe(oldValue, adminId)) {
                NotifiableHelper.setFieldValue(this.adminIdField, this, adminId);
                this.getWatchInfo().notifyEvent(new ADMIN_ID(oldValue, adminId));
            }
        }
        public String getSn() {
            return (String) NotifiableHelper.getFieldValue(this.snField, this);
        }

        /**
         * Same compare, write, notify order as setAdminId. The old value is read through getSn
         * before the write, so the event carries the pair (old, sn).
         */
        public void setSn(String sn) {
            final String oldValue = this.getSn();
            if (!ObjectUtil.equalsNullSafe(oldValue, sn)) {
                NotifiableHelper.setFieldValue(this.snField, this, sn);
                this.getWatchInfo().notifyEvent(new SN(oldValue, sn));
            }
        }
        public String getModel() {
            return (String) NotifiableHelper.getFieldValue(this.modelField, this);
        }

        /**
         * Same pattern for model; an unchanged value raises no MODEL event.
         */
        public void setModel(String model) {
            final String oldValue = this.getModel();
            if (!ObjectUtil.equalsNullSafe(oldValue, model)) {
                NotifiableHelper.setFieldValue(this.modelField, this, model);
                this.getWatchInfo().notifyEvent(new MODEL(oldValue, model));
            }
        }
        public String getLastRegisterTime() {
            return (String) NotifiableHelper.getFieldValue(this.lastRegisterTimeField, this);
        }

        /**
         * lastRegisterTime is held and compared as a String, so the change check is a string
         * comparison, not a time comparison.
         */
        public void setLastRegisterTime(String lastRegisterTime) {
            final String oldValue = this.getLastRegisterTime();
            if (!ObjectUtil.equalsNullSafe(oldValue, lastRegisterTime)) {
                NotifiableHelper.setFieldValue(this.lastRegisterTimeField, this, lastRegisterTime);
                this.getWatchInfo().notifyEvent(new LAST_REGISTER_TIME(oldValue, lastRegisterTime));
            }
        }
        public boolean isUnderControl() {
            return (Boolean) NotifiableHelper.getFieldValue(this.underControlField, this);
        }

        /**
         * Both values are boxed for the comparison. With false stored, setUnderControl(true)
         * writes true and raises UNDER_CONTROL(false, true); setting the current value again
         * raises nothing.
         */
        public void setUnderControl(boolean underControl) {
            final boolean oldValue = this.isUnderControl();
            if (!ObjectUtil.equalsNullSafe(oldValue, underControl)) {
                NotifiableHelper.setFieldValue(this.underControlField, this, underControl);
                this.getWatchInfo().notifyEvent(new UNDER_CONTROL(oldValue, underControl));
            }
        }

    }


    /**
     * Empty bodies for all eight callbacks, so a subclass overrides only the property or set
     * events it needs.
     */
    public static class SimpleDeviceInfoWatcher extends DeviceInfoWatcher {
        @Override
        public void onUsersAdded(@NonNull MHIDeviceInfo watchable, @NonNull USERS_SET.Added event) {
        }

        @Override
        public void onUsersRemoved(@NonNull MHIDeviceInfo watchable, @NonNull USERS_SET.Removed event) {
        }

        @Override
        public void onUsersCleared(@NonNull MHIDeviceInfo watchable, @NonNull USERS_SET.Cleared event) {
        }

        @Override
        public void onAdminId(@NonNull MHIDeviceInfo watchable, @NonNull ADMIN_ID event) {
        }

        @Override
        public void onSn(@NonNull MHIDeviceInfo watchable, @NonNull SN event) {
        }

        @Override
        public void onModel(@NonNull MHIDeviceInfo watchable, @NonNull MODEL event) {
        }

        @Override
        public void onLastRegisterTime(@NonNull MHIDeviceInfo watchable, @NonNull LAST_REGISTER_TIME event) {
        }

        @Override
        public void onUnderControl(@NonNull MHIDeviceInfo watchable, @NonNull UNDER_CONTROL event) {
        }

    }

    /**
     * Typed on MHIDeviceInfo, so each callback receives the device info that raised the event.
     */
    public static abstract class DeviceInfoWatcher extends MHSimpleWatcher<MHIDeviceInfo> {

        @Override
        public void onEvent(@NonNull MHIDeviceInfo watchable, @NonNull WatchEvent event) {
            // The type argument lets only events raised by a device info reach here; events that
            // children forward from other watchables are not delivered to this watcher.
            dispatch(watchable, event);
        }

        /**
         * Three callbacks for the users set, then one for each property field event.
         */
        public abstract void onUsersAdded(@NonNull MHIDeviceInfo watchable, @NonNull USERS_SET.Added event);
        public abstract void onUsersRemoved(@NonNull MHIDeviceInfo watchable, @NonNull USERS_SET.Removed event);
        public abstract void onUsersCleared(@NonNull MHIDeviceInfo watchable, @NonNull USERS_SET.Cleared event);
        public abstract void onAdminId(@NonNull MHIDeviceInfo watchable, @NonNull ADMIN_ID event);
        public abstract void onSn(@NonNull MHIDeviceInfo watchable, @NonNull SN event);
        public abstract void onModel(@NonNull MHIDeviceInfo watchable, @NonNull MODEL event);
        public abstract void onLastRegisterTime(@NonNull MHIDeviceInfo watchable, @NonNull LAST_REGISTER_TIME event);
        public abstract void onUnderControl(@NonNull MHIDeviceInfo watchable, @NonNull UNDER_CONTROL event);


        /**
         * ADMIN_ID is tested first, then the three users-set events, then the remaining field
         * events; the first match calls its callback and returns. Every class is distinct, so the
         * order only changes how many checks run. An SN event, for instance, fails four checks and
         * reaches onSn on the fifth. An event of any other type gets no callback.
         */
        public final void dispatch(@NonNull final MHIDeviceInfo watchable, @NonNull WatchEvent event) {
            if (filter(watchable, event)) {
                return;
            }

            if (event instanceof ADMIN_ID) {
                onAdminId(watchable, (ADMIN_ID)event);
                return;
            }

            if (event instanceof USERS_SET.Added) {
                onUsersAdded(watchable, (USERS_SET.Added)event);
                return;
            }
            if (event instanceof USERS_SET.Removed) {
                onUsersRemoved(watchable, (USERS_SET.Removed)event);
                return;
            }
            if (event instanceof USERS_SET.Cleared) {
                onUsersCleared(watchable, (USERS_SET.Cleared)event);
                return;
            }
            if (event instanceof SN) {
                onSn(watchable, (SN)event);
                return;
            }
            if (event instanceof MODEL) {
                onModel(watchable, (MODEL)event);
                return;
            }
            if (event instanceof LAST_REGISTER_TIME) {
                onLastRegisterTime(watchable, (LAST_REGISTER_TIME)event);
                return;
            }
            if (event instanceof UNDER_CONTROL) {
                onUnderControl(watchable, (UNDER_CONTROL)event);
                return;
            }

        }

        // Returning true consumes the event before it is dispatched
        public boolean filter(@NonNull final MHIDeviceInfo watchable, @NonNull WatchEvent event) {
            return false;
        }
    }

    public static abstract class DeviceInfoWatcherCombined extends MHWatcherComposited<MHIDeviceInfo> {

    }


    /**
     * Events for the users set, tagged users, with an MHIContact as the element. The one-argument
     * constructors leave the cause null.
     */
    public static class USERS_SET {
        public static class Cleared extends WatchEventSetCleared implements IUnifiedEvent {

            @Keep
            public Cleared() {
                super("users", null);
            }

            @Keep
            public Cleared(WatchEventCollection.Cause cause) {
                super("users", cause);
            }
        }


        public static class Removed extends WatchEventSetRemoved<MHIContact> implements IUnifiedEvent {

            @Keep
            public Removed(MHIContact element) {
                super("users", element, null);
            }

            @Keep
            public Removed(MHIContact element, WatchEventCollection.Cause cause) {
                super("users", element, cause);
            }
        }


        public static class Added extends WatchEventSetAdded<MHIContact> implements IUnifiedEvent {

            @Keep
            public Added(MHIContact element) {
                super("users", element, null);
            }

            @Keep
            public Added(MHIContact element, WatchEventCollection.Cause cause) {
                super("users", element, cause);
            }
        }

    }
    /**
     * Field event for adminId that carries the old and new values as primitive longs; setAdminId
     * builds it after a change.
     */
    public static class ADMIN_ID extends WatchEventFieldLong implements IUnifiedEvent {

        @Keep
        public ADMIN_ID(long oldValue, long newValue) {
            super("adminId", oldValue, newValue);
        }
    }
    /**
     * Field event for sn; setSn builds it with the value read before the write and the new value.
     */
    public static class SN extends WatchEventFieldString implements IUnifiedEvent {

        @Keep
        public SN(String oldValue, String newValue) {
            super("sn", oldValue, newValue);
        }
    }
    /**
     * String field event for model, built by setModel after a change.
     */
    public static class MODEL extends WatchEventFieldString implements IUnifiedEvent {

        @Keep
        public MODEL(String oldValue, String newValue) {
            super("model", oldValue, newValue);
        }
    }
    /**
     * String field event for lastRegisterTime, built by setLastRegisterTime; the time travels as
     * text.
     */
    public static class LAST_REGISTER_TIME extends WatchEventFieldString implements IUnifiedEvent {

        @Keep
        public LAST_REGISTER_TIME(String oldValue, String newValue) {
            super("lastRegisterTime", oldValue, newValue);
        }
    }
    /**
     * Boolean field event for underControl, built by setUnderControl after a change.
     */
    public static class UNDER_CONTROL extends WatchEventFieldBoolean implements IUnifiedEvent {

        @Keep
        public UNDER_CONTROL(boolean oldValue, boolean newValue) {
            super("underControl", oldValue, newValue);
        }
    }

}
