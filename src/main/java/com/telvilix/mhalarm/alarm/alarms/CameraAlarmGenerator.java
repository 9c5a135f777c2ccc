/*
 * Wraps a camera status flag into a one-item list holding alarm 456; the state comes straight from
 * the flag, with no thresholds.
 */
package com.telvilix.mhalarm.alarm.alarms;

import com.telvilix.mhalarm.alarm.BaseAlarmOrEvent;

import java.util.ArrayList;
import java.util.List;

public class CameraAlarmGenerator {
    /**
     * A non-static inner class, so instances can only be made from a CameraAlarmGenerator object,
     * as generate does.
     */
    class CameraAlarmType extends CameraAlarm{

        CameraAlarmType(int alarmCode, boolean isCameraNormal) {
            super(alarmCode, isCameraNormal);
        }
    }

    /**
     * 生成摄像头告警
     * @param isCameraNormal 摄像头是否正常，不正常就发送告警
     */
    public List<BaseAlarmOrEvent> generate(boolean isCameraNormal){
        List<BaseAlarmOrEvent> alarms = new ArrayList<>();

        CameraAlarmType alarm456 = new CameraAlarmType(456, isCameraNormal);
        alarms.add(alarm456);

        return alarms;
    }
}
