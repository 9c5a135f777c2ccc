/*
 * Builds the URL path for a RequestGet query about one conference. The conference id forms the
 * path, and four boolean flags choose which sections are named as repeated param values in the
 * query string.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.network.http.HostType;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.RequestGet;

class RequestConfInfo extends RequestGet {

    /**
     * Placed raw in the path with no encoding, so a null id yields "/conf/null".
     */
    private final String confId;
    private final boolean includeGeneral;
    private final boolean includeMembers;
    private final boolean includeSps;
    private final boolean includeAfs;

    RequestConfInfo(String confId, boolean includeGeneral, boolean includeMembers, boolean includeSps, boolean includeAfs, ICallback callback) {
        super(callback);
        this.confId = confId;
        this.includeGeneral = includeGeneral;
        this.includeMembers = includeMembers;
        this.includeSps = includeSps;
        this.includeAfs = includeAfs;
    }

    @Override
    public HostType getHostType() { return HostType.PGM; }

    @Override
    public String getUrlPath() {
        String result = "/conf/" + confId;

        //拼接get接口的参数
        String paramStr = "";
        // Sections are appended in a fixed order: GENERAL, MEMBERS, SPS, AFS. With all four flags
        // set the query reads ?param=GENERAL&param=MEMBERS&param=SPS&param=AFS, whatever order the
        // caller had in mind.
        if(includeGeneral) {
            paramStr += "&param=GENERAL";
        }
        if(includeMembers) {
            paramStr += "&param=MEMBERS";
        }
        if(includeSps) {
            paramStr += "&param=SPS";
        }
        if(includeAfs) {
            paramStr += "&param=AFS";
        }
        // Each flag adds a leading "&", so the first one is swapped for "?". For example, members
        // and AFS give "/conf/42?param=MEMBERS&param=AFS". With no flags set the path stays
        // "/conf/42".
        if(paramStr.length() > 0) {
            paramStr = "?" + paramStr.substring(1);
            result += paramStr;
        }

        return result;
    }

    @Override
    public String getName() {
        return "pgm.conf.info";
    }
}
