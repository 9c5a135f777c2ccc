/*
 * Snaps a vertical RecyclerView to whole pages. The scroll listener adds every dy to scrollOffset,
 * and the touch listener records that offset on each press. When scrolling goes idle, the drag
 * distance picks a direction, which is passed to the fling listener. The fling listener animates
 * from the current offset to a page boundary through scrollBy, then on a later message recomputes
 * the page index and calls pageChangeListener if the index changed. ScrollSnapRunnable instead
 * sets scrollOffset straight to a page boundary. Each inner class reaches this shared state
 * through its own helper field.
 */
package com.telvilix.mhapp.conference.others;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.telvilix.mhsdk.util.MxLog;

/**
 * 可以实现整页滚动
 */
public class PagingScrollHelper {
    RecyclerView recyclerView;
    /**
     * Running vertical offset in pixels, built only from the dy values reported to onScrolled, not
     * read back from the view.
     */
    int scrollOffset;
    /**
     * Divisor that the page-size calculation rounds the view height down to a multiple of.
     */
    int pageFactor;
    private MyOnFlingListener flingListener;
    /**
     * Value of scrollOffset at the last ACTION_DOWN, so the idle handler can measure how far the
     * current drag moved.
     */
    private int touchDownOffset;


    private ValueAnimator scrollAnimator;
    private int pageIndex;

    public int getPageIndex(){return pageIndex;}
    /**
     * Divides by the full view height, not the pageFactor-rounded size, and yields 0 when
     * orientation is not VERTICAL or the view has no height yet.
     */
    final int updatePageIndex(){
        pageIndex=0;
        if(orientation==ORIENTATION.VERTICAL &&recyclerView.getHeight()>0){
            pageIndex=scrollOffset/recyclerView.getHeight();
        }
        MxLog.verboseObjects(pageIndex);
        return pageIndex;
    }

    onPageChangeListener pageChangeListener;
    public interface onPageChangeListener {
        void onPageChanged(int page);
    }

    private ORIENTATION orientation;

    private enum ORIENTATION {
        VERTICAL,
        NULL
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        PagingScrollHelper helper;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            MxLog.debugObjects("Scroll", "onScrollStateChanged=", newState);
            // Only the idle state triggers snapping, and ORIENTATION.NULL turns snapping off
            // entirely.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && helper.orientation != ORIENTATION.NULL) {
                int targetVelocity = 0;
                // Example: with a height of 900 the threshold is 300; a drag from offset 0 to 350
                // gives +1000 and moves to the next page, while a drag to 250 gives 0 and settles
                // back.
                if(helper.orientation == ORIENTATION.VERTICAL
                        && Math.abs(helper.scrollOffset - helper.touchDownOffset) > recyclerView.getHeight() / 3){
                    //垂直滚动超过三分之一高度，才滚动到下一项。
                    targetVelocity = helper.scrollOffset - helper.touchDownOffset < 0 ? -1000 : 1000;
                }

                // Reuses the fling path with a synthetic velocity so that drag-release and real
                // flings share one snapping routine.
                helper.flingListener.onFling(0, targetVelocity);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Also receives the movement caused by the animator's scrollBy calls, which keeps
            // scrollOffset in step during the snap animation.
            helper.scrollOffset += dy;
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        PagingScrollHelper helper;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                helper.touchDownOffset = helper.scrollOffset;
            }
            // Returns false so the RecyclerView still receives and handles the touch.
            return false;
        }
    }

    private class MyOnFlingListener extends RecyclerView.OnFlingListener {

        PagingScrollHelper helper;

        @Override
        public boolean onFling(int velocityX, final int velocityY) {
            MxLog.debugObjects("Scroll onFling,velocityY=", velocityY);
            if (helper.orientation == ORIENTATION.NULL) {
                return false;
            }
            int to = 0;
            final int from;
            // Page size is the height rounded down to a multiple of pageFactor: height 1000 with
            // pageFactor 3 gives 999. The height must be at least pageFactor, since child is used
            // as a divisor below.
            int child = helper.recyclerView.getHeight() / helper.pageFactor * helper.pageFactor;
            if (helper.orientation == ORIENTATION.VERTICAL) {
                from = helper.scrollOffset;
                // Example with child 900 and offset 1250 (1250 % 900 = 350): a negative or zero
                // velocity targets 900, and a positive velocity targets 1800.
                if (velocityY < 0) {
                    to = helper.scrollOffset - helper.scrollOffset % child;
                } else if (velocityY > 0) {
                    to = helper.scrollOffset - helper.scrollOffset % child + child;
                }else{
                    to = helper.scrollOffset - helper.scrollOffset % child;
                }
            } else {
                from = 0;
            }

            // Negative offsets can give negative targets: offset -1000 gives -1000 % 900 = -100,
            // so the target is -900, which is clamped to 0.
            if (to < 0) {
                to = 0;
            }

            // The animator is built once. Later flings cancel it and reuse it with a new range,
            // and the listeners attached here stay in place.
            if(helper.scrollAnimator==null) {
                helper.scrollAnimator = ValueAnimator.ofInt(from, to);
                helper.scrollAnimator.setDuration(300);

                helper.scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int)animation.getAnimatedValue();
                        if (helper.orientation == ORIENTATION.VERTICAL) {
                            // Scrolls by the gap between the animated value and the current
                            // offset. Because onScrolled adds each moved dy back to scrollOffset,
                            // every frame moves only what is still left.
                            int dis = value - helper.scrollOffset;
                            helper.recyclerView.scrollBy(0, dis);
                        }
                    }
                });
                helper.scrollAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(helper.pageChangeListener!=null){
                            // The no-argument Handler posts to the calling thread's Looper. This
                            // step only runs if a listener was set when the animation ended.
                            new Handler().post(new Runnable() {
                                @Override public void run() {//在下一次消息循环中更新当前页码
                                    if(velocityY!=0) {
                                        helper.touchDownOffset = helper.scrollOffset;
                                        helper.recyclerView.stopScroll();
                                        MxLog.debugObjects("stopScroll");
                                    }
                                    // Java evaluates getPageIndex before updatePageIndex, so the
                                    // old index is compared with the new one. Example: height 900,
                                    // old index 1, offset 1800 gives 2, so onPageChanged(2) fires.
                                    if(helper.getPageIndex()!= helper.updatePageIndex()&&helper.pageChangeListener!=null)helper.pageChangeListener.onPageChanged(helper.getPageIndex());
                                }
                            });
                        }

                    }
                });
            }else{
                helper.scrollAnimator.cancel();
                helper.scrollAnimator.setIntValues(from, to);
            }

            helper.scrollAnimator.start();

            // Returning true tells the RecyclerView the fling is handled, so its own fling does
            // not run.
            return true;
        }


    }

    static class ScrollSnapRunnable implements Runnable {
        // 校准scrollOffset到整页位置，页码变化时通知监听者
        int rawOffset;
        PagingScrollHelper helper;

        @Override
        public void run() {
            int child = helper.recyclerView.getHeight() / helper.pageFactor * helper.pageFactor;
            // Example: with a page height of 400 and offset 800, this gives 800 / 400 = page 2.
            int pageIndex = child == 0 ? 0 : rawOffset / child;
            // Writes the rounded offset directly without scrolling the view, so the view must
            // already be at rawOffset or near it.
            helper.scrollOffset = pageIndex * child;
            // Uses the same old-versus-new index check as the post-animation step, here applied to
            // the freshly rounded offset.
            if(helper.getPageIndex()!= helper.updatePageIndex()&&helper.pageChangeListener!=null)helper.pageChangeListener.onPageChanged(helper.getPageIndex());
        }
    }
}
