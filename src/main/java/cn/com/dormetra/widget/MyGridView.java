/*
 * A GridView that claims touch mode while unfocused on KitKat and later, and restores its earlier
 * selected position when it regains focus.
 */
package cn.com.dormetra.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    private boolean measuring;

    public MyGridView(Context context) {
        super(context);
        measuring = false;
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measuring = false;
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        measuring = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuring = false;
    }

    /**
     * Same rule as in MxGridView: from KitKat on, an unfocused grid counts as being in touch mode.
     */
    @Override
    public boolean isInTouchMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return hasFocus() ? super.isInTouchMode() : true;
        } else {
            return super.isInTouchMode();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        // The position is read before super.onFocusChanged, which may change the selection. When
        // focus is gained, that earlier position is selected again, even if it is -1.
        int position = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus)
            setSelection(position);
    }
}
