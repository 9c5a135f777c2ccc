/*
 * Shows a browsable directory of departments and members. loadEnterpriseMembers reads the fixed
 * root entry, then loadDepartment fetches one level of children; its answer is posted to the main
 * thread, where showDepartmentPath rebuilds the breadcrumb from the comma-separated department id
 * and refreshList places subdepartments as header rows above the member list. Typing in the filter
 * searches names across the root's subtree and replaces members, clearing departments and the
 * breadcrumb; clearing the text restarts at the root. The back key clears a focused filter or
 * moves up one breadcrumb level, and a handler given to MainActivity reloads the list when the
 * arguments carry contactChanged.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.ContactDetailActivity;
import cn.com.dormetra.ui.activity.MainActivity;
import cn.com.dormetra.ui.adapter.DepartmentAdapter;
import cn.com.dormetra.ui.adapter.DepartmentNameListAdapter;
import cn.com.dormetra.ui.adapter.EnterpriseAddressAdapter;
import cn.com.dormetra.ui.layout.ClearEditText;
import cn.com.dormetra.util.EnterpriseAddBookManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.enterprise.DepartmentDetailResp;
import com.telvilix.mhsdk.enterprise.EnterpriseAddBookRequestUtil;
import com.telvilix.mhsdk.enterprise.EnterpriseMemberBean;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 企业通讯录
 *
 */
public class AdvisoryAddressFragment extends BaseFragment {

    /**
     * 单例
     */
    private static AdvisoryAddressFragment instance;

    /**
     * Department rows are added to this list as header views above the members from
     * addressAdapter, so positions below getHeaderViewsCount() are departments.
     */
    ListView listContact;
    /**
     * Horizontal breadcrumb over departmentPath, root first; hidden while a search keyword is
     * present.
     */
    RecyclerView departmentNameList;
    /**
     * 通讯录适配器
     */
    EnterpriseAddressAdapter addressAdapter;
    /**
     * Every text change here calls filterMembers, and the back key clears it while it has focus.
     */
    ClearEditText filterEdit;
    /**
     * 记录企业通讯录查询到的成员信息
     */
    List<EnterpriseMemberBean> members;
    /**
     * 记录企业通讯录中部门信息
     */
    List<DepartmentDetailResp.Data.DepartmentBean> departments;
    /**
     * 记录部门路径，用于部门导航
     */
    List<DepartmentDetailResp.Data.DepartmentBean> departmentPath;
    /**
     * Shown and hidden together with the breadcrumb in refreshList.
     */
    View filterDivider;
    /**
     * Both flags are read from the arguments in initViews, defaulting to false and true; with no
     * arguments at all, both keep the field default false.
     */
    boolean showRealNameGroups;
    boolean showDevicesItem;
    /**
     * 点击通讯录成员的监听器
     */
    IItemClickAddressObserver itemClickObserver;
    /**
     * 当前部门的子部门数量
     */
    private String memberCount;
    /**
     * 记录当前部门Id
     */
    private String currentDepartmentId;
    /**
     * 记录当前部门名称，用于部门导航
     */
    private String currentDepartmentName;
    /**
     * 根组织id
     */
    private String rootDepartmentId;
    /**
     * 部门路径适配器，用于显示部门位置
     */
    private DepartmentNameListAdapter departmentNameAdapter;
    /**
     * 部门列表适配器
     */
    private DepartmentAdapter departmentAdapter;

