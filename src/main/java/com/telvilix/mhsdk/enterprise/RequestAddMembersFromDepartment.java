/*
 * Builds the department member list request: a set of DepartmentInfo entries, each naming a dn, a
 * scope and the member types. The set is sent as a JSON array to /address2/queryList on the host
 * chosen by RequestEnterprise.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;

import java.util.Set;

import okhttp3.RequestBody;

class RequestAddMembersFromDepartment extends RequestEnterprise {

    @SerializedName("members")
    private final Set<DepartmentInfo> departmentInfo;


    RequestAddMembersFromDepartment(Set<DepartmentInfo> departmentInfo, ICallback callback) {
        super(callback);
        this.departmentInfo = departmentInfo;
    }

    @Override
    public RequestBody getBody() {
        // The body is the serialised set itself, a JSON array rather than an object holding
        // "members"; with no entries the body is null.
        if (departmentInfo == null || departmentInfo.size() <= 0) return null;
        return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(departmentInfo));
    }

    @Override
    public boolean makeParams(JsonObject reqParams) {
        // Always throws, since the body for this request comes only from getBody.
        throw new UnsupportedOperationException();
    }


    @Override
    public String getName() {
        return "address.queryList";
    }

    @Override
    public String getUrlPath() {
        return "/address2/queryList";
    }

    /**
     * One department entry; its annotations give the JSON keys of each array element.
     */
    static class DepartmentInfo {
        @SerializedName("dn")
        String dn;
        @SerializedName("scope")
        String scope;
        @SerializedName("types")
        Set<String> types;

        public void setDn(String dn) {
            this.dn = dn;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTypes(Set<String> types) {
            this.types = types;
        }
    }

}
