/*
 * Shows the management screen for the group whose id comes in the "groupid" extra and lets the
 * user pick one member to be owner, main classroom or main lecturer. initLayout looks the group up
 * and fills the views. setListener then wires the rows, and it returns early when group was not
 * set by initLayout. Each pick row starts PickContactActivity for a result with its own request
 * code. onActivityResult maps that code to a server field key and sends the first selected id
 * through the group service; on success it updates the matching name view or, for an owner
 * transfer, closes the screen.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.Constants;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.util.MHOperationCallback;

/**
 * 群管理(extra "groupid")：待批准/待确认成员、转让群主、设置主课堂与主讲人；分享号与开会权限的开关显示当前状态
 */
public class GroupManageActivity extends BaseActivity {

    /**
     * Request codes for the three pick screens; onActivityResult uses them to choose which group
     * field is set and ignores any other code.
     */
    private static final int REQUEST_TRANSFER_OWNER = 1;
    private static final int REQUEST_MAIN_CLASS = 2;
    private static final int REQUEST_MAIN_LECTURE = 3;

    CheckBox switchOpenShareid;
    CheckBox switchOpenConfAuthority;
    View layoutPendingMenbers;
    View layoutTransferOwner;
    View layoutOpenShareId;
    View layoutSetMainClass;
    View layoutSetMainLecture;
    TextView tvMainClass;
    TextView tvMainLecture;

    /**
     * Looked up once in initLayout; null means the group was not found, in which case the screen
     * finishes and no listeners are set.
     */
    private MHIGroup group;

    @Override
    public int getResID() {
        return R.layout.activity_group_manage;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ButterKnife.bind(this);
        group = GroupUtil.findGroup(getIntent().getStringExtra("groupid"));
        // A missing group closes the screen at once; the return keeps the view setup below from
        // dereferencing null.
        if (group == null) {
            WidgetUtil.showToast("会议已被删除");
            finish();
            return;
        }
        getActionBar().setTitle("群管理");
        // Only the owner sees the transfer row.
        boolean isOwner = group.getOwnerUid() == ContactUtil.getMyContactId();
        WidgetUtil.setVisible(layoutTransferOwner, isOwner);
        WidgetUtil.setVisible(layoutPendingMenbers, group.isRealname());
        // The share-id switch only reflects whether a share id exists: null and "" both leave it
        // off.
        switchOpenShareid.setChecked(!TextUtils.isEmpty(group.getShareId()));
        switchOpenConfAuthority.setChecked(group.isConfAuth());
        tvMainClass.setText(nameOf(group.getMainClassId()));
        tvMainLecture.setText(nameOf(group.getMainLecturerId()));
    }

    /**
     * Maps a contact id to a display name for the name views; ids of 0 or below give "", as does
     * an id with no known contact (a group's unset main class and lecturer are 0).
     */
    private static String nameOf(long contactId) {
        MHIContact contact = contactId > 0 ? ContactUtil.getContact(contactId) : null;
        return contact == null ? "" : contact.getDisplayName();
    }

    @Override
    public void setListener(Activity activity) {
        if (group == null) {
            return;
        }
        // Opens this group's pending members list; no result comes back from it.
        layoutPendingMenbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupManageActivity.this, GroupPendingMembersActivity.class);
                intent.putExtra("groupid", group.getId());
                startActivity(intent);
            }
        });
        layoutTransferOwner.setOnClickListener(pickListener("转让群主", false, REQUEST_TRANSFER_OWNER));
        layoutSetMainClass.setOnClickListener(pickListener("设置主课堂", true, REQUEST_MAIN_CLASS));
        layoutSetMainLecture.setOnClickListener(pickListener("设置主讲人", false, REQUEST_MAIN_LECTURE));
    }

    /**
     * 从本群成员中单选一人，结果回到onActivityResult
     */
    private View.OnClickListener pickListener(final String title, final boolean boxType, final int requestCode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupManageActivity.this, PickContactActivity.class);
                intent.putExtra("title", title);
                // Passed through as the "boxtype" extra; it is true only for the main-classroom
                // row.
                intent.putExtra("boxtype", boxType);
                intent.putExtra("groupid", group.getId());
                // Single select, so onActivityResult reads just the first id.
                intent.putExtra("multi-select", false);
                startActivityForResult(intent, requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply with no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        long[] ids = data.getLongArrayExtra(Constants.KEY_SELECTED_IDS);
        // An empty selection also changes nothing.
        if (ids == null || ids.length == 0) {
            return;
        }
        final String fieldKey;
        final TextView nameView;
        switch (requestCode) {
            case REQUEST_TRANSFER_OWNER:
                fieldKey = "owner";
                // An owner transfer has no name view to update; its success closes the screen
                // instead.
                nameView = null;
                break;
            case REQUEST_MAIN_CLASS:
                fieldKey = "mainclassroom";
                nameView = tvMainClass;
                break;
            case REQUEST_MAIN_LECTURE:
                fieldKey = "mainlecturer";
                nameView = tvMainLecture;
                break;
            default:
                return;
        }
        // The name is read before the call so the callback only has to show it; e.g. picking
        // contact 42 on the main-classroom row sends field "mainclassroom" with value "42" and
        // shows that contact's name in tvMainClass.
        final String name = nameOf(ids[0]);
        getProgressHandler().show("操作中，请稍候...");
        GroupUtil.getGroupService().setGroupField(group, fieldKey, String.valueOf(ids[0]), new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                getProgressHandler().dismiss("设置成功");
                if (nameView != null) {
                    // The text is set through post so it runs on the view's UI thread, in case the
                    // callback arrives on another thread.
                    nameView.post(new Runnable() {
                        @Override
                        public void run() {
                            nameView.setText(name);
                        }
                    });
                } else {
                    finish();
                }
            }

            @Override
            protected void onFailureCode(int failureCode) {
                // On failure the shown name and the screen stay as they were.
                getProgressHandler().dismiss("设置失败，请重试");
            }
        });
    }
}
