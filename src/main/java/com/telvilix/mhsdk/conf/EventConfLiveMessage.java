package com.telvilix.mhsdk.conf;

/**
 * Posted on the MHCore bus with the live address of a conference; an empty live uri means the
 * address could not be had.
 */
public class EventConfLiveMessage {

    private final String confId;
    private final String liveUri;

    /**
     * Both values are stored as given; a null uri is not turned into an empty one.
     */
    public EventConfLiveMessage(String confId, String liveUri) {
        this.confId = confId;
        this.liveUri = liveUri;
    }

    public String getConfId() {
        return confId;
    }

    public String getLiveUri() {
        return liveUri;
    }
}
