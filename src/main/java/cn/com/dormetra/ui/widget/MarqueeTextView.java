/*
 * A TextView whose isFocused always returns true, so focus-dependent behaviour such as marquee
 * scrolling runs even while another view holds the real focus.
 */
package cn.com.dormetra.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only isFocused is overridden; hasFocus and the window's actual focus are left unchanged.
     */
    @Override
    public boolean isFocused() {
        return true;// 很重要，选中状态为true
    }

}
