/*
 * A GridView that filters focus searches through a list of allowed directions, keeps a selection
 * only while it has focus, and passes layout passes to an optional listener. Each constructor runs
 * initialize, which fills the direction list with all six focus directions. By default, therefore,
 * every search result passes through unchanged.
 */
package cn.com.dormetra.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;

public class MxGridView extends GridView implements MxFocusDirectionController {

    private boolean measuring;
    /**
     * Holds boxed View.FOCUS_* constants. contains() matches by equals, so duplicates do not
     * change the outcome.
     */
    private ArrayList<Integer> directions = new ArrayList();
    WidgetUtil.OnLayoutListener layoutListener;

    public MxGridView(Context context) {
        super(context);
        initialize();
    }

    public MxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MxGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    protected void initialize() {
        initDirections();
    }

    /**
     * The parent search always runs. Its result is returned only for an allowed direction;
     * otherwise null reports that no next view was found.
     */
    public View focusSearch(int direction) {
        View next = null;
        next = super.focusSearch(direction);
        if(this.isDirectionAllowed(direction)) {
            return next;
        }
        return null;
    }

    public View focusSearch(View focused, int direction) {
        View next = null;
        next = super.focusSearch(focused, direction);
        if(this.isDirectionAllowed(direction)) {
            return next;
        }
        return null;
    }

    private boolean isDirectionAllowed(int direction) {
        return this.directions.contains(Integer.valueOf(direction));
    }

    /**
     * Public and append-only: calling it again adds each direction a second time but leaves the
     * set of allowed directions the same.
     */
    public void initDirections() {
        this.directions.add(Integer.valueOf(View.FOCUS_UP));
        this.directions.add(Integer.valueOf(View.FOCUS_DOWN));
        this.directions.add(Integer.valueOf(View.FOCUS_LEFT));
        this.directions.add(Integer.valueOf(View.FOCUS_RIGHT));
        this.directions.add(Integer.valueOf(View.FOCUS_FORWARD));
        this.directions.add(Integer.valueOf(View.FOCUS_BACKWARD));
    }

    /**
     * Without focus, the requested position is dropped and -1 is passed instead, so an unfocused
     * grid selects nothing.
     */
    public void setSelection(int position) {
        if(this.hasFocus()) {
            super.setSelection(position);
        } else {
            super.setSelection(-1);
        }
    }

    /**
     * From KitKat on, an unfocused grid reports touch mode whatever the real mode is. A focused
     * grid, or any grid on older releases, reports the real mode.
     */
    public boolean isInTouchMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return hasFocus() ? super.isInTouchMode() : true;
        } else {
            return super.isInTouchMode();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuring = false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MxLog.debugObjects(changed, l, t, r, b);

        this.measuring = false;
        super.onLayout(changed, l, t, r, b);
        // The listener is called after super.onLayout, so the children are already placed when it
        // runs.
        if (layoutListener!=null)
            layoutListener.onLayoutChanged(changed, l, t, r, b);

    }

    /**
     * Holds a single listener: a new one replaces the old, and null turns notification off.
     */
    public void setOnLayoutListener(WidgetUtil.OnLayoutListener listener){
        layoutListener = listener;
    }
}
