package cn.com.dormetra.director;

import android.support.annotation.Nullable;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;

import java.util.Iterator;
import java.util.List;

/**
 * One window of a role layout: the role says which member of the conference goes there.
 */
public abstract class ConfLayoutRole {

    /**
     * Takes this role's member out of sink, so the next roles do not pick it again; null leaves
     * the window empty.
     */
    @Nullable
    abstract IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink);

    /**
     * A PPT role shows the member's shared screen instead of the camera.
     */
    boolean isPpt() {
        return false;
    }

    static IMHParticipant take(List<IMHParticipant> sink, @Nullable IMHParticipant participant) {
        // Null when the member is absent or already taken by an earlier role, so no member fills
        // two windows through take.
        if (participant == null || !sink.remove(participant)) return null;
        return participant;
    }

    /** 主讲 */
    static final ConfLayoutRole LECTURER = new ConfLayoutRole() {
        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            return take(sink, conference.getLecturer(true));
        }
    };

    /** 主讲的屏幕共享 */
    static final ConfLayoutRole PPT = new ConfLayoutRole() {
        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            IMHParticipant shower = conference.getPptShower();
            // The shower stays in sink, so the same member can also fill a camera window.
            // PIP_PPT_LECTURER can show one lecturer's screen and camera.
            return shower != null && sink.contains(shower) ? shower : null;
        }

        @Override
        boolean isPpt() {
            return true;
        }
    };

    /** 被点名发言 */
    static final ConfLayoutRole TAKE_ATTENDANCE = new ConfLayoutRole() {
        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            return take(sink, conference.getTakeAttendance());
        }
    };

    /** 申请发言的第一位 */
    static final ConfLayoutRole QUESTIONER = new ConfLayoutRole() {
        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            // The first member in sink order who applied for the floor.
            for (IMHParticipant p : sink) {
                // Removing during the loop is fine because the method returns at once.
                if (p != null && conference.isAppliedFloor(p)) return take(sink, p);
            }
            return null;
        }
    };

    /** 自己（主课堂） */
    static final ConfLayoutRole MYSELF = new ConfLayoutRole() {
        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            for (IMHParticipant p : sink) {
                if (p != null && p.isMyself()) return take(sink, p);
            }
            return null;
        }
    };

    /** 其余入会成员中的下一位 */
    static final ConfLayoutRole NEXT = new ConfLayoutRole() {
        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            Iterator<IMHParticipant> iterator = sink.iterator();
            while (iterator.hasNext()) {
                IMHParticipant p = iterator.next();
                // Members not in the conference are skipped and stay in sink.
                if (p != null && p.isInConf()) {
                    iterator.remove();
                    return p;
                }
            }
            return null;
        }
    };

    /**
     * A fixed member, whether or not it is in the conference.
     */
    public static class RoleSomeone extends ConfLayoutRole {
        private final IMHParticipant participant;

        public RoleSomeone(IMHParticipant participant) {
            this.participant = participant;
        }

        @Override
        IMHParticipant pick(IMHConference conference, List<IMHParticipant> sink) {
            // Always returns its member, even one absent from sink or not in the conference.
            // Removal keeps NEXT from repeating it.
            sink.remove(participant);
            return participant;
        }
    }
}
