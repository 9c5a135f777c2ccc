/*
 * Lists a group's polls with an extra footer row and opens GroupPollEditActivity for the row
 * tapped, passing the group id and the poll type, or -1 from the footer. initLayout sets the
 * content view, binds groupPollListView, loads the polls and attaches the adapter. onResume loads
 * the polls again and hands them to the same adapter, so changes made in the editor show on
 * return.
 */
package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.GroupPollAdapter;

import com.telvilix.mhsdk.group.GroupPoll;
import com.telvilix.mhsdk.group.GroupUtil;

import java.util.List;

/**
 * 功能：群表决 <br />
 */
public class GroupPollActivity extends BaseActivity {
    GroupPollAdapter adapter;
    String groupId;
    List<GroupPoll> polls;
    View headerView;

    @BindView(R.id.group_poll_listview) ListView groupPollListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResID() {
        return R.layout.activity_group_poll;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(getResID());
        // Binding has to follow setContentView, since Butter Knife finds group_poll_listview among
        // the views that call installs.
        ButterKnife.bind(this);

        groupId = getIntent().getStringExtra("groupid");

        // Inflated against the list with attachToRoot false, so it gets list layout params without
        // being added yet; it is added below as a footer.
        headerView = LayoutInflater.from(this).inflate(R.layout.list_item_group_poll_header, groupPollListView, false);
        polls = GroupPoll.getPolls(GroupUtil.findGroup(groupId));

        adapter = new GroupPollAdapter(this, polls);
        groupPollListView.setAdapter(adapter);
        groupPollListView.addFooterView(headerView);
        groupPollListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        polls = GroupPoll.getPolls(GroupUtil.findGroup(groupId));
        // Relies on the adapter created in initLayout, and looks the group up by id again on every
        // resume instead of keeping a group object.
        adapter.setPolls(polls);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // positions past the adapter's items belong to the footer, which creates a new poll
            int type = -1;
            if (position < adapter.getCount())
                type = ((GroupPoll) groupPollListView.getItemAtPosition(position)).getPollType();

            Intent intent = new Intent(GroupPollActivity.this, GroupPollEditActivity.class);
            intent.putExtra("groupid", groupId);
            intent.putExtra("GroupPollType", type);
            startActivity(intent);
        }
    };

    View.OnClickListener newPollClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GroupPollActivity.this, GroupPollEditActivity.class);
            intent.putExtra("groupid", groupId);
            intent.putExtra("GroupPollType", -1);
            startActivity(intent);
        }
    };
}
