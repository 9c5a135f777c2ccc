/*
 * A RadioButton that paints a red circular badge, with optional white text, on top of its normal
 * drawing once setRadius has set a positive radius. setRadius and setBadge both invalidate, so
 * each change shows on the next draw.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonWithBadge extends RadioButton {
    private float radius = 0f;
    private Paint badgePaint;
    private String badgeText = "";

    public RadioButtonWithBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RadioButtonWithBadge(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRadius(float radius){// 以dp为单位
        // The value is given in dp and converted to pixels, e.g. 4 dp at density 2 gives an 8 px
        // radius.
        this.radius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBadge(String text){
        this.badgeText = text;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (radius > 0) {
            // The badge centre sits two radii right of the middle and a quarter of the height
            // down, clamped so the circle stays 1 px inside the right edge; with width 100 and
            // radius 8 this gives min(66, 91) = 66.
            float badgeX = (getWidth() * 0.5f + radius * 2f);
            float badgeY = (getHeight() * 0.25f);
            badgeX =  Math.min(badgeX, getWidth() - radius - 1);
            badgePaint.setColor(0xFFFF0000);
            canvas.drawCircle(badgeX, badgeY, radius, badgePaint);

            if (badgeText != null && badgeText.length() > 0) {
                badgePaint.setColor(0xFFFFFFFF);
                // Align.CENTER centres the text on badgeX, but badgeY is used as the baseline, so
                // the text sits above the circle's centre.
                canvas.drawText(badgeText, badgeX, badgeY , badgePaint);
            }
        }
    }
}
