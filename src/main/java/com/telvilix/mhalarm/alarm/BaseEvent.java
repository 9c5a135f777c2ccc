/*
 * Base for events; isRecent counts an event as recent when an equal event, by code and identity,
 * is already a key in the given map.
 */
package com.telvilix.mhalarm.alarm;

import java.util.Map;

public abstract class BaseEvent extends BaseAlarmOrEvent {
    protected BaseEvent(int code) {
        super(code);
    }

    /**
     * 该事件近5分钟是否出现过了
     */
    protected boolean isRecent(Map<BaseEvent, Long> recentEvents) {
        return recentEvents.containsKey(this);
    }

}
