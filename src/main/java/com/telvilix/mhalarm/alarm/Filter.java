package com.telvilix.mhalarm.alarm;

import android.os.SystemClock;

import com.telvilix.mhsdk.util.MxLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 对事件做过滤处理
 */
public class Filter {

    /**
     * <上报事件, 上报时间>
     */
    private static final LinkedHashMap<BaseEvent, Long> recentEvents = new LinkedHashMap<>();
    /**
     * <alarm, alarm>
     */
    private static final HashMap<BaseAlarm, BaseAlarm> recentAlarms = new HashMap<>();

    /**
     * 判断一个事件或告警是否要被过滤
     *
     * @return true表示要被过滤
     */
    public boolean isFiltered(BaseAlarmOrEvent alarmOrEvent) {
        // Events are checked first; anything that is neither event nor alarm is never filtered.
        if (alarmOrEvent instanceof BaseEvent) {
            return filterEvent((BaseEvent) alarmOrEvent);
        }
        if (alarmOrEvent instanceof BaseAlarm) {
            return filterAlarm((BaseAlarm) alarmOrEvent);
        }
        return false;
    }

    /**
     * 事件去重。如果事件的ID和其他维度都相同，且5分钟内上报过，则该事件本次不需要上报。
     */
    private boolean filterEvent(BaseEvent event) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot expire or revive entries.
        final long now = SystemClock.elapsedRealtime();
        // 5 * 60 * 1000 = 300000 ms; entries older than this are dropped before the lookup.
        final long expireTime = now - 5*60*1000;  // 5min
        // 因为是LinkedHashMap且按时间顺序插入，所以entrySet本身就已经是按value排序了，越早的越在前面
        // 因此，只要找到有一个还没过期的就可以停止循环了
        Iterator<Map.Entry<BaseEvent, Long>> iterator = recentEvents.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BaseEvent, Long> entry = iterator.next();
            if (entry.getValue() < expireTime) {
                iterator.remove();
            } else {
                // 如果跳过过期事件后，剩下的都是未过期事件了，退出循环
                break;
            }
        }

        boolean isRecent = event.isRecent(recentEvents);
        if (isRecent) {
            MxLog.debugObjects("filtered:", event);
        } else {
            // A filtered duplicate does not refresh its timestamp, so the window counts from the
            // first report.
            recentEvents.put(event, now);
        }
        return isRecent;
    }

    /**
     * 告警去重。如果两个告警ID相同，且所操作的动作相同（即两个1-a和1-b是不相同的，但1-a和1-a是相同的）
     * 他们的值会有差别，但作为上报告警来说，“产生”跟“产生”，“恢复”跟“恢复”跟是重复的
     */
    private boolean filterAlarm(BaseAlarm alarm) {
        // Lookup uses BaseAlarm.equals, which ignores the state, so the cache holds the alarm's
        // last reported state.
        BaseAlarm preAlarmFromCache = recentAlarms.get(alarm);
        // Must run after the lookup and before the state comparison, so a stateless alarm takes
        // the cached state and is filtered as a repeat.
        alarm.initFrom(preAlarmFromCache);
        if (preAlarmFromCache != null
                && alarm.getGenerateOrRestore() == preAlarmFromCache.getGenerateOrRestore()) {
            // 发现缓存中的告警和当前的告警type相同，此时该事件为重复告警
            return true;
        }
        // An equal key keeps the first key object and replaces the stored value with the newest
        // alarm.
        recentAlarms.put(alarm, alarm);
        return false;
    }

}
