/*
 * Keeps a process-wide, ordered queue of pending alarms or events, sorted by
 * BaseAlarmOrEvent.compare. Callers add entries with addEvent and take them lowest-first with
 * takeFirst, and both methods lock the single instance.
 */
package com.telvilix.mhalarm.utils;

import android.support.annotation.NonNull;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class AlarmCacheHelper {
    private static AlarmCacheHelper instance;
    /**
     * Keys and values are the same object when inserted. Lookup and ordering both use
     * BaseAlarmOrEvent.compare, so an event that compares as 0 to a queued one counts as the same
     * entry.
     */
    private final TreeMap<BaseAlarmOrEvent, BaseAlarmOrEvent> pendingEvents = new TreeMap<>(new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareEvents((BaseAlarmOrEvent) lhs, (BaseAlarmOrEvent) rhs);
        }

        public int compareEvents(BaseAlarmOrEvent lhs, BaseAlarmOrEvent rhs) {
            return BaseAlarmOrEvent.compare(lhs, rhs);
        }
    });

    public static synchronized AlarmCacheHelper getInstance() {
        if (null == instance) {
            instance = new AlarmCacheHelper();
        }
        return instance;
    }

    private AlarmCacheHelper() {
    }

    public synchronized BaseAlarmOrEvent takeFirst() {
        // Removes and returns the lowest-ordered entry, or null when the queue is empty.
        Map.Entry<BaseAlarmOrEvent, BaseAlarmOrEvent> entry = pendingEvents.pollFirstEntry();
        if (null == entry) return null;
        else return entry.getKey();
    }

    public synchronized void addEvent(@NonNull BaseAlarmOrEvent alarmOrEvent) {
        BaseAlarmOrEvent old = pendingEvents.get(alarmOrEvent);
        if (null == old || BaseAlarmOrEvent.compare(old, alarmOrEvent) < 0) {
            pendingEvents.put(alarmOrEvent, alarmOrEvent);
        }
    }

}
