/*
 * Lists group polls in two-line rows: the poll name, then the poll time and terminal name joined
 * by two spaces. A null list counts as empty. setPolls replaces the list and redraws.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvilix.mhsdk.group.GroupPoll;

import java.util.List;

/**
 * 群组的轮播列表：每行显示轮播名称与轮播时间、终端
 */
public class GroupPollAdapter extends BaseAdapter {

    private Activity activity;
    private List<GroupPoll> polls;

    public GroupPollAdapter(Activity activity, List<GroupPoll> polls) {
        this.activity = activity;
        // The list is kept as given, so changes to it appear after setPolls or
        // notifyDataSetChanged.
        this.polls = polls;
    }

    public void setPolls(List<GroupPoll> polls) {
        this.polls = polls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return polls == null ? 0 : polls.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions come from getCount, so this is reached only while polls is non-null.
        return polls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 provides the text1 and text2 views filled below.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Example: time 08:00 and terminal Hall give a second line of 08:00  Hall.
        GroupPoll poll = polls.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(poll.getGroupPollName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(poll.getPollTime() + "  " + poll.getPollTerminalName());
        return convertView;
    }
}
