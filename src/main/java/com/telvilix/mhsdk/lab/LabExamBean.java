/*
 * Gson bean for one lab exam record. Its fields are package-private and it has no accessors, so
 * only code in this package reads them.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;

public class LabExamBean {
    @SerializedName("id")
    int id; // 考试ID
    @SerializedName("activity_id")
    String activity_id; // 活动ID
    @SerializedName("subject")
    String subject; // 考试名称
    @SerializedName("conf_id")
    String conf_id; // 会议ID
    @SerializedName("etype")
    String etype; // 会议号
    @SerializedName("dn")
    String dn; // 主讲人dn
    @SerializedName("duration")
    int duration; // 持续时长-分钟
    /**
     * Stays -1 when the JSON has no status key. The server codes 0, 1 and 2 line up with
     * LabExamStyle.
     */
    @SerializedName("status")
    int status = -1; // 状态: 0-创建,1-开始,2-结束
    @SerializedName("create_time")
    String create_time; // 创建时间
    @SerializedName("start_time")
    String start_time; // 开始时间
    @SerializedName("stop_time")
    String stop_time; // 结束时间
    @SerializedName("master_id")
    String master_id; // 教师uid
    /**
     * The JSON key "group_id" lands in the camel-case field groupId.
     */
    @SerializedName("group_id")
    String groupId; // 实验室id
    @SerializedName("event")
    String event; // 考试事件

    public enum LabExamStyle {
        STATUS_CREATED(0), // 创建
        STATUS_STARTED(1), // 开始
        STATUS_STOPPED(2);// 结束

        /**
         * Registers each constant and its status code with EnumMapUtil.
         */
        LabExamStyle(int s) {
            EnumMapUtil.register(this, s);
        }
    }
}
