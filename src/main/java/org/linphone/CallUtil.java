/*
 * Static helpers that keep call audio settings in step between stored preferences, the Android
 * AudioManager and the Linphone core. Setters write preference flags. The volume paths clamp a
 * step to the system stream range, save it, and map it to a Linphone play level and gain. When the
 * core is null, the core side is skipped and only the preferences and the system stream change, so
 * initAudioVolumeAndLevel can reapply the saved volume once the core exists.
 */
package org.linphone;

import android.content.Context;
import android.media.AudioManager;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MxLog;

import org.linphone.core.LinphoneCore;

public class CallUtil
{
    /**
     * 是否为自动应答
     */
    public static boolean isAutoAnswer()
    {
        return MHLinphonePreference.getInstance().AUTO_ANSWER.get();
    }

    /**
     * 设置自动应答
     */
    public static void setAutoAnswer(boolean value)
    {
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null)
        {
            // A silent ring level comes first and picks the silence file whatever the new value
            // is; otherwise the ring tone follows the new auto-answer value.
            if (MHLinphonePreference.getInstance().RING_LEVEL.get() == LinphoneManager.SOUND_SILENCE)
            {
                LinphoneManager.getLc().setRing(LinphoneManager.m_sRingSilenceFile);
            }
            else
            {
                if (!value)
                {
                    lc.setRing(LinphoneManager.m_sRingSoundFile);
                }
                else
                {
                    lc.setRing(LinphoneManager.m_sAutoAnswerSoundFile);
                }
            }
        }
        // Stored even when the core is null, so the flag holds although no ring file was applied.
        MHLinphonePreference.getInstance().AUTO_ANSWER.setAndCommit(value);
    }

    public static void setAudioSilence()
    {
        // Mutes both the system and voice-call streams and puts the core at play level 0 with a
        // -20 playback gain, the same muted state adjustVolume applies when the volume stays at
        // zero.
        AudioManager audioManager = (AudioManager) MHAppRuntimeInfo.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        LinphoneCore linphoneCore = LinphoneManager.getLc();
        if (linphoneCore != null)
        {
            linphoneCore.setPlayLevel(0);
            linphoneCore.setPlaybackGain(-20f);
        }
    }

    /**
     * 根据向上或者向下调整音量()
     */
    public static void adjustVolume(int operation)
    {
        AudioManager audioManager = (AudioManager) MHAppRuntimeInfo.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
        {
            return;
        }
        // operation is a signed step added to the system stream volume. For example, old 5 with
        // max 7 and operation +3 gives 8, which is clamped to 7; a result below 0 becomes 0.
        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        MxLog.infoObjects(new Object[]{"oldVolume" + oldVolume});
        int nextVolume = oldVolume + operation;
        nextVolume = nextVolume > maxVolume ? maxVolume : nextVolume;
        nextVolume = nextVolume < 0 ? 0 : nextVolume;
        MxLog.infoObjects(new Object[]{"nextVolume" + nextVolume});
        // Saved before it is applied, so getConfVolume returns this step on the next init.
        MHLinphonePreference.getInstance().CONF_VOLUME.set(nextVolume);
        // Staying at zero leaves the stream alone and only reasserts the muted core settings. Any
        // other result sets the stream and the matching core level.
        if(oldVolume==0&&nextVolume==0){
            LinphoneCore linphoneCore = LinphoneManager.getLc();
            if (linphoneCore != null)
            {
                linphoneCore.setPlayLevel(0);
                linphoneCore.setPlaybackGain(-20f);
            }
        }else {
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, nextVolume, 0);
            setAudioLevelByVolume(nextVolume);
        }

        MxLog.infoObjects(new Object[]{"当前音量 " + audioManager.getStreamVolume(
                AudioManager.STREAM_VOICE_CALL)});
    }


    /**
     * 设置自动静音
     */
    public static void setAutoMute(boolean value)
    {
        MHLinphonePreference.getInstance().AUTO_MUTE.set(value);
    }

    public static boolean isAutoMute()
    {
        return MHLinphonePreference.getInstance().AUTO_MUTE.get();
    }

    public static boolean isAutoSilence()
    {
        return MHLinphonePreference.getInstance().AUTO_SILENCE.get();
    }

    public static void setAutoSilence(boolean value)
    {
        MHLinphonePreference.getInstance().AUTO_SILENCE.set(value);
    }

    private static void setAudioLevelByVolume(int volume)
    {
        // Maps the volume linearly onto a core play level. For example, volume 4 gives 40 + 14 =
        // 54, and volume 7 gives 64.5, truncated to 64. The gain is reset to 4, undoing the -20
        // muted gain.
        int linphoneLevel = (int) (40 + volume * 3.5);
        LinphoneCore linphoneCore = LinphoneManager.getLc();
        if (linphoneCore != null)
        {
            linphoneCore.setPlayLevel(linphoneLevel);
            linphoneCore.setPlaybackGain(4);
        }
        else
        {
            MxLog.warnObjects(new Object[]{"Linphone not init"});
        }
        MxLog.debugObjects(volume,linphoneLevel);
    }


    /**
     * 初始化设置音量，会应用上次设置保存的值
     */
    public static void initAudioVolumeAndLevel()
    {
        setAudioLevelByVolume(getConfVolume());
    }

    /**
     * 获取保存的音量设置，范围0-maxVolume
     */
    private static int getConfVolume()
    {
        AudioManager audioManager = (AudioManager) MHAppRuntimeInfo.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        int savedVolume = MHLinphonePreference.getInstance().CONF_VOLUME.get(-1);
        MxLog.debugObjects("savedVolume", savedVolume);
        // -1 is the fallback passed to get when no volume has been saved yet.
        if (savedVolume == -1) // 提供默认值
        {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            // The default depends on the model. On M1, 82 gives 20.5 - 10 = 10.5, truncated to 10;
            // otherwise 88 gives 22 - 10 = 12. The result is then clamped to 0..maxVolume of the
            // system stream.
            savedVolume = (int) ((MHAppRuntimeInfo.isModelM1() ? 82 : 88) * 0.25 - 10);
            savedVolume = savedVolume < 0 ? 0 : savedVolume;
            savedVolume=savedVolume>maxVolume?maxVolume:savedVolume;
            MxLog.debugObjects("savedVolume", savedVolume);
        }
        return savedVolume;
    }

}
