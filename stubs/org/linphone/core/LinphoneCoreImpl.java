// Stand-in for liblinphone (org.linphone.core.LinphoneCoreImpl), which no registry serves.
// It keeps in memory what its callers set and read: the calls (an invited call is alerted and
// connected at once but stays in OutgoingInit; ending it tells the listeners CallEnd then CallReleased), the proxy
// configs with their registration state, the maximum number of calls and the mic mute flag (told to
// the StatusListeners). Listeners are told at once, on the caller's thread. No media, no network.
package org.linphone.core;

import android.graphics.Rect;
import android.os.SystemClock;

import com.telvilix.mhsdk.config.IMHDevice;

import org.linphone.StatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCoreImpl implements LinphoneCore {
    private static final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();

    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private LinphoneProxyConfig defaultProxy;
    private LinphoneCall currentCall;
    private int maxCalls = 5;
    private boolean networkReachable = true;
    private boolean micMuted;

    public static void addListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void muteMic(boolean isMute) {
        micMuted = isMute;
        for (StatusListener listener : statusListeners) {
            listener.muteChange(isMute);
        }
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    @Override
    public void addListener(LinphoneCoreListener listener) {
        listeners.add(listener);
    }

    private void setState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.state = state;
        for (LinphoneCoreListener listener : listeners) {
            listener.callState(this, call, state, message);
        }
    }

    @Override
    public LinphoneCall invite(String destination) {
        if (calls.size() >= maxCalls) {
            return null;
        }
        LinphoneCall call = new LinphoneCall(new LinphoneAddress(destination));
        call.alertTime = SystemClock.elapsedRealtime();
        call.connectedTime = call.alertTime;
        calls.add(call);
        currentCall = call;
        setState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        return call;
    }

    /** No call is ever answered here, so none is running to pause. */
    @Override
    public boolean pauseCall(LinphoneCall call) {
        return false;
    }

    /** Nothing is ever paused (see pauseCall). */
    @Override
    public boolean resumeCall(LinphoneCall call) {
        return false;
    }

    @Override
    public void terminateCall(LinphoneCall call) {
        if (!calls.remove(call)) {
            return;
        }
        if (currentCall == call) {
            currentCall = null;
        }
        call.hangupTime = SystemClock.elapsedRealtime();
        setState(call, LinphoneCall.State.CallEnd, "Call terminated");
        setState(call, LinphoneCall.State.CallReleased, "Call released");
    }

    @Override
    public void terminateAllCalls() {
        for (LinphoneCall call : getCalls()) {
            terminateCall(call);
        }
    }

    @Override
    public LinphoneCall getCurrentCall() {
        return currentCall;
    }

    @Override
    public LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    @Override
    public int getCallsNb() {
        return calls.size();
    }

    @Override
    public int getMaxCalls() {
        return maxCalls;
    }

    @Override
    public void setMaxCalls(int max) {
        maxCalls = max;
    }

    @Override
    public void addProxyConfig(LinphoneProxyConfig proxyCfg) {
        if (!proxies.contains(proxyCfg)) {
            proxies.add(proxyCfg);
        }
        proxyCfg.core = this;
        updateRegistration(proxyCfg);
    }

    /** Removing a registered proxy unregisters it. */
    @Override
    public void removeProxyConfig(LinphoneProxyConfig proxyCfg) {
        proxies.remove(proxyCfg);
        if (defaultProxy == proxyCfg) {
            defaultProxy = null;
        }
        proxyCfg.core = null;
        if (proxyCfg.state == RegistrationState.RegistrationOk) {
            proxyCfg.state = RegistrationState.RegistrationCleared;
        }
    }

    @Override
    public void setDefaultProxyConfig(LinphoneProxyConfig proxyCfg) {
        defaultProxy = proxyCfg;
    }

    @Override
    public LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy;
    }

    @Override
    public void refreshRegisters() {
        for (LinphoneProxyConfig proxyCfg : proxies) {
            updateRegistration(proxyCfg);
        }
    }

    @Override
    public void setNetworkReachable(boolean reachable) {
        networkReachable = reachable;
        refreshRegisters();
    }

    /**
     * A proxy that registers with a positive expiry is registered while the network is reachable;
     * one that stops (expiry 0 or registering off) is cleared.
     */
    void updateRegistration(LinphoneProxyConfig proxyCfg) {
        if (!networkReachable) {
            proxyCfg.state = RegistrationState.RegistrationNone;
        } else if (proxyCfg.registerEnabled() && proxyCfg.getExpires() > 0) {
            // Registration succeeds at once here, with no server involved. liblinphone instead
            // passes through RegistrationProgress and waits for the registrar's reply before
            // reaching RegistrationOk.
            proxyCfg.state = RegistrationState.RegistrationOk;
        } else if (proxyCfg.state == RegistrationState.RegistrationOk) {
            proxyCfg.state = RegistrationState.RegistrationCleared;
        }
    }

    @Override
    public String getVersion() {
        // A fixed text here, where liblinphone returns its own version string.
        return "liblinphone stand-in";
    }

    @Override
    public void destroy() {
        terminateAllCalls();
        listeners.clear();
    }

    // No media: the settings below do nothing, and no video source reports a frame (0).

    @Override
    public void setRing(String path) {
    }

    @Override
    public void setPlayLevel(int level) {
    }

    @Override
    public void setPlaybackGain(float gain) {
    }

    @Override
    public void enableEchoCancellation(boolean enable) {
    }

    @Override
    public void enableNack(boolean enable) {
    }

    @Override
    public void enableCleanEchoRef(boolean enable) {
    }

    @Override
    public void enableQosAdjust(boolean enable) {
    }

    @Override
    public int getSourceFrameState() {
        return 0;
    }

    @Override
    public void restoreVideoDevice() {
    }

    @Override
    public void setVideoDevice(IMHDevice.CameraVideoDevice device, boolean restart) {
    }

    @Override
    public void setHightVideoSizeMultistream(int width, int height) {
    }

    @Override
    public void setMiddleVideoSizeMultistream(int width, int height) {
    }

    @Override
    public void setLowVideoSizeMultistream(int width, int height) {
    }

    @Override
    public void setHightVideoFpsMultistream(int fps) {
    }

    @Override
    public void setMiddleVideoFpsMultistream(int fps) {
    }

    @Override
    public void setLowVideoFpsMultistream(int fps) {
    }

    @Override
    public void setHightVideoBitrateMultistream(int kbps) {
    }

    @Override
    public void setMiddleVideoBitrateMultistream(int kbps) {
    }

    @Override
    public void setLowVideoBitrateMultistream(int kbps) {
    }

    @Override
    public void scheduleSetLocalWinArea(Rect area) {
    }

    @Override
    public void setRemoteWindowId(int label, Object window, long id) {
    }
}
