/*
 * Gson-mapped layout command for one conference: the JSON keys cid, layout and members fill the
 * three public fields.
 */
package cn.com.dormetra.phonecall;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.conf.IMHConference;

import java.util.List;

public class ConfControlLayout {
    @SerializedName("cid")
    public String confid = null;
    @SerializedName("layout")
    public IMHConference.LayoutType layout;
    @SerializedName("members")
    public List<Long> members;
}
