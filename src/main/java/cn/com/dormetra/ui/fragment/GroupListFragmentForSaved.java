/*
 * Lists saved groups with GroupAdapterForSaved and puts a "create new" header row above them.
 * Tapping the header, at position 0, opens GroupCreatingActivity; other rows go to the parent's
 * session opening.
 */
package cn.com.dormetra.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.GroupCreatingActivity;
import cn.com.dormetra.ui.adapter.GroupAdapter;
import cn.com.dormetra.ui.adapter.GroupAdapterForSaved;

public class GroupListFragmentForSaved extends GroupListFragment {

    @Override
    void initAdapter() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_group_create_new, listView, false);
        // The header is added before super.initAdapter attaches the adapter. Group rows then start
        // at position 1, and getItemAtPosition maps positions past the header.
        listView.addHeaderView(view);
        super.initAdapter();
    }

    @Override
    public GroupAdapter createAdapter() {
        return new GroupAdapterForSaved(getActivity());
    }

    @Override
    public void openGroupSession(View view, int position) {
        if (position == 0) {
            Intent intent = new Intent(getActivity(), GroupCreatingActivity.class);
            startActivity(intent);
            return;
        }
        super.openGroupSession(view, position);
    }

    @Override public void onResume() {
        super.onResume();
    }
}
