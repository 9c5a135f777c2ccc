/*
 * Gson maps the JSON keys layout and members onto these public fields, with members held as Long
 * ids.
 */
package com.telvilix.mhsdk.conf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 本地镜像布局控制
 */
public class MirrorConfLayoutControl {

    @SerializedName("layout")
    public int layoutType;

    @SerializedName("members")
    public List<Long> memberList;

}
