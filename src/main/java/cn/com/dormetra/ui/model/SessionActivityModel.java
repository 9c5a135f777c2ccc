/*
 * Contract for the model behind a session screen. It opens and attaches the session's group,
 * submits records through a result callback, reports whether the user is in the session's
 * conference, and starts and stops proximity sensing. It also has a release step for when the
 * screen is done. The nested classes are the EventBus messages the implementation posts, for
 * example a finish request with an optional message, a session refresh carrying the model and
 * conference, and a group conference status.
 */
package cn.com.dormetra.ui.model;

import cn.com.dormetra.ui.fragment.SessionImFragment;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.util.MHOperationCallback;

public interface SessionActivityModel {

    void openGroup();

    void attachOpenGroup(MHOperationCallback.SimpleCallback callback);

    void addCounselingRecord(String mobile, String topic, String detail, AddRecordResult callback);

    void addRecordDetailed(String mobile, String category, String topic, String detail, String type,
                           String duration, String endtime, AddRecordResult callback);

    IMHConference getCurrentConference();

    void updateCounselingRecord(String mobile, String topic, String detail, AddRecordResult callback);

    /**
     * Result of a record submission: onSuccess receives the operation number and an extra string,
     * and onFailure carries no detail.
     */
    interface AddRecordResult {
        void onSuccess(String opNumber, String ext);

        void onFailure();
    }

    void pushSessionUpdate();

    boolean isSessionInConference();

    SessionImFragment.SessionImListener.InConfStatus getInConfStatus();

    void queryConferenceId();

    void startProximityMonitor();

    void stopProximityMonitor();

    void release();

    void refreshConference();

    void leaveGroup();

    class MessageEventMySelfInConfChanged {
    }

    class MessageEventFinishActivity {
        private String message;

        MessageEventFinishActivity() {
        }

        MessageEventFinishActivity(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }


    class MessageEventRefreshSession {
        public final SessionActivityModel model;
        public final IMHConference conference;

        MessageEventRefreshSession(SessionActivityModel model, IMHConference conference) {
            this.model = model;
            this.conference = conference;
        }
    }

    class MessageEventRefreshInviteAppBar {
    }

    class MessageEventGroupConferenceStatus {
        public final String groupId;
        /**
         * The implementation posts null here when the group's conference ends and the conference
         * id when it starts.
         */
        public final String conferenceId;

        MessageEventGroupConferenceStatus(String groupId, String conferenceId) {
            this.groupId = groupId;
            this.conferenceId = conferenceId;
        }
    }
}
