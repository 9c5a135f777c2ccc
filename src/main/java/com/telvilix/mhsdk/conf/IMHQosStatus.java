/*
 * Exposes quality figures for one stream: the stream it belongs to, its bandwidth, and the latest
 * and recent packet-loss samples. Each sample is a LoseRateInfo that pairs a loss rate with its
 * report time.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.watch.IMHSubWatchable;

import java.util.List;

public interface IMHQosStatus
        extends MHWatch4QosStatus.IMHQosStatusWatchable,IMHSubWatchable
{

    IMHStream getAttachedStream();

    int getBandwidth();

    LoseRateInfo getLatestLoseRateInfo();

    List<LoseRateInfo> getRencentRecords();

    /**
     * The fields are package-private with no setters, so code outside this package can only read
     * them.
     */
    class LoseRateInfo {
        int lossRate;
        long reportTime;
        /**
         * The loseRate argument is stored in lossRate, which getLoseRate returns.
         */
        LoseRateInfo(int loseRate, long reportTime){
            this.lossRate = loseRate;
            this.reportTime = reportTime;
        }

        public int getLoseRate() {
            return lossRate;
        }
        public long getReportTime() {
            return reportTime;
        }
    }



}
