/*
 * Fetches update info with one HTTP GET. The URL is the upgradeHost preference, or the built-in
 * upgrade_url1 string when that preference is empty. The body is decoded as UTF-8 and mapped to
 * UpdateInfoFromServer with GsonUtil.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dormetra.entity.UpdateInfoFromServer;

import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StreamUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向升级服务器查询新版本。地址取MHAppPreference.upgradeHost，未设置时用内置的upgrade_url1。
 */
public class Connect2Server {

    private final Context context;

    public Connect2Server(Context context) {
        this.context = context;
    }

    /**
     * 在后台线程调用；网络或解析失败时返回null
     */
    public UpdateInfoFromServer fetchUpdateInfo() {
        // An empty or null stored host both fall back to the built-in address.
        String url = MHAppPreference.getInstance().upgradeHost.get();
        if (TextUtils.isEmpty(url)) {
            url = context.getString(com.telvilix.mhalarm.R.string.upgrade_url1);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect and read timeouts are ten seconds each, so a slow server fails with an
            // exception instead of blocking.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // readBytes关闭输入流
            String body = new String(StreamUtil.readBytes(connection.getInputStream()), "UTF-8");
            MxLog.infoObjects(url, body);
            return GsonUtil.fromJson(body, UpdateInfoFromServer.class);
        } catch (Exception e) {
            MxLog.warnThrowable("Connect2Server", e);
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on both the success and failure paths.
                connection.disconnect();
            }
        }
    }
}
