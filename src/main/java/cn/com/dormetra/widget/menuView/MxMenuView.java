/*
 * Implements a pop-up menu whose entries are child views found by id in a subclass layout and
 * driven by touch or by D-pad keys. Each MxMenuItem registers itself in menuItems in construction
 * order, and that order defines wrapping next and previous navigation that skips hidden entries.
 * setLocationBaseRect measures the container and places it by margins below, above or centered on
 * an anchor. setShowing toggles visibility, focus, the highlighted item and the shown-listener. A
 * choice by Enter or click reports the item to the click listener and hides the menu, and losing
 * focus hides it too.
 */
package cn.com.dormetra.widget.menuView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.ArrayList;

import org.junit.Assert;

//cursor menu list
@SuppressWarnings("unused")
public class MxMenuView extends RelativeLayout {
    /**
     * Items in construction order; each item's index equals its position, and the list never
     * shrinks.
     */
    private ArrayList<MxMenuItem> menuItems = new ArrayList<MxMenuItem>();
    /**
     * The item whose container is in the selected state; null until one is chosen.
     */
    private MxMenuItem focusedItem;
    private OnMenuItemClickListener menuItemClickListener;
    private OnMenuShowedListener menuShowedListener;
    /**
     * Forced to false whenever no item is visible.
     */
    private boolean showing;

