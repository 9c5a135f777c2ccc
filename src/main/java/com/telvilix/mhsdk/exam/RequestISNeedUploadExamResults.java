/*
 * Describes a synchronous JSON POST over plain HTTP to the exam profile endpoint on the configured
 * host and AES port. Gson sends uid, enable_exam and enable_upload under their annotated names.
 * The endpoint and request name match RequestIsNeedDownExamInfos, which differs only in sending
 * enable_download.
 */
package com.telvilix.mhsdk.exam;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;

public class RequestISNeedUploadExamResults extends RequestByJson {

    @Override
    public String getFullUrl() {
        // Host and port are read from the MHServerHosts singleton on every call, so host H and
        // port P yield H:P/mhexamines/page/display/profile.
        return MHServerHosts.getInstance().getPgmHost()+":"+ MHServerHosts.getInstance().getAESPort()+"/mhexamines/page/display/profile";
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

    @SerializedName("enable_upload")
    private boolean enableUpload;

    protected RequestISNeedUploadExamResults() {
        super(null);
    }
}
