/*
 * Describes an address query for terminals. The body asks for the TERMINAL type within a scope and
 * dn, optionally narrowed by terminal type. The reply lists the matching terminals under the same
 * TERMINAL key. SuccessRsp, with its nested Data and TerminalInfo, mirrors that reply JSON.
 */
package com.telvilix.mhsdk.group;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class RequestQueryTerminalOu extends RequestGroup {
    @SerializedName("types")
    private final Set<String> types = new HashSet<>();
    @SerializedName("scope")
    private final String scope;
    @SerializedName("dn")
    private final String dn;
    @SerializedName("condition")
    private final Conditions conditions;

    RequestQueryTerminalOu(String scope, String dn, String terminalType, ICallback callback) {
        super(callback);
        this.types.add("TERMINAL");
        this.scope = scope;
        this.dn = dn;
        this.conditions = new Conditions(terminalType);
    }


    @Override
    protected boolean validate() {
        return !StringUtil.isEmpty(scope) || !StringUtil.isEmpty(dn) || this.types.size() > 0;
    }

    @Override
    public String getName() {
        return "pgm.address.query";
    }

    @Override
    public String getUrlPath() {
        return "/address2/query";
    }

    static class SuccessRsp {
        /**
         * Nullable, so callers must check getData before reading the terminals.
         */
        @SerializedName("data")
        @Nullable
        Data data;
        SuccessRsp(){

        }

        @Nullable
        public Data getData() {
            return data;
        }

        static class Data{
            /**
             * This key matches the TERMINAL entry sent in types.
             */
            @SerializedName("TERMINAL")
            List<TerminalInfo> terminals;
            Data(){

            }

            public List<TerminalInfo> getTerminals() {
                return terminals;
            }
        }
        static class TerminalInfo{
            // JSON key is the plain field name "a"
            @SerializedName("a")
            String name;

            public String getName2() {
                return name;
            }
        }
    }

    static class Conditions {
        @SerializedName("terminalType")
        String terminalType;

        Conditions(String terminalType) {
            // An empty or null type leaves the field null, and Gson omits null fields by default,
            // so the condition is sent as an empty object {}.
            if (!StringUtil.isEmpty(terminalType)) {
                this.terminalType = terminalType;
            }
        }
    }
}
