/*
 * Lets the user pick a province, then a city, then a district from an area server, and once a
 * district is picked it stores the service app returned for that district. Three tab TextViews and
 * one ListView share the screen. selectedLevel decides which list the ListView shows and what a
 * row click does. Each row click queries the children of the picked entry's DN on a new thread,
 * then refills the next level's list through ThreadUtil.postMain. When a district DN was saved
 * earlier, restoreSavedSelection, loadCities and loadDistricts run in a chain to reopen that
 * province and city, and the final choice is written to MHAppPreference and AppPreference before
 * the host activity is finished.
 */
package cn.com.dormetra.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.entity.AppInfo;
import cn.com.dormetra.entity.AreaOU;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.im.OpenIMAdapter;
import cn.com.dormetra.ui.adapter.CityAdapter;
import cn.com.dormetra.ui.adapter.DistrictAdapter;
import cn.com.dormetra.ui.adapter.ProvinceAdapter;
import cn.com.dormetra.ui.entity.City;
import cn.com.dormetra.ui.entity.District;
import cn.com.dormetra.ui.entity.Province;
import cn.com.dormetra.util.AppPreference;
import cn.com.dormetra.util.DataCleanManager;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SelectAreaServerManager;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.areaServer.RequestQueryAreaServer;
import com.telvilix.mhsdk.network.http.HttpJsonObjectCallback;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.LocationUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * [行政区域选择页面]<br/>
 * <p>
 *   获取省市区等数据 ，然后展示
 * </p>
 */

