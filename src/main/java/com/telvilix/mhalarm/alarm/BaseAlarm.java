package com.telvilix.mhalarm.alarm;

import android.support.annotation.Nullable;

/**
 * Base for alarms that carry a generate/restore state; equality is the code and identity check of
 * the parent, so GENERATE and RESTORE of the same alarm are one alarm in the filter's cache.
 */
public abstract class BaseAlarm extends BaseAlarmOrEvent {
    public enum GenerateOrRestore {
        /**
         * 产生告警
         */
        GENERATE,
        /**
         * 告警恢复
         */
        RESTORE,
    }

    /**
     * 告警类型（是否恢复告警）
     */
    protected GenerateOrRestore generateOrRestore = null;

    /**
     * Null until a subclass or initFrom sets it; threshold alarms leave it null when the value
     * falls between the two thresholds.
     */
    @Nullable
    public GenerateOrRestore getGenerateOrRestore() {
        return generateOrRestore;
    }

    protected BaseAlarm(int code) {
        super(code);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + code;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseAlarm == false) {
            return false;
        }
        BaseAlarm other = (BaseAlarm) o;
        // hashCode is inherited and ignores the state too, so the hash contract holds.
        return super.equals(other);
    }

    /**
     * 如果遇到是这个告警的第一次发生，哪里知道要把告警设置为“产生”还是“恢复”呢</br>
     * 此处用于初始化第一次告警。</br></br>
     * 1. 当缓存中没有时，就是把本告警设置为产生</br>
     * 2. 当缓存中有时，就是跟着缓存走
     */
    void initFrom(BaseAlarm preAlarmFromCache) {
        if (this.generateOrRestore == null) {
            // 当前告警没有设定type，即第一次发生的告警：
            if (preAlarmFromCache == null) {
                // 缓存中也没有之前的告警，意味着新告警，则默认为"产生告警"
                this.generateOrRestore = BaseAlarm.GenerateOrRestore.GENERATE;
            } else {
                // May copy null if the cached alarm never got a state, leaving this one unset too.
                this.generateOrRestore = preAlarmFromCache.getGenerateOrRestore();
            }
        }
    }
}
