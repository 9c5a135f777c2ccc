package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.view.View;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.GroupAdapter;
import cn.com.dormetra.util.VoicePlayerUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.im.ImChatLog;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.SessionUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

import java.io.File;

/**
 * 对讲(PTT)录音界面：按下PTT键时由PhoneCallApplication打开并开始录音，
 * 松开PTT键("zzx_action_up_keycode_volume_up")或点"发送"时停止，把语音记入对讲分组的会话并经平台发给该组。
 * 本界面在前台时PttImQueueUtil不播放收到的对讲语音。
 */
public class PttIMActivity extends BaseActivity {

    private MediaRecorder recorder;
    private File audioFile;
    private boolean receiverRegistered;

    private final BroadcastReceiver pttUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopAndSend();
        }
    };

    @Override
    public int getResID() {
        return R.layout.activity_ptt_im;
    }

    @Override
    public void initLayout() {
        setTitle("对讲");
        audioFile = new File(getCacheDir(), "ptt.amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e, "ptt record failed");
            WidgetUtil.showToast("录音失败");
            recorder = null;
            finish();
            return;
        }
        registerReceiver(pttUpReceiver, new IntentFilter("zzx_action_up_keycode_volume_up"));
        receiverRegistered = true;
    }

    @Override
    public void setListener(Activity activity) {
        findViewById(R.id.btn_ptt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAndSend();
            }
        });
    }

    private void stopAndSend() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (Exception e) {
            MxLog.errorWithThrowable(null, e, "ptt stop failed");
        }
        recorder.release();
        recorder = null;
        MHIGroup group = getPttGroup();
        if (group == null) {
            WidgetUtil.showToast("没有可对讲的分组");
        } else if (audioFile.length() == 0) {
            WidgetUtil.showToast("录音时间太短");
        } else {
            MHIChatLog log = ImChatLog.createAudioLog(SessionUtil.getSessionForGroup(group), System.currentTimeMillis() / 1000,
                    audioFile.getAbsolutePath(), "amr", (int) audioFile.length(), 0);
            MHCore.getInstance().getImService().sendAudio(group, log, new MHOperationCallback.SimpleCallback() {
                @Override
                protected void onFailureCode(int failureCode) {
                    WidgetUtil.showToast("对讲发送失败");
                }
            });
            VoicePlayerUtil.getInstance(this).play(VoicePlayerUtil.VoiceType.PTT_MESSAGE_SEND_TYPE);
        }
        finish();
    }

    /**
     * 对讲分组：按群组列表的顺序，第一个已加入的有效分组
     */
    private MHIGroup getPttGroup() {
        for (MHIGroup group : GroupAdapter.inListOrder(MHCore.getInstance().getGroupService().getCachedGroups())) {
            if (group.isJoined() && group.isValid()) {
                return group;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (receiverRegistered) {
            unregisterReceiver(pttUpReceiver);
        }
        super.onDestroy();
    }
}
