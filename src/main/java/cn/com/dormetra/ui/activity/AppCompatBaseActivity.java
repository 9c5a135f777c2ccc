/*
 * Shared base for AppCompat screens. onCreate builds a progress handler, inflates the layout from
 * getResID, sets up the action bar, then calls initLayout and setListener in that order. It also
 * registers a receiver that finishes the screen when a login-status broadcast finds the user
 * logged out. The default initLayout tints the status and navigation bars and tracks the tag of
 * the top back-stack fragment, reporting it through onFragmentChanged. Fragment helpers, up
 * navigation, analytics hooks, orientation toggling and toast shortcuts are layered on top for
 * subclasses.
 */
package cn.com.dormetra.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.ProgressHandler;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHServerHosts;
import com.telvilix.mhsdk.util.MxLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * The class passes itself to ProgressHandler as the extra handler, so preHandle and postHandle
 * below are its hooks; both do nothing here.
 */
public abstract class AppCompatBaseActivity extends AppCompatActivity implements ProgressHandler
        .IExtraHandler {

    SystemBarTintManager tintManager;

    /**
     * Created in onCreate and released in onDestroy, so it is null before onCreate runs.
     */
    ProgressHandler progressHandler = null;
    /**
     * Set only after super.onDestroy returns. Later addFragment calls then become no-ops instead
     * of touching a dead activity.
     */
    boolean         destroyed       = false;

    public ProgressHandler getProgressHandler() {
        return progressHandler;
    }

    /**
     * A null tag falls back to the fragment's simple class name, so back-stack entries always
     * carry a name for onFragmentChanged.
     */
    public void addFragment(int layoutId, Fragment fragment, boolean addToBackStack,
                            String tag) {
        MxLog.infoObjects(layoutId, fragment, addToBackStack, tag);
        if (fragment == null || destroyed) {
            return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(layoutId, fragment);

        if (tag == null) {
            tag = fragment.getClass().getSimpleName();
        }
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // The state-loss variant lets the transaction commit even after the instance state has
        // been saved, at the cost of possibly losing it.
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        MxLog.infoObjects(fragment);
        if (fragment == null) {
            return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressHandler = new ProgressHandler(this, this);

        // Returning 0 from getResID skips setContentView, for subclasses that build their own
        // content.
        int resId = getResID();
        if (resId != 0) {
            setContentView(resId);
        }

        ActionBar actionBar = getActionBar();//标题导航隐藏控制区域
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // initLayout runs after setContentView, so views are already inflated when subclasses look
        // them up. setListener runs after that, so it can rely on what initLayout set up.
        initLayout();
        setListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.homedoorbroadcast.logStatusChanged");

        // Registered here and unregistered in onDestroy, so the pairing depends on both methods
        // calling through.
        registerReceiver(logStatusReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The handler is released before the receiver is removed and before super.onDestroy.
        progressHandler.release();
        unregisterReceiver(logStatusReceiver);
        super.onDestroy();
        destroyed = true;
    }

    BroadcastReceiver logStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter holds only this one action. Then
            // finish happens only if the login service really reports a logout.
            if (intent.getAction().equals("cn.com.homedoorbroadcast.logStatusChanged")) {
                if (MHCore
                        .getInstance()
                        .getLoginService().isLoggedOut()) {
                    finishOnLogout();
                }
            }
        }
    };

    /**
     * Subclasses that override this without calling super lose the bar tinting and the back-stack
     * tracking.
     */
    public void initLayout() {
        setupStatusBar();

        FragmentManager fm = getFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getFragmentManager();
                // An empty back stack resets the tag to null. Otherwise the top entry's name is
                // reported, e.g. "FooFragment" after addFragment with a null tag.
                if (fm.getBackStackEntryCount() == 0) {
                    currentFragmentTag = null;
                    onFragmentChanged(currentFragmentTag);
                } else {
                    currentFragmentTag = fm
                            .getBackStackEntryAt(fm.getBackStackEntryCount() - 1)
                            .getName();
                    onFragmentChanged(currentFragmentTag);
                }
            }
        });
    }
    /**
     * Mirrors the name of the top back-stack entry, or null when the stack is empty.
     */
    String            currentFragmentTag;

    /**
     * Hook with an empty default; subclasses override it to react to fragment changes.
     */
    void onFragmentChanged(String currentFragmentTag) {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    void setTranslucentStatus(boolean on) {
        // 在Android4.4及更新的版本中，设置状态栏半透明效果
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        int oldVal = winParams.flags;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window attributes are only written back when the flag actually changed.
        if (winParams.flags != oldVal) {
            win.setAttributes(winParams);
        }
    }

    /**
     * Translucency is applied only on API 19 and up. The tint manager is then set up
     * unconditionally, colouring both system bars with statusbar_bg.
     */
    protected void setupStatusBar() {
        // on 4.4+ the status bar is transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        tintManager = new SystemBarTintManager(this);//状态栏控制
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
        tintManager.setNavigationBarTintResource(R.color.statusbar_bg);
    }

    public abstract int getResID();

    public void setListener(Activity activity) {

    }

    /**
     * Always returns true, so every menu item counts as handled here. Home pops one fragment if
     * any are stacked, otherwise it navigates up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    navigateUp();
                }
                break;
        }
        return true;
    }

    @SuppressLint("NewApi")
    private void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            finish();
            return;
        }

        // rebuild the back stack when the parent belongs to another task
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
        } else {
            // CLEAR_TOP reuses the parent already in this task, removing the screens above it
            // instead of stacking a new copy.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }

    }

    /**
     * Called from the logout receiver; subclasses can override it to do more than finish.
     */
    protected void finishOnLogout() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics session calls are made only when enabled, and onPause below mirrors the same
        // check.
        if (MHServerHosts.isAnalyticsEnabled()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (MHServerHosts.isAnalyticsEnabled()) {
            MobclickAgent.onPause(this);
        }
        WidgetUtil.onActivityPause(this);
    }

    @Override
    public void postHandle(Message message) {
    }

    @Override
    public void preHandle(Message message) {
    }

    //手动变换横竖屏方向
    public void changeOrientation() {
        // Only an explicit landscape request switches to portrait. Any other value, including
        // unspecified or sensor, switches to landscape.
        int oriention = getRequestedOrientation();
        if (oriention == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
    }

    public void showToast(String s  ) {
        WidgetUtil.showToast( s);
    }

    public void showToast(int i  ) {
        WidgetUtil.showToast( i);
    }
}
