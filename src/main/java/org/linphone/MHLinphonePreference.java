package org.linphone;

import com.telvilix.mhsdk.config.MHPreference;

/**
 * Settings of the SIP layer: answering, ring and conference volume, mic and sdk log switches.
 */
public class MHLinphonePreference extends MHPreference {

    /**
     * A holder class: the instance is made on the first getInstance, thread-safely, by class
     * initialisation.
     */
    private static class SingletonInstance {
        private static final MHLinphonePreference instance = new MHLinphonePreference();
    }

    public static MHLinphonePreference getInstance() {
        return SingletonInstance.instance;
    }

    private MHLinphonePreference() {
        super("mhlinphone");
    }

    /*自动应答*/
    public final MHBooleanItem AUTO_ANSWER = new MHBooleanItem("AUTO_ANSWER");
    /**
     * LinphoneManager.SOUND_SILENCE rings nothing; the default rings.
     */
    public final MHIntItem RING_LEVEL = new MHIntItem("RING_LEVEL", 1);
    /*会议音量，-1 表示未保存*/
    public final MHIntItem CONF_VOLUME = new MHIntItem("CONF_VOLUME", -1);
    /*自动静音*/
    public final MHBooleanItem AUTO_MUTE = new MHBooleanItem("AUTO_MUTE");
    public final MHBooleanItem AUTO_SILENCE = new MHBooleanItem("AUTO_SILENCE");
    /*sdk详细日志*/
    public final MHBooleanItem SDK_LOG = new MHBooleanItem("SDK_LOG");
    /**
     * No default is given here, so the item's own default applies.
     */
    public final MHIntItem VOID_FLASH_GREEN_MODE = new MHIntItem("VOID_FLASH_GREEN_MODE");
}
