/*
 * Requests one page of conference members by version, sending the caller's own member id, page
 * number, total count, page size, type filters and host locks to the conference's members/page
 * path. The reply carries a total, a version and a list of member entries, and
 * RequestMembersForPoll's reply extends it.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.Types;

import java.util.Collection;
import java.util.List;

/**
 * 根据版本号分页获取成员信息
 */
class RequestMembersInRange extends RequestConf {
    @SuppressWarnings("unused")
    @SerializedName("v")
    private final int ver;

    /**
     * The caller's own member id is sent as a string under "mid", unlike the Integer mid read back
     * in each member entry.
     */
    @SuppressWarnings("unused")
    @SerializedName("mid")
    private final String myMemberId;

    @SuppressWarnings("unused")
    @SerializedName("page")
    private final int page;

    @SuppressWarnings("unused")
    @SerializedName("cnt")
    private final int cnt;

    @SuppressWarnings("unused")
    @SerializedName("pagecnt")
    private final int pagecnt;

    @SuppressWarnings("unused")
    @SerializedName("filters")
    private final Collection<String> filters;

    @SuppressWarnings("unused")
    @SerializedName("locks")
    private final Collection<String> locks;

    /**
     * Not part of the body; a null or empty value makes validate fail.
     */
    private final transient String conferenceId;

    /**
     * @param conferenceId 会议ID
     * @param ver  表示上一次查询值
     * @param myMemId 自己的mid
     * @param page  轮询的次序（序列号 从0开始）
     * @param cnt  总共需要查询的人员数
     * @param pagecnt 每页的人员数
     * @param filters 人员分类的过滤条件(参照人员的mbrType)
     * @param locks  主持锁定项目
     * @param cb     回调
     */
    RequestMembersInRange(String conferenceId, int ver, String myMemId, int page, int cnt, int pagecnt,
                          Collection<String> filters, Collection<String> locks,
                          CallbackX<SuccessRsp, Types.Ignored> cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.myMemberId = myMemId;
        this.ver = ver;
        this.page = page;
        this.cnt  = cnt;
        this.pagecnt = pagecnt;
        this.filters = filters;
        this.locks = locks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/members/page";
    }

    /**
     * {@inheritDoc}
     * <p>
     * validation : conferenceID 不能空
     */
    @Override
    public boolean validate() {
        // Only the conference id is validated; page, cnt and pagecnt are sent as given, including
        // zero or negative values.
        return !StringUtil.isEmpty(conferenceId);
    }

    @Override
    public String getName() {
        return "conf.members.range";
    }


    /**
     * Plain Gson target for a successful reply; fields missing from the JSON keep their
     * initializers.
     */
    static class SuccessRsp {

        /**
         * Starts at -1, so a reply without "total" leaves -1 here rather than 0, and a missing
         * total can be told apart from an empty conference.
         */
        @SuppressWarnings("unused")
        @SerializedName("total")
        int total = -1;

        @SuppressWarnings("unused")
        @SerializedName("v")
        int v;

        @SuppressWarnings("unused")
        @SerializedName("members")
        List<RequestMembersInRange.SuccessRsp.MembersBean> members;

        /**
         * One member as returned by the server; boxed fields such as memberId, mute and online
         * stay null when their key is absent, while role, a primitive, falls back to 0.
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

            /**
             * Read from the "tft" key as a boxed Long, so it is null when the server omits it.
             */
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
