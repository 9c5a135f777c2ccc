/*
 * Shows the user's contacts, minus the user's own contact, under a header with entry rows and a
 * "none" row, filtered by the search box. Starred contacts are passed to the adapter as a separate
 * list. initViews adds the two list headers and builds the first list. setupViews wires the click
 * and text listeners, sets ready, and runs any tasks queued by runWhenReady before that point.
 * Each keystroke in the search box calls reloadContacts, which fetches contacts again, filters
 * them and installs a new adapter. Subclasses can change which contacts are listed and what the
 * header rows and a contact tap do.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.ContactDetailActivity;
import cn.com.dormetra.ui.activity.SessionActivity;
import cn.com.dormetra.ui.adapter.ContactAdapter;
import cn.com.dormetra.ui.layout.ClearEditText;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.SessionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 联系人列表：顶部是搜索栏和入口行(新的联系人、群组、我的设备、通讯录)，列表按拼音分组，
 * 关注的联系人在最前。子类改变取哪些联系人和点击后的处理。
 */
public class ContactListFragment extends BaseFragment {

    ListView contacts;
    View filterBar;
    View bottomBar;
    ClearEditText filterEdit;
    ContactAdapter adapter;

    /** 按搜索框过滤后显示的联系人 */
    List<MHIContact> filteredContacts = new ArrayList<>();
    /** 显示在最前一组的联系人(关注的联系人) */
    List<MHIContact> selectedContacts;

    /**
     * These three flags are read only while createHeaderView builds the header, so they must be
     * set before initView runs; changing them later does not alter rows that already exist.
     */
    boolean showRealNameGroups;
    boolean showDevicesContact;
    boolean showAddressHeader;

    /** 界面建好之前要执行的任务 */
    private final List<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Set to true at the end of setupViews; until then runWhenReady queues tasks instead of
     * running them.
     */
    private boolean ready;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void initViews(View rootView) {
        initView(rootView);
    }

