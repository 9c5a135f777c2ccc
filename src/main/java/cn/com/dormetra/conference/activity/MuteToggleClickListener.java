/*
 * Forwards a click to the activity's toggleMute for the stored participant; both fields must be
 * set before the first click.
 */
package cn.com.dormetra.conference.activity;

import android.view.View;

import com.telvilix.mhsdk.conf.IMHParticipant;

class MuteToggleClickListener implements View.OnClickListener {
    LayoutDirectorBaseActivity activity;
    IMHParticipant participant;

    @Override
    public void onClick(View v) {
        activity.toggleMute(participant, v);
    }
}
