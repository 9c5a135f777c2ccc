/*
 * A ViewPager whose paging can be turned off with setSwipeEnabled. It also holds a gesture
 * listener that fans each gesture callback out to a list of extra listeners. The constructor
 * builds that list, the inner Listener and a GestureDetector that reports to it. Listener calls
 * each extra listener in list order and ignores what they return.
 */
package cn.com.dormetra.ui.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public class MxViewPager extends ViewPager {

    private GestureDetector.OnGestureListener gestureListener;
    private boolean swipeEnabled = true;
    /**
     * Copy-on-write, so listeners can be added or removed while a callback loop is iterating
     * without a ConcurrentModificationException. Each loop sees the list as it was when the loop
     * began.
     */
    private final CopyOnWriteArrayList<GestureDetector.OnGestureListener> extraGestureListeners;

    public MxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.extraGestureListeners = new CopyOnWriteArrayList<>();
        this.gestureListener = new Listener();
        // The detector reports to gestureListener, which relays each callback to
        // extraGestureListeners.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private GestureDetector gestureDetector;

    public MxViewPager(Context context) {
        this(context, null);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled the pager never intercepts, so child views keep every touch.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled means the pager neither consumes the gesture nor changes
        // page.
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * A pure relay with no state of its own; every boolean callback returns false.
     */
    final class Listener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            for (android.view.GestureDetector.OnGestureListener listener : extraGestureListeners) {
                listener.onDown(event);
            }
            // The result for a down event is false whatever the extra listeners returned.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            for (android.view.GestureDetector.OnGestureListener listener : extraGestureListeners) {
                listener.onShowPress(event);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            for (android.view.GestureDetector.OnGestureListener listener : extraGestureListeners) {
                listener.onSingleTapUp(event);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, final float distanceX, final float distanceY) {
            for (android.view.GestureDetector.OnGestureListener listener : extraGestureListeners) {
                listener.onScroll(event1, event2, distanceX, distanceY);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            for (android.view.GestureDetector.OnGestureListener listener : extraGestureListeners) {
                listener.onLongPress(event);
            }
        }

        @Override
        public boolean onFling(final MotionEvent event1, final MotionEvent event2, float velocityX, float velocityY) {
            for (android.view.GestureDetector.OnGestureListener listener : extraGestureListeners) {
                listener.onFling(event1, event2, velocityX, velocityY);
            }
            return false;
        }
    }
}
