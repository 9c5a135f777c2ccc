// Stand-in for liblinphone (org.linphone.core.LinphoneCallLog), which no registry serves.
// It keeps the status enum the app compares with. Every call here is ended by this side before any
// answer, which liblinphone logs as Aborted.
package org.linphone.core;

public class LinphoneCallLog {

    public enum CallStatus {
        Success, Aborted, Missed, Declined
    }

    public CallStatus getStatus() {
        return CallStatus.Aborted;
    }
}
