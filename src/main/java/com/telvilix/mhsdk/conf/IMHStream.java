/*
 * Gives every stream a link to the participant it belongs to and to its quality status.
 * InvalidStream is a read-only record of one event for a stream.
 */
package com.telvilix.mhsdk.conf;

import com.telvilix.mhsdk.watch.IMHWatchable;

public interface IMHStream extends IMHWatchable {
    IMHParticipant getMemberAttachTo();
    IMHQosStatus getQosStatus_2();

    /**
     * All six fields are private and set only in the package-private constructor. An instance
     * therefore cannot change after creation, and only this package can build one.
     */
    class InvalidStream {
        private String confId;
        private String userId;
        private int memberId;
        private int eventMid;
        private int eventLabel;
        private int eventLevel;

        InvalidStream(String confId, String userId, int memberId, int eventMid, int eventLabel, int eventLevel) {
            this.confId = confId;
            this.userId = userId;
            this.memberId = memberId;
            this.eventMid = eventMid;
            this.eventLabel = eventLabel;
            this.eventLevel = eventLevel;
        }

        public String getConfId() {
            return confId;
        }

        public String getUserId() {
            return userId;
        }

        public int getMemberId() {
            return memberId;
        }

        public int getEventMid() {
            return eventMid;
        }

        public int getEventLabel() {
            return eventLabel;
        }

        public int getEventLevel() {
            return eventLevel;
        }
    }
}
