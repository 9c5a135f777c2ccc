/*
 * Holds the parsed reply of the subordinate check: a "result" array of uid and sub pairs that
 * checkLevel scans for the requested uid.
 */
package com.telvilix.mhsdk.enterprise;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class EnterpriseLevelResp {


    @SerializedName("result")
     private List<OrderResult> orderResult;


    List<OrderResult> getOrderResult() {
        return orderResult;
    }

    public class OrderResult {
        @SerializedName("uid")
         String userid;
        /**
         * A missing "sub" key leaves this false, which checkLevel treats as not subordinate.
         */
        @SerializedName("sub")
         boolean sub;

        public String getUserid() {
            return userid;
        }

        public boolean isSub() {
            return sub;
        }
    }

}
