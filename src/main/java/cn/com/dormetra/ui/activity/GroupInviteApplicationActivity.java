/*
 * Reviews one pending join application of a real-name group. It finds the application from the
 * "groupid" and "applicationid" extras and lists its invitees, all ticked at first. On "批准" each
 * unticked invitee is marked rejected, and the whole set goes through approveInvitees.
 * approveInvitees is static so other screens can send the same request; it shows progress only for
 * a BaseActivity, and on success it sets the given result code and finishes that activity.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.RealnameGroupApplication;
import com.telvilix.mhsdk.group.RealnameGroupInviteEvent;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实名群的一条入群申请(extra "groupid"、"applicationid")：列出被邀请人，勾选的批准、未勾选的拒绝
 */
public class GroupInviteApplicationActivity extends BaseActivity {

    MHIGroup group;
    RealnameGroupApplication application;
    ListView listView;

    /**
     * 批准(或按各事件的rejected拒绝)这些被邀请人；成功后以resultCode关闭activity
     */
    public static void approveInvitees(MHIGroup group, Set<RealnameGroupInviteEvent> invitees, final Activity activity, final int resultCode) {
        // A plain Activity still works; it just gets no progress dialog or status text.
        final BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.getProgressHandler().show("操作中，请稍候...");
        }
        // One request carries every invitee, approved or rejected; each event's rejected flag
        // holds the decision for that invitee.
        GroupUtil.getGroupService().inviteMembers(group, ContactUtil.getMyContact(), invitees, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                if (baseActivity != null) {
                    baseActivity.getProgressHandler().dismiss("操作成功");
                }
                // Reached only when the service reports success, so the caller gets resultCode and
                // this screen closes only then.
                activity.setResult(resultCode);
                activity.finish();
            }

            @Override
            protected void onFailureCode(int failureCode) {
                // On failure the screen stays open with the ticks as the user left them.
                if (baseActivity != null) {
                    baseActivity.getProgressHandler().dismiss("操作失败，请重试");
                }
            }
        });
    }

    @Override
    public int getResID() {
        return R.layout.activity_list;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        listView = (ListView) findViewById(R.id.lv_list);
        group = GroupUtil.findGroup(getIntent().getStringExtra("groupid"));
        // A missing extra gives -1, which is compared like any other id.
        int applicationId = getIntent().getIntExtra("applicationid", -1);
        if (group != null) {
            // The loop does not stop at a match, so if two applications share the id the last one
            // wins; an unknown group leaves application null.
            for (RealnameGroupApplication app : group.getApplications(false)) {
                if (app.getId() == applicationId) {
                    application = app;
                }
            }
        }
        // Covers both an unknown group and an application that is no longer listed.
        if (application == null) {
            WidgetUtil.showToast("申请已失效");
            finish();
            return;
        }
        getActionBar().setTitle(application.getContact().getDisplayName() + "邀请入群");

        List<String> names = new ArrayList<>();
        // names follows getInvitees order, so list row i is invitee i; the approve step relies on
        // this.
        for (RealnameGroupInviteEvent event : application.getInvitees()) {
            names.add(event.getContact().getDisplayName());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Every invitee starts ticked, so pressing approve without changes approves all of them.
        for (int i = 0; i < names.size(); i++) {
            listView.setItemChecked(i, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "批准").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            HashSet<RealnameGroupInviteEvent> events = new HashSet<>();
            List<RealnameGroupInviteEvent> invitees = application.getInvitees();
            for (int i = 0; i < invitees.size(); i++) {
                // Example: three invitees with the second one unticked get rejected flags false,
                // true, false, and all three events are sent.
                invitees.get(i).setRejected(!listView.isItemChecked(i));
                events.add(invitees.get(i));
            }
            approveInvitees(group, events, this, RESULT_OK);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
