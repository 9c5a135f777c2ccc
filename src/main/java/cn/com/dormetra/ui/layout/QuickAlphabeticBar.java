/*
 * Draws a vertical column of index labels (up arrow, star, A to Z, #) centred in the view and
 * turns finger movement over it into label selections. dispatchTouchEvent maps the touch Y to a
 * row using the same row height and vertical offset that onDraw uses for drawing. It then
 * highlights that row, reports the label to the listener and shows it in an optional TextView.
 * Lifting the finger calls setDefaultChoose, which clears the highlight. selectedIndex is the
 * state shared between touch handling and drawing.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class QuickAlphabeticBar extends View
{

    private OnTouchingLetterChangedListener listener;
    /**
     * There are 29 default labels; letterList starts as a copy and is public, so callers may
     * replace its contents, while getItemHeight still divides by at least 29 so rows never get
     * taller than the default layout gives.
     */
    public static final String[] LETTERS = new String[]{ "↑","☆","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#" };
    public ArrayList<String> letterList = new ArrayList<String>(Arrays.asList(LETTERS));
    /**
     * -1 means no row is highlighted; setDefaultChoose restores this value.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QuickAlphabeticBar(Context context)
    {
        super(context);
    }

    public void setTextView(TextView view)
    {
        textView = view;
    }

    private int getItemHeight()
    {
        // The height is split into max(29, list size) + 1 slots, and the spare slot leaves a
        // margin; for example 600 px / 30 = 20 px per row, with integer division dropping any
        // remainder.
        return getHeight() / (Math.max(LETTERS.length, letterList.size()) + 1);
    }

    private int getTextOffset(boolean forTouchCalc)
    {
        int itemHeight = getItemHeight();
        // The block of rows is centred vertically, e.g. (600 - 20 * 29) / 2 = 10; for drawing, the
        // negative font top is subtracted so the baseline moves down and the glyph tops start at
        // that y, while touch mapping uses the raw y.
        float y = (getHeight() - itemHeight * letterList.size()) / 2f;
        if (!forTouchCalc)
            return (int) (y - paint.getFontMetrics().top);
        else
            return (int) y;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight();
        int textOffset = getTextOffset(false);
        for (int i = 0; i < letterList.size(); i++) {
            // The paint is fully reconfigured on every pass because reset() at the end of the loop
            // clears the colour and fake-bold set for the highlighted row.
            paint.setColor(Color.parseColor("#ADB3BC"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtil.dip2px(10f));
            //选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            //x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2f;
            // Row i is drawn with its baseline at i * itemHeight + textOffset, matching the row
            // arithmetic used for touches.
            canvas.drawText(letterList.get(i), xPos, itemHeight * i + textOffset, paint);
            paint.reset();//重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        final int itemHeight = getItemHeight();
        // With offset 10 and row height 20, y = 55 gives (55 - 10) / 20 = 2.25, which truncates to
        // 2, the "A" row; the cast truncates toward zero, so touches up to one row above the first
        // row also map to 0.
        final int index = (int) ((y - getTextOffset(true)) / itemHeight);
        switch (action) {
            case MotionEvent.ACTION_UP:
                setDefaultChoose();
                break;
            default:
                // Every action other than up, such as down or move, shows the sidebar background
                // while the finger is on the bar.
                setBackgroundResource(R.drawable.sidebar_background);
                // Callbacks fire only when the row changes, so moving within one row does not
                // repeat them; out-of-range rows are ignored and keep the previous highlight.
                if (oldIndex != index) {
                    if (index >= 0 && index < letterList.size()) {
                        if (listener != null)
                            listener.onLetterTouched(letterList.get(index));
                        if (textView != null) {
                            textView.setText(letterList.get(index));
                            textView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the whole gesture, including later moves and the final up,
        // delivered to this view.
        return true;
    }

    //向外公开的方法
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener)
    {
        this.listener = listener;
    }


    /**
     * Clears the background, the highlight and the floating TextView; it is public so callers can
     * reset the bar themselves.
     */
    public void setDefaultChoose()
    {
        setBackgroundColor(Color.TRANSPARENT);
        selectedIndex = -1;
        invalidate();
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    //接口
    public interface OnTouchingLetterChangedListener
    {

        /**
         * Receives the label text of the newly touched row, for example "A", "☆" or "#".
         */
        public void onLetterTouched(String s);
    }
}
