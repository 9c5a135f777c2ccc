/*
 * Immutable reminder text with an alert flag and a creation time taken from
 * SystemClock.elapsedRealtime, plus a missed-call flag that can be changed.
 */
package cn.com.dormetra.util;

import android.os.SystemClock;

/**
 * 会议中的一条提醒；timestamp为创建时的开机时长，用于判断过期
 */
public class ConfTips {

    private final boolean alert;
    private final String content;
    /**
     * elapsedRealtime counts from boot and includes deep sleep, so differences between timestamps
     * are not affected by changes to the wall clock.
     */
    private final long timestamp = SystemClock.elapsedRealtime();
    private boolean missedCall;

    /**
     * @param alert   为true时作为中间警告显示
     * @param content 提醒文字
     */
    public ConfTips(boolean alert, String content) {
        this.alert = alert;
        this.content = content;
    }

    public boolean isAlert() {
        return alert;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isMissedCall() {
        return missedCall;
    }

    public void setMissedCall(boolean missedCall) {
        this.missedCall = missedCall;
    }
}
