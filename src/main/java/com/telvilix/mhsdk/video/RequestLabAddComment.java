/*
 * Builds a JSON request from a RecordFileCommentBean: its six fields are copied in the constructor
 * and carried under the names given in the annotations, for the request named
 * lab.record.comment.add at the record comment-add path.
 */
package com.telvilix.mhsdk.video;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.conf.RecordFileCommentBean;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.network.http.RequestByJson;

/**
 * Adds a comment at an offset of a lab's recorded video.
 */
public class RequestLabAddComment extends RequestByJson {

    /**
     * The reply's "id" lands in commentId.
     */
    public static class SuccessRsp {
        @SerializedName("id")
        public String commentId;
    }

    @SerializedName("formUid")
    private final String formUid;
    @SerializedName("commentId")
    private final String commentId;
    @SerializedName("offset")
    private final String offset;
    @SerializedName("commentType")
    private final String commentType;
    @SerializedName("remark")
    private final String remark;
    @SerializedName("labUuid")
    private final String labUuid;

    /**
     * The bean's values are read once here, so later changes to the bean don't reach this request.
     */
    public RequestLabAddComment(RecordFileCommentBean comment, CallbackX<SuccessRsp, ?> callback) {
        super(callback);
        this.formUid = comment.getFormUid();
        this.commentId = comment.getCommentId();
        this.offset = comment.getOffset();
        this.commentType = comment.getCommentType();
        this.remark = comment.getRemark();
        this.labUuid = comment.getLabUuid();
    }

    @Override
    protected boolean validate() {
        // Only labUuid is required; any of the other five fields may be null.
        return labUuid != null;
    }

    @Override
    public String getName() {
        return "lab.record.comment.add";
    }

    @Override
    public String getUrlPath() {
        return "/mhlab/record/comment/add";
    }
}
