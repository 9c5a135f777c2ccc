/*
 * A FrameLayout that can force a 16:9 size on itself. The scale type name read from a layout
 * attribute selects whether height is derived from width, width from height, or plain FrameLayout
 * measuring. In full-screen mode the display size is used as is. onLayout notifies an optional
 * listener once the children are placed.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.WidgetUtil;

import java.util.Locale;

/**
 * 按 16:9 比例调整尺寸的FrameLayout，缩放方式由布局属性中的缩放类型名决定
 */
public class MxConfFrameLayout extends FrameLayout {

    /**
     * Read from the first attribute of the MxConfFrameLayout styleable; null when the attribute is
     * absent.
     */
    private String scaleTypeName;

    /**
     * 缩放类型，<br/>
     * H2W 直接用varyH作为标准计算counterDimension<br/>
     * W2H 直接用varyW作为标准计算counterDimension<br/>
     * NONE 不做缩放<br/>
     */
    enum ScaleType {
        /**
         * 直接用varyW作为标准计算varyH<br/>
         */
        W2H,
        /**
         * 直接用varyH作为标准计算varyW<br/>
         */
        H2W,
        NONE
    }

    boolean laidOut = false;
    boolean fullScreen = false; // 全屏时直接使用屏幕尺寸

    /**
     * A missing or empty name means NONE. Any other name is upper-cased and must match a constant,
     * or valueOf throws IllegalArgumentException during measuring.
     */
    private ScaleType getScaleType() {
        if (scaleTypeName == null || scaleTypeName.length() == 0) {
            return ScaleType.NONE;
        }
        return ScaleType.valueOf(scaleTypeName.toUpperCase(Locale.getDefault()));
    }

    public MxConfFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MxConfFrameLayout);
        scaleTypeName = a.getString(0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ScaleType scaleType = getScaleType();
        if (scaleType == ScaleType.NONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w, h, aw, ah, scaledH;
        // Full-screen mode ignores the parent's specs and the ratio and takes the display's pixel
        // size.
        if (fullScreen) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        } else {
            w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            // The width that a 16:9 box of height h would have; for h 900 this is 1600.
            scaledH = 16 * h / 9;
            if (w != scaledH) {
                // With w 1200 and h 900, H2W widens w to 1600 and keeps h at 900, while W2H keeps
                // w at 1200 and shrinks h to 675. Integer division truncates, so the ratio is
                // approximate when sizes are not multiples of 9 or 16.
                if (scaleType == ScaleType.H2W) {
                    w = scaledH;
                } else if (scaleType == ScaleType.W2H) {
                    h = 9 * w / 16;
                }
            }
        }
        // EXACTLY specs make the children measure against the forced size rather than the parent's
        // offer.
        aw = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        ah = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        // A failure while measuring is printed and swallowed, leaving whatever dimensions were
        // already set.
        try {
            setMeasuredDimension(aw, ah);
            super.onMeasure(aw, ah);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WidgetUtil.OnLayoutListener layoutListener;

    public void setOnLayoutListener(WidgetUtil.OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Records that at least one layout pass has happened.
        laidOut = true;
        super.onLayout(changed, left, top, right, bottom);
        // The listener runs after the children are placed, so it sees their final positions.
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(changed, left, top, right, bottom);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
