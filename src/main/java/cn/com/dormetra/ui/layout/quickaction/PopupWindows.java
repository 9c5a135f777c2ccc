/*
 * Base class holding one PopupWindow, reachable from subclasses and from helpers in the same
 * package.
 */
package cn.com.dormetra.ui.layout.quickaction;

import android.widget.PopupWindow;

public class PopupWindows {
    protected PopupWindow popupWindow;
}
