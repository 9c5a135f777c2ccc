/*
 * Dismisses the popup held by popupWindows and consumes the event when a touch lands outside it;
 * other events are not consumed. popupWindows must be assigned before any touch arrives.
 */
package cn.com.dormetra.ui.layout.quickaction;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    PopupWindows popupWindows;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindows.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
