/*
 * Loads six short sounds into one SoundPool when the singleton is first created and plays them by
 * VoiceType. Only the context from the first getInstance call is ever used. Later contexts are
 * ignored.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.com.dormetra.phonecall.R;

import java.util.HashMap;
import java.util.Map;

public class VoicePlayerUtil {

    private static VoicePlayerUtil instance;
    private Context context;
    private SoundPool soundPool;
    private Map<VoiceType, Integer> soundIds;

    private VoicePlayerUtil(Context context) {
        this.context = context;
        soundIds = new HashMap<>();
        // Up to 10 sounds can play at once on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        // SoundPool.load returns a sound id at once but decodes asynchronously. A play request
        // made before decoding finishes may be silent.
        soundIds.put(VoiceType.START_RECORD_VOICE_TYPE, soundPool.load(this.context, R.raw.start_record, 1));
        soundIds.put(VoiceType.STOP_RECORD_VOICE_TYPE, soundPool.load(this.context, R.raw.stop_record, 1));
        soundIds.put(VoiceType.TAKE_PICTURE_VOICE_TYPE, soundPool.load(this.context, R.raw.take_picture, 1));
        soundIds.put(VoiceType.PTT_RECEIVE_TYPE, soundPool.load(this.context, R.raw.ptt_receive, 1));
        soundIds.put(VoiceType.PTT_MESSAGE_SEND_TYPE, soundPool.load(this.context, R.raw.ptt_message_send, 1));
        soundIds.put(VoiceType.ERROR_VOICE_TYPE, soundPool.load(this.context, R.raw.error, 1));
    }

    /**
     * The method is not synchronized, and a context passed after the first call has no effect.
     */
    public static VoicePlayerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayerUtil(context);
        }
        return instance;
    }

    public void play(VoiceType type) {
        // The constructor maps every VoiceType value, so the map lookup fails only if the type is
        // null.
        if (soundIds.get(type) != null && soundPool != null) {
            // Priority 0, loop 0 (play once) and rate 1f (normal speed).
            soundPool.play(soundIds.get(type), 10, 10, 0, 0, 1f);
        }
    }

    //声音类型
    public enum VoiceType {
        START_RECORD_VOICE_TYPE, //开始录像音
        STOP_RECORD_VOICE_TYPE, //停止录像音
        TAKE_PICTURE_VOICE_TYPE, //拍照音
        PTT_RECEIVE_TYPE, //对讲接收音
        PTT_MESSAGE_SEND_TYPE, //对讲发送音
        ERROR_VOICE_TYPE, //错误音
    }
}
