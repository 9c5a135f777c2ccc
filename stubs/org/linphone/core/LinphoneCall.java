// Stand-in for liblinphone (org.linphone.core.LinphoneCall), which no registry serves.
// It keeps the call's state, remote address, and the times it was alerted, connected and hung up
// (on SystemClock.elapsedRealtime()) as LinphoneCoreImpl sets them: a conference's uri answers at
// once, so a call is alerted and connected when placed. It ends without a SIP error and is logged
// as Aborted. Media settings do nothing.
package org.linphone.core;

import android.graphics.Rect;

public class LinphoneCall {

    public enum State {
        OutgoingInit, CallEnd, CallReleased
    }

    private final LinphoneAddress remoteAddress;
    State state;
    long alertTime;
    long connectedTime;
    long hangupTime;

    LinphoneCall(LinphoneAddress remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }

    public LinphoneCallLog getCallLog() {
        return new LinphoneCallLog();
    }

    public ErrorInfo getErrorInfo() {
        return new ErrorInfo();
    }

    public long getAlertTime() {
        return alertTime;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public long getHangupTime() {
        return hangupTime;
    }

    public void setQosAnalyzeLostRateLimits(int low, int high) {
    }

    public void scheduleSetDecoderWindow(boolean ppt, int label, int resizeMode, Rect rect, int memberId) {
    }

    public void scheduleUnsetDecoderWin(boolean ppt, int label) {
    }

    public void enableEchoCancellation(boolean enable) {
    }
}
