// Stand-in for liblinphone (org.linphone.core.LinphoneCoreListener), which no registry serves.
// It keeps only the call state callback.
package org.linphone.core;

public interface LinphoneCoreListener {
    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
