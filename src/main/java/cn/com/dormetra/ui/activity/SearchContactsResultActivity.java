/*
 * Shows the contacts whose ids arrive in the launching intent, and opens a contact's detail screen
 * when one is tapped. initLayout turns the ids into contacts and passes that same list to an
 * adapter that adds a remark text to rows where isFriendWithFlag(true) holds. setListener attaches
 * the click handler to the list view found in initLayout, so it must run after initLayout.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.ContactAdapter;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MxLog;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsResultActivity extends BaseActivity {
    /**
     * Filled only by loadContacts and shared with the adapter, so it has to be filled before the
     * adapter is built.
     */
    private ArrayList<MHIContact> contacts = new ArrayList<>();
    private ListView listView;
    private ContactAdapter adapter;

    @Override
    public void initLayout() {
        super.initLayout();
        MxLog.debugObjects("initLayout");
        ActionBar bar = this.getActionBar();
        bar.setTitle("搜索结果");
        loadContacts();
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new RemarkedContactAdapter(listView, this, contacts, null);
        listView.setAdapter(adapter);

    }

    /**
     * Expects a serializable ArrayList<Long> under contact_list, and the loop does not check for a
     * missing extra. Ids for which ContactUtil returns null are dropped, so the result can be
     * shorter than the id list, or empty.
     */
    private void loadContacts() {
        contacts.clear();
        ArrayList<Long> contactIds = (ArrayList<Long>) getIntent().getSerializableExtra("contact_list");
        for (Long contactId : contactIds) {
            MHIContact contact = ContactUtil.getContact(contactId.longValue());
            if (contact != null) {
                contacts.add(contact);
            }
        }
    }

    @Override
    public void setListener(Activity baseActivity) {
        listView.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SearchContactsResultActivity.this, ContactDetailActivity.class);
            // The item is read through the list view, so its position takes any header rows into
            // account.
            MHIContact contact = (MHIContact) listView.getItemAtPosition(position);
            intent.putExtra("contact_id", contact.getId());
            startActivity(intent);
        }
    };


    @Override
    public int getResID() {
        return R.layout.activity_list;
    }

    class RemarkedContactAdapter extends ContactAdapter {
        public RemarkedContactAdapter(ListView listView, Activity activity, List<MHIContact> datas, List<MHIContact> extraDatas) {
            super(listView, activity, datas, extraDatas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view = super.getItemView(position, convertView, parent);
            MHIContact contact = (MHIContact) getItem(position);
            // Relies on super.getItemView having set a ViewHolder as the view's tag. The remark
            // text is written only for contacts that pass the flag check.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (contact.isFriendWithFlag(true)) {
                holder.remarkView.setText("已添加");
            }
            return view;
        }
    }

}
