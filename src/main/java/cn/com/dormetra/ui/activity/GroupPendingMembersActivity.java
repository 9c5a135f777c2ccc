/*
 * Shows the people waiting on a group in two sorted sections: contacts named in the group's
 * applications who are neither members nor pending members, awaiting approval, and the group's
 * pending invitees, awaiting their own confirmation. initLayout resolves the group from the
 * groupid extra, builds a PendingAdapter and registers two watchers. Any application or group
 * event replaces the adapter with a freshly built one, and onDestroy unregisters both watchers.
 * Tapping a contact opens its details, and the adapter's approve callback sends a single approval
 * through GroupInviteApplicationActivity.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.pinyin.PinyinComparator;
import cn.com.dormetra.ui.adapter.GroupPendingMemberAdapter;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHWatch4Group;
import com.telvilix.mhsdk.group.MHWatch4RealnameGroupApplication;
import com.telvilix.mhsdk.group.RealnameGroupApplication;
import com.telvilix.mhsdk.group.RealnameGroupInviteEvent;
import com.telvilix.mhsdk.watch.WatchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class GroupPendingMembersActivity extends BaseActivity implements GroupPendingMemberAdapter.IEventListener {
    MHIGroup group;
    ListView listView;

    PendingAdapter pendingAdapter;

    @Override
    public void initLayout() {
        super.initLayout();

        listView = (ListView)findViewById(R.id.lv_list);

        group = GroupUtil.findGroup(getIntent().getStringExtra("groupid"));
        // With no group the activity shows a deleted-meeting toast and finishes before any adapter
        // or watcher exists, so group stays null and onDestroy skips the removal.
        if (group == null) {
            WidgetUtil.showToast("会议已被删除");
            finish();
            return;
        }

        this.getActionBar().setTitle("待批准/待确认成员");

        pendingAdapter = new PendingAdapter();

        listView.setAdapter(pendingAdapter);

        // Each watcher added here is removed in onDestroy by passing the same object, which is why
        // both are held in fields.
        group.addRealnameGroupApplicationWatcher(applicationWatcher);
        group.addGroupWatcher(groupWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (group != null) {
            group.removeWatcher(applicationWatcher);
            group.removeWatcher(groupWatcher);
        }
    }

    @Override
    public int getResID(){
        return R.layout.activity_list;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // section headers are not clickable
            if (pendingAdapter.isSectionHeader(position))
                return;

            Intent intent = new Intent(GroupPendingMembersActivity.this, ContactDetailActivity.class);
            // Non-header rows are expected to hold MHIContact items, so this cast depends on the
            // adapter returning the contact at that position.
            intent.putExtra("contact_id", ((MHIContact)listView.getItemAtPosition(position)).getId());
            startActivity(intent);
        }
    };

    @Override
    public void setListener(Activity activity) {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClickApprove(MHIContact contact) {
        // The set holds one event with rejected set to false, and -1 is passed to approveInvitees
        // as it stands.
        HashSet<RealnameGroupInviteEvent> events = new HashSet<>();

        RealnameGroupInviteEvent event = new RealnameGroupInviteEvent(contact);
        event.setRejected(false);

        events.add(event);

        GroupInviteApplicationActivity.approveInvitees(group, events, this, -1);
    }

    MHWatch4RealnameGroupApplication.RealnameGroupApplicationWatcher applicationWatcher = new MHWatch4RealnameGroupApplication.SimpleRealnameGroupApplicationWatcher() {
        @Override
        public boolean filterEvent(RealnameGroupApplication application, WatchEvent event) {
            // Any application or group change rebuilds the adapter, so the lists built in the
            // adapter constructor are taken again from the group.
            pendingAdapter = new PendingAdapter();
            listView.setAdapter(pendingAdapter);
            return true;
        }
    };

    MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {
        @Override
        public boolean filterGroupEvent(MHIGroup group, WatchEvent event) {
            // This is the same full rebuild as the application watcher, so a membership change
            // moves contacts between sections or off the list.
            pendingAdapter = new PendingAdapter();
            listView.setAdapter(pendingAdapter);
            return true;
        }
    };

    public class PendingAdapter extends GroupPendingMemberAdapter {
        public PendingAdapter() {
            super(group, GroupPendingMembersActivity.this);

            ArrayList<MHIContact> contactList;
            contactList = new ArrayList<>();
            // getApplications is called with true, and the same list is later stored on the
            // adapter's applications field.
            final List<RealnameGroupApplication> applicationList = group.getApplications(true);
            for (RealnameGroupApplication application : applicationList)
            {
                for (RealnameGroupInviteEvent inviteEvent : application.getInvitees()) {
                    MHIContact contact = inviteEvent.getContact();

                    // Invitees already in the group or already pending are skipped; nothing here
                    // removes repeats, so a contact listed in two applications appears twice.
                    if (group.isMember(contact))
                        continue;

                    if (group.isPendingMember(contact))
                        continue;

                    contactList.add(contact);
                }
            }

            Collections.sort(contactList, new PinyinComparator());

            // addSection returns the header position that each following addItem attaches its row
            // to. The count in the title is taken after filtering, so 3 applicants, one of them
            // already a member, reads 2.
            int headerPos = addSection(String.format("待审批（%d人）", contactList.size()));
            for (MHIContact contact : contactList)
                addItem(headerPos, contact);

            // The list is reused for the second section, so it must be cleared first or the
            // approval rows would repeat under it.
            contactList.clear();
            for (MHIContact contact : group.getPendingInvitees(9999))
                contactList.add(contact);

            this.applications = applicationList;
            headerPos = addSection(String.format("待对方确认（%d人）", contactList.size()));
            Collections.sort(contactList, new PinyinComparator());
            for (MHIContact contact : contactList)
                addItem(headerPos, contact);
        }
    }

}
