/*
 * Holds three process-wide flags for recording audio, recording video and playing voice, shared
 * through one instance; only playingVoice has a setter here.
 */
package cn.com.dormetra.util;

/**
 * 执法记录仪(DSJ)的工作状态：录音、录像、播放语音时PTT不再响应
 */
public class DSJStatusManager {

    private static final DSJStatusManager instance = new DSJStatusManager();

    /**
     * volatile makes a write from one thread visible to reads from other threads, without locking.
     */
    private volatile boolean recordingAudio;
    private volatile boolean recordingVideo;
    private volatile boolean playingVoice;

    public static DSJStatusManager getInstance() {
        return instance;
    }

    public boolean isRecordingAudio() {
        return recordingAudio;
    }

    public boolean isRecordingVideo() {
        return recordingVideo;
    }

    public boolean isPlayingVoice() {
        return playingVoice;
    }

    public void setPlayingVoice(boolean playingVoice) {
        this.playingVoice = playingVoice;
    }
}
