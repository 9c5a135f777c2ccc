/*
 * Adds audio processing-delay figures to the stream quality contract: the maximum and the latest
 * delay, each with its report time.
 */
package com.telvilix.mhsdk.conf;

public interface IMHQosStatusAudio
        extends IMHQosStatus,MHWatch4QosAudio.IMHQosStatusAudioWatchable{

    int getMaxProcessDelay();
    long getMaxProcessReportTime();
    int getLatestProcessDelay();
    long getLatestProcessReportTime();

}
