/*
 * A ListView that restores the selected row when it regains focus. On KitKat and later it reports
 * touch mode whenever it lacks focus. A measuring flag is raised only for the duration of the
 * list's own measure pass.
 */
package cn.com.dormetra.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean measuring = false;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuring = false;
    }

    @Override
    public boolean isInTouchMode() {

        // On API 19 and later, without focus this always answers true; with focus it gives the
        // real touch-mode state.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            // 有焦点时不按触摸模式处理，保持列表项可被选中
            return !hasFocus() || super.isInTouchMode();
        }
        else
        {
            return super.isInTouchMode();
        }

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {

        // The position is read before super runs, because the focus change can move the selection;
        // it is put back only when focus is gained.
        int pos = this.getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            this.setSelection(pos);
        }

    }

}
