/*
 * Search box that inherits its clear-button behaviour from LeftClearEditText and lets callers
 * switch the text between left-aligned and centred.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 带删除按钮的搜索输入框；setIsLeft决定文字靠左还是居中(无输入时提示居中)
 */
public class ClearEditText extends LeftClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsLeft(boolean isLeft) {
        // Text is always centred vertically; only the horizontal part changes, for example left
        // alignment for typing and centred for the hint.
        setGravity((isLeft ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
    }
}
