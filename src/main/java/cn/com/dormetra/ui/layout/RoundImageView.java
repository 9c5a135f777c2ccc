/*
 * An ImageView that clips its image to a rounded rectangle and can paint a circular badge, with
 * optional text, over it. Badge placement and colours come from the strategy objects
 * IBadgePosition and IBadgeColor, with two presets of each. Radii and text size are given in dp
 * and converted to pixels using the display density. onLayout keeps bounds equal to the view size,
 * and draw uses bounds for both of the layers it saves.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvilix.mhsdk.util.SundryUtil;

public class RoundImageView extends ImageView {

    /**
     * For width 100 and badge radius 8 px, x = min(50 + 16, 100 - 8 - 1) = 66 and y is a quarter
     * of the height, so the badge sits near the upper right without crossing the edge.
     */
    public static IBadgePosition cornerBadgePosition = new IBadgePosition() {
        @Override
        public float getBadgeX(RoundImageView roundImageView) {
            return Math.min((roundImageView.getWidth() * 0.5f + roundImageView.badgeRadius * 2f),
                    roundImageView.getWidth() - roundImageView.badgeRadius - 1);
        }

        @Override
        public float getBadgeY(RoundImageView roundImageView) {
            return (roundImageView.getHeight() * 0.25f);
        }
    };
    public static IBadgePosition centerBadgePosition = new IBadgePosition() {
        @Override
        public float getBadgeX(RoundImageView roundImageView) {
            // The integer halving happens before the conversion to float, so a width of 101 gives
            // 50 rather than 50.5.
            return (roundImageView.getWidth()/2);
        }

        @Override
        public float getBadgeY(RoundImageView roundImageView) {
            return (roundImageView.getHeight()/2);
        }
    };
    public static IBadgeColor redBadgeColor = new IBadgeColor() {
        @Override
        public int getBadgeBackgroundColor(RoundImageView roundImageView) {
            return 0xFFFF0000;
        }

        @Override
        public int getBadgeTextColor(RoundImageView roundImageView) {
            return 0xFFFFFFFF;
        }
    };
    public static IBadgeColor orangeBadgeColor = new IBadgeColor() {
        @Override
        public int getBadgeBackgroundColor(RoundImageView roundImageView) {
            return 0xFFEF6363;
        }

        @Override
        public int getBadgeTextColor(RoundImageView roundImageView) {
            return 0xFFFFFFFF;
        }
    };

    /**
     * Stays zero-sized until the first onLayout call sets it to the view's width and height.
     */
    private final RectF bounds = new RectF();
    /**
     * Holds pixels after initPaints runs setRectRadius, even though the initial 6 is read as dp.
     */
    private float rectRadius = 6f;
    private final Paint layerPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    private float badgeRadius = 0f;
    private String badgeText = "";
    private final Paint badgePaint = new Paint();
    private IBadgePosition badgePosition = cornerBadgePosition;
    private IBadgeColor badgeColor = redBadgeColor;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        layerPaint.setAntiAlias(true);
        // With SRC_IN, the image layer keeps only pixels where the layer below is already opaque,
        // which clips the image to the rounded rectangle.
        layerPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        // Opaque white fills the rounded-rect mask; its alpha decides where the image may show.
        backgroundPaint.setColor(0xFFFFFFFF);

        setRectRadius(rectRadius); // 使用dp单位

        badgePaint.setAntiAlias(true);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        // Badge text is 10 dp tall in pixels.
        badgePaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setRectRadius(float radiusDp) {
        rectRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        bounds.set(0f, 0f, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Two layers are saved and both are restored here. The image layer is composited onto the
        // rounded-rect layer, which is then composited onto the canvas.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        // The mask is drawn into the first layer before the image layer is saved, so it is the
        // destination that SRC_IN tests against.
        canvas.drawRoundRect(bounds, rectRadius, rectRadius, backgroundPaint);
        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        // Both restores come before the badge, so the badge is drawn straight onto the canvas and
        // is not clipped by the rounded shape.
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
        // The default radius of 0 keeps the badge hidden until setBadgeRadius sets a positive
        // value.
        if (badgeRadius > 0) {
            float badgeX = badgePosition.getBadgeX(this);
            float badgeY = badgePosition.getBadgeY(this);
            badgePaint.setColor(badgeColor.getBadgeBackgroundColor(this));
            canvas.drawCircle(badgeX, badgeY, badgeRadius, badgePaint);

            if (badgeText != null && badgeText.length() > 0) {
                badgePaint.setColor(badgeColor.getBadgeTextColor(this));
                // The baseline comes from SundryUtil, given the badge paint and badgeY for both of
                // its y arguments, instead of drawing at badgeY directly.
                float baseline = SundryUtil.getTextBaseline(badgePaint, badgeY, badgeY);
                canvas.drawText(badgeText, badgeX, baseline, badgePaint);
            }
        }
    }

    public void setBadgeRadius(float radiusDp) {
        // For example, 5 dp at density 3 gives a 15 px radius.
        this.badgeRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBadgeText(String text) {
        this.badgeText = text;
        invalidate();
    }

    /**
     * Unlike the size and text setters, this does not invalidate, so the new strategy shows on the
     * next redraw; draw calls it without a null check.
     */
    public void setBadgePosition(IBadgePosition badgePosition) {
        this.badgePosition = badgePosition;
    }

    /**
     * Also applied only on the next redraw, and it must not be null because draw calls it
     * directly.
     */
    public void setBadgeColor(IBadgeColor badgeColor) {
        this.badgeColor = badgeColor;
    }

    /**
     * Each strategy receives the view, so it can read its size and badgeRadius when working out a
     * position.
     */
    public interface IBadgePosition {
        float getBadgeX(RoundImageView roundImageView);

        float getBadgeY(RoundImageView roundImageView);
    }

    public interface IBadgeColor {
        int getBadgeBackgroundColor(RoundImageView roundImageView);

        int getBadgeTextColor(RoundImageView roundImageView);
    }
}
