/*
 * Audio stream contract adding a QoS status read to IMHStream.
 */
package com.telvilix.mhsdk.conf;

public interface IMHAudioStream extends IMHStream, MHWatch4QosAudio.IMHQosStatusAudioWatchable {
    /**
     * 获取音频码流的质量状况
     */
    IMHQosStatusAudio getQosStatus();
}
