/*
 * Describes a synchronous JSON POST over plain HTTP to the same exam profile endpoint and request
 * name as RequestISNeedUploadExamResults, carrying uid, enable_exam and enable_download under
 * their Gson names.
 */
package com.telvilix.mhsdk.exam;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestIsNeedDownExamInfos extends RequestByJson {
    @Override
    public String getFullUrl() {
        return MHServerHosts.getInstance().getPgmHost()+":"+MHServerHosts.getInstance().getAESPort()+"/mhexamines/page/display/profile";
    }

    @Override
    public Boolean requireHttps() {
        return false;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getName() {
        return "mhexamines.page.display.profile";
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    protected boolean validate() {
        // No field is checked here, so defaults such as uid 0 and both flags false pass
        // validation.
        return true;
    }

    @Override
    public String getUrlPath() {
        return null;
    }

    @SerializedName("uid")
    private long uid;

    @SerializedName("enable_exam")
    private boolean enableExam;

    @SerializedName("enable_download")
    private boolean enableDownload;

    /**
     * Protected, so only subclasses and classes in this package can build one; null goes to the
     * RequestByJson constructor.
     */
    protected RequestIsNeedDownExamInfos() {
        super(null);
    }
}
