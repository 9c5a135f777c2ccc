package cn.com.dormetra.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.im.OpenIMAdapter;
import cn.com.dormetra.ui.fragment.AdvisoryAddressFragment;
import cn.com.dormetra.ui.fragment.BaseFragment;
import cn.com.dormetra.ui.fragment.GroupListFragmentForSaved;
import cn.com.dormetra.ui.fragment.JusticeFragment;
import cn.com.dormetra.ui.fragment.JusticeWebFragment;
import cn.com.dormetra.ui.fragment.MeFragment;
import cn.com.dormetra.ui.layout.RadioButtonWithBadge;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;

/**
 * 主界面：底部导航(rg_navigation)切换各个页签(门户为司法门户网页)，会议进行中时显示返回会议的横条(incall_bar)。
 */
public class MainActivity extends BaseActivity {

    /**
     * 主界面页签的基类，页签显示/隐藏时收到onFragmentVisibilityChanged
     */
    public static abstract class MainFragment extends BaseFragment {

        protected void onFragmentVisibilityChanged(boolean isVisible) {
        }
    }

    View rg_navigation;
    View incallBar;
    Button incallBtn;

    /** 页签名与页签，顺序即导航顺序 */
    private final String[] tabNames = {"首页", "群组", "通讯录", "我的", "门户"};
    private final Fragment[] tabs = new Fragment[tabNames.length];
    private int currentTab = -1;

    /** 通讯录页签登记的Handler，消息1表示联系人有变化 */
    private Handler handler;

    @Override
    public int getResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initLayout() {
        ButterKnife.bind(this);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        tabs[0] = new JusticeFragment();
        tabs[1] = new GroupListFragmentForSaved();
        tabs[2] = AdvisoryAddressFragment.getInstance();
        tabs[3] = new MeFragment();
        tabs[4] = new JusticeWebFragment();

        RadioGroup navigation = (RadioGroup) rg_navigation;
        for (int i = 0; i < tabs.length; i++) {
            RadioButtonWithBadge button = new RadioButtonWithBadge(this);
            button.setId(i + 1);
            button.setText(tabNames[i]);
            navigation.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            addFragment(R.id.layout_container, tabs[i], false, null);
            hideFragment(tabs[i]);
        }
        navigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId - 1);
            }
        });
        navigation.check(1);
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        if (currentTab >= 0) {
            hideFragment(tabs[currentTab]);
            if (tabs[currentTab] instanceof MainFragment) {
                ((MainFragment) tabs[currentTab]).onFragmentVisibilityChanged(false);
            }
        }
        currentTab = index;
        showFragment(tabs[index]);
        if (tabs[index] instanceof MainFragment) {
            ((MainFragment) tabs[index]).onFragmentVisibilityChanged(true);
        }
        if (tabs[index] instanceof AdvisoryAddressFragment && handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        incallBar.setVisibility(MHCore.getInstance().getConferenceService().getCurrentConference() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * 回到进行中的会议
     */
    void onClickInCallButton(View view) {
        IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
        if (conf == null) {
            incallBar.setVisibility(View.GONE);
            return;
        }
        Intent intent = new Intent(this, SessionActivity.class);
        intent.putExtra("conferenceId", conf.getId());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentTab >= 0 && tabs[currentTab] instanceof BaseFragment
                && ((BaseFragment) tabs[currentTab]).handleKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * JusticeFragment以本界面启动选择地区(1111)；与登录界面一样，地区变更(RESULT_OK)后重启应用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK && OpenIMAdapter.enabled) {
            LoginActivity.restartApp(this);
        }
    }
}
