/*
 * Holds the QoS state shared by audio and video: bandwidth (-1 until set), the latest loss rate
 * with its time, and a history of at most five positive loss reports. getRencentRecords returns
 * that history without the current latest entry.
 */
package com.telvilix.mhsdk.conf;

import android.support.annotation.Nullable;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.watch.IMHWatchable;
import com.telvilix.mhsdk.watch.NotifiableField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

abstract class MHQosStatus extends MHWatch4QosStatus.WatchableQosStatus implements IMHQosStatus {

    /**
     * Rate -1 at time 0 means no loss rate has been reported.
     */
    @NotifiableField
    private LoseRateInfo LatestLoseRateInfo = new LoseRateInfo(-1, 0L);

    private int bandwidth = -1;

    private LinkedList<LoseRateInfo> recentRecords = new LinkedList<>();

    @Override
    public boolean accepts(@Nullable IMHWatchable watchableTarget) {
        return getWatchInfo().containsWatchable(watchableTarget);
    }

    @Override
    public int getBandwidth() {
        return bandwidth;
    }

    void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    @Override
    public LoseRateInfo getLatestLoseRateInfo() {
        return LatestLoseRateInfo;
    }

    /**
     * A new LoseRateInfo is made only when the rate changes. A repeated positive rate appends the
     * same object again, so rates 3, 3 leave [A, A] in the history.
     */
    void recordLoseRate(int rate) {
        if (LatestLoseRateInfo.lossRate != rate) {
            MxLog.debugObjects(rate);
            this.setLatestLoseRateInfo(new LoseRateInfo(rate, System.currentTimeMillis()));
        }

        // keep at most the last five positive loss records
        if (rate > 0) {
            if (recentRecords.size() == 5)
                recentRecords.removeFirst();

            recentRecords.add(LatestLoseRateInfo);
        }
    }

    /**
     * Compares by identity, so every history slot holding the current latest object is left out;
     * after 3, 3 the result is empty.
     */
    @Override
    public List<LoseRateInfo> getRencentRecords() {
        List<LoseRateInfo> copy = new ArrayList<LoseRateInfo>();
        for (LoseRateInfo r : recentRecords) {
            if (r != LatestLoseRateInfo)
                copy.add(r);
        }
        return copy;
    }
}
