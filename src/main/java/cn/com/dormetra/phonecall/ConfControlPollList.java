/*
 * Gson-mapped poll-mode request for a conference: the member ids to cycle through, the interval as
 * a PollType, and the screen layout.
 */
package cn.com.dormetra.phonecall;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.conf.IMHConference;

import java.util.List;

public class ConfControlPollList {
    @SerializedName("cid")
    public String confid = null;
    @SerializedName("candidates")   // 轮询参会人列表
    public List<Long> candidates;
    @SerializedName("interval")     // 轮询时间间隔
    public IMHConference.PollType interval;
    @SerializedName("layout")       // 投屏布局
    public IMHConference.LayoutType layout;
}
