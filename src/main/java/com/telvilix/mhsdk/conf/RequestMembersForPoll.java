/*
 * Fetches conference members incrementally for polling, sending the last version, a sequence
 * number, a member count, type filters and host locks to the conference's rotation path. Its
 * success response reuses the paged member response and adds a next sequence number.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.CallbackX;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collection;

/**
 * 根据版本号增量拉取成员信息
 */
class RequestMembersForPoll extends RequestConf {
    @SuppressWarnings("unused")
    @SerializedName("v")
    private final int ver;

    @SuppressWarnings("unused")
    @SerializedName("seq")
    private final int seq;

    @SuppressWarnings("unused")
    @SerializedName("cnt")
    private final int cnt;

    @SuppressWarnings("unused")
    @SerializedName("filters")
    private final Collection<String> filters;

    @SuppressWarnings("unused")
    @SerializedName("locks")
    private final Collection<String> locks;

    /**
     * Marked transient so Gson leaves it out of the JSON; it only feeds getUrlPath.
     */
    private final transient String conferenceId;

    /**
     * @param conferenceId 会议ID
     * @param ver  表示上一次查询值
     * @param seq  轮询的次序（序列号 从0开始）
     * @param cnt  总共需要查询的人员数
     * @param filters 人员分类的过滤条件(参照人员的mbrType)
     * @param locks  主持锁定项目
     * @param cb     回调
     */
    RequestMembersForPoll(
            String conferenceId, int ver, int seq, int cnt,
            Collection<String> filters, Collection<String> locks,
            CallbackX<SuccessRsp, ?> cb) {
        super(cb);
        this.conferenceId = conferenceId;
        this.ver = ver;
        this.seq = seq;
        this.cnt = cnt;
        this.filters = filters;
        this.locks = locks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + conferenceId + "/rotation";
    }

    /**
     * {@inheritDoc}
     * <p>
     * validation : conferenceID 不能空
     */
    @Override
    public boolean validate() {
        // Only the conference id is checked; a zero count or null filters and locks still pass.
        return !StringUtil.isEmpty(conferenceId);
    }

    @Override
    public String getName() {
        return "conf.members.poll";
    }


    /**
     * Inherits total, v and members from the paged response and adds the value read from the
     * "nextseq" key.
     */
    static class SuccessRsp extends RequestMembersInRange.SuccessRsp {

        @SuppressWarnings("unused")
        @SerializedName("nextseq")
        int nextseq;
    }
}
