/*
 * Plain mutable holder of six string properties for a comment on a recorded file. It has no
 * validation or defaults, so every property is null until it is set.
 */
package com.telvilix.mhsdk.conf;

public class RecordFileCommentBean {

    private String formUid;

    private String commentId;

    /**
     * Held as a String, not a number; no parsing happens here.
     */
    private String offset;

    private String commentType;

    private String remark;

    /**
     * Like the other properties, this is stored and returned exactly as given.
     */
    private String labUuid;

    public String getFormUid() {
        return formUid;
    }

    public void setFormUid(String formUid) {
        this.formUid = formUid;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLabUuid() {
        return labUuid;
    }

    public void setLabUuid(String labUuid) {
        this.labUuid = labUuid;
    }
}
