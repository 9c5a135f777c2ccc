/*
 * Builds the JSON POST request that creates a screenshot task for one conference. The fields below
 * are serialized under their SerializedName keys, with the FTP settings nested under "ftpServer".
 * The conference ID is also placed in the URL path.
 */
package com.telvilix.mhsdk.screenshot;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.IRequestAPI;
import com.telvilix.mhsdk.network.http.RequestByJson;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.List;

public class RequestCreateScreenShot extends RequestByJson {

    @SerializedName("confID")
    private final String confID;
    @SerializedName("floderName")
    private final String floderName;
    @SerializedName("pointsInTime")
    private final List<String> pointsInTime;
    @SerializedName("ftpPath")
    private final String ftpPath;
    @SerializedName("remark")
    private final String remark;
    @SerializedName("receivers")
    private final List<String> receivers;
    @SerializedName("ftpServer")
    private final RequestFtpBean ftpBean;

    /**
     * Package-private, so tasks are created through ScreenShotUtil.createScreenShot. The lists and
     * the FTP bean are stored by reference, as passed in.
     */
    RequestCreateScreenShot(String confID, String floder, List<String> pointsInTime
            , String ftpPath, String remark, List<String> receivers
            , RequestFtpBean ftpBean, ICallback mHttpCallback) {
        super(mHttpCallback);
        this.confID = confID;
        this.floderName = floder;
        this.ftpPath = ftpPath;
        this.remark = remark;
        this.pointsInTime = pointsInTime;
        this.receivers = receivers;
        this.ftpBean = ftpBean;
    }

    @Override
    public String getName() {
        return "screenshot.create";
    }

    @Override
    protected boolean validate() {
        // False unless confID, ftpPath and floderName are non-empty by StringUtil.isEmpty and at
        // least one time point is given. remark, receivers and ftpBean are not checked here.
        return !StringUtil.isEmpty(confID)
                && !StringUtil.isEmpty(ftpPath)
                && !StringUtil.isEmpty(floderName)
                && pointsInTime.size() > 0;
    }

    @Override
    public IRequestAPI.Method getMethod() {
        return IRequestAPI.Method.POST;
    }

    @Override
    public String getUrlPath() {
        // For confID "42" this yields "/conftask/42/screenshot/create".
        return "/conftask/" + confID + "/screenshot/create";
    }
}
