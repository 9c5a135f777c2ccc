/*
 * A LinearLayout that fits system windows and, once setTopInset has been called, replaces the top
 * inset before LinearLayout applies the insets. It behaves the same way as
 * MxFitsSystemWindowsFrameLayout.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telvilix.mhsdk.util.MxLog;

/**
 * 适配系统窗口的布局，可调用{@link #setTopInset(int)} 重新配置顶部充填区
 */
public class MxFitsSystemWindowsRelativeLayout extends LinearLayout {

    /**
     * Stays Integer.MAX_VALUE until setTopInset is called; a value of 0 removes the top padding.
     */
    private int topInset = Integer.MAX_VALUE;

    public MxFitsSystemWindowsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        MxLog.debugObjects(insets, topInset);
        if (topInset != Integer.MAX_VALUE) {
            // Overwrites the incoming Rect itself, so the change is visible to whoever passed it
            // in.
            insets.top = topInset;
        }
        boolean result = super.fitSystemWindows(insets);
        MxLog.debugObjects(result);
        return result;
    }

    /**
     * Takes effect on the next fitSystemWindows pass, since the value is read only there.
     */
    public void setTopInset(int topInset) {
        this.topInset = topInset;
    }
}
