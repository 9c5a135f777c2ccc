/*
 * A popup window that closes itself after a countdown of allTime seconds. The countdown starts
 * when the window is constructed, not when it is shown. The inner timer fires every second.
 * Whichever comes first, a tick with under one second left or the finish callback, dismisses a
 * window that is showing and cancels the timer.
 */
package cn.com.dormetra.widget;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.PopupWindow;

public class CountTimerPopupWindow extends PopupWindow {

    private CountTimer timer;

    public CountTimerPopupWindow(View contentView, int width, int height, boolean focusable, int allTime) {
        super(contentView, width, height, focusable);
        // allTime is in seconds and the product is computed in int before it becomes the long
        // millisecond count. Example: allTime 5 gives 5000 ms, with a tick every 1000 ms.
        timer = new CountTimer(allTime * 1000, 1000);// 倒计时，间隔1秒
        timer.start();
    }

    public void cancelTimer(){
        timer.cancel();
    }

    private class CountTimer extends CountDownTimer {

        /**
         * 构造器
         */
        private CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 完成计时
         */
        @Override
        public void onFinish() {
            cancel();
            // If the window was never shown, or has already been dismissed, finishing does nothing
            // more.
            if (isShowing()){
                dismiss();
                cancelTimer();
            }
        }

        /**
         * 显示计时情况
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished<1000){
                if (isShowing()) {
                    dismiss();
                    cancelTimer();
                }
            }
        }
    }

}
