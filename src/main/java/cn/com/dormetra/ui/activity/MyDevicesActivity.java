package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.KeyEvent;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.fragment.RemoteListFragment;

/**
 * 我的设备：可遥控的盒子列表(RemoteListFragment，含我名下订单里的盒子)，点击打开遥控器；菜单"领用会议终端"按订单号
 * 领用会议终端(CheckOrderActivity)
 */
public class MyDevicesActivity extends BaseActivity {

    private RemoteListFragment remoteListFragment;

    @Override
    public int getResID() {
        return R.layout.activity_empty_fragment_container;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        getActionBar().setTitle("我的设备");
        remoteListFragment = new RemoteListFragment();
        addFragment(R.id.layout_container, remoteListFragment, false, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return remoteListFragment.handleKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "领用会议终端");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, CheckOrderActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
