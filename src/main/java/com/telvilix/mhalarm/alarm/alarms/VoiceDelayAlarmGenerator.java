/*
 * Turns one voice delay reading into three alarms, with codes 457, 458 and 459, at rising delay
 * levels. Each alarm compares the int delay with its own double thresholds and sets its state in
 * its constructor.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class VoiceDelayAlarmGenerator {

    public List<BaseAlarmOrEvent> createAlarms(String confID, String uid, int mid, boolean orientation, int delay, int maxDelay) {
        List<BaseAlarmOrEvent> alarms = new ArrayList<>();

        // The pairs are 50/45, 200/190 and 1000/800, so the gap below each generate point widens
        // with the level.
        VoiceDelayAlarm voiceDelayAlarm457 = new VoiceDelayAlarmTpye(457, confID, uid, mid, orientation, delay, maxDelay, 50, 45);
        VoiceDelayAlarm voiceDelayAlarm458 = new VoiceDelayAlarmTpye(458, confID, uid, mid, orientation, delay, maxDelay, 200, 190);
        VoiceDelayAlarm voiceDelayAlarm459 = new VoiceDelayAlarmTpye(459, confID, uid, mid, orientation, delay, maxDelay, 1000, 800);

        alarms.add(voiceDelayAlarm457);
        alarms.add(voiceDelayAlarm458);
        alarms.add(voiceDelayAlarm459);
        return alarms;
    }

    private class VoiceDelayAlarmTpye extends VoiceDelayAlarm {

        VoiceDelayAlarmTpye(int type, String confID, String uid, int mid, boolean videoOrientation, int delay, int maxDelay, double generateThreshold, double restoreThreshold) {
            super(type, confID, uid, mid, videoOrientation, delay, maxDelay);
            // For a delay of 195: alarm 457 gets GENERATE because 195 is at least 50. Alarm 458
            // falls between 190 and 200, so it is left unassigned here. Alarm 459 gets RESTORE
            // because 195 is below 800.
            if(general.delay >= generateThreshold) {
                generateOrRestore = GenerateOrRestore.GENERATE;
            } else if(general.delay < restoreThreshold) {
                generateOrRestore = GenerateOrRestore.RESTORE;
            }
        }
    }

}
