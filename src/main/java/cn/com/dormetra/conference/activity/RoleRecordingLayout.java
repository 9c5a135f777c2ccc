/*
 * Builds one RoleSomeone role per participant, in list order, and stops once the role count
 * reaches the layout's window count; the parent then arranges the participants with those roles.
 * For example, five participants in a four-window layout give four roles.
 */
package cn.com.dormetra.conference.activity;

import cn.com.dormetra.director.ConfLayoutRole;
import cn.com.dormetra.director.ConfLayoutWithRole;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;

import java.util.List;

class RoleRecordingLayout extends ConfLayoutWithRole.LayoutByType {

    @Override
    public List<IMHParticipant> arrange(IMHConference conference, List<IMHParticipant> sink) {
        roles.clear();
        for (IMHParticipant p : sink) {
            roles.add(new ConfLayoutRole.RoleSomeone(p));
            if (roles.size() >= getLayoutType().getWinCount()) break;
        }
        return super.arrange(conference, sink);
    }

    protected RoleRecordingLayout() {
        super(null, null);
    }
}
