/*
 * Static view helpers: one shared toast that each new toast replaces, soft keyboard show and hide,
 * visibility and layout-parameter setters, and rectangles for a view's padding and its position in
 * its parent, its window or an ancestor. Toasts are posted to the main thread and built on the
 * application context. The other helpers act directly on the views they are given.
 */
package cn.com.dormetra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.ThreadUtil;

/**
 * 控件相关的小工具：吐司、软键盘、尺寸与位置
 */
public class WidgetUtil {

    /** 当前显示的吐司，新的吐司会顶替它 */
    private static Toast toast;

    /**
     * 布局变化监听
     */
    public interface OnLayoutListener {
        void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);
    }

    /**
     * 任意线程都可调用，吐司在主线程显示
     */
    public static void showToast(final String text) {
        ThreadUtil.postMain(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast makes rapid calls show only the newest text
                // instead of queueing them.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(MHAppRuntimeInfo.getApplication(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showToast(int resId) {
        // Resolves the string on the calling thread, then takes the posted path above.
        showToast(MHAppRuntimeInfo.getApplication().getString(resId));
    }

    /**
     * 页面暂停时收起它的吐司
     */
    public static void onActivityPause(Activity activity) {
        // Cancels whichever toast is current, whatever activity is passed.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static String getText(TextView view, boolean trim) {
        String text = view.getText().toString();
        return trim ? text.trim() : text;
    }

    public static void showSoftInput(Context context, View view) {
        // The view takes focus before the keyboard is asked to show for it. SHOW_IMPLICIT marks
        // the request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * view为空时按整个窗口收起软键盘
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token covers the whole window, so whichever field there holds
        // the keyboard loses it.
        View target = view != null ? view : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置选中状态而不触发监听，之后装上listener
     */
    public static void setChecked(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // Clearing the listener first keeps setChecked from firing the old one. A null listener
        // leaves the button with none.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    public static void setSize(View view, int width, int height) {
        // The view must already have layout params, as it does after being added to a parent. Null
        // params throw here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 为空的边距保持不变
     */
    public static void setMargins(View view, Integer left, Integer top, Integer right, Integer bottom) {
        // The cast throws ClassCastException if the params do not extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != null) params.leftMargin = left;
        if (top != null) params.topMargin = top;
        if (right != null) params.rightMargin = right;
        if (bottom != null) params.bottomMargin = bottom;
        view.setLayoutParams(params);
    }

    /**
     * 控件的内边距，以Rect的四边表示
     */
    public static Rect getInsets(View view) {
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 控件在父控件中的位置
     */
    public static Rect getViewRect(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * 控件在窗口中的位置
     */
    public static Rect getWindowRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Width and height are the laid-out sizes, so before layout the rectangle has zero size at
        // the window position.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static boolean isAncestor(ViewParent ancestor, View view) {
        // The walk starts at the parent, so a view is never its own ancestor. It ends at the
        // root's null parent.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * view在祖先ancestor坐标系中的位置；measured为true时用测量尺寸(布局过程中尚未定下实际尺寸)
     */
    public static Rect getRectInParent(ViewParent ancestor, View view, boolean measured) {
        int left = 0;
        int top = 0;
        View v = view;
        // Adds each view's left and top offsets until it reaches the ancestor; scrolling and
        // translation are not counted. If the ancestor is not above the view, the walk stops at
        // the first non-View parent, giving coordinates relative to the root. For example, a child
        // at (10, 20) in a container at (5, 100) inside the ancestor gives left 15 and top 120.
        while (v != null && v != ancestor) {
            left += v.getLeft();
            top += v.getTop();
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        // Only the size switches to measured values. The offsets always come from getLeft and
        // getTop.
        int width = measured ? view.getMeasuredWidth() : view.getWidth();
        int height = measured ? view.getMeasuredHeight() : view.getHeight();
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * 九宫格第index个按钮(1~9)对应数字键，0对应数字键0
     */
    public static String getKeyCode(int index) {
        // Adds the index to KEYCODE_0, which works because the digit key codes are consecutive. It
        // returns the key code as decimal text, not the digit itself.
        return String.valueOf(KeyEvent.KEYCODE_0 + index);
    }
}
