/*
 * Static entry points for the screenshot feature. Each method builds one request object and hands
 * it to MHRequestExecutor, and results arrive through the given callback. createScreenShot takes
 * an FtpBean and copies it into the request-side bean first.
 */
package com.telvilix.mhsdk.screenshot;

import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;

import java.util.List;

public class ScreenShotUtil {

    public static void getFtpServers(HttpJsonObjectCallback callback) {
        MHRequestExecutor.execute(new RequestUploadShotFtp(callback));
    }

    public static void createScreenShot(String confID
            , String floderName, List<String> pointsInTime
            , String ftpPath, String remark, List<String> receivers
            , FtpBean bean, HttpJsonObjectCallback callback) {
        //request bean
        RequestFtpBean requestFtpBean = new RequestFtpBean();
        // Copies every field, including the package-private rootpath. bean must not be null, since
        // its getters are called unconditionally.
        requestFtpBean.ftppass = bean.getFtppass();
        requestFtpBean.ftpuser = bean.getFtpuser();
        requestFtpBean.name = bean.getName();
        requestFtpBean.rootpath = bean.getRootpath();
        requestFtpBean.host = bean.getHost();
        requestFtpBean.port = bean.getPort();

        // The lists and strings are passed through unchanged; the request object decides which of
        // them count as required.
        MHRequestExecutor.execute(new RequestCreateScreenShot(confID, floderName, pointsInTime, ftpPath
                , remark, receivers, requestFtpBean, callback));
    }

    public static void queryScreenShot(String confId, HttpJsonObjectCallback callback) {
        MHRequestExecutor.execute(new RequestQueryScreenShot(confId, callback));
    }

    public static void deleteScreenShot(String confID, HttpJsonObjectCallback callback) {
        MHRequestExecutor.execute(new RequestDeleteScreenShot(confID, callback));
    }

}
