/*
 * Runs on the main looper and keeps one lazily built, non-cancelable ProgressDialog for its
 * activity. show, dismiss and updateMessage only post work, so they can be called from any thread
 * and take effect in queue order. handleMessage closes the dialog for a few result codes between
 * the host's preHandle and postHandle. startProgress and stopProgress track overlapping jobs by
 * tag, and release drops pending work and all references.
 */
package cn.com.dormetra.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvilix.mhsdk.util.StringUtil;

import java.util.HashSet;

/**
 * 界面线程上的Handler：显示/关闭进度框，并把消息交给宿主的IExtraHandler处理
 */
public class ProgressHandler extends Handler {

    /**
     * 宿主对消息的处理：preHandle在本类处理之前，postHandle在之后
     */
    public interface IExtraHandler {
        void preHandle(Message msg);

        void postHandle(Message msg);
    }

    private Activity activity;
    private IExtraHandler extraHandler;
    private ProgressDialog dialog;
    /**
     * The latest dialog text. Posted runnables read this field when they run, so the last value
     * set wins.
     */
    private String message = "";
    /** startProgress登记、stopProgress注销的标签；全部注销后才关闭进度框 */
    private final HashSet<String> progressTags = new HashSet<>();

    public ProgressHandler(Activity activity, IExtraHandler extraHandler) {
        // Bound to the main looper whatever thread builds it, so handleMessage and every posted
        // runnable run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.extraHandler = extraHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (extraHandler != null) {
            extraHandler.preHandle(msg);
        }
        // The dismiss calls below only post a close, so the dialog actually closes after
        // postHandle has returned.
        switch (msg.what) {
            case 10004:             // 失败提示，obj为字符串资源id
                dismiss();
                if (msg.obj instanceof Integer) {
                    WidgetUtil.showToast((Integer) msg.obj);
                }
                break;
            case 20190101:          // 创建会议失败，obj为错误描述
            case 20190105:          // 加入会议失败
                dismiss(msg.obj instanceof String ? (String) msg.obj : null);
                break;
            case 20190102:          // 创建会议成功
            case 20190104:          // 加入会议成功
                dismiss();
                break;
        }
        if (extraHandler != null) {
            extraHandler.postHandle(msg);
        }
    }

    public void updateMessage(final String message) {
        this.message = message;
        post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setMessage(ProgressHandler.this.message);
                }
            }
        });
    }

    public void show(String message) {
        updateMessage(message);
        show();
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                // 宿主已销毁或正在结束时不再弹出
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Built once and reused. Later calls only change its message and show it if it is
                // hidden.
                if (dialog == null) {
                    dialog = new ProgressDialog(activity);
                    dialog.setCancelable(false);
                }
                dialog.setMessage(message);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dismiss() {
        post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 关闭进度框并提示结果；result为空时只关闭
     */
    public void dismiss(String result) {
        dismiss();
        if (!StringUtil.isEmpty(result)) {
            WidgetUtil.showToast(result);
        }
    }

    public void startProgress(String tag, String msg) {
        // Tags form a set, so starting the same tag twice needs only one stop. Each start also
        // replaces the shown message.
        progressTags.add(tag);
        show(msg);
    }

    public void stopProgress(String tag, String msg) {
        progressTags.remove(tag);
        // Stopping an unknown tag still closes the dialog when no tags remain. The plain dismiss
        // methods close it without clearing tags.
        if (progressTags.isEmpty()) {
            dismiss();
        }
    }

    /**
     * 宿主onDestroy时调用：清掉未处理的消息并关闭进度框
     */
    public void release() {
        // Drops pending show and dismiss posts so none runs after destroy. This runs directly
        // rather than posted, so it belongs on the main thread, as onDestroy is.
        removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // With activity null, any later show() returns without building a dialog.
        activity = null;
        extraHandler = null;
    }
}
