/*
 * Turns one CPU usage sample into three alarms with codes 453, 454 and 455. Each uses its own
 * generate and restore thresholds, with a gap between them to damp flapping.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class CpuAlarmGenerator {
    private class CpuAlarmType extends CpuAlarm{
        /**
         * 根据不同的cpu使用率，产生不同的告警
         * @param cpuUsedRate cpu使用率%
         * @param generatingRate 产生告警阈值
         * @param clearingRate 恢复告警阈值
         */
        private CpuAlarmType(int alarmCode, double cpuUsedRate, double generatingRate, double clearingRate) {
            super(alarmCode, cpuUsedRate);

            // A rate at or above the generate threshold raises, and one below the restore
            // threshold clears. Anything in between leaves the state null for Filter's initFrom to
            // settle.
            if(this.general.cpuUsedRate >= generatingRate){   // 产生告警
                this.generateOrRestore = GenerateOrRestore.GENERATE;
            } else if(this.general.cpuUsedRate < clearingRate){    // 告警恢复
                this.generateOrRestore = GenerateOrRestore.RESTORE;
            }
            // 介于两个阈值之间时不设置类型
        }
    }

    /**
     * 每次上报一次cpu使用率，就要生成3个告警，不同的cpu使用率阈值对应不同的告警码
     * @param cpuUsedRate cpu使用率%
     */
    public List<BaseAlarmOrEvent> generate(double cpuUsedRate){
        List<BaseAlarmOrEvent> alarms = new ArrayList<BaseAlarmOrEvent>();

        // For 47%: 453 is GENERATE (47 ≥ 30), 454 stays null (45 ≤ 47 < 50), and 455 is RESTORE
        // (47 < 75).
        CpuAlarmType alarm453 = new CpuAlarmType(453, cpuUsedRate, 30, 25);
        CpuAlarmType alarm454 = new CpuAlarmType(454, cpuUsedRate, 50, 45);
        CpuAlarmType alarm455 = new CpuAlarmType(455, cpuUsedRate, 80, 75);

        alarms.add(alarm453);
        alarms.add(alarm454);
        alarms.add(alarm455);

        return alarms;
    }

}
