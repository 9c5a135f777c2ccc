/*
 * Same list as GroupAdapter, but filled from the group service's saved groups rather than joined
 * cached ones; the parent still sorts them.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存到通讯录的群组列表
 */
public class GroupAdapterForSaved extends GroupAdapter {

    public GroupAdapterForSaved(Activity activity) {
        super(activity);
    }

    @Override
    List<MHIGroup> loadGroups() {
        return new ArrayList<>(MHCore.getInstance().getGroupService().getSavedGroups());
    }
}
