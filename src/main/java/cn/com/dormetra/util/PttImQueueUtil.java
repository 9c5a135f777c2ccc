package cn.com.dormetra.util;

import android.media.MediaPlayer;
import android.net.Uri;

import cn.com.dormetra.MxNotification;
import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.ui.activity.PttIMActivity;

import com.telvilix.mhsdk.im.ChatContentImAudio;
import com.telvilix.mhsdk.session.MHChatLogService;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.TimeClock;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

/**
 * Plays queued push-to-talk audio chat logs one at a time from a shared timer, skipping ticks
 * while the device is busy with recording, a call or other voice playback.
 */
public class PttImQueueUtil {


    private static Queue<MHIChatLog> queue;
    private static TimeClock.TimerWorker queueWorker = new TimeClock.TimerWorker(
            "PttImQueue", TimeClock.ThreadMode.TICK_THREAD, 2
    ) {
        @Override
        public void execute() {
            // A skipped tick leaves the log queued, so it is retried on the next tick; only a log
            // that gets polled is consumed.
            if (queue != null && queue.size() > 0) {
                try {
                    //正在录像时，不播放
                    if(DSJStatusManager.getInstance().isRecordingVideo()){
                        MxLog.infoObjects("PttImQueueUtil", "正在录像");
                        return;
                    }
                    if (PhoneCallApplication.getInstance().getTopActivity() != null) {
                        if (PhoneCallApplication.getInstance().getTopActivity() instanceof PttIMActivity) {
                            MxLog.infoObjects("PttImQueueUtil", "录音过程，不播放");
                            return;
                        }
                    }
                    LinphoneCore lc = LinphoneManager.getLc();
                    //正在会议中时，不播放
                    if (lc != null && lc.getCallsNb() > 0) {
                        MxLog.infoObjects("PttImQueueUtil", "正在会议中，不播放");
                        return;
                    }
                    //来电时，不播放
                    if (lc != null && null != lc.getCurrentCall()) {
                        MxLog.infoObjects("PttImQueueUtil", "来电，不播放");
                        return;
                    }
                    //当前正在播放语音，则不播放队列语音
                    if (DSJStatusManager.getInstance().isPlayingVoice()) {
                        MxLog.infoObjects("PttImQueueUtil", "正在播放语音，不播放队列语音");
                        return;
                    }
                    // The log is removed before the age check, so an expired log is dropped for
                    // good rather than retried.
                    MHIChatLog log = queue.poll();
                    if (log != null) {
                        long time = System.currentTimeMillis() - log.getTime().getTimeInMillis();
                        // 1800000 ms = 30 * 60 * 1000, i.e. thirty minutes.
                        long max = 1800000;
                        if (time >= max) {//话单消息超时30分钟，则不播放
                            MxLog.infoObjects("PttImQueueUtil", "语音文件超过最大限定时间");
                            return;
                        } else {
                            playLog(log);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String toString() {
            return "PttImQueueUtil";
        }
    };

    /**
     * Creating the queue also registers the worker, so nothing is played until this is first
     * called; later calls reuse the same queue and do not add the worker again.
     */
    public static Queue<MHIChatLog> getQueue() {
        if (queue == null) {
            queue = new LinkedList<>();
            TimeClock.getInstance().addWorker(queueWorker);
        }
        return queue;
    }

    private static MHIChatLog currentLog;

    /**
     * Sets the playing-voice flag before the download starts, so the worker will not start another
     * log while this one is still downloading.
     */
    public static void playLog(final MHIChatLog log) {
        if (!(log.getContent() instanceof ChatContentImAudio)) {
            finishPlayback();
            return;
        }
        DSJStatusManager.getInstance().setPlayingVoice(true);
        MHChatLogService.getInstance().markLogRead(log);
        currentLog = log;
        final ChatContentImAudio content = (ChatContentImAudio) log.getContent();
        final String path = content.getPath();
        File file = new File(path);
        if (file.exists()) {
            playAudioFile(path);
        } else {
            content.download(new MHOperationCallback.SimpleCallback() {
                @Override
                public void onDone() {
                    // A later playLog or stopPlayback replaces or clears currentLog, so a late
                    // download for a superseded log plays nothing.
                    if (currentLog == log) {
                        //播放tip 音
                        VoicePlayerUtil.getInstance(PhoneCallApplication.getInstance())
                                .play(VoicePlayerUtil.VoiceType.PTT_RECEIVE_TYPE);
                        playAudioFile(path);
                    }
                }

                @Override
                public void onFailureCode(int errorCode) {
                    // A failed download still clears the playing flag, otherwise the queue would
                    // stay blocked.
                    WidgetUtil.showToast("语音文件下载失败");
                    finishPlayback();
                }
            });

        }
    }

    private static MediaPlayer mediaPlayer;

    private static void playAudioFile(final String path) {
        if (!new File(path).exists()) {
            finishPlayback();
            MxLog.warnObjects("file not exists:", path);
            return;
        }
        try {
            // The previous player is released at once, but the new one is only built after a 500
            // ms delay on the main thread.
            releasePlayer();
            ThreadUtil.postMainDelayed(500,new Runnable() {
                @Override
                public void run() {
                    // MediaPlayer.create returns null when the file cannot be opened, and the next
                    // line would then throw inside this posted task, outside the surrounding
                    // catch.
                    mediaPlayer = MediaPlayer.create(PhoneCallApplication.getInstance(), Uri.parse(path));
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MxLog.infoObjects("PttImQueueUtil", "播放成功");
                            finishPlayback();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            MxLog.infoObjects("PttImQueueUtil", "播放失败");
                            finishPlayback();
                            // Returning false lets MediaPlayer also call the completion listener,
                            // so finishPlayback can run twice; it is written to tolerate that.
                            return false;
                        }
                    });
                    mediaPlayer.start();
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    //更新会话通知
                    if (currentLog != null && currentLog.getSession() != null) {
                        MxNotification.updateSession(currentLog.getSession());
                    }
                }
            });


        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e, "play failed:", path);
            finishPlayback();
        }
    }

    /**
     * Every playback path ends here, and clearing the playing flag is what lets the queue worker
     * move on.
     */
    private static void finishPlayback() {
        releasePlayer();
        currentLog = null;
        DSJStatusManager.getInstance().setPlayingVoice(false);
    }

    /**
     * Drops the logs still queued and stops the one playing.
     */
    public static void resetQueue() {
        if (queue != null) {
            queue.clear();
        }
        stopPlayback();
    }

    public static void stopPlayback() {
        releasePlayer();
        currentLog = null;
        DSJStatusManager.getInstance().setPlayingVoice(false);
    }

    /**
     * Errors from stop, reset or release are logged and swallowed so that callers always go on to
     * clear their state.
     */
    public static void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e, "mediaplayer failed");
        }
    }


}
