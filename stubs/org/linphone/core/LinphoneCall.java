// Stand-in for liblinphone (org.linphone.core.LinphoneCall), which no registry serves.
// It keeps the call's state, remote address and hang-up time as LinphoneCoreImpl sets them. No
// remote side ever answers here, so a call is never alerted nor connected (times 0), ends without a
// SIP error and is logged as Aborted. Media settings do nothing.
package org.linphone.core;

import android.graphics.Rect;

public class LinphoneCall {

    public enum State {
        OutgoingInit, CallEnd, CallReleased
    }

    private final LinphoneAddress remoteAddress;
    State state;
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
        return 0;
    }

    public long getConnectedTime() {
        return 0;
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
