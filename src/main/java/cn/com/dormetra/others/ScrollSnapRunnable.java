/*
 * Snaps helper.scrollOffset down to the page boundary at or below offset, and notifies the page
 * listener if the page changed. offset and helper must be set before run.
 */
package cn.com.dormetra.others;

class ScrollSnapRunnable implements Runnable {
   int offset;
   PagingScrollHelper helper;

   @Override
   public void run() {
      int dragSidePage =0;
      final int pageStep = helper.recyclerView.getHeight() / helper.pageStep * helper.pageStep;
      // Example: with a page height of 400 and offset 800, this gives 800 / 400 = page 2.
      dragSidePage = pageStep == 0 ? 0 : offset / pageStep;
      helper.scrollOffset = dragSidePage * pageStep;
      if (helper.getCurrentPage() != helper.computeCurrentPage() && helper.pageChangeListener != null) {
         helper.pageChangeListener.onPageChanged(helper.getCurrentPage());
      }
   }
}
