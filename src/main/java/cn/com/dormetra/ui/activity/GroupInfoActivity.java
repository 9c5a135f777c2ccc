/*
 * Shows a group found by the "group" extra: a title with its name and member count, and a member
 * list where tapping a contact opens ContactDetailActivity. Two menu items open
 * GroupManageActivity or GroupPollActivity with the group id. An unknown id shows a toast and
 * finishes, and setListener then returns early.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.ContactAdapter;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;

import java.util.ArrayList;

/**
 * 群组信息(extra "group"为群组id)：标题为群名与人数，列出成员；菜单进入群管理、轮播设置
 */
public class GroupInfoActivity extends BaseActivity {

    private MHIGroup group;
    private ListView listView;

    @Override
    public int getResID() {
        return R.layout.activity_list;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The id arrives as a String under "group"; the screens opened from the menu receive it
        // under "groupid".
        group = GroupUtil.findGroup(getIntent().getStringExtra("group"));
        if (group == null) {
            WidgetUtil.showToast("会议已被删除");
            finish();
            return;
        }
        // Example: a group named Ops with 12 members shows "Ops(12人)".
        getActionBar().setTitle(String.format("%s(%d人)", group.getName(), group.getMemberCount()));
        listView = (ListView) findViewById(R.id.lv_list);
        // The members are copied into a new list, so the adapter holds its own list rather than
        // the one returned by getMembers.
        listView.setAdapter(new ContactAdapter(listView, this, new ArrayList<>(group.getMembers(9999)), null));
    }

    @Override
    public void setListener(Activity activity) {
        if (group == null) {
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the ListView, which accounts for any header rows; rows
                // that are not contacts do nothing.
                Object item = listView.getItemAtPosition(position);
                if (item instanceof MHIContact) {
                    Intent intent = new Intent(GroupInfoActivity.this, ContactDetailActivity.class);
                    intent.putExtra("contact_id", ((MHIContact) item).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "群管理");
        menu.add(0, 2, 0, "轮播设置");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Items 1 and 2 map to the two screens; any other id, such as the home button, goes to the
        // base handler.
        if (item.getItemId() == 1) {
            intent = new Intent(this, GroupManageActivity.class);
        } else if (item.getItemId() == 2) {
            intent = new Intent(this, GroupPollActivity.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Both target screens get the group id under "groupid".
        intent.putExtra("groupid", group.getId());
        startActivity(intent);
        return true;
    }
}