    public void initView(View v) {
        contacts = v.findViewById(R.id.lv_contacts);
        filterBar = v.findViewById(R.id.filter_bar);
        bottomBar = v.findViewById(R.id.bottom_bar);
        filterEdit = v.findViewById(R.id.filter_edit);
        // Both headers are added before reloadContacts sets the first adapter, since ListView on
        // older platform versions accepts header views only before an adapter is attached. The
        // entry header comes first, then the "none" row.
        contacts.addHeaderView(createHeaderView());
        contacts.addHeaderView(createEmptyView());
        // filterEdit must already be found at this point, because reloadContacts reads its text.
        reloadContacts();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
        contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Header rows were added without data, so their item is null and the instanceof
                // check skips them; only real contact rows reach onContactItemClick.
                if (item instanceof MHIContact) {
                    onContactItemClick(parent, view, position, id, (MHIContact) item);
                }
            }
        });
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, whether a keystroke or a clear, rebuilds the whole list.
                reloadContacts();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Queued tasks run in the order they were added, then the queue is emptied so none runs
        // twice.
        ready = true;
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    /**
     * 界面已建好时立即执行，否则建好后执行
     */
    void runWhenReady(final Runnable task) {
        // The ready check and the queueing both happen inside the Runnable given to
        // runOnUiThread2, so the check and the queue are handled in that posted code and in
        // setupViews.
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    task.run();
                } else {
                    pendingTasks.add(task);
                }
            }
        });
    }

    /**
     * 要列出的联系人：除自己外的全部联系人
     */
    List<MHIContact> getContactList() {
        List<MHIContact> list = new ArrayList<>();
        for (MHIContact contact : ContactUtil.getContactService().getAllContacts()) {
            // The user's own contact is excluded by comparing ids, so it never appears in the
            // list.
            if (contact.getId() != ContactUtil.getMyContactId()) {
                list.add(contact);
            }
        }
        return list;
    }

    ContactAdapter createAdapter() {
        // The adapter gets the lists held by the fields at the time of the call; reloadContacts
        // assigns both fields first, so each new adapter sees that pass's results.
        return new ContactAdapter(contacts, getActivity(), filteredContacts, selectedContacts);
    }

    /**
     * 入口行：新的联系人、群组、我的设备(showDevicesContact)、通讯录(showAddressHeader)，
     * 以及已加入的实名群组(showRealNameGroups)
     */
    View createHeaderView() {
        // The view is inflated against the list as parent but not attached, so it gets list layout
        // params; addHeaderView attaches it later.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_contact_header, contacts, false);
        headerView.findViewById(R.id.layout_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGroupEntryClick();
            }
        });
        View devicesView = headerView.findViewById(R.id.layout_devices);
        devicesView.setVisibility(showDevicesContact ? View.VISIBLE : View.GONE);
        devicesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDevicesClick();
            }
        });
        View addressView = headerView.findViewById(R.id.layout_address);
        addressView.setVisibility(showAddressHeader ? View.VISIBLE : View.GONE);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderAddressClick2();
            }
        });
        if (showRealNameGroups) {
            // The header's root view is cast to ViewGroup, so group rows are appended after the
            // rows defined in the header layout.
            ViewGroup groupsView = (ViewGroup) headerView;
            for (final MHIGroup group : MHCore.getInstance().getGroupService().getCachedGroups()) {
                // Only groups that are both real-name and joined get a row; any other cached group
                // is skipped.
                if (!group.isRealname() || !group.isJoined()) {
                    continue;
                }
                TextView groupView = (TextView) LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, groupsView, false);
                groupView.setText(group.getName());
                groupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGroupClick(group);
                    }
                });
                groupsView.addView(groupView);
            }
        }
        return headerView;
    }

    /**
     * "不选择"行(layout_null)
     */
    View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_contact_null, contacts, false);
        emptyView.findViewById(R.id.layout_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNullBoxTypeClick();
            }
        });
        return emptyView;
    }

    /**
     * Empty hook for subclasses; the base class does nothing when the group entry is tapped.
     */
    void onGroupEntryClick() {
    }

    /**
     * 打开群组的会话
     */
    protected void onGroupClick(MHIGroup group) {
        MHISession session = SessionUtil.getSessionForGroup(group);
        // If the group has no session, the tap does nothing.
        if (session == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SessionActivity.class);
        // SessionActivity receives the session id under the key "id".
        intent.putExtra("id", session.getId());
        startActivity(intent);
    }

    /**
     * Empty hook for subclasses, like onHeaderAddressClick2 and onNullBoxTypeClick below.
     */
    void onDevicesClick() {
    }

    void onHeaderAddressClick2() {
    }

    void onNullBoxTypeClick() {
    }

    /**
     * 打开联系人详情
     */
    void onContactItemClick(AdapterView<?> parent, View view, int position, long id, MHIContact contact) {
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        // ContactDetailActivity receives the contact id under the key "contact_id".
        intent.putExtra("contact_id", contact.getId());
        startActivity(intent);
    }

    /**
     * 重新取联系人，按搜索框过滤，重建列表
     */
    void reloadContacts() {
        // The filter is trimmed and lower-cased; for example "  Li " becomes "li", which matches a
        // contact named "Lily".
        String filter = filterEdit.getText().toString().trim().toLowerCase();
        List<MHIContact> list = getContactList();
        filteredContacts = new ArrayList<>();
        // A null contact list leaves filteredContacts empty instead of failing.
        if (list != null) {
            for (MHIContact contact : list) {
                // An empty filter keeps every contact. Names pass through String.valueOf, so a
                // null name is compared as the text "null".
                if (filter.isEmpty() || String.valueOf(contact.getName()).toLowerCase().contains(filter)) {
                    filteredContacts.add(contact);
                }
            }
        }
        // The starred contacts are copied into a new list and are not filtered by the search text.
        selectedContacts = new ArrayList<>(ContactUtil.getContactService().getStarredContacts());
        // A new adapter is created and set on every reload instead of updating the existing one.
        adapter = createAdapter();
        contacts.setAdapter(adapter);
    }
}
