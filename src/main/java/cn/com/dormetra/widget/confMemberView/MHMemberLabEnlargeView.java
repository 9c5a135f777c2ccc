/*
 * A variant of the enlarged member tile with zero padding. The bottom info, chairman label and
 * video-off indicator are all hidden, and the member's display name appears in the name label. Its
 * updateContent replaces the parent's without calling it.
 */
package cn.com.dormetra.widget.confMemberView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvilix.mhapp.R;

public class MHMemberLabEnlargeView extends MHMemberEnlargeView {

    public MHMemberLabEnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void refreshPadding(){
        paddingWidth = 0;
        topContainer.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
        updateContent();
    }

    @Override
    protected void updateContent() {
        if (bottomInfoContainer != null) {
            bottomInfoContainer.setVisibility(GONE);
        }
        if (applyFloorIndicator != null) {
            applyFloorIndicator.setVisibility(GONE);
            applyFloorIndicator = null;
        }
        if (statusText != null) {
            statusText.setVisibility(GONE);
        }
        statusText = (TextView) findViewById(R.id.tvVideoState_fullscreen);
        if (chairmanLabel != null) {
            chairmanLabel.setVisibility(GONE);
        }
        chairmanLabel = (TextView) findViewById(R.id.tvChairmanTopRight);
        // The label is rebound and then hidden at once, so this variant does not show the chairman
        // label after a refresh.
        chairmanLabel.setVisibility(GONE);
        videoOffIndicator.setImageResource(R.drawable.mx_icon_conf_member_video_off_indicator_full);
        videoOffIndicator.setVisibility(GONE);
        fullScreenLayout.setVisibility(GONE);
        // The name is filled only when both the name view and the view model exist. Otherwise the
        // label keeps its earlier text and visibility.
        if(memberNameText!=null&&viewModel!=null){
            memberNameText.setText(viewModel.getDisplayName());
            memberNameText.setVisibility(VISIBLE);
        }
    }
}
