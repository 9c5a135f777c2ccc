/*
 * Keeps the list of selectable areas and resolves the one the user picked. At construction it
 * loads the list from a bundled asset JSON for the two education variants, or otherwise builds a
 * one-entry list from a downloaded AppInfo saved in AppPreference. It then migrates a selection
 * stored by older versions. The selection is kept only as an id in AppPreference.areaIdOfBuiltin,
 * which getSelectedAppInfo matches against the list. queryAreaServers separately sends an area
 * server query through MHRequestExecutor.
 */
package cn.com.dormetra.util;

import android.support.annotation.Nullable;

import cn.com.dormetra.entity.AppInfo;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.areaServer.RequestQueryAreaServer;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.network.http.ICallback;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.FileUtil;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.StringUtil;

import java.util.Collections;
import java.util.List;

/**
 * 地方窗口管理
 */
public class SelectAreaServerManager
{
    /**
     * 选择
     */
    public static class AreaOptions
    {
        /**
         * Gson fills this from the asset's "appinfos" array.
         */
        @SerializedName("appinfos")
        public List<AppInfo> appInfos;
    }

    private AreaOptions areaOptions;
    /**
     * Loading must come first because applyLegacyProvince searches areaOptions.
     */
    private SelectAreaServerManager()
    {
        loadAreaOptionsFromFile();  // 把内置的地方服务器列表读取到内存中
        applyLegacyProvince();      // 把老版本用户已经选择的行政区域，选中
    }

    private static SelectAreaServerManager instance;

    public static synchronized SelectAreaServerManager getInstance()
    {
        if (instance == null)
        {
            instance = new SelectAreaServerManager();
        }
        return instance;
    }

    public void queryAreaServers(ICallback callback, String dn, String scope, String[] types, RequestQueryAreaServer.Condition condition)
    {
        RequestQueryAreaServer requestAreaServer = new RequestQueryAreaServer(callback, dn, scope, types, condition);
        MHRequestExecutor.execute(requestAreaServer);
    }

    private void loadAreaOptionsFromFile()
    {
        String file;
        if (MHAppRuntimeInfo.isCommonEducation())
        {
            file = "common_education_appinfos/province_for_info.json";
        }
        else if (MHAppRuntimeInfo.isTianyiEducation())
        {
            file = "tianyi_education_appinfos/province_for_info.json";
        }
        else
        {
            // Other builds have no bundled list and use the downloaded entry, if any.
            loadAreaOptionsFromPreference();
            return ;
        }

        String json = FileUtil.readAssetString(MHAppRuntimeInfo.getApplication(), file);
        areaOptions = GsonUtil.fromJson(json, AreaOptions.class);
    }

    private void loadAreaOptionsFromPreference()
    {
        String areaInfoJson = AppPreference.getInstance().areaInfoOfDownloaded.get();
        if (StringUtil.isEmpty(areaInfoJson))
        {
            return;
        }
        AppInfo appInfo = GsonUtil.fromJson(areaInfoJson,AppInfo.class);
        if (appInfo == null) {
            return;
        }

        // The id is replaced by the province and saved as the selected id, so getSelectedAppInfo
        // finds this single entry at once. Empty or unparsable preference data leaves areaOptions
        // as it was.
        appInfo.setId(appInfo.getProvince());
        AppPreference.getInstance().areaIdOfBuiltin.set(appInfo.getId());

        areaOptions = new AreaOptions();
        areaOptions.appInfos = Collections.singletonList(appInfo);
    }

    public AreaOptions getAreaOptions()
    {
        return areaOptions;
    }

    @Nullable
    public AppInfo getSelectedAppInfo()
    {
        // An area chosen after this manager was made (no restart without OpenIM) is read now.
        if (areaOptions == null)
        {
            loadAreaOptionsFromPreference();
        }
        // Compares ids null-safely and returns the first match. The result is null when no id is
        // stored or no entry matches.
        String areaId = AppPreference.getInstance().areaIdOfBuiltin.get();
        if (StringUtil.isEmpty(areaId))
        {
            return null;
        }

        for (AppInfo info : areaOptions.appInfos)
        {
            if (StringUtil.equalsNullSafe(info.getId(), areaId))
            {
                return info;
            }
        }
        return null;
    }

    /**
     * 把老用户已经选择的行政区域，选中
     */
    private void applyLegacyProvince()
    {
        String key = MHAppPreference.getInstance().appInfo.get();
        if (StringUtil.isEmpty(key))
        {
            // 用户没有选择过行政区域，就不处理
            return;
        }
        // The legacy key is removed before parsing, so the migration runs at most once, even when
        // the stored JSON cannot be used.
        MHAppPreference.getInstance().appInfo.remove();

        AppInfo legacyAppInfo = GsonUtil.fromJson(key, AppInfo.class);
        if (legacyAppInfo == null) {
            return;
        }

        // Nothing is selected if areaOptions is null. Only the first entry with the same province is
        // selected.
        if (areaOptions == null || areaOptions.appInfos == null)
        {
            return;
        }
        for (AppInfo info : areaOptions.appInfos)
        {
            if (StringUtil.equalsNullSafe(info.getProvince(), legacyAppInfo.getProvince()))
            {
                AppPreference.getInstance().areaIdOfBuiltin.set(info.getId());
                break;
            }
        }
    }
}