public class SelectAreaFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used for the adapters, the dialogs and finish or setResult. newInstance sets it, but
     * initViews overwrites it with getActivity().
     */
    private Activity hostActivity;
    /**
     * One tab per level. Each shows the chosen name or the prompt text, turns red while its level
     * is active, and is the target the indicator slides under.
     */
    private TextView provinceText, cityText, districtText;
    /**
     * 指示区域当前到底是哪一级
     * <ul>
     *     <li value="0">省</li>
     *     <li value="1">市</li>
     *     <li value="2">区</li>
     * </ul>
     * 用于区分当前选择的行政区域属于哪一级：<br/>
     * 省级：selectedLevel=0;<br/>
     * 市级：selectedLevel=1;<br/>
     * 区级：selectedLevel=2;<br/>
     */
    private int selectedLevel = 0;
    private View rootView;
    /**
     * Underline view that animateIndicatorTo moves and resizes so it sits under the active tab.
     */
    private View indicatorView;
    /**
     * One list serves all three levels. Its adapter is swapped between provinceAdapter,
     * cityAdapter and districtAdapter, and onItemClick reads the clicked position from whichever
     * list selectedLevel names.
     */
    private ListView listView;
    /**
     * These lists are cleared and refilled in place and never replaced. Every entry is built with
     * its own position as id, so a ListView position indexes straight into the list of the level
     * being shown.
     */
    private List<Province> provinces=new ArrayList<>();
    private ProvinceAdapter provinceAdapter;
    private List<City> cities=new ArrayList<>();
    private CityAdapter cityAdapter;
    private List<District>districts = new ArrayList<>();
    private DistrictAdapter districtAdapter;

    /**
     * Factory that stores the given activity. initViews later sets hostActivity from
     * getActivity(), so after that the fragment uses that value instead of this one.
     */
    public static SelectAreaFragment newInstance(Activity activity) {
        SelectAreaFragment selectAreaFragment = new SelectAreaFragment();
        selectAreaFragment.hostActivity = activity;
        return selectAreaFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_select_area;
    }

    /**
     * Finds the views, queues the indicator move under the province tab, builds the adapters and
     * starts loading. setupViews attaches listeners to the views found here, so it must run after
     * this method.
     */
    @Override
    public void initViews(View fragmentRootView) {
        hostActivity = getActivity();
        rootView = fragmentRootView;
        indicatorView = rootView.findViewById(R.id.iv_selected_area_indicator);
        provinceText = (TextView) rootView.findViewById(R.id.province_selected);
        cityText = (TextView)rootView.findViewById(R.id.city_selected);
        districtText = (TextView)rootView.findViewById(R.id.district_selected);
        // scheduleIndicatorMove defers the animation through rootView.post, so the tab's position
        // and width are read after this call returns rather than right now.
        scheduleIndicatorMove(provinceText);

        listView = (ListView)rootView.findViewById(R.id.vertital_listView);

        // The adapters must exist before loadProvinces runs, because the restore path hands
        // cityAdapter and provinceAdapter to the ListView from its callbacks.
        initAdapters();
        loadProvinces();
    }

    /**
     * Wires the three tabs to onClick and the list rows to onItemClick. All four views come from
     * initViews.
     */
    @Override
    public void setupViews(Activity activity, View fragmentRootView) {
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }



    /**
     * Each adapter is built over the fragment's own list field. loadProvinces later builds a new
     * ProvinceAdapter over the same provinces list when its first query succeeds.
     */
    private void initAdapters() {
        provinceAdapter = new ProvinceAdapter(provinces,hostActivity);
        cityAdapter = new CityAdapter(cities, hostActivity);
        districtAdapter = new DistrictAdapter(districts, hostActivity);

    }

    /**
     * 请求省列表数据
     */
    private void loadProvinces() {
        // Whichever callback ends the chain dismisses the progress shown here. That is the success
        // or failure callback of the province query or, on the restore path, loadCities or
        // loadDistricts.
        if (getProgressHandler() != null) {
            getProgressHandler().show("加载中...");
        }
        // provinces is emptied first, so a repeated call does not append a second copy. The
        // restore path also depends on this, because restoreSavedSelection only appends.
        provinces.clear();

        // The list was just cleared, so the branch depends only on the saved district DN in
        // sifaForSelectDn. An empty DN starts a fresh province query. A non-empty one makes
        // restoreSavedSelection rebuild the earlier choice from that DN.
        if (provinces.size() == 0&& TextUtils.isEmpty(MHAppPreference.getInstance().sifaForSelectDn.get())) {

                // The base DN for the province query depends only on whether LocationUtil returns
                // a location. A non-null location gives the fixed DN below; none gives an empty
                // DN.
                final String currentDn;
                if(LocationUtil.getLocation()!=null){
                        currentDn="ou=86,ou=industry2";
                }else
                {
                    currentDn="";
                }

            // The query runs on a new thread. Its success callback fills provinces and hands the
            // ListView update to ThreadUtil.postMain.
            ThreadUtil.postNewThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The arguments follow the order used by every query in this file:
                            // callback, base DN, scope ONELEVEL, the object types to return, and a
                            // condition, which is none here.
                            SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false){
                                @Override
                                protected void onSuccess(@Nullable JsonObject json) {
                                    MxLog.infoObjects("Organization", String.valueOf(json));
                                    if (getProgressHandler() != null) {
                                        getProgressHandler().dismiss();
                                    }
                                    // Parsed entries are appended in server order, and each
                                    // Province gets its index i as id. A null entry would become a
                                    // Province with empty name, DN and code.
                                    List<AreaOU> AreaOULists = parseAreaOUs(json);
                                    for (int i = 0; i < AreaOULists.size(); i++) {
                                        AreaOU areaOU = AreaOULists.get(i);
                                        provinces.add(new Province(areaOU == null ? "" : areaOU.getName(), areaOU == null ? "" : areaOU.getDn(), areaOU == null ? "" : areaOU.getCode(), i));
                                    }
                                    //主线程中处理ui
                                    ThreadUtil.postMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A new ProvinceAdapter over the filled list is set on
                                            // the ListView, and this is how the provinces first
                                            // appear. provinceAdapter is replaced, so later tab
                                            // clicks use this instance.
                                            provinceAdapter = new ProvinceAdapter(provinces, hostActivity);
                                            listView.setAdapter(provinceAdapter);
                                        }
                                    });
                                }

                                // On failure only the progress is dismissed and the code logged.
                                // The province list stays empty and no retry is made.
                                @Override
                                protected void onFailure(int code, @Nullable JsonObject json) {
                                    if (getProgressHandler() != null) {
                                        getProgressHandler().dismiss();
                                    }
                                    MxLog.infoObjects("SelectAreaFragment", "1-----onFailure-------code="+code+"----json="+json);
                                }
                            },currentDn,"ONELEVEL",new String[]{"ORGANIZATIONALUNIT"},null);
                        }
                    }
            );
        } else {
            // On this path the progress stays shown until loadCities or loadDistricts dismisses
            // it.
            MxLog.infoObjects("currentDn:" + MHAppPreference.getInstance().sifaForSelectDn.get());
            String currentDn = MHAppPreference.getInstance().sifaForSelectDn.get();
            restoreSavedSelection(currentDn);
        }
    }

    /**
     * Reads data.ORGANIZATIONALUNIT from the response and turns each element into an AreaOU. A
     * null response or a null array from GsonUtil yields an empty list. An element that is not a
     * JSON object makes getAsJsonObject throw.
     */
    private List<AreaOU> parseAreaOUs(JsonObject jsonObject) {
        List<AreaOU> AreaOULists = new ArrayList<>();
        if (jsonObject != null) {
            JsonArray jsonArray = GsonUtil.getJsonArray(GsonUtil.getJsonObject(jsonObject, "data"), "ORGANIZATIONALUNIT");
            MxLog.info("parseAreaOUJsonToList", String.valueOf(jsonArray));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    // Each element is serialized back to a string and parsed by Gson into AreaOU,
                    // with a new Gson instance per element.
                    String json = new Gson().toJson(object);
                    AreaOU areaOU = new Gson().fromJson(json, AreaOU.class);
                    AreaOULists.add(areaOU);
                    MxLog.infoObjects("SelectAreaFragment", "areaOU====" + areaOU);
                }
            }

        }
        return AreaOULists;
    }

    /**
     * Same conversion as parseAreaOUs, but for the data.APP array that the district query returns,
     * producing AppInfo objects. onItemClick uses only the first of them.
     */
    private List<AppInfo> parseAppInfos(JsonObject jsonObject) {
        List<AppInfo> AppInfoList = new ArrayList<>();
        if (jsonObject != null) {
            JsonArray jsonArray = GsonUtil.getJsonArray(GsonUtil.getJsonObject(jsonObject, "data"), "APP");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    String json = new Gson().toJson(object);
                    AppInfo appInfo = new Gson().fromJson(json, AppInfo.class);
                    AppInfoList.add(appInfo);
                    MxLog.infoObjects("SelectAreaFragment", "appInfo====" + appInfo);
                }
            }

        }
        return AppInfoList;
    }

    /**
     * A tab click makes that level active, colours only its tab red, shows that level's adapter
     * again and slides the indicator under it. No request is made, so the list shows whatever was
     * last loaded for that level. The next row click is handled as that level.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province_selected:
                selectedLevel = 0;
                provinceText.setTextColor(Color.RED);
                cityText.setTextColor(Color.BLACK);
                districtText.setTextColor(Color.BLACK);
                //刷新省信息
                int selectedProvinceId = provinceAdapter.getSelectedId();
                // -1 is the value this fragment stores for no selection. Any other value scrolls
                // the list to the remembered row.
                if (selectedProvinceId != -1) {
                    listView.setSelection(selectedProvinceId);
                }
                listView.setAdapter(provinceAdapter);
                scheduleIndicatorMove(provinceText);
                break;
            case R.id.city_selected:
                selectedLevel = 1;
                provinceText.setTextColor(Color.BLACK);
                cityText.setTextColor(Color.RED);
                districtText.setTextColor(Color.BLACK);
                //刷新市信息
                int selectedCityId = cityAdapter.getSelectedId();
                if (selectedCityId != -1) {
                    listView.setSelection(selectedCityId);
                }
                listView.setAdapter(cityAdapter);
                scheduleIndicatorMove(cityText);

                break;
            case R.id.district_selected:
                selectedLevel = 2;
                provinceText.setTextColor(Color.BLACK);
                cityText.setTextColor(Color.BLACK);
                districtText.setTextColor(Color.RED);
                int selectedDistrictId = districtAdapter.getSelectedId();
                if (selectedDistrictId != -1) {
                    listView.setSelection(selectedDistrictId);
                }
                listView.setAdapter(districtAdapter);
                scheduleIndicatorMove(districtText);
                break;
        }
    }

    /**
     * 根据当前点击的级次，响应点击处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At levels 0 and 1 a click records the pick, moves to the next level and loads its
        // children. At level 2 it asks the server for the district's service app and saves the
        // choice. position indexes the current level's list, so the ListView must be showing that
        // level's adapter.
        switch (selectedLevel) {
            case 0:
                // The level advances at once and the district tab is hidden, because a new
                // province discards any earlier city and district choice.
                selectedLevel = 1;
                Province selectedProvince = provinces.get(position);
                provinceText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
                districtText.setVisibility(View.GONE);
                provinceText.setTextColor(Color.BLACK);
                cityText.setTextColor(Color.RED);
                provinceText.setText(selectedProvince == null ? "" : selectedProvince.getProvinceName());
                cityText.setText("请选择");
                // The chosen row is remembered in provinceAdapter, so the province tab can scroll
                // back to it later.
                provinceAdapter.setSelectedId(position);
                int selectedProvinceId = provinceAdapter.getSelectedId();
                if (selectedProvinceId != -1) {
                    listView.setSelection(position);
                }
                // cities is emptied and cityAdapter shown before the request, so the old
                // province's cities disappear right away. The refill happens in the callback
                // below.
                cities.clear();
                listView.setAdapter(cityAdapter);

                // Either callback of this request dismisses the progress.
                if (getProgressHandler() != null) {
                    getProgressHandler().show("加载中...");
                }
                ThreadUtil.postNewThread(new Runnable() {
                    @Override
                    public void run() {
                        SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false) {

                            @Override
                            protected void onSuccess(@Nullable JsonObject json) {
                                if (getProgressHandler() != null) {
                                    getProgressHandler().dismiss();
                                }
                                List<AreaOU> areaOUs = parseAreaOUs(json);
                                //主线程中处理ui
                                ThreadUtil.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cities are appended inside the posted runnable, each
                                        // with its index as id. The city and district picks are
                                        // reset to -1 because they belonged to the old province.
                                        for (int i = 0; i < areaOUs.size(); i++) {
                                            AreaOU areaOU = areaOUs.get(i);
                                            cities.add(new City(areaOU == null ? "" : areaOU.getName(), areaOU == null ? "" : areaOU.getDn(), areaOU == null ? "" : areaOU.getCode(), i));
                                        }
                                        listView.setAdapter(cityAdapter);
                                        cityAdapter.setSelectedId(-1);
                                        districtAdapter.setSelectedId(-1);
                                        cityAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            protected void onFailure(int code, @Nullable JsonObject json) {
                                if (getProgressHandler() != null) {
                                    getProgressHandler().dismiss();
                                }
                                MxLog.infoObjects("SelectAreaFragment", "2-----onFailure-------code="+code+"----json="+json);
                            }
                        }, selectedProvince == null ? "" : selectedProvince.getDn(), "ONELEVEL", new String[]{"ORGANIZATIONALUNIT"}, null);

                    }
                });
                // The indicator moves to the city tab right away, without waiting for the cities
                // to load.
                scheduleIndicatorMove(cityText);

                break;
            case 1:
                // A city click works like a province click one level down. It records the city,
                // shows the district tab with the prompt, clears districts and loads the children
                // of the city's DN.
                selectedLevel = 2;
                final City selectedCity = cities.get(position);
                provinceText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
                districtText.setVisibility(View.VISIBLE);
                cityText.setTextColor(Color.BLACK);
                districtText.setTextColor(Color.RED);
                cityText.setText(selectedCity == null ? "" : selectedCity.getCityName());
                districtText.setText("请选择");
                cityAdapter.setSelectedId(position);
                int selectedCityId = cityAdapter.getSelectedId();
                if (selectedCityId != -1) {
                    listView.setSelection(position);
                }
                // districts is cleared and districtAdapter shown before the request, so the
                // previous city's districts vanish right away.
                districts.clear();
                listView.setAdapter(districtAdapter);
                if (getProgressHandler() != null) {
                    getProgressHandler().show("加载中...");
                }

                ThreadUtil.postNewThread(new Runnable() {
                    @Override
                    public void run() {
                        SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false) {
                            @Override
                            protected void onSuccess(@Nullable JsonObject json) {
                                if (getProgressHandler() != null) {
                                    getProgressHandler().dismiss();
                                }
                                List<AreaOU> areaOUs = parseAreaOUs(json);
                                //主线程中处理ui
                                ThreadUtil.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < areaOUs.size(); i++) {
                                            AreaOU areaOU = areaOUs.get(i);
                                            districts.add(new District(areaOU == null ? "" : areaOU.getName(), areaOU == null ? "" : areaOU.getDn(), areaOU == null ? "" : areaOU.getCode(), i));
                                        }
                                        // Only the district pick is reset. The city just chosen
                                        // stays selected in cityAdapter.
                                        districtAdapter.setSelectedId(-1);
                                        listView.setAdapter(districtAdapter);
                                        districtAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            protected void onFailure(int code, @Nullable JsonObject json) {
                                if (getProgressHandler() != null) {
                                    getProgressHandler().dismiss();
                                }
                                MxLog.infoObjects("SelectAreaFragment", "3-----onFailure-------code="+code+"----json="+json);
                            }
                        }, selectedCity == null ? "" : selectedCity.getDn(), "ONELEVEL", new String[]{"ORGANIZATIONALUNIT"}, null);
                    }
                });

                scheduleIndicatorMove(districtText);
                break;
            case 2:
                // A district click keeps the level at 2, so choosing another district repeats this
                // step. No progress is shown. The query asks for APP objects under the district's
                // DN with the JUSTICE condition.
                final District selectedDistrict = districts.get(position);
                provinceText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
                districtText.setVisibility(View.VISIBLE);
                districtText.setTextColor(Color.RED);
                districtText.setText(selectedDistrict == null ? "" : selectedDistrict.getDistrictName());
                // The row is remembered, and the adapter is notified so it redraws the marked row.
                districtAdapter.setSelectedId(position);
                int seletctedDistrictId = districtAdapter.getSelectedId();
                if (seletctedDistrictId != -1) {
                    listView.setSelection(position);
                }
                districtAdapter.notifyDataSetChanged();
                scheduleIndicatorMove(districtText);
                ThreadUtil.postNewThread(new Runnable() {
                    @Override
                    public void run() {
                        SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false) {

                            @Override
                            protected void onSuccess(@Nullable JsonObject json) {
                                // Only the first AppInfo counts. An empty list ends in the toast
                                // below and leaves the screen open; a null first entry does
                                // nothing.
                                final List<AppInfo> appInfoList = parseAppInfos(json);
                                ThreadUtil.postMain(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (appInfoList.size()>0) {

                                            final AppInfo appInfo = appInfoList.get(0);
                                            if(appInfo!=null) {
                                                // sameRegion compares the app name with the region
                                                // key stored in sifaForLocale. It is read once here
                                                // and used by the dialog branches below.
                                                final boolean sameRegion = isSameRegion(appInfo.getAppName());
                                                // With OpenIMAdapter enabled, changing region clears
                                                // databases, cache and shared preferences before new
                                                // keys are saved. The clean deletes only the files:
                                                // saved values stay in memory and the next save
                                                // writes them back. Staying in the same region saves
                                                // without asking.
                                                if(OpenIMAdapter.enabled){
                                                    // With OpenIMAdapter enabled and the region changed,
                                                    // nothing is saved until the user confirms. Cancel
                                                    // only dismisses the dialog and leaves the earlier
                                                    // choice in place.
                                                    if (!sameRegion) {//不是上一次的地区
                                                        new MyAlertDialogBuilder(hostActivity).setTitle("提示")
                                                                .setMessage("是否切换到" + appInfo.getAppName() + "版本，切换app即重启，重启后生效")
                                                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // The province tab text is copied into the AppInfo
                                                                        // before it is serialized below, so the stored app
                                                                        // info carries the chosen province name.
                                                                        appInfo.setProvince(provinceText.getText().toString());
                                                                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanDatabases();
                                                                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanInternalCache();
                                                                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanSharedPreference();
                                                                        saveRegionKey(appInfo.getAppName());

                                                                        // The district's code is stored through saveCityName
                                                                        // into sifaForSelectCode.
                                                                        if (!TextUtils.isEmpty(selectedDistrict.getCode())) {
                                                                            saveCityName(String.valueOf(selectedDistrict.getCode()));
                                                                        }

                                                                        MxLog.infoObjects("district.getDn()", selectedDistrict.getDn());
                                                                        if (!TextUtils.isEmpty(selectedDistrict.getDn())) {
                                                                            // The saved DN is what loadProvinces checks next
                                                                            // time to take the restore path.
                                                                            saveDistrictDn(selectedDistrict.getDn());
                                                                        }

                                                                        //从区的dn中截取省编码
                                                                        if (!TextUtils.isEmpty(selectedDistrict.getDn())) {
                                                                            // The DN is cut at its commas. For
                                                                            // ou=d,ou=c,ou=p,ou=r, cityDn is ou=c,ou=p,ou=r,
                                                                            // provinceDn is ou=p,ou=r, and provinceCode is the
                                                                            // text between the first = and the first comma, p. A
                                                                            // DN with fewer than three commas leaves provinceDn
                                                                            // without a comma, so indexOf returns -1 and
                                                                            // substring throws.
                                                                            String cityDn = selectedDistrict.getDn().substring(selectedDistrict.getDn().indexOf(",") + 1);
                                                                            String provinceDn = cityDn.substring(cityDn.indexOf(",") + 1);
                                                                            String provinceCode = provinceDn.substring(provinceDn.indexOf("=") + 1, provinceDn.indexOf(","));
                                                                            saveProvinceCode(provinceCode);
                                                                            MxLog.infoObjects("provinceCode", provinceCode);

                                                                        }

                                                                        // The app info JSON is written with setAndCommit
                                                                        // after the clean, and the district tab text is
                                                                        // stored in sifaSelectedDistrict.
                                                                        String appInfoJson = GsonUtil.toJson(appInfo);
                                                                        MxLog.infoObjects("appInfoJson",appInfoJson);
                                                                        AppPreference.getInstance().areaInfoOfDownloaded.setAndCommit(appInfoJson);

                                                                        MHAppPreference.getInstance().sifaSelectedDistrict.set(districtText.getText().toString());

                                                                        dialog.dismiss();
                                                                        // Only this path reports RESULT_OK before finishing.
                                                                        // The other two paths finish without setting a
                                                                        // result.
                                                                        hostActivity.setResult(Activity.RESULT_OK);
                                                                        hostActivity.finish();

                                                                    }
                                                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).setCancelable(false).create().show();
                                                    } else {
                                                        // Same region with OpenIMAdapter enabled: the
                                                        // selection is saved without a dialog. Neither the
                                                        // clean, the region key nor the app info JSON is
                                                        // written here.
                                                        if (!TextUtils.isEmpty(selectedDistrict.getCode())) {
                                                            saveCityName(String.valueOf(selectedDistrict.getCode()));
                                                        }
                                                        MxLog.infoObjects("district.getDn()", selectedDistrict.getDn());
                                                        if (!TextUtils.isEmpty(selectedDistrict.getDn())) {
                                                            saveDistrictDn(selectedDistrict.getDn());
                                                        }
                                                        //从区的dn中截取省编码
                                                        if (!TextUtils.isEmpty(selectedDistrict.getDn())) {
                                                            String cityDn = selectedDistrict.getDn().substring(selectedDistrict.getDn().indexOf(",") + 1);
                                                            String provinceDn = cityDn.substring(cityDn.indexOf(",") + 1);
                                                            String provinceCode = provinceDn.substring(provinceDn.indexOf("=") + 1, provinceDn.indexOf(","));
                                                            MxLog.infoObjects("provinceCode", provinceCode);
                                                            saveProvinceCode(provinceCode);
                                                        }
                                                        // The district tab text is stored before finishing,
                                                        // as on the other two paths.
                                                        MHAppPreference.getInstance().sifaSelectedDistrict.set(districtText.getText().toString());
                                                        hostActivity.finish();
                                                    }
                                                }else {
                                                    // With OpenIMAdapter disabled a confirmation dialog
                                                    // is always shown, whether or not the region
                                                    // changed. Cancel leaves every stored value as it
                                                    // was.
                                                    new MyAlertDialogBuilder(hostActivity).setTitle("提示")
                                                            .setMessage("是否切换到" + appInfo.getAppName() + "版本")
                                                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    MxLog.infoObjects("isSameLastSelected",sameRegion);
                                                                    if (!TextUtils.isEmpty(selectedDistrict.getCode())) {
                                                                        saveCityName(String.valueOf(selectedDistrict.getCode()));
                                                                    }

                                                                    MxLog.infoObjects("district.getDn()", selectedDistrict.getDn());
                                                                    if (!TextUtils.isEmpty(selectedDistrict.getDn())) {
                                                                        saveDistrictDn(selectedDistrict.getDn());
                                                                    }
                                                                    // The same three-comma DN cut as in the enabled
                                                                    // branch gives the province code.
                                                                    if (!TextUtils.isEmpty(selectedDistrict.getDn())) {
                                                                        String cityDn = selectedDistrict.getDn().substring(selectedDistrict.getDn().indexOf(",") + 1);
                                                                        String provinceDn = cityDn.substring(cityDn.indexOf(",") + 1);
                                                                        String provinceCode = provinceDn.substring(provinceDn.indexOf("=") + 1, provinceDn.indexOf(","));
                                                                        MxLog.infoObjects("provinceCode", provinceCode);
                                                                        saveProvinceCode(provinceCode);
                                                                    }
                                                                    // On this path the clean only runs on a region
                                                                    // change, after the DN and code saves above. It
                                                                    // deletes only the files: the saved values stay in
                                                                    // memory and the next save below writes them back.
                                                                    if(!sameRegion){
                                                                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanDatabases();
                                                                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanInternalCache();
                                                                        DataCleanManager.getInstance(PhoneCallApplication.getInstance()).cleanSharedPreference();
                                                                        saveRegionKey(appInfo.getAppName());
                                                                    }


                                                                    // This path stores the app info JSON whether or not
                                                                    // the region changed, unlike the enabled same-region
                                                                    // path.
                                                                    String appInfoJson = GsonUtil.toJson(appInfo);
                                                                    MxLog.infoObjects("appInfoJson",appInfoJson);
                                                                    AppPreference.getInstance().areaInfoOfDownloaded.setAndCommit(appInfoJson);
                                                                    MxLog.infoObjects("selectAreaFragment:",appInfo.toString());
                                                                    MHAppPreference.getInstance().sifaSelectedDistrict.set(districtText.getText().toString());

                                                                    dialog.dismiss();
                                                                    hostActivity.finish();

                                                                }
                                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).setCancelable(false).create().show();
                                                }
                                            }
                                        }else {
                                            // Shown when the server returns no app for the
                                            // district.
                                            WidgetUtil.showToast("未匹配到服务区域");
                                        }
                                    }
                                });
                            }

                            @Override
                            protected void onFailure(int code, @Nullable JsonObject json) {
                                // Failure shows the same toast. This request never showed
                                // progress, so there is nothing to dismiss.
                                WidgetUtil.showToast("未匹配到服务区域");
                            }
                        }, selectedDistrict == null ? "" : selectedDistrict.getDn(), "ONELEVEL", new String[]{"APP"}, new RequestQueryAreaServer.Condition("JUSTICE"));

                    }
                });

                break;
        }

    }

    /**
     * 重新恢复之前所选择的服务区域
     */
    private void restoreSavedSelection(String currentDn) {
        // Rebuilds the province level from a fixed base DN, picks the province whose code equals
        // sifaForSelectProvinceCode, and passes currentDn, the saved district DN, to loadCities.
        // The one-element array carries the matched index into the posted runnable. It stays 0 if
        // no code matches, so the first province is chosen.
        final int[] selectedProvinceIndex = new int[1];
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false){
                    @Override
                    protected void onSuccess(@Nullable JsonObject json) {
                        MxLog.infoObjects("Organization", String.valueOf(json));
                        List<AreaOU> AreaOULists = parseAreaOUs(json);
                        for (int i = 0; i < AreaOULists.size(); i++) {
                            AreaOU areaOU = AreaOULists.get(i);
                            // provinces was cleared by loadProvinces before this call, so entries
                            // are appended from index 0 and each id equals its position.
                            provinces.add(new Province(areaOU == null ? "" : areaOU.getName(), areaOU == null ? "" : areaOU.getDn(), areaOU == null ? "" : areaOU.getCode(), i));
                            // This reads getCode() on areaOU without the null check used on the
                            // line above; parseAreaOUs adds no null entry.
                            if(MHAppPreference.getInstance().sifaForSelectProvinceCode.get().equals(areaOU.getCode())) {
                                selectedProvinceIndex[0] = i;
                            }
                        }
                        //主线程中处理ui
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {

                                // The UI is set as if the user had clicked that province: level 1,
                                // district tab hidden, city prompt shown, and cities emptied with
                                // cityAdapter displayed.
                                selectedLevel = 1;
                                final Province selectedProvince = provinces.get(selectedProvinceIndex[0]);
                                provinceText.setVisibility(View.VISIBLE);
                                cityText.setVisibility(View.VISIBLE);
                                districtText.setVisibility(View.GONE);
                                provinceText.setTextColor(Color.BLACK);
                                cityText.setTextColor(Color.RED);
                                provinceText.setText(selectedProvince == null ? "" : selectedProvince.getProvinceName());
                                cityText.setText("请选择");
                                provinceAdapter.setSelectedId(selectedProvinceIndex[0]);
                                int selectedProvinceId = provinceAdapter.getSelectedId();
                                if (selectedProvinceId != -1) {
                                    listView.setSelection(selectedProvinceIndex[0]);
                                }
                                cities.clear();
                                listView.setAdapter(cityAdapter);
                                // The chain continues with the saved district DN, not a province
                                // DN; loadCities derives the province DN from it.
                                loadCities(currentDn);
                            }
                        });
                    }
                    @Override
                    protected void onFailure(int code, @Nullable JsonObject json) {
                        // On failure the progress is dismissed and the tabs keep their initial
                        // state.
                        if (getProgressHandler() != null) {
                            getProgressHandler().dismiss();
                        }
                        MxLog.infoObjects("SelectAreaFragment", "1-----onFailure-------code="+code+"----json="+json);
                    }
                },"ou=86,ou=industry2","ONELEVEL",new String[]{"ORGANIZATIONALUNIT"},null);
            }
        });

    }

    /**
     * Derives the city DN, city code and province DN from the saved district DN. It lists the
     * cities under the province DN, selects the one whose code matches, then calls loadDistricts
     * for the city DN. An empty DN only dismisses the progress and returns.
     */
    private void loadCities(String currentDn) {
        if (TextUtils.isEmpty(currentDn)) {
            if (getProgressHandler() != null) {
                getProgressHandler().dismiss();
            }
            MxLog.infoObjects("currentDn数据为空");
            return;
        }
        // For a district DN ou=d,ou=c,ou=p,ou=r, cityDn is ou=c,ou=p,ou=r. cityCode is c, taken
        // from the first = to the first comma of cityDn, and provinceDn is ou=p,ou=r. cityDn needs
        // at least one comma, or the substring for cityCode throws.
        final String cityDn = currentDn.substring(currentDn.indexOf(",") + 1);
        String cityCode = cityDn.substring(cityDn.indexOf("=") + 1, cityDn.indexOf(","));
        final String provinceDn = cityDn.substring(cityDn.indexOf(",") + 1);

        MxLog.infoObjects( "provinceDn" + provinceDn + ",cityDn" + cityDn + "cityCode" + cityCode);
        // Carries the matched city index into the posted runnable. It stays 0 when no code
        // matches, so the first city is chosen.
        final int[] selectCityIndex = new int[1];
        //先将显示加载
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                provinceText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
                districtText.setVisibility(View.GONE);
                provinceText.setTextColor(Color.BLACK);
                cityText.setTextColor(Color.RED);
            }
        });

        //再加载数据
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false){
                    @Override
                    protected void onSuccess(@Nullable JsonObject json) {

                        if (getProgressHandler() != null) {
                            getProgressHandler().dismiss();
                        }
                        List<AreaOU> areaOUs = parseAreaOUs(json);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                // Cities are appended inside the posted runnable, each with its
                                // index as id, onto the list cleared by restoreSavedSelection.
                                for(int i=0;i<areaOUs.size();i++){
                                    AreaOU areaOU = areaOUs.get(i);
                                    cities.add(new City(areaOU==null?"":areaOU.getName(),areaOU==null?"":areaOU.getDn(),areaOU==null?"":areaOU.getCode(),i));
                                    // getCode() is read without a null check on areaOU here as well;
                                    // parseAreaOUs adds no null entry.
                                    if(cityCode.equals(areaOU.getCode())){
                                        selectCityIndex[0] = i;
                                    }
                                }
                                // After the match the screen moves on as if that city was clicked:
                                // level 2, district tab with the prompt, districts cleared, and
                                // loadDistricts started with cityDn.
                                selectedLevel = 2;
                                City selectedCity = cities.get(selectCityIndex[0]);
                                provinceText.setVisibility(View.VISIBLE);
                                cityText.setVisibility(View.VISIBLE);
                                districtText.setVisibility(View.VISIBLE);
                                cityText.setTextColor(Color.BLACK);
                                districtText.setTextColor(Color.RED);
                                cityText.setText(selectedCity==null?"":selectedCity.getCityName());
                                districtText.setText("请选择");
                                cityAdapter.setSelectedId(selectCityIndex[0]);
                                districts.clear();
                                listView.setAdapter(districtAdapter);
                                loadDistricts(cityDn);
                            }
                        });
                    }
                    @Override
                    protected void onFailure(int code, @Nullable JsonObject json) {
                        if (getProgressHandler() != null) {
                            getProgressHandler().dismiss();
                        }
                        MxLog.infoObjects("SelectAreaFragment", "2-----onFailure-------code="+code+"----json="+json);
                    }
                },provinceDn,"ONELEVEL",new String[]{"ORGANIZATIONALUNIT"},null);
            }
        });
    }

    /**
     * Last step of the restore chain. It lists the districts under cityDn, shows them with no
     * district selected and slides the indicator to the district tab. The saved district is not
     * preselected, so the user picks it again through onItemClick at level 2.
     */
    private void loadDistricts(String cityDn) {

        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                SelectAreaServerManager.getInstance().queryAreaServers(new HttpJsonObjectCallback(false){
                    @Override
                    protected void onSuccess(@Nullable JsonObject json) {
                        if (getProgressHandler() != null) {
                            getProgressHandler().dismiss();
                        }
                        List<AreaOU> areaOUs = parseAreaOUs(json);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                for(int i=0;i<areaOUs.size();i++){
                                    AreaOU areaOU = areaOUs.get(i);
                                    districts.add(new District(areaOU==null?"":areaOU.getName(),areaOU==null?"":areaOU.getDn(),areaOU==null?"":areaOU.getCode(),i));
                                }
                                districtAdapter.setSelectedId(-1);
                                listView.setAdapter(districtAdapter);
                                districtAdapter.notifyDataSetChanged();
                                scheduleIndicatorMove(districtText);
                            }
                        });
                    }
                    // Failures of the restore chain only dismiss the progress and log, leaving the
                    // district list empty.
                    @Override
                    protected void onFailure(int code, @Nullable JsonObject json) {
                        if (getProgressHandler() != null) {
                            getProgressHandler().dismiss();
                        }
                        MxLog.infoObjects("SelectAreaFragment", "2-----onFailure-------code="+code+"----json="+json);
                    }
                },cityDn,"ONELEVEL",new String[]{"ORGANIZATIONALUNIT"},null);
            }
        });
    }

    /**
     * Dismisses any progress still showing from a request whose callback has not arrived.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getProgressHandler() != null) {
            getProgressHandler().dismiss();
        }
    }

    /**
     * @return true：是相同地区，false：不是相同地区
     */
    private boolean isSameRegion(String appName) {
        // The app name is matched by substring in a fixed order, and only the first matching
        // name's key is compared with sifaForLocale. A name containing 云南 with stored yn gives
        // true; the same name with stored mrk gives false. An empty name, or one with none of the
        // three substrings, always gives false and counts as a region change.
        if(!TextUtils.isEmpty(appName)){
            if (appName.contains("云南")) {
                if("yn".equals(MHAppPreference.getInstance().sifaForLocale.get())){
                    return true;
                }
            } else if (appName.contains("马尔康")) {
                if("mrk".equals(MHAppPreference.getInstance().sifaForLocale.get())){
                    return true;
                }
            } else if (appName.contains("奎文")) {
                if("kw".equals(MHAppPreference.getInstance().sifaForLocale.get())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the key that isSameRegion checks, using the same substrings in the same order. A name
     * with none of them leaves sifaForLocale unchanged, and isSameRegion returns false for such a
     * name anyway.
     */
    private void saveRegionKey(String appName) {
        if(!TextUtils.isEmpty(appName)){
            if (appName.contains("云南")) {
                MHAppPreference.getInstance().sifaForLocale.set("yn");
            } else if (appName.contains("马尔康")) {
                MHAppPreference.getInstance().sifaForLocale.set("mrk");
            } else if (appName.contains("奎文")) {
                MHAppPreference.getInstance().sifaForLocale.set("kw");
            }
        }
    }

    /**
     * Stores a non-empty code in sifaForSelectCode. An empty one leaves the stored value as it
     * was.
     */
    private void saveCityName(String cityCode) {
        if(!TextUtils.isEmpty(cityCode)){
            MHAppPreference.getInstance().sifaForSelectCode.set(cityCode);
        }
    }

    /**
     * Stores a non-empty DN in sifaForSelectDn, which loadProvinces reads to choose the restore
     * path.
     */
    private void saveDistrictDn(String cityDn) {
        if (!TextUtils.isEmpty(cityDn)) {
            MHAppPreference.getInstance().sifaForSelectDn.set(cityDn);
        }
    }

    /**
     * Stores the code that restoreSavedSelection matches provinces against. An empty code is not
     * written.
     */
    private void saveProvinceCode(String provinceCode) {
        if (!TextUtils.isEmpty(provinceCode)) {
            MHAppPreference.getInstance().sifaForSelectProvinceCode.set(provinceCode);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Defers animateIndicatorTo through rootView.post, so it runs later on the UI queue and not
     * inside the caller. The switch maps the given view's id to the matching tab field, and any
     * other id does nothing.
     */
    private void scheduleIndicatorMove(final View view) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                switch (view.getId()) {
                    case R.id.province_selected:
                        animateIndicatorTo(provinceText);
                        break;
                    case R.id.city_selected:
                        animateIndicatorTo(cityText);
                        break;
                    case R.id.district_selected:
                        animateIndicatorTo(districtText);
                        break;
                }
            }
        });
    }

    /**
     * Slides the indicator from its current X to the target's X while animating its width from the
     * current layout width to the target's measured width. Both animations run together under one
     * FastOutSlowInInterpolator.
     */
    private void animateIndicatorTo(View view) {
        ObjectAnimator translateAnimator = ObjectAnimator
                .ofFloat(indicatorView, "X", indicatorView.getX(), view.getX());
        final ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator
                .ofInt(lp.width, view.getMeasuredWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each width frame writes lp.width and calls setLayoutParams so the new width is
                // applied; changing the field alone would not resize the view.
                lp.width = (Integer) animation.getAnimatedValue();
                indicatorView.setLayoutParams(lp);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(translateAnimator, widthAnimator);
        set.start();
    }

}
