/*
 * Caches one conference info model per SDK conference in a weak-keyed map, creating it on first
 * request and dropping it when the conference reports a disconnect. Both lookups attach the
 * disconnect watcher the first time a conference is cached, so each cached conference gets the
 * watcher once.
 */
package cn.com.dormetra.model;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHWatch4Conf;

import java.util.WeakHashMap;

public class MHConferenceModelFactory {
    private static MHConferenceModelFactory instance;
    /**
     * Weak keys let a conference that is no longer referenced elsewhere drop out of the cache; the
     * map is static and shared.
     */
    private static WeakHashMap<IMHConference, IMHConferenceInfoModel> conferenceModels = new WeakHashMap<>();
    private MHConferenceModelFactory(){}
    /**
     * Removes the disconnected conference, so a later lookup builds a fresh model.
     */
    private MHWatch4Conf.ConfWatcher disconnectWatcher = new MHWatch4Conf.SimpleConfWatcher() {

        @Override
        public void onEvent(
                @NonNull IMHConference conf,
                @NonNull MHWatch4Conf.CONFERENCE_DISCONNECTED conference_disconnected) {
            conferenceModels.remove(conf);
        }
    };
    /**
     * Creates the single instance lazily; synchronized so concurrent first calls build only one.
     */
    public synchronized static MHConferenceModelFactory getInstance(){
        if(instance == null){
            instance = new MHConferenceModelFactory();
        }
        return instance;
    }

    public IMHConferenceInfoModel getInfoModelById(String conferenceId){
        IMHConference conference = MHCore.getInstance().getConferenceService().getConference(conferenceId);

        // A null conference, for an unknown id, gets a fresh model that is not cached.
        if(conference == null){
            return new MHConferenceInfoModelImpl(conferenceId);
        }
        // A conference seen for the first time gets the disconnect watcher before its model is
        // stored.
        if(!conferenceModels.containsKey(conference)){
            if(conference!=null)
            {
                conference.addConfWatcher(disconnectWatcher);
            }
            conferenceModels.put(conference, new MHConferenceInfoModelImpl(conferenceId));
        }
        return conferenceModels.get(conference);
    }

    public IMHConferenceInfoModel getInfoModel(@NonNull IMHConference conference){
        // Unlike getInfoModelById, null is returned for a null conference, which is not cached.
        if(!conferenceModels.containsKey(conference) && conference != null){
            conference.addConfWatcher(disconnectWatcher);
            conferenceModels.put(conference, new MHConferenceInfoModelImpl(conference.getId()));
        }
        return conferenceModels.get(conference);
    }

}
