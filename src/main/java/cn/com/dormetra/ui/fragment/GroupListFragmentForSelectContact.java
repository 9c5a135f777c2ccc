/*
 * Group list used while picking contacts: a tapped group is passed to the hosting
 * GroupCreatingActivity instead of opening its session.
 */
package cn.com.dormetra.ui.fragment;

import android.view.View;

import cn.com.dormetra.ui.activity.GroupCreatingActivity;

import com.telvilix.mhsdk.group.MHIGroup;

public class GroupListFragmentForSelectContact extends GroupListFragment {
    @Override
    public void openGroupSession(View view, int position) {
        MHIGroup group = (MHIGroup) listView.getItemAtPosition(position);
        ((GroupCreatingActivity) getActivity()).onSelectGroup(group);
    }
}
