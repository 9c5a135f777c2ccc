/*
 * Shows a member's full-screen content as PPT-only video: the mute, video-off and avatar displays
 * are suppressed, and the surface is shown only while the video stream is running and the member
 * is in the conference.
 */
package com.telvilix.mhapp.conference.controller;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dormetra.widget.confMemberView.MHMemberFullScreenView;

import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.IMHVideoStream;

public class MHMemberPPTView extends MHMemberFullScreenView {

    /**
     * In the layout editor the indicator setup is skipped; at run time both indicators start
     * hidden if they exist.
     */
    public MHMemberPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        if (confMuteIndicator != null) {
            confMuteIndicator.setVisibility(GONE);
        }
        if (videoOffIndicator != null) {
            videoOffIndicator.setVisibility(GONE);
        }
    }

    @Override
    protected void updateSurfaceVisibility() {
        //仅在视频流运行且成员在会议中时显示画面
        if (viewModel != null
                && viewModel.getVideoStatus() == IMHVideoStream.Status.RUNNING
                && viewModel.getCallStatus() == IMHParticipant.CallStatus.IN_CONF) {

            showSurfaceView(true);
        } else {
            showSurfaceView(false);
        }
    }

    /**
     * Drops the no-camera and no-video-ability statuses so neither is ever shown automatically.
     */
    @Override
    protected void removeAutoShowStatuses() {
        showStatuses.remove(NO_CAMERA);
        showStatuses.remove(NO_VIDEO_ABILITY);
    }

    @Override
    protected void updateTalkingIcon() {
        //不显示音频静音
        if (confMuteIndicator != null) {
            confMuteIndicator.setVisibility(GONE);
        }
    }

    @Override
    protected void updateAvatar() {

        //不显示头像
        avatarView.setImageBitmap(null);
    }

    /**
     * The parent's update runs first, and the indicator is hidden afterwards so the parent's
     * result never shows.
     */
    @Override
    protected void updateVideoOffIndicator() {
        super.updateVideoOffIndicator();
        //不显示视频静音
        videoOffIndicator.setVisibility(GONE);
    }
}
