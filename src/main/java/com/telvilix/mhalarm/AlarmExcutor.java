/*
 * Runs every incoming alarm or event through one shared Filter, then sends it or holds it. Sending
 * posts a ReportApi request on a new thread, and holding puts it in AlarmCacheHelper until
 * ResourceHelper is enabled. The filter is used only inside the synchronized execute, so the
 * single instance serialises dedup across callers. Sending does not block the caller, so execute
 * returns before any report completes.
 */
package com.telvilix.mhalarm;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;
import com.telvilix.mhalarm.alarm.Filter;
import com.telvilix.mhalarm.alarm.ReportApi;
import com.telvilix.mhalarm.utils.AlarmCacheHelper;
import com.telvilix.mhalarm.utils.ResourceHelper;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.List;

/**
 * 告警及事件的执行器：去掉重复的告警和事件，其余的逐个上报。未登录时（ResourceHelper未启用）先放入缓存；
 * 上报失败的由ReportApi放入缓存，每次上报成功后从缓存中取出一个重新上报。
 */
public class AlarmExcutor {
    private static AlarmExcutor instance;
    private final Filter filter = new Filter();

    /**
     * Creates the instance lazily. It is synchronized so that two first callers never build two
     * executors, each with a filter of its own.
     */
    public static synchronized AlarmExcutor getInstance() {
        if (null == instance) {
            instance = new AlarmExcutor();
        }
        return instance;
    }

    private AlarmExcutor() {
    }

    /**
     * Synchronized because the filter keeps its records in plain maps, and callers come from the
     * main thread and from event threads.
     */
    public synchronized void execute(List<BaseAlarmOrEvent> alarmOrEvents) {
        if (alarmOrEvents == null) {
            return;
        }
        for (BaseAlarmOrEvent alarmOrEvent : alarmOrEvents) {
            // A filtered item is neither reported nor cached.
            if (filter.isFiltered(alarmOrEvent)) {
                continue;
            }
            // The enabled flag is read again for each item, so one list can be split between
            // sending and caching if the flag changes during the loop.
            if (ResourceHelper.getInstance().getEnabled()) {
                report(alarmOrEvent);
            } else {
                AlarmCacheHelper.getInstance().addEvent(alarmOrEvent);
            }
        }
    }

    public void onReportSuccess() {
        // Taking one item per success chains the resends: each success pulls the next cached item,
        // and an empty cache (null) ends the chain.
        BaseAlarmOrEvent cached = AlarmCacheHelper.getInstance().takeFirst();
        if (cached != null) {
            report(cached);
        }
    }

    public void onReportFailure() {
        MxLog.warnObjects("alarm report failed, cached");
    }

    /**
     * ReportApi is a synchronous request, so it runs on its own thread.
     */
    private void report(final BaseAlarmOrEvent alarmOrEvent) {
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                MHRequestExecutor.execute(new ReportApi(alarmOrEvent));
            }
        });
    }
}
