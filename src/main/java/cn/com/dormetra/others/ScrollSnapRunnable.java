package cn.com.dormetra.others;

class ScrollSnapRunnable implements Runnable {
   int offset;
   PagingScrollHelper helper;

   @Override
   public void run() {
      int dragSidePage =0;
      // Example: with pageStep 4 and offset 40, this gives 40 / 16 = page 2.
      dragSidePage = offset / (helper.pageStep * helper.pageStep);
      final int pageStep = helper.recyclerView.getHeight() / helper.pageStep * helper.pageStep;
      // Sets only the tracked offset and does not move the view.
      helper.scrollOffset = dragSidePage * pageStep;
      if (helper.getCurrentPage() != helper.computeCurrentPage() && helper.pageChangeListener != null) {
         helper.pageChangeListener.onPageChanged(helper.getCurrentPage());
      }
   }
}
