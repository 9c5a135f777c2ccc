/*
 * Shows a region picker whose content depends on the app variant reported by MHAppRuntimeInfo. In
 * the isSifa variant it shows the location tips and logo, shows the stored district name or a
 * fallback text, and adds SelectAreaFragment. In the two education variants it adds
 * SelectProvinceFragment instead. Any other variant gets no fragment, and those views keep the
 * visibility the layout gives them.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.fragment.SelectAreaFragment;
import cn.com.dormetra.ui.fragment.SelectProvinceFragment;
import cn.com.dormetra.util.MHAppPreference;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

public class SelectServerActivity extends BaseActivity {

    private LinearLayout districtInfoLayout = null;
    private TextView districtText = null;
    private TextView tipText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views below are looked up right after super.onCreate, so the content view must
        // already be set by this point.
        super.onCreate(savedInstanceState);
        String districtname = MHAppPreference.getInstance().sifaSelectedDistrict.get();
        districtText = (TextView) findViewById(R.id.location_district_tv);
        districtInfoLayout = (LinearLayout) findViewById(R.id.location_info_layout);
        tipText = (TextView) findViewById(R.id.location_tip1);

        if (MHAppRuntimeInfo.isSifa()) {
            tipText.setVisibility(View.VISIBLE);
            districtInfoLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.location_tip2).setVisibility(View.VISIBLE);
            findViewById(R.id.select_location_logo).setVisibility(View.VISIBLE);
            // An empty or null stored district shows the fallback text instead of a blank field.
            districtText.setText(TextUtils.isEmpty(districtname) ? "未知位置" : districtname);

            Fragment fragment = SelectAreaFragment.newInstance(this);
            // The container id comes from another package's R class, so this layout must contain a
            // view with that id for the fragment to attach.
            getFragmentManager()
                    .beginTransaction()
                    .add(com.telvilix.mhalarm.R.id.fragment_container_layout, fragment)
                    .commit();
        } else if (MHAppRuntimeInfo.isCommonEducation() || MHAppRuntimeInfo.isTianyiEducation()) {
            Fragment selectProvinceFragment = SelectProvinceFragment.newInstance(this);

            getFragmentManager()
                    .beginTransaction()
                    .add(com.telvilix.mhalarm.R.id.fragment_container_layout, selectProvinceFragment)
                    .commit();
        }

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("选择地区");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getResID() {
        return R.layout.activity_select_server;
    }
}
