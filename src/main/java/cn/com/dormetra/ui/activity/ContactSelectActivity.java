/*
 * Collects contacts picked in a list fragment and returns their ids to the caller. The fragment
 * reports picks through addToSelection and removeFromSelection and asks isChecked for each row,
 * while this activity owns the selectedContacts list. Every change invalidates the options menu,
 * so the confirm item's count is rebuilt. Choosing a group adds its members and pops the fragment
 * on top of the back stack. Subclasses replace createFragment and finishWithSelection to change
 * the list shown or what confirm does.
 */
package cn.com.dormetra.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.ContactAdapterForSelect;
import cn.com.dormetra.ui.fragment.ContactListFragmentForSelect;
import cn.com.dormetra.util.Constants;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：列表由ContactListFragmentForSelect显示，勾选状态保存在本activity；
 * "确定"以Constants.KEY_SELECTED_IDS(long[])返回所选联系人
 */
public class ContactSelectActivity extends BaseActivity implements ContactListFragmentForSelect.ISelectInterface,
        ContactAdapterForSelect.IGetInfoInterface {

    /**
     * Ordered by first pick and kept free of duplicates by addToSelection; the returned ids follow
     * this order.
     */
    private final List<MHIContact> selectedContacts = new ArrayList<>();

    @Override
    public int getResID() {
        return R.layout.activity_empty_fragment_container;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        getActionBar().setTitle("选择联系人");
        addFragment(R.id.layout_container, createFragment(), false, null);
    }

    /**
     * Package-visible hook so subclasses can supply a different list fragment; it is added without
     * a back-stack entry, so Back from it leaves the activity.
     */
    Fragment createFragment() {
        return ContactListFragmentForSelect.newInstanceForGroup(null, false, false, false);
    }

    public List<MHIContact> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * 返回所选联系人并关闭
     */
    void finishWithSelection() {
        // Ids keep the selection order; with nothing picked, the caller still gets RESULT_OK with
        // an empty array.
        long[] ids = new long[selectedContacts.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selectedContacts.get(i).getId();
        }
        Intent data = new Intent();
        data.putExtra(Constants.KEY_SELECTED_IDS, ids);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title embeds the current count, e.g. "确定(3)" after three picks; it stays current
        // only because each selection change calls invalidateOptionsMenu.
        menu.add(0, 1, 0, "确定(" + selectedContacts.size() + ")").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            finishWithSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSelectContact(MHIContact contact) {
        return false;
    }

    @Override
    public void addToSelection(MHIContact contact) {
        // contains relies on MHIContact equality, so a contact picked twice, or reached again
        // through a group, is kept once.
        if (!selectedContacts.contains(contact)) {
            selectedContacts.add(contact);
        }
        invalidateOptionsMenu();
    }

    @Override
    public void removeFromSelection(MHIContact contact) {
        // Removing a contact that is not in the list changes nothing but still refreshes the menu.
        selectedContacts.remove(contact);
        invalidateOptionsMenu();
    }

    /**
     * 设备入口：在回退栈上显示设备列表
     */
    @Override
    public void onSelectDevices() {
        // Pushed with a back-stack entry, so onSelectGroup's popBackStack or the Back key returns
        // to the first list.
        addFragment(R.id.layout_container, ContactListFragmentForSelect.newInstanceForGroup(null, false, false, true), true, null);
    }

    @Override
    public void onSelectGroupEntry() {
    }

    /**
     * 选中一个群组：把它的成员加入选择
     */
    @Override
    public void onSelectGroup(MHIGroup group) {
        // The current user is skipped; each member goes through addToSelection, so duplicates are
        // dropped and the menu is refreshed once per member.
        for (MHIContact member : group.getMembers(9999)) {
            if (!member.isMyself()) {
                addToSelection(member);
            }
        }
        // With no back-stack entry, as when the group came from the base list, nothing is popped.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onHeaderAddressClick() {
    }

    @Override
    public void onSelectNullBoxType() {
    }

    @Override
    public boolean isChecked(MHIContact contact) {
        return selectedContacts.contains(contact);
    }

    @Override
    public boolean isEnabled(MHIContact contact) {
        return true;
    }
}
