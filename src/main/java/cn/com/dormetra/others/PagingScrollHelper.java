/*
 * Pages a vertically scrolling RecyclerView so that it settles on page boundaries. The scroll
 * listener adds each dy into scrollOffset, and the touch listener saves that offset at
 * finger-down. When scrolling goes idle, the drag distance becomes a direction that is passed to
 * the fling listener. That listener animates to the next or previous boundary with one reused
 * ValueAnimator, then recomputes the page and notifies the page listener. attachToRecyclerView
 * must be called first, because every other method reads recyclerView.
 */
package cn.com.dormetra.others;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.telvilix.mhsdk.util.MxLog;

public class PagingScrollHelper {

   private ValueAnimator animator = null;
   onPageChangeListener pageChangeListener;
   private final int pageSize;
   /**
    * Page rounding unit: the view height is rounded down to a multiple of it, e.g. height 1000
    * with 3 gives a 999-pixel page.
    */
   final int pageStep;
   RecyclerView recyclerView = null;
   private int pageHeight;
   /**
    * Scroll position in pixels, summed from onScrolled deltas rather than read from the view.
    */
   int scrollOffset = 0;
   private int currentPage = 0;
   private enum ORIENTATION {
      VERTICAL,
      NULL
   }
   private ORIENTATION orientation = ORIENTATION.VERTICAL;
   private MyOnScrollListener scrollListener = new MyOnScrollListener();
   private MyOnTouchListener touchListener = new MyOnTouchListener();
   private MyOnFlingListener flingListener = new MyOnFlingListener();

   /**
    * Offset at the start of the gesture; the idle handler measures drag distance from it.
    */
   private int lastOffset = 0;

   public PagingScrollHelper(int pageSize, int pageStep) {
      this.pageSize = pageSize;
      this.pageStep = pageStep;
   }

   /**
    * Takes over the view's fling and touch listeners and clears every scroll listener already
    * added, so scroll listeners added earlier by other code stop firing.
    */
   public void attachToRecyclerView(RecyclerView recycleView) {
      if (recycleView == null) {
         throw new IllegalArgumentException("recycleView must be not null");
      }
      this.recyclerView = recycleView;
      recycleView.setOnFlingListener(flingListener);
      recycleView.clearOnScrollListeners();
      recycleView.addOnScrollListener(scrollListener);
      recycleView.setOnTouchListener(touchListener);
      updateLayout();
   }

