/*
 * Wraps one crash report as a single-element list, built with event type 777, to match the list
 * form used by the alarm generators.
 */
package com.telvilix.mhalarm.alarm.events;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class CrashEventGenerator {

    public List<BaseAlarmOrEvent> createAlarms(boolean isUIExceptionType, String exceptionType, String stackTrace){
        List<BaseAlarmOrEvent> events = new ArrayList<>();
        CrashEvent uiCrashEvent = new CrashEvent(777, isUIExceptionType, exceptionType, stackTrace);
        events.add(uiCrashEvent);
        return events;
    }


}
