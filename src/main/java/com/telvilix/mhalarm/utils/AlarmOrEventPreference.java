/*
 * Holds persisted crash-report state under the preference name alarmOrEvent: a reported flag plus
 * the stored exception's UI flag, type and stack trace. CollectionAlarmService reads these after
 * login.
 */
package com.telvilix.mhalarm.utils;

import com.telvilix.mhsdk.config.MHPreference;

public class AlarmOrEventPreference extends MHPreference {
    public final MHBooleanItem reported = new MHBooleanItem("IS_REPORTED");

    public final MHBooleanItem uiExceptionType = new MHBooleanItem("UI_EXCEPTION_TYPE");
    public final MHStringItem exceptionType = new MHStringItem("EXCEPTION_TYPE");
    public final MHStringItem exceptionStacktrace = new MHStringItem("EXCEPTION_STACKTRACE");


    /**
     * This holder class creates the instance on the first getInstance call, and class
     * initialisation makes that happen only once.
     */
    private static class SingletonInstance {
        private static final AlarmOrEventPreference instance = new AlarmOrEventPreference();
    }

    public static AlarmOrEventPreference getInstance() {
        return SingletonInstance.instance;
    }

    private AlarmOrEventPreference(){
        super("alarmOrEvent");
    }
}
