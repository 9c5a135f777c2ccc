/*
 * Builds a panel of nine buttons and eight divider views from one inflated layout and turns button
 * clicks into EventBus events. Every click goes through one listener that maps the view id to an
 * index from 1 to 9. It then goes through a timing check that shares the last click time across
 * all buttons. A first click schedules a delayed single-tap message on the handler, and a second
 * click within the interval cancels it and posts a double-tap message instead. The handler posts
 * the matching event, and pending messages are dropped when the view is detached.
 */
package cn.com.dormetra.widget.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telvilix.mhapp.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 九宫格按钮面板：9个按钮和8条分隔线，单击和双击按钮时分别发出事件
 */
public class NinePanelLayout extends FrameLayout {
    /**
     * The eight dividers are toggled together, so the first one stands for all of them in
     * areLinesVisible.
     */
    private View[] lineViews;
    private View[] buttonViews;

    /**
     * Ids outside button1 to button9 fall through without a tap being recorded.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.button1) {
                onButtonTapped(1);
            } else if (viewId == R.id.button2) {
                onButtonTapped(2);
            } else if (viewId == R.id.button3) {
                onButtonTapped(3);
            } else if (viewId == R.id.button4) {
                onButtonTapped(4);
            } else if (viewId == R.id.button5) {
                onButtonTapped(5);
            } else if (viewId == R.id.button6) {
                onButtonTapped(6);
            } else if (viewId == R.id.button7) {
                onButtonTapped(7);
            } else if (viewId == R.id.button8) {
                onButtonTapped(8);
            } else if (viewId == R.id.button9) {
                onButtonTapped(9);
            }
        }
    };

    /**
     * Bound to the thread that creates the view; what 1 posts a single-tap event and what 2 a
     * double-tap event, each carrying the button index from arg1.
     */
    private Handler tapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    EventBus.getDefault().post(new MessageEventTile1SingleTaped(msg.arg1));
                    break;
                case 2:
                    EventBus.getDefault().post(new MessageEventTile1DoubleTaped(msg.arg1));
                    break;
            }
        }
    };

    /**
     * Posted once the double-tap interval has passed with no second click; buttonIndex runs from 1
     * to 9.
     */
    public class MessageEventTile1SingleTaped{
        public int buttonIndex;
        MessageEventTile1SingleTaped(int buttonIndex) {
            this.buttonIndex = buttonIndex;
        }
    }

    public class MessageEventTile1DoubleTaped{
        public int buttonIndex;
        MessageEventTile1DoubleTaped(int buttonIndex) {
            this.buttonIndex = buttonIndex;
        }
    }

    private long previousClickTime = 0;
    private long lastClickTime = 0;
    /**
     * Milliseconds; a click this soon after the previous one counts as a double tap.
     */
    private long doubleTapInterval = 300;

    public NinePanelLayout(Context context) {
        this(context, null);
    }

    public NinePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NinePanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot true, so the buttons and lines become children of this frame
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.nine_panel_layout, this, true);

        buttonViews = new View[]{
                findViewById(R.id.button1),
                findViewById(R.id.button2),
                findViewById(R.id.button3),
                findViewById(R.id.button4),
                findViewById(R.id.button5),
                findViewById(R.id.button6),
                findViewById(R.id.button7),
                findViewById(R.id.button8),
                findViewById(R.id.button9)};

        for (int i = 0; i < buttonViews.length; i++){
            buttonViews[i].setOnClickListener(buttonClickListener);
        }

        lineViews = new View[]{
                findViewById(R.id.line1),
                findViewById(R.id.line2),
                findViewById(R.id.line3),
                findViewById(R.id.line4),
                findViewById(R.id.line5),
                findViewById(R.id.line6),
                findViewById(R.id.line7),
                findViewById(R.id.line8)};
    }

    public void setLinesVisible(boolean visible){
        for (int i = 0; i < lineViews.length; i++){
            lineViews[i].setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Checks only the first line, since setLinesVisible changes all eight together.
     */
    public boolean areLinesVisible(){
        return lineViews[0].getVisibility() == VISIBLE;
    }

    /**
     * With clickable off, taps on the buttons no longer reach buttonClickListener.
     */
    public void setButtonClickable(boolean clickable){
        for (int i = 0; i < buttonViews.length; i++){
            buttonViews[i].setClickable(clickable);
        }
    }

    // 两次点击间隔小于doubleTapInterval视为双击，否则延迟发出单击
    private void onButtonTapped(int buttonIndex){
        // Example: clicks at 1000 and 1200 ms give a gap of 200, under 300, so the single tap
        // queued at 1000 is removed and a double tap is posted; a click at 1600 gives 400 and
        // queues a new single tap. The gap is measured across buttons, and the event carries the
        // later button's index. On the very first click previousClickTime is 0, so the gap is the
        // whole clock value and never counts as a double tap.
        previousClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (lastClickTime - previousClickTime < doubleTapInterval){
            // Drops every pending single tap, whatever its button.
            tapHandler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = buttonIndex;
            tapHandler.sendMessage(msg);
            // Reset so that a third quick click compares against 0 and starts a new single tap
            // rather than a second double tap.
            lastClickTime = 0;
        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = buttonIndex;
            // Delayed 330 ms, 30 past the interval, so a second click arriving within the interval
            // can still cancel it.
            tapHandler.sendMessageDelayed(msg, doubleTapInterval + 30);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued taps so that no event is posted after the panel has left its window.
        if (tapHandler != null) tapHandler.removeCallbacksAndMessages(null);
    }
}
