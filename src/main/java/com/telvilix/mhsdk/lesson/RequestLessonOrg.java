/*
 * Queries an org node by uid, with a dn sent alongside, through "address2.query.org". The values
 * are final and set once in the constructor.
 */
package com.telvilix.mhsdk.lesson;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

public class RequestLessonOrg extends RequestByJson {
    @SerializedName("dn")
    private final String dn;
    @SerializedName("uid")
    private final String uid;
    /**
     * The ouid argument is stored in uid and sent under the key "uid".
     */
    RequestLessonOrg(String dn, String ouid, ICallback ICallback) {
        super(ICallback);
        this.dn = dn;
        this.uid = ouid;
    }

    /**
     * Only uid is required; dn is sent whatever its value, so an org can be looked up with an
     * empty dn.
     */
    @Override
    public boolean makeParams(JsonObject jObj) {
        if(StringUtil.isEmpty(uid)) return false;
        makeThisAsJson(jObj);
        return true;
    }

    @Override
    public String getName() {
        return "address2.query.org";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query/org";
    }
}
