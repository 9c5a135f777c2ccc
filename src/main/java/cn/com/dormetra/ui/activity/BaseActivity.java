package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import cn.com.dormetra.base.ModuleBaseActivity;

import com.telvilix.mhsdk.MHCore;

/**
 * 应用界面的基类：在ModuleBaseActivity(布局、进度处理器)之上，依次调用initLayout和setListener，
 * 跟踪回退栈顶部的fragment，并按登录状态变化回调onSetupEmpty / startMainDelayed。
 * 使用系统ActionBar(getActionBar)，主题须带有ActionBar。
 */
public abstract class BaseActivity extends ModuleBaseActivity {

    /** 回退栈顶部条目的名字(addFragment时的tag)，回退栈为空时为null */
    String currentFragmentName;

    private final BroadcastReceiver logStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MHCore.getInstance().getLoginService().isLoggedOut()) {
                onSetupEmpty();
            } else if (MHCore.getInstance().getLoginService().isLoggedIn()) {
                startMainDelayed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getFragmentManager();
                int count = fm.getBackStackEntryCount();
                currentFragmentName = count == 0 ? null : fm.getBackStackEntryAt(count - 1).getName();
                updateActionBarVisibility(currentFragmentName);
            }
        });

        initLayout();
        setListener(this);

        // 登录状态变化由PhoneCallApplication在应用内广播
        IntentFilter filter = new IntentFilter("cn.com.homedoorbroadcast.logStatusChanged");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(logStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logStatusReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(logStatusReceiver);
        super.onDestroy();
    }

    /**
     * 布局已设置后调用，子类在此查找控件、设置标题
     */
    public void initLayout() {
    }

    /**
     * initLayout之后调用，子类在此设置监听
     */
    public void setListener(Activity activity) {
    }

    /**
     * 回退栈变化后调用，fragmentName为栈顶条目名
     */
    void updateActionBarVisibility(String fragmentName) {
    }

    /**
     * 已登出(没有用户)时调用，默认关闭本界面
     */
    protected void onSetupEmpty() {
        finish();
    }

    /**
     * 登录成功后调用
     */
    protected void startMainDelayed() {
    }

    /**
     * 返回键(Home)：先退回栈中的fragment，没有时关闭界面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
