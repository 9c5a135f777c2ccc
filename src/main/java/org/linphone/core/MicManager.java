/*
 * Keeps the microphone muted while any mute reason remains, each reason stored as a string factor
 * in a shared static set. muteMic changes the set and then pushes whether it is empty to the
 * Linphone core and, in app builds, to Android's AudioManager. The reported state comes from the
 * core, cached from its callbacks or queried once.
 */
package org.linphone.core;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashSet;
import java.util.Iterator;

import org.linphone.LinphoneManager;
import org.linphone.StatusListener;

public class MicManager {


    static {
        // Registered once at class load, so micMuteStatus follows every mute change the core
        // reports.
        LinphoneCoreImpl.addListener(new StatusListener() {
            @Override
            public void muteChange(boolean isMute) {
                micMuteStatus = isMute;
            }

            @Override
            public void muteHDMIINChange(boolean isMute) {

            }
        });
    }

    public static final String FACTOR_BY_USER = "BY_USER";

    /**
     * A set, so repeated mutes with the same factor count once: muting twice and unmuting once
     * clears that factor.
     */
    private static HashSet<String> muteFactor = new HashSet<>();


    /**
     * Null means unknown, not unmuted; it stays null until the core reports or is first queried.
     */
    private static Boolean micMuteStatus = null;


    public static void muteMic(boolean isMute, @NonNull String mutingFactor) {
        MxLog.debugObjects(isMute, mutingFactor, muteFactor);
        //each time the user changes the mic state, clear all null and "*" muting factors
        if (FACTOR_BY_USER.equals(mutingFactor)) {
            // A user action overrides the star factors: with {"*call", BY_USER}, a user unmute
            // drops *call here and BY_USER below, which leaves the set empty and the mic live.
            for (Iterator<String> iterator = muteFactor.iterator(); iterator.hasNext(); ) {
                String v = iterator.next();
                if (v == null || v.startsWith("*")) {
                    iterator.remove();
                }
            }
        }

        if (isMute) {
            muteFactor.add(mutingFactor);
        } else {
            muteFactor.remove(mutingFactor);
        }
        refreshMicState();
    }

    /**
     * Reads the core's reported state, not the factor set.
     */
    public static boolean isMute() {
        return isMicMutedInLinphone();
    }

    public static boolean isMutedByUser() {
        return muteFactor.contains(FACTOR_BY_USER);
    }

    private static void refreshMicState() {
        LinphoneCoreImpl lc = (LinphoneCoreImpl) LinphoneManager.getLc();
        if (lc != null) {
            lc.muteMic(!muteFactor.isEmpty());
        }

        // The system-wide microphone mute is applied only in app builds, and it is applied even
        // when no core exists yet.
        if (MHConstants.isApp() ) {
            AudioManager systemService = (AudioManager) MHAppRuntimeInfo.getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (systemService != null) {
                systemService.setMicrophoneMute(!muteFactor.isEmpty());
            }
        }
    }

    private static boolean isMicMutedInLinphone() {
        if (micMuteStatus == null) {//not yet reported by the listener, ask the core once
            LinphoneCoreImpl lc = (LinphoneCoreImpl) LinphoneManager.getLc();
            if (lc == null) {
                // With no core, the state is reported as unmuted and nothing is cached, so the
                // next call asks again.
                return false;
            }
            micMuteStatus = lc.isMicMuted();
        }
        return micMuteStatus;
    }
}
