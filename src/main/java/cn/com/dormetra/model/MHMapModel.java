/*
 * Holds a group, a conference and a zoom level for a map view, and turns each member added,
 * removed or updated callback of the group into a MessageEventNotify on the default EventBus. The
 * watcher is attached in the constructor only when the group is found, and removeWatchers detaches
 * it.
 */
package cn.com.dormetra.model;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHWatch4Group;

import org.greenrobot.eventbus.EventBus;

public class MHMapModel {
    private IMHConference conference;
    private MHIGroup group;
    private int zoomLevel;

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Group and conference are looked up by id and may be null; with no group, no watcher is
     * attached and no events are posted.
     */
    public MHMapModel(String groupId,String confId,int zoomLevel) {
        this.zoomLevel = zoomLevel;
        group = GroupUtil.findGroup(groupId);
        conference = MHCore.getInstance().getConferenceService().getConference(confId);
        if (group != null) group.addGroupWatcher(groupWatcher);
    }

    public MHIGroup getGroup() {
        return group;
    }

    public IMHConference getConference() {
        return conference;
    }

    private MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {
        @Override
        public void onMemberAdded(MHIGroup group, MHWatch4Group.CachedMembers.Added data) {
            EventBus.getDefault().post(new MessageEventNotify());
        }

        @Override
        public void onMemberRemoved(MHIGroup group, MHWatch4Group.CachedMembers.Removed data) {
            EventBus.getDefault().post(new MessageEventNotify());
        }

        @Override
        public void onMemberUpdated(MHIGroup group, MHWatch4Group.CachedMembers.Updated data) {
            EventBus.getDefault().post(new MessageEventNotify());
        }

    };

    /**
     * 停止关注群组
     */
    public void removeWatchers() {
        groupWatcher.removeAll();
    }

    /**
     * An inner class without data; it only signals that group membership changed.
     */
    public class MessageEventNotify {
    }
}
