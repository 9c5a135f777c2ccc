/*
 * Turns one SD card reading into three alarms, with codes 450, 451 and 452. Each alarm compares
 * the usage rate with its own generate and restore thresholds and sets its state in the
 * constructor.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class SDCardAlarmGenerator {

    public List<BaseAlarmOrEvent> createAlarms(double totalSdCardSize, double usedSdCardSize, double sdCardUsedRate){
        List<BaseAlarmOrEvent> alarms = new ArrayList<>();

        // The pairs are 30/25, 50/45 and 80/75, so each restore point lies five below its generate
        // point.
        SDCardAlarm SDCard450 =
                new SDCardAlarmTpye(450, totalSdCardSize, usedSdCardSize, sdCardUsedRate, 30, 25);
        SDCardAlarm SDCard451 =
                new SDCardAlarmTpye(451, totalSdCardSize, usedSdCardSize, sdCardUsedRate, 50, 45);
        SDCardAlarm SDCard452 =
                new SDCardAlarmTpye(452, totalSdCardSize, usedSdCardSize, sdCardUsedRate, 80, 75);

        alarms.add(SDCard450);
        alarms.add(SDCard451);
        alarms.add(SDCard452);
        return alarms;
    }

    private class SDCardAlarmTpye extends SDCardAlarm {

        SDCardAlarmTpye(int type, double totalSdCardSize, double usedSdCardSize, double sdCardUsedRate, double generateThreshold, double restoreThreshold) {
            super(type, totalSdCardSize, usedSdCardSize, sdCardUsedRate);
            // With 50 and 45, a rate of 60 gives GENERATE and 40 gives RESTORE. A rate of 47 falls
            // in the gap, so neither branch runs and generateOrRestore is not assigned here.
            if(general.sdCardUsedRate >= generateThreshold) {
                generateOrRestore = GenerateOrRestore.GENERATE;
            } else if(general.sdCardUsedRate < restoreThreshold) {
                generateOrRestore = GenerateOrRestore.RESTORE;
            }
        }
    }

}