    /**
     * Must exist as layoutContainer in every subclass layout; pinned to the top-left so that its
     * margins alone place it.
     */
    ViewGroup container;
    private boolean alignCenterX;
    private boolean alignCenterY;
    /**
     * Given focus back when a visible menu hides, provided this view is itself visible.
     */
    View nextFocus = null;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MxMenuItem item);
    }

    public interface OnMenuShowedListener {
        void onMenuShowed(MxMenuView menuView, boolean shown);
    }

    public MxMenuView(int layoutResId, Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view, so the container's LayoutParams are RelativeLayout params and
        // the cast below holds.
        LayoutInflater.from(context).inflate(layoutResId, this);
        if (isInEditMode()) {
            return;
        }

        container = (ViewGroup) findViewById(R.id.layoutContainer);
        RelativeLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        container.setLayoutParams(lp);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // No items exist yet, so this only hides the view; no listener is set at this point.
        setShowing(false);
        init();
    }

    public void setLocation(int left, int top) {
        RelativeLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        container.setLayoutParams(lp);
    }

    /**
     * Window coordinates are used directly as margins, so the menu lines up with the anchor when
     * this view starts at the window's top-left.
     */
    public void setLocationBaseView(View anchor) {
        int[] pos = new int[2];
        anchor.getLocationInWindow(pos);
        int w = anchor.getWidth();
        int h = anchor.getHeight();
        setLocationBaseRect(new Rect(pos[0], pos[1], pos[0] + w, pos[1] + h));
    }

    public void setLocationBaseRect(Rect rect) {
        //计算出完整的宽度和高度
        int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Unspecified specs give the container's full wanted size, whatever room this view has.
        container.measure(wSpec, hSpec);
        int w = container.getMeasuredWidth();
        int h = container.getMeasuredHeight();

        // Example: an anchor from 100 to 300 and a menu width of 160 give 200 - 80 = 120 when
        // centered, and 100 otherwise.
        int left = isAlignCenterX() ? (rect.centerX() - w / 2) : rect.left;

        // Stays 0 when the menu fits neither below nor above. Example with a screen of 720 and a
        // menu of 400: an anchor bottom of 260 fits below at 260; a bottom of 500 with a top of
        // 440 fits above at 40.
        int top = 0;
        DisplayMetrics dm = SundryUtil.getResources().getDisplayMetrics();
        if (isAlignCenterY()) {
            // 知道了屏幕的高度和菜单的高度问题，当出现会超出屏幕，不居中对齐就是了
            top = rect.centerY() - h / 2;
            // Example: center 600 and height 400 give 400, which overflows 720, so the menu moves
            // up to 320.
            if (top + h > dm.heightPixels) {
                top = Math.max(0, dm.heightPixels - h);
            }
        } else {
            // 默认: 控件的下方
            //判断屏幕是否能够放的下这个菜单,如果不能则再判断是否能够放在控件的上方,都不能则放在顶部
            if (rect.bottom + h <= dm.heightPixels) {
                top = rect.bottom;
            } else if (rect.top - h >= 0) {
                //能够放在控件的上方,top=rect.top-h;
                top = rect.top - h;
            }
        }
        setLocation(left, top);
    }

    /**
     * With every item hidden, setShowing(true) is turned into false until some item is made
     * visible again.
     */
    public void hideItems() {
        for (MxMenuItem item : menuItems) {
            item.setVisible(false);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        // Checked first, so a request to show an empty menu hides it instead.
        if (countVisibleItems() == 0) {
            showing = false;
        }
        this.showing = showing;

        boolean tmpShowing = (getVisibility() == View.VISIBLE);
        // Visibility and the listener change only on a real transition, so repeated calls do not
        // report twice.
        if (showing != tmpShowing) {
            setVisibility(showing ? View.VISIBLE : View.GONE);

            if (menuShowedListener != null) {
                this.menuShowedListener.onMenuShowed(this, showing);
            }
        }
        if (showing) {
            requestFocus();
            // A visible item exists here, so the list is non-empty. The next visible item after
            // the last one wraps to the first visible from the top; for example, with the first of
            // three items hidden, the second is highlighted.
            setFocusedItem(this.menuItems.get(menuItems.size() - 1).getNextVisible());
            bringToFront();
        } else {
            // Focus is handed back only when the menu was visible before this call.
            if (tmpShowing && nextFocus != null && WidgetUtil.isVisible(nextFocus)) {
                nextFocus.requestFocus();
            }
        }
    }

    /**
     * Moves the selected state that highlights an item; null clears it.
     */
    private void setFocusedItem(MxMenuItem item) {
        if (focusedItem != null) {
            focusedItem.container.setSelected(false);
        }
        focusedItem = item;
        if (focusedItem != null) {
            focusedItem.container.setSelected(true);
        }
    }

    public int countVisibleItems() {
        int count = 0;
        for (MxMenuItem item : menuItems) {
            if (item.isVisible()) {
                count++;
            }
        }
        return count;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        this.menuItemClickListener = l;
    }

    public void setOnMenuShowedListener(OnMenuShowedListener l) {
        this.menuShowedListener = l;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                setShowing(false);
                return true;
            // Up and down wrap around and skip hidden items; with nothing focused they fall back
            // to the first item in the list.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (focusedItem != null) {
                    setFocusedItem(focusedItem.getPreviousVisible());
                } else {
                    setFocusedItem(menuItems.get(0));
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (focusedItem != null) {
                    setFocusedItem(focusedItem.getNextVisible());
                } else {
                    setFocusedItem(menuItems.get(0));
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            // Consumed so that left and right cannot move focus out of the menu.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The menu hides after Enter even when nothing was reported.
                if (menuItemClickListener != null && focusedItem != null) {
                    MxLog.debugToLogger("click menu:%s", focusedItem);
                    menuItemClickListener.onMenuItemClick(focusedItem);
                }
                setShowing(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init() {
    }

    /**
     * An item must be built after the layout is inflated, since it looks up its container by id;
     * the JUnit assertion throws AssertionError when the id is missing.
     */
    public class MxMenuItem {
        int viewId;
        ViewGroup container;
        /**
         * Read before the add below, so it equals the item's list position.
         */
        int index = menuItems.size();

        public MxMenuItem(int viewId) {
            this.viewId = viewId;
            container = (ViewGroup) MxMenuView.this.findViewById(this.viewId);
            Assert.assertNotNull(container);
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A touch click hides the menu only when a click listener is set.
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(MxMenuItem.this);
                        MxMenuView.this.setShowing(false);
                    }
                }
            });
            menuItems.add(this);
            // Each item installs an equal listener on the menu, the latest replacing the earlier
            // ones; the menu hides as soon as it loses focus.
            MxMenuView.this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onFocusChanged(v, hasFocus);
                }
            });
        }

        final void onFocusChanged(View v, boolean hasFocus) {
            if (!hasFocus) {
                MxLog.debugObjects("--->>MxMenuView focus   lost");
                MxMenuView.this.setShowing(false);
            }
        }

        @Override
        public String toString() {
            return container.toString();
        }

        MxMenuItem getNext() {
            // Wraps around: with five items, index 4 returns item 0.
            if (index >= menuItems.size() - 1) {
                return menuItems.get(0);
            } else {
                return menuItems.get(index + 1);
            }
        }

        MxMenuItem getPrevious() {
            // Wraps around: index 0 returns the last item.
            if (index == 0) {
                return menuItems.get(menuItems.size() - 1);
            } else {
                return menuItems.get(index - 1);
            }
        }

        MxMenuItem getNextVisible() {
            MxMenuItem next = getNext();
            // Returns this item when it is the only visible one, and null only when all items,
            // this one included, are hidden.
            while (next != null && !next.isVisible()) {
                if (next == this) {
                    return null;//all are invisible
                }
                next = next.getNext();
            }
            return next;
        }

        MxMenuItem getPreviousVisible() {
            MxMenuItem previous = getPrevious();
            while (previous != null && !previous.isVisible()) {
                if (previous == this) {
                    return null;//all are invisible
                }
                previous = previous.getPrevious();
            }
            return previous;
        }

        public void setVisible(boolean visible) {
            // GONE removes the entry from layout, from countVisibleItems and from navigation
            // alike.
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public boolean isVisible() {
            return container.getVisibility() == View.VISIBLE;
        }
    }

    public boolean isAlignCenterX() {
        return alignCenterX;
    }

    public void setAlignCenterX(boolean alignCenterX) {
        this.alignCenterX = alignCenterX;
    }

    public boolean isAlignCenterY() {
        return alignCenterY;
    }

    public void setAlignCenterY(boolean alignCenterY) {
        this.alignCenterY = alignCenterY;
    }

    public void setNextFocus(View nextFocus) {
        //pop 菜单选择完后要返回到next
        this.nextFocus = nextFocus;
    }
}
