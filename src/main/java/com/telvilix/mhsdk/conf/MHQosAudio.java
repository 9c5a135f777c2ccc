/*
 * Holds audio QoS for one audio stream: the latest and largest processing delay, each with the
 * time it was reported, plus the loss rate and bandwidth from MHQosStatus. Each recording posts
 * AUDIO_PROCESS_DELAY, and watchers register through MHWatch4QosAudio.Helper.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.watch.MHThreadModeEnum;

class MHQosAudio extends MHQosStatus implements IMHQosStatusAudio {

    private IMHStream attachedStream;
    /**
     * A delay paired with its report time in epoch milliseconds; zeros mean nothing has been
     * recorded yet.
     */
    private static class ProcessInfo {
        private int   delay = 0;
        private long  reportTime = 0;
    }
    private final ProcessInfo latestProcess = new ProcessInfo();
    private final ProcessInfo maxProcess = new ProcessInfo();

    MHQosAudio(AudioStream stream) {
        super();
        this.attachedStream = stream;
    }

    @Override
    public IMHStream getAttachedStream() { return attachedStream; }

    @Override
    public int getLatestProcessDelay() { return latestProcess.delay; }

    @Override
    public long getLatestProcessReportTime() { return latestProcess.reportTime; }

    @Override
    public int getMaxProcessDelay() { return maxProcess.delay; }

    @Override
    public long getMaxProcessReportTime() { return maxProcess.reportTime; }

    /**
     * Always updates the latest value and posts the event before checking the maximum. With delays
     * 30, 50, 20 the latest is 20 and the maximum stays 50 with the second call's time; an equal
     * delay keeps the earlier time.
     */
    void recordProcessDelay(int delay) {
        latestProcess.delay = delay;
        latestProcess.reportTime = System.currentTimeMillis();
        MHWatch4QosAudio.Helper.postEvent(this, new MHWatch4QosAudio.AUDIO_PROCESS_DELAY());
        if (delay > maxProcess.delay) {
            maxProcess.delay = delay;
            maxProcess.reportTime = latestProcess.reportTime;
        }
    }

    @Override
    public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcher listener, MHThreadModeEnum thread, long throttleMs) {
        MHWatch4QosAudio.Helper.addQosAudioWatcherWithMode(this,listener,thread,throttleMs);
    }

    @Override
    public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcher listener) {

        MHWatch4QosAudio.Helper.addQosAudioWatcher(this,listener);
    }

    @Override
    public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcherCombined listener, MHThreadModeEnum thread, long throttleMs) {
        MHWatch4QosAudio.Helper.addQosAudioWatcherCombinedWithMode(this,listener,thread,throttleMs);
    }

    @Override
    public void addQosAudioWatcher(MHWatch4QosAudio.QosAudioWatcherCombined listener) {
        MHWatch4QosAudio.Helper.addQosAudioWatcherCombined(this,listener);
    }
}
