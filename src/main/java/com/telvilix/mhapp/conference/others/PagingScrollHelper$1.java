package com.telvilix.mhapp.conference.others;

 class PagingScrollHelper$1 implements Runnable {
     // 校准scrollOffset到整页位置，页码变化时通知监听者
     int rawOffset;
     PagingScrollHelper helper;

     @Override
     public void run() {
         // Divides by pageFactor squared, not by the page height, so the result is a page index
         // only when the raw offset is in those units.
         int pageIndex = rawOffset / (helper.pageFactor * helper.pageFactor);
         int child = helper.recyclerView.getHeight() / helper.pageFactor * helper.pageFactor;
         // Snaps the tracked offset to an exact page boundary before recomputing the index.
         helper.scrollOffset = pageIndex * child;
         if(helper.getPageIndex()!= helper.updatePageIndex()&&helper.pageChangeListener!=null)helper.pageChangeListener.onPageChanged(helper.getPageIndex());
     }
}
