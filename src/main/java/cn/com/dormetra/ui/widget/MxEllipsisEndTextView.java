/*
 * A single-line TextView with end ellipsis that keeps a trailing ">" visible. When the text ends
 * with ">" and the platform layout reports an ellipsis, onDraw swaps the text for a prefix plus
 * "...>" before the normal draw. isEllipsized reads TextView's private layout through reflection.
 */
package cn.com.dormetra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvilix.mhsdk.util.MxLog;

import java.lang.reflect.Field;

public class MxEllipsisEndTextView extends TextView {
    private Paint paint;
    /**
     * The width available for text, recomputed on each truncation as the measured width minus the
     * left and right padding.
     */
    private int ellipsisWidth = 0;

    public MxEllipsisEndTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public MxEllipsisEndTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MxEllipsisEndTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        // The forced single-line end ellipsis is what makes the line-0 ellipsis count in
        // isEllipsized meaningful.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);

        // getPaint returns the TextView's own drawing paint, so measurements here match the
        // rendered text.
        paint = getPaint();
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The truncation runs only when all three checks pass, before super.onDraw renders
        // whatever text is current.
        if (getText() != null && getText().toString().endsWith(">") && isEllipsized()) {
            truncateText();
        }
        super.onDraw(canvas);
    }

    private void truncateText() {
        /*截取的字符串*/
        String text = getText().toString();

        /*TextView 的长度*/
        ellipsisWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        /*textView 宽度不够显消息*/
        if (paint.measureText(text) >= ellipsisWidth) {
            //省略号占据的宽度.
            float endLen = paint.measureText("...>");
            // Because the full text is at least ellipsisWidth wide, some prefix always exceeds
            // ellipsisWidth - endLen, so the loop always breaks.
            for (int i = 0; i < text.length(); i++) {
                // Example: with ellipsisWidth 200 and "...>" measuring 30, the prefix keeps
                // growing until adding character i+1 would pass 170, and then i characters are
                // kept.
                if (paint.measureText(text.substring(0, i + 1)) > ellipsisWidth - endLen) {
                    text = text.substring(0, i) + "...>";
                    break;
                }
            }
            MxLog.infoObjects("----->>dev text " + text);
            // The shortened string replaces the content, so getText afterwards returns it and the
            // original full text is no longer held by the view.
            setText(text);
        }
    }

    public boolean isEllipsized() {
        try {
            // getSuperclass is taken from the runtime class, so the lookup reaches TextView's
            // field only when the object is exactly this class. A further subclass gets
            // NoSuchFieldException and false.
            Field field = this.getClass().getSuperclass().getDeclaredField("mLayout");
            field.setAccessible(true);
            Layout layout = (Layout) field.get(this);
            if (layout == null) {
                return false;
            } else {
                // getEllipsisCount(0) is the number of characters hidden by the ellipsis on the
                // first line; more than zero means the text was cut.
                return layout.getEllipsisCount(0) > 0 ? true : false;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Any reflection failure ends here, so no custom truncation happens and the platform's own
        // ellipsis stays.
        return false;
    }
}
