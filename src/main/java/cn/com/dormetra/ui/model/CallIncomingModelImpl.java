/*
 * Looks up one conference by id from the shared conference service, answers, declines or cancels
 * it, and turns its connection events into EventBus messages. The constructor loads the conference
 * and, if one is found, registers confWatcher on it. unwatchConference removes that watcher, so
 * the two calls should be paired to stop receiving events. A connection posts a conference-start
 * event. A disconnection, or a status change that leaves the conference ended, posts a
 * conference-end event carrying the conference's id.
 */
package cn.com.dormetra.ui.model;

import android.support.annotation.NonNull;

import cn.com.dormetra.model.MHConferenceModel;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.conf.MHWatch4Conf;

import org.greenrobot.eventbus.EventBus;

class CallIncomingModelImpl implements CallIncomingModel {
    private final IMHConferenceService conferenceService = MHCore.getInstance().getConferenceService();
    private IMHConference conference;

    CallIncomingModelImpl(String conferenceId) {
        loadConference(conferenceId);
    }

    private void loadConference(String conferenceId) {
        conference = conferenceService.getConference(conferenceId);
        // The service can return null for an unknown id; in that case no watcher is added and
        // getConference returns null.
        if (conference != null) {
            conference.addConfWatcher(confWatcher);
        }
    }

    @Override
    public IMHConference getConference() {
        return conference;
    }

    @Override
    public void declineCall() {
        conferenceService.decline(conference, false);
    }

    @Override
    public void answerCall() {
        conferenceService.answer(conference);
    }

    @Override
    public void unwatchConference() {
        if (conference != null) {
            conference.removeWatcher(confWatcher);
        }
    }

    @Override
    public void cancelCall() {
        if (conference != null && conferenceService != null) {
            conferenceService.exitConf(conference, IMHConference.ReleaseCause.CALLER_CANCEL, null);
        }
    }

    /**
     * This field is initialised before the constructor body runs, so it already exists when
     * loadConference registers it.
     */
    private MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONFERENCE_CONNECTED event) {
            EventBus.getDefault().post(new CallIncomingModel.MessageEventConferenceStart());
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONFERENCE_DISCONNECTED event) {
            EventBus.getDefault().post(new MHConferenceModel.MessageEventConferenceEnd(conference.getId()));
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.STATUS event) {
            // A status event alone does not mark the end, so the end event is posted only once
            // isEnded reports true.
            if (conference.isEnded()) {
                EventBus.getDefault().post(new MHConferenceModel.MessageEventConferenceEnd(conference.getId()));
            }
        }

    };
}
