package com.telvilix.mhsdk.common;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestGet;

/**
 * Fetches where this device uploads its records: the OSS endPoint, bucket and dir, the STS server
 * that hands out temporary keys, the upload callback (callbackUrl, callbackBody) and resCode.
 */
class RequestVideoUploadInfo extends RequestGet {

    /**
     * Package-private. Callers go through CommonRequestUtil.requestVideoUploadInfo.
     */
    RequestVideoUploadInfo(ICallback callback) {
        super(callback);
    }

    @Override
    public String getName() {
        return "common.video_upload_info";
    }

    @Override
    public String getUrlPath() {
        // A GET with no parameters; the callback receives the reply.
        return "/mhdsj/upload/info";
    }
}
