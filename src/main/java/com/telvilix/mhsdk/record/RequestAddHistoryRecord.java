/*
 * Builds the request that adds one consultation history entry on the mhlawcounseling add-profile
 * endpoint. It holds eight strings fixed by the constructor and sends them under the JSON keys
 * named in their @SerializedName annotations. getName and getUrlPath give the dotted and slash
 * forms of one endpoint, mhlawcounseling.add.profile and /mhlawcounseling/add/profile, and the PGM
 * host type is inherited from RequestRecord.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

/**
 * <p>
 * 说明：新增一条历史记录
 * </p>
 */
class RequestAddHistoryRecord extends RequestRecord {
    @SerializedName("lawUID")
    private final String lawUID; // @Param lawUID

    @SerializedName("lawfirmuuid")
    private final String lawfirmuuid; // @Param lawfirmuuid

    /**
     * The Java name orgUUID differs in case from its JSON key orguuid, and the key is what appears
     * in the serialized body.
     */
    @SerializedName("orguuid")
    private final String orgUUID; // @Param orguuid

    @SerializedName("orgdes")
    private final String orgdes; // @Param orgdes

    @SerializedName("locationdn")
    private final String locationdn; // @Param locationdn

    @SerializedName("locationdes")
    private final String locationdes; // @Param locationdes

    @SerializedName("consulttype")
    private final String consulttype; // @Param consulttype

    @SerializedName("consultName")
    private final String consultName; // @Param consultName

    RequestAddHistoryRecord(String lawUID, String lawfirmuuid, String orgUUID,
                            String orgdes, String locationdn, String locationdes,
                            String consulttype, String consultName, ICallback callback) {
        super(callback);
        this.lawUID = lawUID;
        this.lawfirmuuid = lawfirmuuid;
        this.orgUUID = orgUUID;
        this.orgdes = orgdes;
        this.locationdn = locationdn;
        this.locationdes = locationdes;
        this.consulttype = consulttype;
        this.consultName = consultName;
    }

    @Override
    protected boolean validate() {
        // Only lawUID, lawfirmuuid and consulttype must be non-empty by StringUtil.isEmpty;
        // orgUUID, orgdes, both location fields and consultName are not checked and are sent as
        // they are.
        return !StringUtil.isEmpty(lawUID) && !StringUtil.isEmpty(lawfirmuuid) &&
                !StringUtil.isEmpty(lawUID) && !StringUtil.isEmpty(consulttype);
    }

    @Override
    public String getName() {
        return "mhlawcounseling.add.profile";
    }

    @Override
    public String getUrlPath() {
        return "/mhlawcounseling/add/profile";
    }
}
