/*
 * A mid-size member tile. It uses the middle-window layout on TV and the small-window layout
 * elsewhere, then inflates its bottom stub. On refreshPadding it rebinds the base mute, lock and
 * priority indicator fields to small-window views and hides them. The video display rectangle is
 * showArea's bounds relative to this tile. On TV, each video layout also resizes showArea to the
 * surface's preferred size plus the available rectangle's size.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHConstants;

public class MHMemberMiddleScreenView extends MHMemberView {
    View showArea;
    LinearLayout bottomBg;

    public MHMemberMiddleScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        showArea = findViewById(R.id.theShowArea);
        bottomBg = (LinearLayout) findViewById(R.id.member_small_bottom_bg);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both layouts must contain viewStubSmall, because the stub is inflated without a null
        // check. Like any ViewStub, it inflates only once.
        if (MHConstants.isTv()) {
            inflater.inflate(R.layout.mx_conf_member_middlewindow_layout_new, this);
        } else {
            inflater.inflate(R.layout.mx_conf_member_smallwindow_layout_new, this);
        }
        ViewStub vsBottom = (ViewStub) findViewById(R.id.viewStubSmall);
        vsBottom.inflate();
    }

    @Override
    protected void refreshPadding() {
        super.refreshPadding();
        // Each indicator is hidden, rebound to its small-window view, and that view is hidden too,
        // leaving all four off after a refresh.
        if (confMuteIndicator != null) {
            confMuteIndicator.setVisibility(GONE);
        }
        confMuteIndicator = (ImageView) findViewById(R.id.member_muted_by_chairman);
        confMuteIndicator.setVisibility(GONE);
        if (muteMicIndicator != null) {
            muteMicIndicator.setVisibility(GONE);
        }
        muteMicIndicator = (ImageView) findViewById(R.id.member_mute_local);
        muteMicIndicator.setVisibility(GONE);
        if (lockIndicator != null) {
            lockIndicator.setVisibility(GONE);
        }
        lockIndicator = (ImageView) findViewById(R.id.member_locked);
        lockIndicator.setVisibility(GONE);

        if (priorityIndicator != null) {
            priorityIndicator.setVisibility(GONE);
        }
        priorityIndicator = (ImageView) findViewById(R.id.member_priority);
        priorityIndicator.setVisibility(GONE);
        showArea = findViewById(R.id.theShowArea);
        if (applyFloorIndicator != null) {
            // The small icon is applied only while the indicator reference is still set.
            applyFloorIndicator.setImageResource(R.drawable.mx_icon_small_apply_floor);
        }
    }

    @Override
    protected Rect getDisplayRect() {
        return WidgetUtil.getRectInParent(this, showArea, false);
    }

    @Override
    void layoutVideoWindow(int l, int t, int r, int b, Rect availableRect) {

        super.layoutVideoWindow(l, t, r, b, availableRect);

        if (MHConstants.isTv()) {
            // On TV the decoder view must be an MHTVSurfaceView, or this cast throws. If no
            // preferred rect is returned, showArea keeps its size. Example: a preferred 640x360
            // rect with an available rect 20 wide and 10 high sizes showArea to 660x370.
            Rect rect = ((MHTVSurfaceView) decoderView).getPreferWindowRect();

            if (rect != null) {
                WidgetUtil.setSize(showArea, rect.width() + availableRect.width(),
                        rect.height() + availableRect.height());
            }
        }
    }

}
