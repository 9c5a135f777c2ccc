/*
 * Watches horizontal drags over its children and, once a drag passes a threshold, claims the
 * gesture and posts a left or right slide event to EventBus when the finger lifts.
 * onInterceptTouchEvent records the down position and sets slideLeft, and onTouchEvent reads
 * slideLeft on ACTION_UP.
 */
package cn.com.dormetra.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.com.dormetra.util.DensityUtil;

import com.telvilix.mhsdk.util.MxLog;

import org.greenrobot.eventbus.EventBus;

public class SlideViewGroup extends LinearLayout {

    private float touchDownX;
    /**
     * True for a drag toward smaller X; set each time the threshold is crossed and read on
     * ACTION_UP.
     */
    private boolean slideLeft;

    /**
     * Each callback only logs and returns false, so none of them consumes anything.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            MxLog.infoObjects("onDown---");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            MxLog.infoObjects("onShowPress---");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            MxLog.infoObjects("onSingleTapUp---");
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MxLog.infoObjects("onScroll---");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            MxLog.infoObjects("onLongPress---");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            MxLog.infoObjects("onFling---");
            return false;
        }
    };
    private GestureDetector gestureDetector = new GestureDetector(gestureListener);
    /**
     * Compared against raw X offsets in pixels; taken from DensityUtil.dip2px(30).
     */
    private int slideThreshold = DensityUtil.dip2px(30.0F);

    /**
     * Empty marker events; subscribers tell the direction by type alone.
     */
    public class DirectorSlideRightMessage{}

    public class DirectorSlideLeftMessage{}

    public SlideViewGroup(Context context) {
        this(context, null);
    }

    public SlideViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Once the move branch below has claimed the gesture, the rest of its events,
                // including the UP, arrive here. The posted direction is therefore the one
                // recorded there.
                EventBus.getDefault().post(slideLeft ? new DirectorSlideLeftMessage() : new DirectorSlideRightMessage());
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at 100 with a threshold of 60, a move to 170 gives 70, at least
                // 60, so the drag counts as rightward, and returning true takes the gesture from
                // the children. A move to 30 gives -70 and counts as leftward. Smaller moves fall
                // through and leave the touch with the children.
                if (ev.getX() - touchDownX >= slideThreshold){
                    slideLeft = false;
                    return true;
                } else if (ev.getX() - touchDownX <= -slideThreshold){
                    slideLeft = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
