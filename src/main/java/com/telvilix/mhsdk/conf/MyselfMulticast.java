/*
 * Gson-mapped record whose three fields start at -1, a value that stays when a key is missing from
 * the JSON; only mid has accessors.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

public class MyselfMulticast {
    @SerializedName("mid")
    int mid = -1;
    @SerializedName("label")
    int label = -1;
    @SerializedName("level")
    int level = -1;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