   /**
    * Paging stays on only when the layout manager scrolls vertically; otherwise orientation NULL
    * disables it. A null layout manager keeps the old orientation, and a zero height keeps the old
    * pageHeight.
    */
   public void updateLayout() {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager != null) {
         if (layoutManager.canScrollVertically()) {
            this.orientation = ORIENTATION.VERTICAL;
         } else {
            this.orientation = ORIENTATION.NULL;
         }
         if (animator != null) {
            animator.cancel();
         }
      }
      if (this.recyclerView.getHeight() != 0) {
         this.pageHeight = this.recyclerView.getHeight();
      }
   }

   public void snapToPage() {
      // Rescales the offset to a new height: offset 600 with pageHeight 300 and height 400 gives
      // 800. pageHeight must already be nonzero.
      int destOffset = (int) (scrollOffset * ((float) recyclerView.getHeight() / pageHeight));
      int pageStep = recyclerView.getHeight() / this.pageStep * this.pageStep;
      // Rounds up only when past half a page: with a 400 page, 650 becomes 800 and 550 becomes
      // 400. The view must be at least this.pageStep tall, or the page is 0 and the modulo throws.
      if (destOffset % pageStep > (pageStep) / 2) {
         destOffset += pageStep - (destOffset % pageStep);
      } else {
         destOffset = destOffset - destOffset % pageStep;
      }
      recyclerView.scrollTo(0, destOffset);
      scrollOffset = destOffset;
      if (this.recyclerView.getHeight() != 0) {
         this.pageHeight = this.recyclerView.getHeight();
      }
   }

   public interface onPageChangeListener {
      void onPageChanged(int position);
   }

   public int getCurrentPage() {
      return currentPage;
   }

   /**
    * 获取当前页
    */
   final int computeCurrentPage() {
      // Starts at 0, so NULL orientation or zero height gives page 0. This method writes
      // currentPage, so callers must read getCurrentPage() before calling it to get the old page.
      currentPage = 0;
      if (orientation == ORIENTATION.VERTICAL) {
         int height = recyclerView.getHeight();
         if (height > 0) {
            // Height 402 and offset 800 give 800 / 400 = page 2, while offset 799 gives page 1.
            currentPage = scrollOffset / (height - 2);
            MxLog.debug("----->> height  offset  current ", height, scrollOffset, currentPage);
         }
      }
      MxLog.infoObjects(currentPage);
      return currentPage;
   }

   public void setOnPageChangeListener(onPageChangeListener listener) {
      this.pageChangeListener = listener;
   }

   /**
    * recycleView的滑动监听，用于记录滑动的偏移量
    */
   private class MyOnScrollListener extends RecyclerView.OnScrollListener {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         MxLog.debug("Scroll", "onScrollStateChanged=", newState);

         // A drag of more than a third of the height since lastOffset becomes a fling of plus or
         // minus 1000 in the drag direction; a shorter drag passes 0, which settles on the current
         // page start. With height 900 and lastOffset 0, offset 350 moves forward and 250 returns
         // to 0.
         if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (orientation != ORIENTATION.NULL) {
               int velocityY =0;
               boolean mSnap = orientation == ORIENTATION.VERTICAL &&
                       Math.abs(scrollOffset - lastOffset) > (recyclerView.getHeight() / 3);
               if (mSnap) {
                  if (scrollOffset - lastOffset < 0)
                     velocityY = -1000;
                  else
                     velocityY = 1000;
               }
               flingListener.onFling(0, velocityY);
            }
         }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         scrollOffset += dy;
      }
   }

   /**
    * fling监听，如果是惯性滑动，计算滑动位置，并开启属性动画
    */
   private class MyOnFlingListener extends RecyclerView.OnFlingListener {
      @Override
      public boolean onFling(int velocityX, final int velocityY) {
         MxLog.debug("Scroll onFling,velocityY=", velocityY);
         // Returning false lets RecyclerView run its own fling; returning true below consumes it.
         if (orientation == ORIENTATION.NULL) {
            return false;
         }
         int startOffset = 0;
         int destOffset = 0;

         final int pageStep = recyclerView.getHeight() / PagingScrollHelper.this.pageStep * PagingScrollHelper.this.pageStep;
         if (orientation == ORIENTATION.VERTICAL) {
            startOffset = scrollOffset;
            // Zero or negative velocity floors to the page start. Positive velocity goes a full
            // page further even when already aligned: with a 900 page, 900 goes to 1800 and 500
            // goes to 900.
            if (velocityY < 0) {
               destOffset = scrollOffset - (scrollOffset % pageStep);
            } else if (velocityY > 0) {
               destOffset = scrollOffset + (pageStep - scrollOffset % pageStep);
            } else {
               destOffset = scrollOffset - (scrollOffset % pageStep);
            }
         }
         if (destOffset < 0) {
            destOffset = 0;
         }

         // Listeners are attached once, when the animator is created; later flings cancel,
         // retarget and restart the same animator.
         if (animator == null) {
            animator = ValueAnimator.ofInt(startOffset, destOffset);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animation) {
                  int value = (int) animation.getAnimatedValue();
                  if (orientation == ORIENTATION.VERTICAL) {
                     // Scrolls by the gap to scrollOffset; onScrolled adds that dy back, so
                     // scrollOffset follows the animation.
                     int dy = (int) (value - scrollOffset);
                     recyclerView.scrollBy(0, dy);
                  }
               }
            });
            animator.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                  if (pageChangeListener != null) {
                     new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                           if (velocityY != 0){
                              lastOffset = scrollOffset;
                              recyclerView.stopScroll();
                              MxLog.debug("stopScroll");
                           }
                           // The old page is read before computeCurrentPage() updates it, so the
                           // listener gets the new page only when it changed.
                           if (getCurrentPage() != computeCurrentPage() && pageChangeListener != null) {
                              pageChangeListener.onPageChanged(getCurrentPage());
                           }
                        }
                     });
                  }
               }
            });
         } else {
            animator.cancel();
            animator.setIntValues(startOffset, destOffset);
         }
         animator.start();
         return true;
      }
   }

   /**
    * 触摸监听，按下时记录当前的滑动偏移量
    */

   private class MyOnTouchListener implements View.OnTouchListener {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
         // Records the offset at finger-down; returning false leaves the touch to RecyclerView.
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastOffset = scrollOffset;
         }
         return false;
      }
   }

}
