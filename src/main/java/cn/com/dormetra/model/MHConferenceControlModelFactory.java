/*
 * Keeps one MHConferenceControlModel per conference id in a static map, creating it on first
 * request. getModel is synchronized, so concurrent callers for an id get the same instance. The
 * map is private and nothing here removes entries.
 */
package cn.com.dormetra.model;

import java.util.HashMap;

/**
 * One control model per conference id.
 */
public class MHConferenceControlModelFactory {
    private static final HashMap<String, MHConferenceControlModel> models = new HashMap<>();

    public static synchronized MHConferenceControlModel getModel(String conferenceId) {
        MHConferenceControlModel model = models.get(conferenceId);
        // The first request for an id creates the model; later requests return that same object.
        if (model == null) {
            model = new MHConferenceControlModel(conferenceId);
            models.put(conferenceId, model);
        }
        return model;
    }
}
