package com.telvilix.mhsdk.im;

import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestUploadFile;

import java.io.File;

/**
 * Puts an audio log's file (a push-to-talk recording) to the group, under the file's name; the
 * platform keeps it and pushes it to the group's other members ("mx.im.audio").
 */
class RequestSendAudio extends RequestUploadFile {

    private final String groupId;

    RequestSendAudio(String groupId, String filePath, ICallback callback) {
        super(filePath, callback);
        this.groupId = groupId;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.PUT;
    }

    @Override
    public String getName() {
        return "im.send_audio";
    }

    @Override
    public String getUrlPath() {
        // Only the last segment of filePath is used, so "/a/b/rec.amr" for group "g" gives
        // "/ptt/g/rec.amr". Two files with the same name map to the same path.
        return "/ptt/" + groupId + "/" + new File(filePath).getName();
    }
}
