/*
 * Draws a grid of lesson cells, nine per row, then draws horizontal divider lines over it. One
 * line goes above the first row whose start time is from 13:00 up to (not including) 19:00, and
 * one above the first row starting at 19:00 or later. dispatchDraw walks the children in index
 * order and pairs child i with adapter item i. Two counters carry each line across the cells of
 * its row, so each band gets at most one line per draw pass.
 */
package cn.com.dormetra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dormetra.widget.MyGridView;

import com.telvilix.mhsdk.lesson.LessonBean;

public class LessonGridView extends MyGridView {
    private Context context;

    public LessonGridView(Context context) {
        super(context);
        this.context = context;
    }

    public LessonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LessonGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // 每行9格，在13:00和19:00开始的第一行上方画分隔线
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView;
        int count = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFD8D8D8);
        // Each counter stays 0 until its band's row is found, then counts the cells already lined
        // (1 to 8) and ends at 9, after which that band draws nothing more in this pass.
        int afternoonLineCount = 0;
        int eveningLineCount = 0;
        for (int i = 0; i < count; i++) {
            localView = getChildAt(i);
            LessonBean bean = (LessonBean) getItemAtPosition(i);
            try {
                String times=bean.getStartTime();
                if(i%9 == 0){
                // A start time of "13:30" becomes 1330. The check runs only on the first cell of a
                // row (i % 9 == 0), so a line always starts at a row boundary; that first segment
                // reaches 8 px past both cell edges.
                if(Long.valueOf(times.replace(":", ""))>=1300&&Long.valueOf(times.replace(":", ""))<1900&&afternoonLineCount<=0){
                   afternoonLineCount++;
                    canvas.drawLine(localView.getLeft() -8, localView.getTop(), localView.getRight() +8, localView.getTop(), paint);
                }}else if (afternoonLineCount>0 && afternoonLineCount<8){
                    // Trace: the row starts at i = k with count 1, cells k+1 to k+7 raise it to 8,
                    // and cell k+8 takes the branch below.
                    afternoonLineCount++;
                    canvas.drawLine(localView.getLeft(), localView.getTop(), localView.getRight() +8, localView.getTop(), paint);
                }else if(afternoonLineCount==8){
                    afternoonLineCount++;
                    // On the ninth cell the count goes from 8 to 9 and the segment stops 33 px
                    // short of the right edge, closing the line.
                    canvas.drawLine(localView.getLeft(), localView.getTop(), localView.getRight() -33, localView.getTop(), paint);
                }
                if(i%9 == 0 ){
                    // The evening band has no upper bound, so the first row starting at 19:00 or
                    // later gets the line.
                    if(Long.valueOf(times.replace(":", ""))>=1900&&eveningLineCount<=0){
                        eveningLineCount++;
                        canvas.drawLine(localView.getLeft() -8, localView.getTop(), localView.getRight() +8, localView.getTop(), paint);
                    }
                }else if (eveningLineCount>0 && eveningLineCount<8){
                    eveningLineCount++;
                    // Middle evening segments reach only 5 px past the right edge, where the
                    // afternoon ones reach 8 px.
                    canvas.drawLine(localView.getLeft(), localView.getTop(), localView.getRight() +5, localView.getTop(), paint);
                }else if (eveningLineCount==8){
                    eveningLineCount++;
                    canvas.drawLine(localView.getLeft(), localView.getTop(), localView.getRight() -33, localView.getTop(), paint);
                }
            }catch (Exception e){
                // A null bean or a start time that is not numeric after removing ":" lands here,
                // and only that cell is skipped.
                e.printStackTrace();
            }

        }
    }
}
