/*
 * Base class holding the Gson-mapped fields shared by the advisory, legal-aid, law, mediation and
 * notarization history beans. Those beans extend it, so each of their JSON objects carries these
 * keys alongside its own.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

/**
 * 通用历史记录
 */
@SuppressWarnings("WeakerAccess")
public class HistoryRecord {

    /**
     * Unlike the other fields it has no SerializedName; callers assign it through setIndex, and it
     * stays 0 when never set.
     */
    private int index;

    @SerializedName("userID")
    private String userID;
    @SerializedName("name")
    private String name;

    /**
     * begintime has no getter here; LawAidInfos maps its own "beginTime" key, which differs in
     * case and is filled separately.
     */
    @SerializedName("begintime")
    private String begintime;
    @SerializedName("ctime")
    private String ctime;
    @SerializedName("confType")
    private String confType;
    @SerializedName("opNumber")
    private String opNumber;
    /**
     * consulttype is the raw string from the JSON; no set of allowed values is checked here.
     */
    @SerializedName("consulttype")
    private String consulttype;

    public String getConsulttype() {
        return consulttype;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getOpNumber() {
        return opNumber;
    }

    public String getConfType() {
        return confType;
    }

    public String getCtime() {
        return ctime;
    }
}
