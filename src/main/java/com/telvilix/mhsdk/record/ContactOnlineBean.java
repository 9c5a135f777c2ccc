/*
 * Gson model of an online-status reply, where msg and ret wrap a data object whose userstatus list
 * pairs a user id with a status string.
 */
package com.telvilix.mhsdk.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactOnlineBean {
    @SerializedName("msg")
    private String msg;
    @SerializedName("ret")
    private long ret;
    @SerializedName("data")
    private Data data;

    /**
     * Package-private and used by RecordRequestUtil.checkContactOnline; it returns null, not an
     * empty list, when the reply had no data object.
     */
    List<Data.Userstatus> getUserstatusList(){
        if(data != null){
            return data.userstatus;
        }
        return null;
    }

    public class Data {
        @SerializedName("userstatus")
        private List<Userstatus> userstatus;

        public class Userstatus {
            @SerializedName("userid")
            private String uid;

            @SerializedName("status")
            String status;

            public String getUid() {
                return uid;
            }

            /**
             * Exact, case-sensitive match on "online"; a null or any other status counts as
             * offline.
             */
            public boolean isOnline(){
                return "online".equals(status);
            }
        }
    }
}
