/*
 * Fetches member information for a patrol round, sending a model string, a sequence number, a
 * count, type filters and excluded entries to the conference's patrol path. The reply holds a
 * name-to-rank map, a version, a length, a progress value and member entries shaped like those of
 * the paged member request but declared separately.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 根据版本轮询获取成员信息
 */
class RequestPatrolInfos extends RequestConf {
    /**
     * Sent as given under "model"; validate does not check it.
     */
    @SuppressWarnings("unused")
    @SerializedName("model")
    private final String model;

    @SuppressWarnings("unused")
    @SerializedName("seq")
    private final int seq;

    @SuppressWarnings("unused")
    @SerializedName("cnt")
    private final int cnt;

    /**
     * Serialized under the singular key "exclude" although the field holds a collection.
     */
    @SuppressWarnings("unused")
    @SerializedName("exclude")
    private final Collection<String> excludes;

    @SuppressWarnings("unused")
    @SerializedName("filters")
    private final Collection<String> filters;

    private final transient String conferenceId;

    /**
     * Parameters take filters before excludes, so callers must pass the two collections in that
     * order.
     */
    RequestPatrolInfos(String conferenceId, String model, int seq, int cnt,
                       Collection<String> filters, Collection<String> excludes,
                       CallbackX<SuccessRsp, Types.Ignored> cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.model = model;
        this.seq = seq;
        this.cnt = cnt;
        this.excludes = excludes;
        this.filters = filters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/patrol";
    }

    /**
     * {@inheritDoc}
     * <p>
     * validation : conferenceID 不能空
     */
    @Override
    protected boolean validate() {
        // Only a non-empty conference id is required; seq and cnt are not range-checked.
        return !StringUtil.isEmpty(conferenceId);
    }

    @Override
    public String getName() {
        return "conf.patrol_infos";
    }


    static class SuccessRsp {

        /**
         * Maps each name key to a rank read as a Double; it stays null when the reply has no
         * "name_rank".
         */
        @SerializedName("name_rank")
        Map<String, Double> nameRanks;

        @SuppressWarnings("unused")
        @SerializedName("v")
        int v;

        /**
         * Stays -1 unless the reply supplies "length", so an absent length is distinguishable from
         * zero; progress likewise starts at 0.
         */
        @SuppressWarnings("unused")
        @SerializedName("length")
        int length = -1;

        @SuppressWarnings("unused")
        @SerializedName("progress")
        int progress = 0;

        @SuppressWarnings("unused")
        @SerializedName("members")
        List <SuccessRsp.MembersBean> members;

        /**
         * Same keys as the member entry in RequestMembersInRange but a separate class, so a change
         * to one does not reach the other.
         */
        static class MembersBean {
            @SuppressWarnings("unused")
            @SerializedName("uid")
            String userId;

            @SuppressWarnings("unused")
            @SerializedName("name")
            String name;

            @SuppressWarnings("unused")
            @SerializedName("mid")
            Integer memberId;

            @SuppressWarnings("unused")
            @SerializedName("mute")
            Boolean mute;

            @SuppressWarnings("unused")
            @SerializedName("v")
            Integer version;

            @SuppressWarnings("unused")
            @SerializedName("tft")
            Long unmuteTime;

            @SuppressWarnings("unused")
            @SerializedName("role")
            int role;

            @SuppressWarnings("unused")  //成员类型
            @SerializedName("mbrType")
            String mbrType;

            @SuppressWarnings("unused") //与会人/合流人成员状态信息
            @SerializedName("cause")
            String cause;

            /**
             * 成员状态
             */
            @SuppressWarnings("unused")
            @SerializedName("ol")
            Boolean online;

            @SuppressWarnings("unused")
            @SerializedName("vs")
            Integer videoStatus;
        }
    }
}
