/*
 * Lists groups in a ListView backed by a GroupAdapter and opens a group's session when its row is
 * tapped. A group watcher is registered in onCreate and removed in onDestroy. Saved-state changes,
 * name changes and member-count changes each post a refresh of the adapter on the main thread
 * after 200 ms. Subclasses change the adapter, the list setup and the tap action by overriding
 * createAdapter, initAdapter and openGroupSession.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.SessionActivity;
import cn.com.dormetra.ui.adapter.GroupAdapter;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHWatch4Group;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;
import com.telvilix.mhsdk.util.Types;
import com.telvilix.mhsdk.watch.WatchEvent;

public class GroupListFragment extends BaseFragment {

    ListView listView;
    GroupAdapter adapter;

    public ListView getListView() {
        return listView;
    }

    /**
     * filterGroupEvent returns false for every event. It reacts only to NAME and MEMBERS_COUNT,
     * and every saved-state change also triggers a refresh.
     */
    MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {

        @Override
        public void onSavedChanged(MHIGroup group, MHWatch4Group.FLAG_SAVED flagSaved) {
            scheduleRefresh();
        }

        @Override
        public boolean filterGroupEvent(MHIGroup group, WatchEvent event) {
            if (event instanceof MHWatch4Group.NAME || event instanceof MHWatch4Group.MEMBERS_COUNT) {
                scheduleRefresh();
            }
            return false;
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeWatcher in onDestroy, so the watcher is held only while the fragment
        // exists.
        MHCore.getInstance().getGroupService().addGroupWatcher(groupWatcher);
    }

    @Override
    public void initViews(View rootView) {
        listView = (ListView)rootView.findViewById(R.id.lv_group);
        // setupViews relies on listView being set here, since it attaches the click listener to
        // it.
        initAdapter();
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long l) {
                openGroupSession(view, position);
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        MHCore.getInstance().getGroupService().removeWatcher(groupWatcher);
    }

    @Override public int getLayoutResId() {
        return R.layout.fragment_group_list;
    }

    /**
     * Hook where subclasses can change the list, such as adding header views, before the adapter
     * is attached.
     */
    void initAdapter() {
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    public GroupAdapter createAdapter() {
        return new GroupAdapter(getActivity());
    }

    /**
     * Rows whose item is not an MHIGroup, such as a header, are ignored. The session id goes to
     * SessionActivity as the "id" extra; a group with no session opens nothing.
     */
    public void openGroupSession(View view, int position) {
        if (!(listView.getItemAtPosition(position) instanceof MHIGroup)){
            return;
        }
        MHIGroup group = (MHIGroup) listView.getItemAtPosition(position);
        MHISession session = MHCore.getInstance().getSessionService().getGroupSession(group);
        if (session == null) return;
        Intent intent = new Intent(getActivity(), SessionActivity.class);
        intent.putExtra("id", session.getId());
        startActivity(intent);
    }

    /**
     * A single Runnable instance is reused for every scheduled refresh.
     */
    private Runnable refreshTask=new Runnable() {
        @Override
        public void run() {
            GroupListFragment.this.adapter.refresh();
        }
    };

    private void scheduleRefresh() {
        MxLog.debugObjects();
        // Each qualifying watcher event posts the refresh to run on the main thread 200 ms later.
        ThreadUtil.postDelayed(200L, Types.ThreadMode.MAIN_THREAD, refreshTask);
    }
}
