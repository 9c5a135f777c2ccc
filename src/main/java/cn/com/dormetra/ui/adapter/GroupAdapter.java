/*
 * Lists groups taken from the group service, one text line per group showing its name followed by
 * its member count in parentheses. loadGroups picks the groups, here the joined ones from the
 * cache, and inListOrder sorts a copy by RealNameGroupPinyinComparator. The constructor and
 * refresh both run that pair and replace the list; refresh also redraws.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.pinyin.RealNameGroupPinyinComparator;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 已加入的群组列表，按群名拼音排序，每行显示群名和人数；refresh重新读取群组服务缓存。
 */
public class GroupAdapter extends BaseAdapter {

    Activity activity;
    List<MHIGroup> groups = new ArrayList<>();

    public GroupAdapter(Activity activity) {
        this.activity = activity;
        // Runs loadGroups during construction, so a subclass override is called before the
        // subclass constructor body.
        groups = inListOrder(loadGroups());
    }

    /**
     * 群组按列表的顺序（群名拼音）排列
     */
    public static List<MHIGroup> inListOrder(Collection<MHIGroup> groups) {
        // Sorting a copy leaves the caller's collection unchanged.
        List<MHIGroup> list = new ArrayList<>(groups);
        Collections.sort(list, new RealNameGroupPinyinComparator());
        return list;
    }

    /**
     * 列表中的群组，子类决定取哪些
     */
    List<MHIGroup> loadGroups() {
        List<MHIGroup> list = new ArrayList<>();
        // Groups in the cache that are not joined are skipped.
        for (MHIGroup group : MHCore.getInstance().getGroupService().getCachedGroups()) {
            if (group.isJoined()) {
                list.add(group);
            }
        }
        return list;
    }

    public void refresh() {
        groups = inListOrder(loadGroups());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the row view is
            // cast directly.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Example: a group named Team with 5 members shows as Team(5).
        MHIGroup group = groups.get(position);
        ((TextView) convertView).setText(group.getName() + "(" + group.getMemberCount() + ")");
        return convertView;
    }
}
