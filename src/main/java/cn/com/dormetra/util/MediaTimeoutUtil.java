/*
 * Shows a toast explaining why the user left a conference when it disconnects. One static watcher
 * does this, and callers attach it to or detach it from each conference. Both calls pass that same
 * instance, so removeWatcher detaches exactly what addWatcher attached.
 */
package cn.com.dormetra.util;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHMyself;
import com.telvilix.mhsdk.conf.MHWatch4Conf;

public class MediaTimeoutUtil {


    private static MHWatch4Conf.ConfWatcher watcher = new MHWatch4Conf.SimpleConfWatcher() {
        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONFERENCE_DISCONNECTED event) {
            IMHMyself myself = conference.getMyself();
            if (myself == null) return;

            // The checks run in order: a kick cause, then normal clearing, then a media-timeout
            // release, then a plain end. Any other cause shows nothing.
            String cause = myself.getCause();
            if (cause.startsWith("KICK_FROM_CONFER@")) {
                WidgetUtil.showToast("您已被请出会议");
            } else if (cause.equals("NORMAL_CLEARING")) {
                WidgetUtil.showToast("您已退出会议");
            } else if (conference.getReleaseCause() == IMHConference.ReleaseCause.MEDIA_TIMEOUT) {
                WidgetUtil.showToast("网络异常，已退出会议");
            } else if (conference.isEnded()) {
                WidgetUtil.showToast("会议结束，已退出会议");
            }
        }

    };

    public static void addWatcher(IMHConference conference) {
        if (conference != null) {
            conference.addConfWatcher(watcher);
        }
    }

    public static void removeWatcher(IMHConference conference) {
        if (conference != null) {
            conference.removeWatcher(watcher);
        }
    }

}
