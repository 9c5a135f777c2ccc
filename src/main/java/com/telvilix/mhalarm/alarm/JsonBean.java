package com.telvilix.mhalarm.alarm;

import com.telvilix.mhsdk.util.GsonUtil;

/**
 * Base of the keys and general parts of an alarm or event, which ReportApi sends as JSON. Two
 * beans are equal when they are of one class and give the same JSON, so the filter and the cache
 * see repeated readings as one alarm.
 */
public abstract class JsonBean {

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        // Fields that Gson leaves out of the JSON take no part in equality.
        return GsonUtil.toJson(this).equals(GsonUtil.toJson(o));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal beans give the same JSON string. Each call
        // serializes the bean again.
        return GsonUtil.toJson(this).hashCode();
    }
}
