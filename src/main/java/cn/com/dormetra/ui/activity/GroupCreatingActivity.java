/*
 * Reuses the contact picker to create a group instead of returning ids. The group entry pushes a
 * group list, whose choice adds members through the inherited onSelectGroup, and confirm calls
 * createGroup. createGroup builds a name from the members, shows progress, and closes the screen
 * only when the service reports success.
 */
package cn.com.dormetra.ui.activity;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.fragment.GroupListFragmentForSelectContact;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

import java.util.List;

/**
 * 发起群组：选联系人(也可从已有群组整组选入)，"确定"以所选成员创建群组
 */
public class GroupCreatingActivity extends ContactSelectActivity {

    @Override
    public void initLayout() {
        super.initLayout();
        getActionBar().setTitle("发起群组");
    }

    /**
     * 群组入口：在回退栈上显示群组列表，选中的群组交给onSelectGroup
     */
    @Override
    public void onSelectGroupEntry() {
        // Pushed with a back-stack entry so onSelectGroup's popBackStack returns to the contact
        // list.
        addFragment(R.id.layout_container, new GroupListFragmentForSelectContact(), true, null);
    }

    @Override
    void finishWithSelection() {
        // Replaces the parent's return-ids path, so no result intent is set.
        createGroup(getSelectedContacts());
    }

    /**
     * 以members创建群组
     */
    void createGroup(List<MHIContact> members) {
        // An empty list stops before any request or progress dialog; the subclass reaches this
        // check with its merged list too.
        if (members.isEmpty()) {
            WidgetUtil.showToast("请选择成员");
            return;
        }
        // 群名取前三个成员的名字
        StringBuilder name = new StringBuilder();
        // Example: members A, B, C, D give "A、B、C"; a single member gives just that name.
        for (int i = 0; i < members.size() && i < 3; i++) {
            name.append(i == 0 ? "" : "、").append(members.get(i).getDisplayName());
        }
        getProgressHandler().show("正在创建群组...");
        GroupUtil.getGroupService().createGroup(name.toString(), false, false, members, new MHOperationCallback<MHIGroup, Types.Ignored>() {
            @Override
            public void onSuccess(MHIGroup group) {
                getProgressHandler().dismiss("创建成功");
                finish();
            }

            @Override
            public void onFailure(int error, Types.Ignored failureData) {
                // On failure the activity stays open with the selection intact for another try.
                getProgressHandler().dismiss("创建失败，请重试");
            }
        });
    }
}
