/*
 * Callback contract for mute changes of the microphone and of the HDMI input.
 */
package org.linphone;

public interface StatusListener {
    void muteChange(boolean isMute);
    void muteHDMIINChange(boolean isMute);
}
