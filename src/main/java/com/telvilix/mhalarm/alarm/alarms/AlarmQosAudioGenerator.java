/*
 * Turns one audio loss-rate sample into three QoS alarms with codes 463, 464 and 465, each with
 * its own pair of generate and restore thresholds.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class AlarmQosAudioGenerator {
    private static class QosAudioAlarmTpye extends AlarmQos {
        QosAudioAlarmTpye(int alarmCode, String confID, String uid, int mid,
                                 boolean orientation, int loserate, int genAlarmThreshold, int restoreAlarmThreshold) {
            super(alarmCode, confID, uid, mid, orientation, loserate);

            // The gap between thresholds keeps the state from flapping. For alarm 463 (10, 5), a
            // loss of 7 sets nothing, so the state stays null and Filter's initFrom later copies
            // the cached state, or GENERATE if none is cached.
            if(this.general.loserate >= genAlarmThreshold) {   // 产生告警
                this.generateOrRestore = GenerateOrRestore.GENERATE;
            } else if(this.general.loserate < restoreAlarmThreshold){    // 告警恢复
                this.generateOrRestore = GenerateOrRestore.RESTORE;
            }
            // 介于两个阈值之间时不设置类型

        }
    }

    /**
     * All three share the same keys, so only their codes tell them apart. For a loss of 27: 463 is
     * GENERATE (27 ≥ 10), 464 stays null (25 ≤ 27 < 30), and 465 is RESTORE (27 < 75).
     */
    public static List<BaseAlarmOrEvent> generate(String confID, String uid, int mid, boolean orientation,
                                               int loserate) {
        List<BaseAlarmOrEvent> alarms = new ArrayList<BaseAlarmOrEvent>();

        // 1.音频lost ≥10，产生告警，恢复阈值 5
        QosAudioAlarmTpye alarm463 = new QosAudioAlarmTpye(463, confID, uid, mid, orientation, loserate, 10, 5);

        // 2.音频lost ≥30，产生告警，恢复阈值 25
        QosAudioAlarmTpye alarm464 = new QosAudioAlarmTpye(464, confID, uid, mid, orientation, loserate, 30, 25);

        // 3.音频lost ≥80，产生告警，恢复阈值 75
        QosAudioAlarmTpye alarm465 = new QosAudioAlarmTpye(465, confID, uid, mid, orientation, loserate, 80, 75);

        alarms.add(alarm463);
        alarms.add(alarm464);
        alarms.add(alarm465);

        return alarms;
    }
}
