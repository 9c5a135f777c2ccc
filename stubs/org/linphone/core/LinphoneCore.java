// Stand-in for liblinphone (org.linphone.core.LinphoneCore), which no registry serves.
// It keeps the members the app calls: calls and their states, proxy configs and their registration
// state, in memory (LinphoneCoreImpl). Media settings are accepted and do nothing: there is no media
// and no network.
package org.linphone.core;

import android.graphics.Rect;

import com.telvilix.mhsdk.config.IMHDevice;

public interface LinphoneCore {

    enum RegistrationState {
        RegistrationNone, RegistrationOk, RegistrationCleared
    }

    /** The listener is told of each state change at once, on the caller's thread. */
    void addListener(LinphoneCoreListener listener);

    /** Returns null when no more calls are allowed (see setMaxCalls). */
    LinphoneCall invite(String destination);

    boolean pauseCall(LinphoneCall call);

    boolean resumeCall(LinphoneCall call);

    void terminateCall(LinphoneCall call);

    void terminateAllCalls();

    LinphoneCall getCurrentCall();

    LinphoneCall[] getCalls();

    int getCallsNb();

    int getMaxCalls();

    void setMaxCalls(int max);

    void addProxyConfig(LinphoneProxyConfig proxyCfg);

    void removeProxyConfig(LinphoneProxyConfig proxyCfg);

    void setDefaultProxyConfig(LinphoneProxyConfig proxyCfg);

    LinphoneProxyConfig getDefaultProxyConfig();

    void refreshRegisters();

    void setNetworkReachable(boolean reachable);

    String getVersion();

    /** Ends the calls and tells the listeners nothing more: the core is not used again. */
    void destroy();

    void setRing(String path);

    void setPlayLevel(int level);

    void setPlaybackGain(float gain);

    void enableEchoCancellation(boolean enable);

    void enableNack(boolean enable);

    void enableCleanEchoRef(boolean enable);

    void enableQosAdjust(boolean enable);

    int getSourceFrameState();

    void restoreVideoDevice();

    void setVideoDevice(IMHDevice.CameraVideoDevice device, boolean restart);

    void setHightVideoSizeMultistream(int width, int height);

    void setMiddleVideoSizeMultistream(int width, int height);

    void setLowVideoSizeMultistream(int width, int height);

    void setHightVideoFpsMultistream(int fps);

    void setMiddleVideoFpsMultistream(int fps);

    void setLowVideoFpsMultistream(int fps);

    void setHightVideoBitrateMultistream(int kbps);

    void setMiddleVideoBitrateMultistream(int kbps);

    void setLowVideoBitrateMultistream(int kbps);

    void scheduleSetLocalWinArea(Rect area);

    void setRemoteWindowId(int label, Object window, long id);
}
