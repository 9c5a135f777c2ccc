/*
 * Provides a translucent surface view that serves as a decoder view and passes layout events to
 * registered listeners. Real layouts pass real bounds; parent layouts and preferred-rect changes
 * send -1 coordinates, with changed false and true respectively. adjustDecoderViewRect shifts a
 * rect by the stored offsets, can move odd left and top values to even ones, and clamps edges that
 * started on screen.
 */
package com.telvilix.mhsdk.conf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashSet;
import java.util.Set;

public class MHTVSurfaceView extends SurfaceView implements MHStreamDescription.DecoderView{

    /**
     * A HashSet holds each listener once and calls them in no guaranteed order.
     */
    Set<OnLayoutListener> layoutListeners = new HashSet<>();

    interface OnLayoutListener {
        void onSurfaceLayout(boolean changed, int left, int top, int right, int bottom);
    }

    public MHTVSurfaceView(Context context) {
        super(context);
        configureSurface();
    }

    public MHTVSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSurface();
    }

    public MHTVSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSurface();
    }

    /**
     * Every constructor calls this, so each instance gets a translucent surface format.
     */
    void configureSurface() {
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public String toString() {
        return "SV@" + Integer.toHexString(hashCode());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (layoutListeners != null) {
            for (OnLayoutListener l : layoutListeners)
                l.onSurfaceLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Coordinates of -1 with changed false tell listeners that no real bounds come with the call.
     */
    public void onParentLayout() {
        if (layoutListeners != null) {
            for (OnLayoutListener l : layoutListeners)
                l.onSurfaceLayout(false, -1, -1, -1, -1);
        }
    }

    public void registerOnLayoutListener(OnLayoutListener listener) {
        layoutListeners.add(listener);
    }

    public void unregisterOnLayoutListener(OnLayoutListener listener) {
        layoutListeners.remove(listener);
    }

    private Rect preferWindowRect = null;

    /**
     * Returns a copy so callers cannot change the stored rect; null when unset.
     */
    public Rect getPreferWindowRect() {
        return preferWindowRect == null ? null : new Rect(preferWindowRect);
    }

    /**
     * Stores a copy of the rect, or clears it on null, then notifies listeners with changed true.
     */
    public void setPreferWindowRect (Rect rect) {
        MxLog.debugObjects(rect);
        if (rect == null)
            preferWindowRect = null;
        else if (preferWindowRect == null)
            preferWindowRect = new Rect(rect);
        else
            preferWindowRect.set(rect);

        if (layoutListeners != null) {
            for (OnLayoutListener l : layoutListeners)
                l.onSurfaceLayout(true, -1, -1, -1, -1);
        }
    }

    private Boolean positiveAlignStart = null;
    private int decoderOffsetLeft = 0;
    private int decoderOffsetTop = 0;
    private int decoderOffsetRight = 0;
    private int decoderOffsetBottom = 0;

    /**
     * A null positiveAlignStart turns off even alignment; offsets are added as given.
     */
    public void setDecoderOffset(Boolean positiveAlignStart, int left, int top, int right, int bottom) {
        this.positiveAlignStart = positiveAlignStart;
        this.decoderOffsetLeft = left;
        this.decoderOffsetTop = top;
        this.decoderOffsetRight = right;
        this.decoderOffsetBottom = bottom;
    }

    /**
     * A rect the size of the screen comes back as the same object, whatever its position.
     * Otherwise a copy is shifted, and with alignment on (101,51) becomes (102,52) for true or
     * (100,50) for false; right and bottom are never aligned.
     */
    public Rect adjustDecoderViewRect(Rect rect) {
        if (rect == null)
            return null;
        int maxWidth = MHAppRuntimeInfo.getScreenRect().width();
        int maxHeight = MHAppRuntimeInfo.getScreenRect().height();
        if (rect.width() == maxWidth && rect.height() == maxHeight)
            return rect;

        Rect output = new Rect(rect);

        output.left += decoderOffsetLeft;
        output.top += decoderOffsetTop;
        output.right += decoderOffsetRight;
        output.bottom += decoderOffsetBottom;

        // move odd left/top coordinates onto even ones in the chosen direction
        if (positiveAlignStart != null) {
            int offset = positiveAlignStart ? 1 : -1;
            output.left += (output.left % 2) == 0 ? 0 : offset;
            output.top += (output.top % 2)== 0 ? 0 : offset;
        }

        // Clamps only edges that were on screen before the offset, so left 0 with offset -4
        // returns to 0, while an edge already off screen keeps its shift.
        if (output.left < 0 && rect.left >= 0)
            output.left = 0;
        if (output.top < 0 && rect.top >= 0)
            output.top = 0;

        if (output.right > maxWidth && rect.right <= maxWidth)
            output.right = maxWidth;
        if (output.bottom > maxHeight && rect.bottom <= maxHeight)
            output.bottom = maxHeight;

        return output;
    }
}
