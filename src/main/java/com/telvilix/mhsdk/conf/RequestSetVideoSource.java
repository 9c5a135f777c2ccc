/*
 * Sets a conference's current video source, sending it under "videoSource" to the conference ginfo
 * path, the same path several other settings requests use.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * 设置当前视频源接口
 */
class RequestSetVideoSource extends RequestConf {

    @SuppressWarnings("unused")
    @SerializedName("videoSource")
    private final String videoSource;

    private final transient String conferenceId;

    RequestSetVideoSource(String conferenceId, String videoSource, CallbackX<?, ?> cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.videoSource = videoSource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/ginfo";
    }

    @Override
    protected boolean validate() {
        // Only the conference id is checked; a null or empty video source still passes.
        return !StringUtil.isEmpty(conferenceId);
    }

    @Override
    public String getName() {
        return "conf.video_source";
    }

}
