/*
 * An enlarged member tile built on the full-screen member view. It uses zero padding and moves the
 * status and chairman fields onto the full-screen views. Its refreshPadding does not call the
 * parent's version, so the parent's indicator rebinding does not happen here; updateContent does
 * this class's setup instead.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvilix.mhapp.R;

public class MHMemberEnlargeView extends MHMemberFullScreenView {

    public MHMemberEnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void refreshPadding(){
        paddingWidth = 0;
        topContainer.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
        updateContent();
    }

    protected void updateContent() {
        if (bottomInfoContainer != null) {
            bottomInfoContainer.setVisibility(VISIBLE);
        }
        if (applyFloorIndicator != null) {
            applyFloorIndicator.setVisibility(GONE);
            applyFloorIndicator = null;
        }
        if (statusText != null) {
            statusText.setVisibility(GONE);
        }
        // The previous status view is hidden before the field moves to the full-screen one, so the
        // old view does not stay up.
        statusText = (TextView) findViewById(R.id.tvVideoState_fullscreen);
        if (chairmanLabel != null) {
            chairmanLabel.setVisibility(GONE);
        }
        chairmanLabel = (TextView) findViewById(R.id.tvChairmanTopRight);
        videoOffIndicator.setImageResource(R.drawable.mx_icon_conf_member_video_off_indicator_full);
        fullScreenLayout.setVisibility(GONE);

    }
}
