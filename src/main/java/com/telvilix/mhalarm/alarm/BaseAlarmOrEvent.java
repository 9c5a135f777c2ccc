/*
 * Gives each alarm or event a numeric code and a creation serial drawn from one static counter
 * shared by all subclasses. Equality and hashing use only the code and the identity bean, so
 * instances created at different times can match as map keys. The serial orders instances by
 * creation in compare. Subclasses supply the identity and general beans, and may supply a push
 * callback.
 */
package com.telvilix.mhalarm.alarm;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.ObjectUtil;

public abstract class BaseAlarmOrEvent {
    /**
     * Starts at 1 and grows by one per construction of any subclass, so serials reflect global
     * creation order.
     */
    private static int idCounter = 1;
    private int serial;

    protected final int code;

    protected BaseAlarmOrEvent(int code) {
        this.code = code;
        this.serial = idCounter++;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof BaseAlarmOrEvent == false) {
            return false;
        }
        BaseAlarmOrEvent other = (BaseAlarmOrEvent) o;
        // Two objects match only if their codes are equal and equalsNullSafe accepts their
        // identity beans, so two null identities can match.
        if (this.getCode() != other.getCode() || !ObjectUtil.equalsNullSafe(this.getIdentity(), other.getIdentity())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        JsonBean identify = getIdentity();
        if (identify == null) {
            return getCode();
        } else {
            // XOR mixes the code with the identity hash, and falls back to the bare code when
            // there is no identity; this keeps equal objects on equal hashes.
            return getCode() ^ identify.hashCode();
        }
    }

    public int getCode() {
        return code;
    }

    public int getSerial() {
        return serial;
    }

    public static int compare(BaseAlarmOrEvent lhs, BaseAlarmOrEvent rhs) {
        Integer nullCompare = ObjectUtil.compare(lhs, rhs);
        if (nullCompare != null) {
            return nullCompare;
        }
        // Once nulls are settled, the earlier-created object sorts first; for serials 3 and 7 the
        // result is -4.
        return lhs.getSerial() - rhs.getSerial();
    }

    @Nullable
    public abstract JsonBean getIdentity();

    public abstract JsonBean getGeneral();

    /**
     * 如果需要对告警是否PUSH成功进行回调，则子类override这个方法提供回调实例
     */
    protected MHOperationCallback<JsonObject, JsonObject> getOperationCallback() {
        // A null result means ReportApi skips the per-item success or failure callback.
        return null;
    }
}
