package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * Leaves a conference. The callback is always null, so no result is reported back.
 */
class RequestExitConf extends RequestConf {

    private transient String confId;

    //serialize to json for network transaction.
    @SuppressWarnings("unused")
    @SerializedName("mid")
    private String myMid;

    @Override
    public String getUrlPath() {
        return "/conf/" + confId + "/member/quit";
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(confId);
    }

    @Override
    public String getName() {
        return "conf.exit";
    }

    /**
     * Constructed with nothing set; the caller (ConfService.exitConf) overrides getUrlPath,
     * validate and makeParams with the conference id and mid.
     */
    protected RequestExitConf() {
        super(null);
    }
}
