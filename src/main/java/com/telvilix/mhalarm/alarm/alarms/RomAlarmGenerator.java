/*
 * Turns one ROM reading into three alarms, with codes 447, 448 and 449. Each alarm judges the
 * usage rate against its own pair of thresholds and decides in its constructor whether it is
 * raised or cleared.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class RomAlarmGenerator {

    public List<BaseAlarmOrEvent> createAlarms(double romTotal, double romUsed, double romUsedRate){
        List<BaseAlarmOrEvent> alarms = new ArrayList<>();

        // In each pair the restore threshold sits five below the generate threshold: 30/25, 50/45
        // and 80/75.
        RomAlarm Rom447 =
                new RomAlarmType(447, romTotal, romUsed, romUsedRate, 30, 25);
        RomAlarm Rom448 =
                new RomAlarmType(448, romTotal, romUsed, romUsedRate, 50, 45);
        RomAlarm Rom449 =
                new RomAlarmType(449, romTotal, romUsed, romUsedRate, 80, 75);

        alarms.add(Rom447);
        alarms.add(Rom448);
        alarms.add(Rom449);
        return alarms;
    }

    private class RomAlarmType extends RomAlarm {

        RomAlarmType(int type, double romTotal, double romUsed, double romUsedRate, double generateThreshold, double restoreThreshold) {
            super(type, romTotal, romUsed, romUsedRate);
            // With 30 and 25, a rate of 32 gives GENERATE and 20 gives RESTORE. A rate of 27
            // matches neither branch, so generateOrRestore is not assigned here.
            if(general.romUsedRate >= generateThreshold) {
                generateOrRestore = GenerateOrRestore.GENERATE;
            } else if(general.romUsedRate < restoreThreshold) {
                generateOrRestore = GenerateOrRestore.RESTORE;
            }
        }
    }

}
