/*
 * Synchronizes conference control settings by wrapping them in one ControlInfo object sent under
 * "controlInfo". The conference id is stored inside that object and is read back both to build the
 * ginfo path and to validate.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

/**
 * 同步会议控制信息
 */
public class RequestSyncControl extends RequestConf {

    /**
     * Created at field initialization, before the constructor body runs, so the constructor can
     * fill its fields directly.
     */
    @SuppressWarnings("unused")
    @SerializedName("controlInfo")
    ControlInfo controlInfo = new ControlInfo();

    /**
     * showSmallsInPip and poll are boxed, so callers may pass null for them.
     */
    public RequestSyncControl(String id, boolean strictSync, String controller, String layoutType, Boolean showSmallsInPip, Integer poll,List<String> memberList, List<String> locks, ICallback cb) {
        super(cb);

        controlInfo.isStrictSync = strictSync;
        controlInfo.controller = controller;
        controlInfo.layoutType = layoutType;
        controlInfo.poll = poll;
        controlInfo.memberList = memberList;
        controlInfo.showSmallsInPip = showSmallsInPip;
        controlInfo.locks = locks;
        controlInfo.id = id;
    }

    /**
     *{@inheritDoc}
     */
    @Override
    public String getUrlPath() {
        return "/conf/" + controlInfo.id + "/ginfo";
    }

    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(controlInfo.id);
    }

    @Override
    public String getName() {
        return "pgm.conf.synclayout";
    }
}
