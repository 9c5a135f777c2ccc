/*
 * Gson-mapped status of one student device in a lab exam. The exam stage travels as a string and
 * is read through getStatusCode, whose codes match StudentStatus. error_status uses the
 * StudentErrorStatus codes.
 */
package com.telvilix.mhsdk.lab;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.util.EnumMapUtil;
import com.telvilix.mhsdk.util.StringUtil;

public class LabDeviceStatus {
    @SerializedName("activity_id")
    private String activity_id;
    @SerializedName("slave_id")
    private String slave_id;
    /**
     * Maps the JSON key "device_name", not "slave_name".
     */
    @SerializedName("device_name")
    private String slave_name;
    @SerializedName("conf_id")
    private String conf_id;
    @SerializedName("status")
    private String status;
    @SerializedName("number")
    private String number;// 准考证号
    @SerializedName("name")
    private String name; // 学生名字
    @SerializedName("start_time")
    private String start_time; // 开始时间
    @SerializedName("extension")
    private int extension;
    @SerializedName("id")
    private long id;
    @SerializedName("dn")
    private String dn;
    /**
     * Gson keeps this initial -1 (ERROR_STATUS_START) when the JSON has no error_status key,
     * because the class has a no-arg constructor that runs the initializer.
     */
    @SerializedName("error_status")
    private int error_status = -1;
    @SerializedName("candidate_no")
    private int candidate_no;
    @SerializedName("stop_time")
    private String stop_time; // 结束时间

    private long version = 0L;

    public String getSlaveId() {
        return slave_id;
    }

    public String getConfId() {
        return conf_id;
    }

    /**
     * Parses the string status. Null or empty gives -1, the same code as PREPARING, and "1" gives
     * 1 (START). A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public int getStatusCode() {
        return StringUtil.isEmpty(status)? -1  :  Integer.valueOf(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LabDeviceStatus{" +
                "activity_id='" + activity_id + '\'' +
                ", slave_id='" + slave_id + '\'' +
                ", slave_name='" + slave_name + '\'' +
                ", conf_id='" + conf_id + '\'' +
                ", status='" + status + '\'' +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", dn='" + dn + '\'' +
                ", id=" + id +
                ", error_status=" + error_status +
                ", candidate_no=" + candidate_no +
                ", stop_time='" + stop_time + '\'' +
                '}';
    }

    public enum StudentErrorStatus {
        ERROR_STATUS_START(-1),
        ERROR_STATUS_INIT(0),    // 默认准备
        ERROR_STATUS_WAIT(1),    // 教师要求重新确认
        ERROR_STATUS_CONFIRM(2); // 学生重新确认

        /**
         * Each constant registers itself and its integer code with EnumMapUtil as the enum is
         * initialized.
         */
        StudentErrorStatus(int s) {
            EnumMapUtil.register(this, s);
        }
    }


    /**
     * 考试进入阶段
     */
    public enum StudentStatus {
        /**
         * 教师端应该开始考试，发现某个学生手机状态未开始
         */
                PREPARING(-1),
                READY(0), // 准备，学生手机已经进入考试界面
                START(1), // 开始考试，倒计时开始
                STOP(2), // 停止考试，结束倒计时
                SIGNATURE(3), // 生成签名
                INCONF(4), // 进入会议
                EXITCONF(5); // 退出会议

                /**
                 * Registers each stage with its code, -1 to 5, in the same way as
                 * StudentErrorStatus.
                 */
                StudentStatus(int s) {
            EnumMapUtil.register(this, s);
        }
    }
}
