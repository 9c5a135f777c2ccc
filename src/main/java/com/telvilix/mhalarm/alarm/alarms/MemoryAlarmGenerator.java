/*
 * Turns one memory sample into three alarms with codes 444, 445 and 446. Only the usage rate is
 * compared with each alarm's generate and restore thresholds. Total and used sizes are passed
 * through to the report.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class MemoryAlarmGenerator {
    private class MemoryAlarmType extends MemoryAlarm{
        /**
         * 根据不同的menory使用率，产生不同的告警
         * @param totalmemorySize menory总大小
         * @param usedmemorySize menory使用大小
         * @param memoryUsedRate memory使用率%
         * @param generatingRate 产生告警阈值
         * @param clearingRate 恢复告警阈值
         */
        MemoryAlarmType(int alarmCode, double totalmemorySize ,double usedmemorySize,
                                  double memoryUsedRate, double generatingRate, double clearingRate) {
            super(alarmCode, totalmemorySize, usedmemorySize, memoryUsedRate);

            // Only memoryUsedRate decides the state; the sizes never do, even if they disagree
            // with the rate.
            if(this.general.memoryUsedRate >= generatingRate){   // 产生告警
                this.generateOrRestore = GenerateOrRestore.GENERATE;
            } else if(this.general.memoryUsedRate < clearingRate){    // 告警恢复
                this.generateOrRestore = GenerateOrRestore.RESTORE;
            }
            // 介于两个阈值之间时不设置类型
        }
    }

    /**
     * 每次上报一次memory使用率，就要生成3个告警，不同的memory使用率阈值对应不同的告警码
     * @param totalmemorySize menory总大小
     * @param usedmemorySize menory使用大小
     * @param memoryUsedRate memory使用率%
     */
    public List<BaseAlarmOrEvent> generate(double totalmemorySize ,double usedmemorySize,
                                           double memoryUsedRate){
        List<BaseAlarmOrEvent> alarms = new ArrayList<>();

        // For a rate of 80, all three are GENERATE. For 20, all are RESTORE. For 48, alarm 444 is
        // GENERATE, alarm 445 stays null (45 ≤ 48 < 50) and alarm 446 is RESTORE.
        MemoryAlarmType alarm444 = new MemoryAlarmType(444, totalmemorySize, usedmemorySize, memoryUsedRate, 30, 25);
        MemoryAlarmType alarm445 = new MemoryAlarmType(445, totalmemorySize, usedmemorySize, memoryUsedRate, 50, 45);
        MemoryAlarmType alarm446 = new MemoryAlarmType(446, totalmemorySize, usedmemorySize, memoryUsedRate, 80, 75);

        alarms.add(alarm444);
        alarms.add(alarm445);
        alarms.add(alarm446);

        return alarms;
    }

}
