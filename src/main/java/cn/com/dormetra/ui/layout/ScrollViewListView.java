/*
 * A ListView measured with an AT_MOST height of Integer.MAX_VALUE >> 2, so it lays out every row
 * and takes its full content height inside a scrolling parent. The shift keeps the size within a
 * MeasureSpec's size bits, clear of the mode bits.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewListView extends ListView
{

    public ScrollViewListView(Context context)
    {
        super(context);
    }

    public ScrollViewListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
