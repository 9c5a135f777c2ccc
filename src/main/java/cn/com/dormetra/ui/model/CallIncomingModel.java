/*
 * Contract for acting on one incoming call's conference, plus an event class that the
 * implementation posts once the conference connects.
 */
package cn.com.dormetra.ui.model;

import com.telvilix.mhsdk.conf.IMHConference;

public interface CallIncomingModel {

    IMHConference getConference();

    void declineCall();

    void answerCall();

    void unwatchConference();

    void cancelCall();

    class MessageEventConferenceStart {
    }
}
