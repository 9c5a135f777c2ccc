/*
 * A small member tile with three layouts: a phone layout off TV, a director touchscreen layout on
 * TV when the runtime is both full screen and initialized, and the standard small-window layout
 * otherwise. refreshPadding rebinds the base indicator fields to small-window views and hides
 * them. The status text is rebound only off TV, and the priority indicator only on TV. The display
 * rectangle and the TV resizing of showArea work as in MHMemberMiddleScreenView.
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
import android.widget.TextView;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.MHTVSurfaceView;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

public class MHMemberSmallScreenView extends MHMemberView {
    View showArea;
    LinearLayout bottomBg;

    public MHMemberSmallScreenView(Context context, AttributeSet attrs) {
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
        if (!MHConstants.isTv()) {
            inflater.inflate(R.layout.mx_conf_member_smallwindow_phone_layout_new, this);
        } else if (MHAppRuntimeInfo.isFullScreen() && MHAppRuntimeInfo.isInitialized()) {
            inflater.inflate(R.layout.mx_conf_member_smallwindow_touchscreen_for_director_layout_new, this);
        } else {
            inflater.inflate(R.layout.mx_conf_member_smallwindow_layout_new, this);
        }
        // Every one of the three layouts must contain viewStubSmall, because the stub is inflated
        // without a null check and can inflate only once.
        ViewStub vsBottom = (ViewStub) findViewById(R.id.viewStubSmall);
        vsBottom.inflate();
    }

    @Override
    protected void refreshPadding() {
        super.refreshPadding();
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
        // Off TV, the status text moves to the small view and starts hidden. On TV, statusText
        // keeps its earlier view.
        if (!MHConstants.isTv()) {
            if (statusText != null) {
                statusText.setVisibility(GONE);
            }
            statusText = (TextView) findViewById(R.id.tvVideoState_small);
            statusText.setVisibility(GONE);
        }
        if (lockIndicator != null) {
            lockIndicator.setVisibility(GONE);
        }
        lockIndicator = (ImageView) findViewById(R.id.member_locked);
        lockIndicator.setVisibility(GONE);

        if (priorityIndicator != null) {
            priorityIndicator.setVisibility(GONE);
        }
        // Off TV, the old priority view is hidden but the field is not rebound.
        if (MHConstants.isTv()) {
            priorityIndicator = (ImageView) findViewById(R.id.member_priority);
            priorityIndicator.setVisibility(GONE);
        }
        showArea = findViewById(R.id.theShowArea);
        // The small icon is applied only while the indicator reference is still set.
        if (applyFloorIndicator != null) {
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
            // On TV the decoder view must be an MHTVSurfaceView, or this cast throws. Example: a
            // preferred 320x180 rect with an available rect 16 wide and 8 high sizes showArea to
            // 336x188; a null rect leaves showArea unchanged.
            Rect rect = ((MHTVSurfaceView) decoderView).getPreferWindowRect();

            if (rect != null) {
                WidgetUtil.setSize(showArea, rect.width() + availableRect.width(),
                        rect.height() + availableRect.height());
            }
        }
    }

}
