/*
 * Lets the user pick a province from the area options held by SelectAreaServerManager and switch
 * the app to it. initViews builds one Province per non-null AppInfo and shows them in a list. A
 * tap looks up the AppInfo by province name and asks for confirmation. On confirm, stored
 * contacts, cache and avatars are wiped, the area id and a locale key are saved to preferences,
 * and the host activity finishes with RESULT_OK.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.ProvinceAdapter;
import cn.com.dormetra.ui.entity.Province;
import cn.com.dormetra.util.AppPreference;
import cn.com.dormetra.util.DataCleanManager;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * This list is filled by loadProvinces on each initViews. Each Province carries the index of
     * its AppInfo in the area options.
     */
    private List<Province> provinces = new ArrayList<>();
    /**
     * Lets the dialog and adapter reach the host; set by newInstance and refreshed from the
     * attached activity whenever the views are built.
     */
    private Activity hostActivity;

    private ProvinceAdapter adapter;
    private ListView listView;

    public static SelectProvinceFragment newInstance(Activity host) {
        SelectProvinceFragment fragmnet = new SelectProvinceFragment();
        fragmnet.hostActivity = host;
        return fragmnet;
    }
    @Override
    public void initViews(View rootView) {
        this.rootView = rootView;
        listView = (ListView) this.rootView.findViewById(R.id.vertital_listView);
        // loadProvinces runs before the adapter is built, so the adapter starts with the full
        // list.
        loadProvinces();
        hostActivity = getActivity();
        adapter = new ProvinceAdapter(provinces, hostActivity);
        listView.setAdapter(adapter);
    }

    @Override
    public void setupViews(Activity host, View rootView) {
        listView.setOnItemClickListener(this);
    }

    private void loadProvinces(){
        SelectAreaServerManager.AreaOptions option =  SelectAreaServerManager.getInstance().getAreaOptions();
        // Missing area options leave the list empty. Null entries are skipped, so positions in
        // this list follow only the non-null AppInfos.
        if(option != null){
            for(int i = 0; i< option.appInfos.size(); i++){
                if(option.appInfos.get(i) != null) {
                    provinces.add(new Province(option.appInfos.get(i).getProvince(), "", "", i));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes provinces, the same list the adapter was built with.
        Province province = provinces.get(position);
        if(province == null){
            return;
        }

        final SelectAreaServerManager.AreaOptions areaOption =  SelectAreaServerManager.getInstance().getAreaOptions();
        final String text = province.getProvinceName();
        AppInfo temp = null;
        // Matching is by province name, not by the stored index. The loop stops at the first entry
        // whose province equals the tapped name, and an empty name never matches.
        for(int i = 0; i< areaOption.appInfos.size(); i++){
            temp = areaOption.appInfos.get(i);
            if(!TextUtils.isEmpty(text) && temp != null && text.equals(temp.getProvince())){
                break;
            }
        }
        // temp is null here only when appInfos is empty or the loop ends on a null entry; in those
        // cases the tap is dropped.
        if(temp == null){
            return;
        }

        final AppInfo appInfo = temp;

        // Because setCancelable is false, the dialog cannot be dismissed by back or by an outside
        // tap, so the user must choose confirm or cancel.
        new MyAlertDialogBuilder(hostActivity)
                .setTitle("提示")
                .setMessage("是否切换到" + text + "教育版本，之后应用将重启")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm wipes the stored contacts, internal cache and avatars before the
                        // new area is saved. It then hands RESULT_OK to the host and finishes it,
                        // and the message warns the user that the app will restart.
                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanContacts();
                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanInternalCache();
                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanAvatars();

                        final String appInfoJson = GsonUtil.toJson(appInfo);
                        // The area id is committed for every flavor. The locale key below is
                        // written only under the tianyi or common education runtime, and under
                        // neither of them no key is written.
                        AppPreference.getInstance().areaIdOfBuiltin.setAndCommit(appInfo.getId());
                        if(MHAppRuntimeInfo.isTianyiEducation()){
                            saveTianyiEduType(text);
                        }else if(MHAppRuntimeInfo.isCommonEducation()){
                            saveLegacyEduType(text);
                        }
                        MxLog.infoObjects("appInfoJson---", appInfoJson);
                        dialog.dismiss();
                        hostActivity.setResult(Activity.RESULT_OK);
                        hostActivity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The first contains() match wins, so branch order decides the key: a name holding both 四川 and
     * 通用 stores the sichuan key. Empty text or no match stores nothing, so the previous value
     * stays.
     */
    private void saveLegacyEduType(String text){
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("江西")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("jiangxi_province_education");
            } else if (text.contains("安徽")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("anhui_province_education");
            } else if (text.contains("东莞")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("dongguan_province_education");
            } else if (text.contains("四川")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("sichuan_province_education");
            } else if (text.contains("甘肃")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("gansu_province_education");
            } else if (text.contains("通用")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("mingxin_province_education");
            } else if (text.contains("广西柳州")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("guangxi_liuzhou_province_education");
            } else if (text.contains("安徽")) {
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("tianyi_anhui_province_education");
            } else if (text.contains("ICLUOUD")){
                MHAppPreference.getInstance().commonEducationForLocale.setAndCommit("tianyi_icluoud_province_education");
            }
        }
    }

    /**
     * This follows the same first-match rule as saveLegacyEduType but writes to
     * tianyiEducationForLocale. A name containing 安徽 stores the anhui key, and a name matching
     * none of the three leaves the preference unchanged.
     */
    private void saveTianyiEduType(String text){
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("安徽")) {
                MHAppPreference.getInstance().tianyiEducationForLocale.setAndCommit("tianyi_anhui_province_education");
            } else if (text.contains("ICLUOUD")){
                MHAppPreference.getInstance().tianyiEducationForLocale.setAndCommit("tianyi_icluoud_province_education");
            } else if (text.contains("有孚")){
                MHAppPreference.getInstance().tianyiEducationForLocale.setAndCommit("tianyi_youfu_province_education");
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_select_province;
    }
}