    /**
     * A message with what == 1 reloads only when the arguments carry contactChanged = true, then
     * resets that flag so a repeated message does not reload again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    if (bundle.getBoolean("contactChanged")) {
                        reload();
                        addressAdapter.notifyDataSetChanged();
                        bundle.putBoolean("contactChanged", false);
                    }
                }
            }
        }
    };

    /**
     * 部门导航点击监听器，点击跳转至对应部门
     */
    DepartmentNameListAdapter.OnItemClickListener departmentClickListener
            = new DepartmentNameListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Entry i of the breadcrumb is departmentPath[i] counted from the root; loading it
            // rebuilds the path from that dn, dropping deeper levels. Example: [legalservices,
            // team, sub], clicking 1 loads 'ou=team,o=legalservices' and the path becomes
            // [legalservices, team].
            if (departmentPath != null && departmentPath.size() > 0) {
                MxLog.infoObjects("点击部门名称" + departmentPath.get(i).getDn());
                loadDepartment(departmentPath.get(i).getDn(), departmentPath.get(i).getDisplayDn());
            }
        }
    };

    /**
     * 企业通讯录部门行
     */
    private ArrayList<DepartmentAdapter.ViewHolder> departmentHeaders =
            new ArrayList<DepartmentAdapter.ViewHolder>();

    /**
     * Lazily creates one shared instance and returns it on later calls, so its arguments and
     * loaded lists are shared by all callers.
     */
    public static AdvisoryAddressFragment getInstance() {
        if (instance == null) {
            instance = new AdvisoryAddressFragment();
        }
        return instance;
    }

    /**
     * 记录当前部门Id
     */
    private void rememberDepartment(String departmentId, String departmentDisplayName) {
        // Called only from showDepartmentPath, which passes the full id and the text after '=' of
        // its first component, not the display name.
        currentDepartmentId = departmentId;
        currentDepartmentName = departmentDisplayName;
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent keyEvent) {
        // A focused filter is cleared first; otherwise one level is popped from departmentPath.
        // Returning false leaves the key to the caller: other keys, the root level, or views not
        // yet built.
        if (keyCode == KeyEvent.KEYCODE_BACK && filterEdit != null) {
            if (filterEdit.hasFocus()) {
                System.out.println("不居中");
                // Clearing the text fires the TextWatcher, so filterMembers("") reloads from the
                // root.
                filterEdit.setText("");
                // Focus moves to the list, or to the breadcrumb if the list refuses it, so the
                // next back press navigates departments instead of clearing text.
                if (!listContact.requestFocus()) {
                    departmentNameList.requestFocus();
                }
                return true;
            }
            // 返回上一级部门
            if (departmentPath != null && departmentPath.size() > 1) {
                // Drops the current level and reloads its parent, e.g. [legalservices, team]
                // becomes [legalservices] and 'o=legalservices' is loaded; a successful load then
                // rebuilds the path from that id.
                departmentPath.remove(departmentPath.size() - 1);
                if (departmentPath.get(departmentPath.size() - 1) != null) {
                    loadDepartment(departmentPath.get(departmentPath.size() - 1).getDn(), departmentPath.get(departmentPath.size() - 1).getDisplayDn());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host is handed the handler.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHandler(handler);
        }
    }

    @Override
    public void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            showRealNameGroups = arguments.getBoolean("showRealNameGroups", false);
            showDevicesItem = arguments.getBoolean("showDevicesItem", true);
        }

        this.listContact = view.findViewById(R.id.list_contact);
        this.filterEdit = view.findViewById(R.id.filter_edit);
        this.departmentNameList = view.findViewById(R.id.list_department_name);
        this.filterDivider = view.findViewById(R.id.filter_divider_department_name);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        departmentNameList.setLayoutManager(llm);

        // Loading starts as soon as the views exist; the root query's answer drives the first
        // loadDepartment.
        loadEnterpriseMembers();
    }

    /**
     * 刷新数据列表
     */
    private void refreshList() {
        // An empty or missing keyword means browsing, so the breadcrumb and divider show; any
        // keyword hides them, as search results span the whole subtree.
        CharSequence keyword = filterEdit == null ? "" : filterEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            departmentNameList.setVisibility(View.VISIBLE);
            filterDivider.setVisibility(View.VISIBLE);
        } else {
            departmentNameList.setVisibility(View.GONE);
            filterDivider.setVisibility(View.GONE);
        }
        // Headers are rebuilt from departments before the new adapter is set, so the current
        // subdepartment rows sit above the members.
        buildDepartmentHeaders();
        addressAdapter = createAddressAdapter();
        listContact.setAdapter(addressAdapter);
    }

    /**
     * 创建部门头部行
     */
    private void buildDepartmentHeaders() {
        // This adapter only renders each department row; its views are attached to listContact as
        // headers, not set as a list adapter.
        departmentAdapter = new DepartmentAdapter(getActivity(), departments);
        // 移除之前显示的部门信息
        if (departmentHeaders != null && departmentHeaders.size() > 0) {
            // Old header views are found through the stored holders; without this, each refresh
            // would stack another set of department rows.
            for (DepartmentAdapter.ViewHolder holder : departmentHeaders) {
                listContact.removeHeaderView(holder.itemView);
            }
        }
        departmentHeaders.clear();
        // 显示检测到子部门信息
        if (departments != null && departments.size() > 0) {
            for (int i = 0; i < departmentAdapter.getCount(); i++) {
                // Positions the adapter reports as section headers are skipped, so only department
                // rows become list headers.
                if (!departmentAdapter.isSectionHeader(i)) {
                    final DepartmentDetailResp.Data.DepartmentBean department = (DepartmentDetailResp.Data.DepartmentBean) departmentAdapter.getItem(i);
                    View header = departmentAdapter.getView(i, null, listContact);
                    listContact.addHeaderView(header);
                    // The view's tag is kept as a ViewHolder so its itemView can be removed on the
                    // next rebuild.
                    DepartmentAdapter.ViewHolder tag = (DepartmentAdapter.ViewHolder) header.getTag();
                    departmentHeaders.add(tag);
                    // Header clicks open that department; the list's item listener in setupViews
                    // returns early for header positions.
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDepartment(department.getDn(),
                                    department.getDisplayDn());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(filterEdit.getText())) {
            filterEdit.setIsLeft(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建企业通讯录适配器
     */
    public EnterpriseAddressAdapter createAddressAdapter() {
        // Built fresh on every refresh over the current members list, which stays null until a
        // load or search fills it.
        return new EnterpriseAddressAdapter(getActivity(), members);
    }

    /**
     * 打开联系人详情界面
     */
    void openContactDetail(AdapterView<?> adapterView, View view,
                           int i, long l, MHIContact contact) {
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        // Only the contact's id travels to the detail screen, under the key contact_id.
        intent.putExtra("contact_id", contact.getId());
        getActivity().startActivity(intent);
    }

    /**
     * 查询组织成员
     */
    void loadEnterpriseMembers() {
        // Runs the query off the main thread; once it answers, the root becomes the base of the
        // search and its first level is listed.
        ThreadUtil.postServiceNow(new Runnable() {
            @Override
            public void run() {
                Set<String> attributes = new HashSet<>();
                attributes.add("ALL");
                EnterpriseAddBookRequestUtil.queryAdvisoryContacts("o=legalservices",
                        "SUBTREE", attributes, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject result) {
                        super.onSuccess(result);
                        MxLog.infoObjects("律师通讯录信息" + result);
                        // rootDepartmentId is assigned only here and only on success; until then
                        // it is null, and filterMembers searches with a null root.
                        rootDepartmentId = "o=legalservices";
                        // the root's own entry (ou, displayDn, size, as a department's) names the
                        // path's first level
                        DepartmentDetailResp.Data.DepartmentBean root = result == null ? null
                                : GsonUtil.getGson().fromJson(result, DepartmentDetailResp.Data.DepartmentBean.class);
                        // A null result leaves memberCount empty and passes a null display name,
                        // so no display names are set on the breadcrumb entries.
                        memberCount = root == null ? "" : root.getSize();
                        loadDepartment(rootDepartmentId, root == null ? null : root.getDisplayDn());
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable JsonObject msg) {
                        // Failure goes only to the base callback: no root is set and nothing is
                        // loaded, so the list stays as it was.
                        super.onFailure(errorCode, msg);

                    }
                });
            }
        });
    }

    /**
     * 查询指定部门
     */
    public void loadDepartment(@NonNull final String departmentId, final String departmentName) {
        // Requests one level of children of departmentId; a non-empty answer rebuilds the
        // breadcrumb, replaces departments and members, caches the members and redraws. A null or
        // empty result and any failure leave the current view and lists untouched.
        EnterpriseAddBookManager.requestDepartmentChildren("ONELEVEL", departmentId,
                "ALL", "", new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable final JsonObject result) {
                        super.onSuccess(result);
                        if (result != null && (result == null || result.size() > 0)) {
                            MxLog.infoObjects("query success:" + result.toString());
                            // Views and the shared lists are changed only inside this runnable
                            // posted to the main thread.
                            ThreadUtil.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    // The path is built before memberCount is recomputed below, so
                                    // the current level's size is the value left by the previous
                                    // load, or the root's size on the first load.
                                    showDepartmentPath(departmentId, departmentName);
                                    DepartmentDetailResp resp = EnterpriseAddBookManager.parseDepartmentDetail(result);
                                    // If parsing yields no detail, the previous departments and
                                    // members stay and are shown again.
                                    if (resp != null && resp.getDepartmentDetail() != null) {
                                        AdvisoryAddressFragment.this.departments = resp.getDepartmentDetail().getDepartments();
                                        AdvisoryAddressFragment.this.members = resp.getDepartmentDetail().getMembers();
                                    }
                                    // memberCount becomes the number of subdepartments, e.g. three
                                    // child departments give "3"; a null list gives "0".
                                    if (AdvisoryAddressFragment.this.departments != null) {
                                        AdvisoryAddressFragment.this.memberCount = String.valueOf(AdvisoryAddressFragment.this.departments.size());
                                    } else {
                                        AdvisoryAddressFragment.this.memberCount = "0";
                                    }
                                    // 将查询到的联系人缓存起来
                                    EnterpriseAddBookManager.addMembersToContacts(members);
                                    refreshList();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable JsonObject msg) {
                        // Failure is only logged; the displayed level and lists stay as they were.
                        super.onFailure(errorCode, msg);
                        MxLog.infoObjects("query fail:");
                    }
                });
    }

    /**
     * 展示部门路径
     */
    private void showDepartmentPath(@NonNull String departmentId, String displayName) {
        // Rebuilds departmentPath root first: components are walked from last to first, and each
        // entry's dn is the id's suffix starting at that component. Example:
        // 'ou=team,o=legalservices' gives dn 'o=legalservices' with ou 'legalservices', then dn
        // 'ou=team,o=legalservices' with ou 'team'.
        departmentPath = new ArrayList<DepartmentDetailResp.Data.DepartmentBean>();
        String[] splitDeparments = departmentId.split(",");
        String[] splitDeparmentName = null;
        if (!TextUtils.isEmpty(displayName)) {
            splitDeparmentName = displayName.split(",");
        }
        if (splitDeparments != null && splitDeparments.length >= 1) {
            for (int i = splitDeparments.length - 1; i >= 0; i--) {
                DepartmentDetailResp.Data.DepartmentBean data = new DepartmentDetailResp.Data.DepartmentBean();
                // Index 0 is the department being shown: only it gets memberCount as size and is
                // remembered as the current department.
                if (i == 0) {
                    // indexOf finds the component's first occurrence in the id, and the substring
                    // from there to the end is that level's full id.
                    data.setDn(departmentId.substring(departmentId.indexOf(splitDeparments[i]), departmentId.length()));
                    // The ou is the text after the first '=', e.g. 'ou=team' gives 'team'.
                    data.setOu(splitDeparments[i].substring(splitDeparments[i].indexOf("=") + 1, splitDeparments[i].length()));
                    data.setSize(memberCount);
                    rememberDepartment(departmentId.substring(departmentId.indexOf(splitDeparments[i]), departmentId.length()), splitDeparments[i].substring(splitDeparments[i].indexOf("=") + 1, splitDeparments[i].length()));
                } else {
                    data.setDn(departmentId.substring(departmentId.indexOf(splitDeparments[i]), departmentId.length()));
                    data.setOu(splitDeparments[i].substring(splitDeparments[i].indexOf("=") + 1, splitDeparments[i].length()));
                }
                // With no display name, displayDn is never set on any entry.
                if (splitDeparmentName != null) {
                    String displayDn = "";
                    // Display names are split the same way and matched by index i; if displayName
                    // has fewer parts than the id, the index throws, the exception is printed and
                    // displayDn stays empty.
                    try {
                        displayDn = splitDeparmentName[i].substring(splitDeparmentName[i].indexOf("=") + 1, splitDeparmentName[i].length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.setDisplayDn(displayDn);
                }
                departmentPath.add(data);
            }
        }
        // A new adapter on each rebuild, wired to departmentClickListener so any breadcrumb entry
        // can be reopened.
        departmentNameAdapter = new DepartmentNameListAdapter(departmentPath);
        departmentNameAdapter.setOnItemClickListener(departmentClickListener);
        departmentNameList.setAdapter(departmentNameAdapter);
    }

    /**
     * 设置监听器
     */
    @Override
    public void setupViews(Activity activity, View view) {

        listContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 搜索框为空时隐藏键盘
                if (TextUtils.isEmpty(filterEdit.getText()) == true) {
                    // With an empty filter the keyboard is closed and focus moves to the list;
                    // with a keyword, keyboard and focus are left alone.
                    hideKeyboard();
                    listContact.requestFocus();
                }

                // 跳过头部的部门行
                if (position < listContact.getHeaderViewsCount()) {
                    // Positions below getHeaderViewsCount() are department rows, handled by their
                    // own click listeners.
                    return;
                }
                // 界面跳转
                Object item = listContact.getItemAtPosition(position);
                // Only EnterpriseMemberBean items open details; the member's uid is looked up with
                // ContactUtil.getContact.
                if (item instanceof EnterpriseMemberBean) {
                    // 联系人跳转详情
                    MHIContact contact = ContactUtil.getContact(((EnterpriseMemberBean) item).getUid());
                    // A contact counts only when found with an id above zero; otherwise the toast
                    // says the member is not registered.
                    if (contact != null && contact.getId() > 0) {
                        // 详情
                        openContactDetail(adapterView, view, position, id, contact);
                        if (itemClickObserver != null) {
                            // The observer is told after the detail screen is started, and only
                            // when one is set.
                            itemClickObserver.onItemClick2(view, position, contact);
                        }
                    } else {
                        WidgetUtil.showToast("该成员未注册");
                    }
                }
            }
        });

        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new request, and clearing the text reloads from the
                // root.
                filterMembers(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 人员搜索
     */
    private void filterMembers(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword ends the search: loading restarts at the root, so the department
            // browsed before searching is not restored.
            loadEnterpriseMembers();
        } else {
            // The search runs below the root that loadEnterpriseMembers set.
            EnterpriseAddBookManager.searchDepartmentMembers(keyword, rootDepartmentId,
                    "SUBTREE", "NAME", new MHOperationCallback.JsonCallback() {
                        @Override
                        public void onSuccess(@Nullable JsonObject result) {
                            super.onSuccess(result);
                            // A null or JSON-null result shows "member does not exist" on the main
                            // thread and leaves the list unchanged.
                            if (result == null || result.isJsonNull()) {
                                ThreadUtil.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WidgetUtil.showToast("该成员不存在");
                                    }
                                });
                            } else {
                                // The "data" array is taken on the callback thread; parsing and
                                // all list changes happen in the runnable posted to the main
                                // thread.
                                final JsonArray jsonArray = GsonUtil.getJsonArray(result, "data");
                                ThreadUtil.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        members = EnterpriseAddBookManager.parseEnterpriseMemberList(jsonArray);
                                        // Clearing departments removes the department header rows,
                                        // and clearing departmentPath empties the list the
                                        // breadcrumb adapter was built on; refreshList also hides
                                        // the breadcrumb while a keyword is present.
                                        if (departments != null) {
                                            departments.clear(); // 空部门列表
                                        }
                                        if (departmentPath != null) {
                                            departmentPath.clear(); // 空部门导航
                                        }
                                        reload();
                                    }
                                });
                            }
                        }


                        @Override
                        public void onFailure(int errorCode, @Nullable JsonObject msg) {
                            // Search failures go only to the base callback; the list keeps its
                            // last results.
                            super.onFailure(errorCode, msg);
                        }
                    });
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        WidgetUtil.hideSoftInput(getActivity(), filterEdit);
    }

    /**
     * 重新加载列表
     */
    public void reload() {
        MxLog.infoObjects();
        // The adapter is detached first, then refreshList rebuilds the headers and attaches a new
        // adapter.
        listContact.setAdapter(null);
        refreshList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enterprise_address;
    }

    // 成员点击回调监听器
    public interface IItemClickAddressObserver {
        /**
         * Called from the member click handler with the clicked row's view, its list position
         * (header rows included) and the resolved contact.
         */
        void onItemClick2(View view, int position, MHIContact contact);
    }
}
