/*
 * Browses the enterprise address book one department at a time. loadRoot asks for the enterprise
 * info, takes the first entry's dn as the root address, and loads that department. loadDepartment
 * fetches one level of child departments and members, then on the main thread stores them and
 * calls refreshList. refreshList turns each department into a clickable list header and shows the
 * members through a new adapter. Tapping a department header loads that department in the same
 * way; tapping a member opens that member's contact details. rootAddress and currentAddress stay
 * null until the first loads succeed.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.ContactDetailActivity;
import cn.com.dormetra.ui.adapter.DepartmentAdapter;
import cn.com.dormetra.ui.adapter.EnterpriseAddressAdapter;
import cn.com.dormetra.util.EnterpriseAddBookManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.enterprise.DepartmentDetailResp;
import com.telvilix.mhsdk.enterprise.EnterpriseMemberBean;
import com.telvilix.mhsdk.enterprise.EnterpriseResp;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录：从企业根部门开始，列出子部门(列表头)和成员；点部门进入该部门，点成员看详情。
 */
public class EnterpriseAddressFragment extends BaseFragment {

    ListView listContact;
    /** 操作栏；本布局没有操作栏，为null */
    View actionLayout;
    /** 全选(整个企业)，只在选择界面显示 */
    CheckBox selectAllCheckBox;

    /** 当前部门的成员 */
    List<EnterpriseMemberBean> contacts = new ArrayList<>();
    /** 当前部门的子部门 */
    List<DepartmentDetailResp.Data.DepartmentBean> departments;
    /**
     * Keeps every department header that is currently added, so refreshList can remove exactly
     * those before adding the next department's headers.
     */
    private final List<View> departmentHeaders = new ArrayList<>();

    boolean showRealNameGroups;
    boolean showDevicesContact;

    /** 企业根部门 */
    private String rootAddress;
    /** 当前部门 */
    private String currentAddress;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enterprise_address;
    }

    @Override
    public void initViews(View rootView) {
        listContact = rootView.findViewById(R.id.list_contact);
        selectAllCheckBox = rootView.findViewById(R.id.cb_select_all);
        // The select-all box is shown only when the hosting activity implements
        // EnterpriseAddressFragmentForSelect.ISelectInterface.
        selectAllCheckBox.setVisibility(getActivity() instanceof EnterpriseAddressFragmentForSelect.ISelectInterface ? View.VISIBLE : View.GONE);
        // An adapter over the empty member list is set first; loadRoot fills the list later, once
        // its request answers.
        listContact.setAdapter(createAdapter());
        loadRoot();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
        listContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 部门行(列表头)有自己的点击处理
                if (position < listContact.getHeaderViewsCount()) {
                    return;
                }
                // getItemAtPosition counts the headers, so any position past them is a member row.
                EnterpriseMemberBean member = (EnterpriseMemberBean) listContact.getItemAtPosition(position);
                // Members are matched to contacts by uid. A member with no matching contact shows
                // a toast instead of opening details.
                MHIContact contact = ContactUtil.getContact(member.getUid());
                if (contact == null) {
                    WidgetUtil.showToast("该成员未注册");
                    return;
                }
                onContactItemClick(parent, view, position, id, contact);
            }
        });
    }

    /**
     * 成员列表的适配器
     */
    public EnterpriseAddressAdapter createAdapter() {
        return new EnterpriseAddressAdapter(getActivity(), contacts);
    }

    /**
     * 画好一个部门行后调用，address为该部门的地址(dn)
     */
    public void onBindDepartment(DepartmentAdapter.ViewHolder holder, String address) {
    }

    void onContactItemClick(AdapterView<?> parent, View view, int position, long id, MHIContact contact) {
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("contact_id", contact.getId());
        startActivity(intent);
    }

    /**
     * 打开时所在部门的地址
     */
    public String getInitialAddress() {
        // Returns the department shown now, which changes with each successful navigation and is
        // null before the first department loads.
        return currentAddress;
    }

    /**
     * 整个企业(根部门)的地址
     */
    public String getAllAddress() {
        // Null until loadRoot has received a non-empty enterprise response.
        return rootAddress;
    }

    /**
     * 取企业信息，进入根部门
     */
    private void loadRoot() {
        EnterpriseAddBookManager.requestAddressBook(new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject result) {
                super.onSuccess(result);
                EnterpriseResp resp = EnterpriseAddBookManager.parseEnterpriseResp(result);
                // A missing or empty response stops here, so no department is loaded and the list
                // stays empty.
                if (resp == null || resp.getData() == null || resp.getData().isEmpty()) {
                    return;
                }
                // Only the first enterprise entry is used as the root.
                rootAddress = resp.getData().get(0).getDn();
                loadDepartment(rootAddress);
            }
        });
    }

    /**
     * 进入一个部门：取它的子部门和成员
     */
    void loadDepartment(final String address) {
        EnterpriseAddBookManager.requestDepartmentChildren("ONELEVEL", address, "ALL", "", new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable final JsonObject result) {
                super.onSuccess(result);
                // A null result leaves the current department and list unchanged.
                if (result == null) {
                    return;
                }
                // Parsing and all list changes run on the main thread, because they touch the
                // ListView.
                ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        DepartmentDetailResp resp = EnterpriseAddBookManager.parseDepartmentDetail(result);
                        // getActivity() is null once the fragment has been detached; in that case
                        // the response is dropped.
                        if (resp == null || resp.getDepartmentDetail() == null || getActivity() == null) {
                            return;
                        }
                        // currentAddress changes only after a response parses successfully, so a
                        // failed navigation keeps the previous department.
                        currentAddress = address;
                        departments = resp.getDepartmentDetail().getDepartments();
                        contacts = resp.getDepartmentDetail().getMembers();
                        // A null member list is replaced with an empty one, so the adapter always
                        // gets a list.
                        if (contacts == null) {
                            contacts = new ArrayList<>();
                        }
                        EnterpriseAddBookManager.addMembersToContacts(contacts);
                        refreshList();
                    }
                });
            }
        });
    }

    private void refreshList() {
        // The adapter is removed before the headers change and set again at the end, so the new
        // headers are in place before the list gets its adapter.
        listContact.setAdapter(null);
        for (View header : departmentHeaders) {
            listContact.removeHeaderView(header);
        }
        departmentHeaders.clear();
        DepartmentAdapter departmentAdapter = new DepartmentAdapter(getActivity(), departments);
        // Rows the DepartmentAdapter reports as section headers are skipped. For example, with a
        // section row at 0 and departments at 1 to 3, only those three become list headers.
        for (int i = 0; i < departmentAdapter.getCount(); i++) {
            if (departmentAdapter.isSectionHeader(i)) {
                continue;
            }
            final DepartmentDetailResp.Data.DepartmentBean department = (DepartmentDetailResp.Data.DepartmentBean) departmentAdapter.getItem(i);
            // Passing null as convertView makes the adapter inflate a new view each time; its tag
            // is the ViewHolder passed to onBindDepartment.
            View header = departmentAdapter.getView(i, null, listContact);
            onBindDepartment((DepartmentAdapter.ViewHolder) header.getTag(), department.getDn());
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a department header replaces the list with that department's
                    // children and members.
                    loadDepartment(department.getDn());
                }
            });
            listContact.addHeaderView(header);
            departmentHeaders.add(header);
        }
        listContact.setAdapter(createAdapter());
    }
}
