/*
 * Records the current conference in app preferences and clears that record when the conference
 * ends. Two separate sets of preference values are kept. The conference and group ids are written
 * by saveConference and cleared by clearConference. A set of detail strings plus a guide flag is
 * written by saveConferenceDetails and cleared by clearConferenceDetails. The confWatcher field
 * reacts to conference events, saving ids on connect while recording and clearing them on
 * disconnect.
 */
package cn.com.dormetra.util;

import android.support.annotation.NonNull;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.MHWatch4Conf;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.MxLog;

public  abstract class RestoreConfCommonUtil {
    /**
     * Declares no members, so an instance carries no data beyond its type.
     */
    public static class MessageRestorableConfDetected {
    }


    /**
     * 保存一个冲突会议
     */
    public void saveConference(IMHConference conference) {
        MxLog.debugObjects(conference);
        // A null conference clears the saved ids rather than leaving the previous ids in place.
        if (conference == null) {
            clearConference();
            return;
        }
        MHAppPreference.getInstance().lastConferenceId.set(conference.getId());
        MHAppPreference.getInstance().lastConferenceGroupId.set(conference.getGroupId());
    }

    /**
     * 清除保存的会议
     */
    protected void clearConference() {
        // Empty strings are written as the cleared state; clearing these ids leaves the saved
        // details untouched.
        MxLog.debugObjects();
        MHAppPreference.getInstance().lastConferenceGroupId.set("");
        MHAppPreference.getInstance().lastConferenceId.set("");

    }

    private MHWatch4Conf.ConfWatcher confWatcher = new MHWatch4Conf.SimpleConfWatcher() {

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONFERENCE_DISCONNECTED event
        ) {
            //媒体超时，视为暂未离会
            if (conference.getReleaseCause() != IMHConference.ReleaseCause.MEDIA_TIMEOUT) {
                clearConference();
            }
        }

        @Override
        public void onEvent(@NonNull IMHConference conference, @NonNull MHWatch4Conf.CONFERENCE_CONNECTED event
        ) {
            // Ids are saved on connect only while runtime info reports recording; otherwise the
            // earlier saved ids stay as they were.
            if (MHAppRuntimeInfo.isRecording()) {
                saveConference(conference);
            }
        }

    };

    /**
     * 保存一个冲突会议
     */
    public void saveConferenceDetails(IMHConference conference,
                                      String isLiving,
                                      String isRecording,
                                      String recordStyle,
                                      String bussinessId,
                                      String courseId,
                                      String conferenceId,
                                      String coverInfoJson,
                                      String recordScreen,
                                      String speakStyle,
                                      boolean isGuide
    ) {
        MxLog.debugObjects(conference);
        // The conference is used only for logging and this null check; every stored value comes
        // from the other parameters, and a null conference clears the details instead.
        if (conference == null) {
            clearConferenceDetails();
            return;
        }
        MHAppPreference.getInstance().lastConferenceIsLiving.set(isLiving);
        MHAppPreference.getInstance().lastConferenceIsRecording.set(isRecording);
        MHAppPreference.getInstance().lastConferenceRecordStyle.set(recordStyle);
        MHAppPreference.getInstance().lastConferenceBussinessId.set(bussinessId);
        MHAppPreference.getInstance().lastConferenceCourseId.set(courseId);
        MHAppPreference.getInstance().lastConferenceConferenceId.set(conferenceId);
        MHAppPreference.getInstance().lastConferenceCoverInfoJson.set(coverInfoJson);
        MHAppPreference.getInstance().lastConferenceRecordScreen.set(recordScreen);
        MHAppPreference.getInstance().lastConferenceSpeakStyle.set(speakStyle);
        // The caller passes the conference's own guide flag as isGuide.
        MHAppPreference.getInstance().lastConferenceIsGuide.set(isGuide);
    }

    /**
     * 清除保存的会议
     */
    public void clearConferenceDetails() {
        MxLog.debugObjects();
        MHAppPreference.getInstance().lastConferenceIsLiving.set("");
        MHAppPreference.getInstance().lastConferenceIsRecording.set("");
        MHAppPreference.getInstance().lastConferenceRecordStyle.set("");
        MHAppPreference.getInstance().lastConferenceBussinessId.set("");
        MHAppPreference.getInstance().lastConferenceCourseId.set("");
        MHAppPreference.getInstance().lastConferenceConferenceId.set("");
        MHAppPreference.getInstance().lastConferenceCoverInfoJson.set("");
        MHAppPreference.getInstance().lastConferenceRecordScreen.set("");
        MHAppPreference.getInstance().lastConferenceSpeakStyle.set("");
        // The guide flag is a boolean preference, so false rather than an empty string marks it
        // cleared.
        MHAppPreference.getInstance().lastConferenceIsGuide.set(false);
    }
}
