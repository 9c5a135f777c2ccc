/*
 * A ViewPager whose swiping can be switched off with setScanScroll, and which treats any exception
 * thrown by ViewPager's touch handling as an unhandled event.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可通过 {@link #setScanScroll(boolean)} 禁止滑动的ViewPager，触摸处理出现异常时不处理该事件
 */
public class MainActivityViewPager extends ViewPager {
    private boolean scanScrollEnabled = true;

    public MainActivityViewPager(Context context) {
        this(context, null);
    }

    public MainActivityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        scanScrollEnabled = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When swiping is disabled, the short-circuit skips ViewPager entirely, so the pager
            // neither intercepts its children's touches nor changes page.
            return scanScrollEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            // Returning false lets the event pass on instead of the exception propagating.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return scanScrollEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
}
