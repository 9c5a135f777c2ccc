/*
 * Base for the app's fragments, adding helpers that reach the hosting BaseActivity: the activity
 * itself, its progress handler, and toasts.
 */
package cn.com.dormetra.ui.fragment;

import cn.com.dormetra.base.ModuleBaseFragment;
import cn.com.dormetra.ui.activity.BaseActivity;
import cn.com.dormetra.util.ProgressHandler;
import cn.com.dormetra.util.WidgetUtil;

public abstract class BaseFragment extends ModuleBaseFragment {


    /**
     * 获取当前所在的BaseActivity
     */
    protected BaseActivity getBaseActivity() {
        // Returns null when there is no host or the host is another activity type;
        // getProgressHandler then returns null too.
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();

        }
        return null;
    }

    /**
     * 获取所在Activity的进度处理器
     */
    protected ProgressHandler getProgressHandler() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            return activity.getProgressHandler();
        }
        return null;
    }

    /**
     * 吐司
     */
    protected void showToast(String text) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showToast(text);
        } else {
            // Without a BaseActivity host, the toast goes through WidgetUtil instead.
            WidgetUtil.showToast(text);
        }
    }
}
