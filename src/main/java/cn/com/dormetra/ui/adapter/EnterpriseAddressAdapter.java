/*
 * Shows enterprise directory members as rows of the item_contact layout, with the row checkbox
 * hidden. Each member's uid is looked up as a local contact through ContactUtil. When a contact is
 * found, its photo is loaded into the round icon; otherwise the default head image is set. Row
 * child views are cached in a ViewHolder stored as the row's tag, and the selectable subclass
 * reads that tag back after calling getView here.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.layout.RoundImageView;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.enterprise.EnterpriseMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录成员列表：每行显示成员名，已注册的成员显示头像。
 */
public class EnterpriseAddressAdapter extends BaseAdapter {

    /**
     * Child views of one row, cached on the row view's tag so recycled rows skip the findViewById
     * lookups.
     */
    public static final class ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public RoundImageView iconView;
    }

    Activity activity;
    List<EnterpriseMemberBean> members;

    public EnterpriseAddressAdapter(Activity activity, List<EnterpriseMemberBean> members) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept as given, so changes made to it by the caller show after
        // notifyDataSetChanged.
        this.members = members == null ? new ArrayList<EnterpriseMemberBean>() : members;
    }

    /**
     * 成员对应的本地联系人，未注册时为null
     */
    MHIContact getContact(int position) {
        return ContactUtil.getContact(members.get(position).getUid());
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a member if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params and
            // leaves adding the row to the ListView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.cb_select);
            holder.nameView = convertView.findViewById(R.id.contact_name);
            holder.iconView = convertView.findViewById(R.id.contact_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind; the selectable subclass makes it visible again after this call
        // returns.
        holder.checkBox.setVisibility(View.GONE);
        holder.nameView.setText(members.get(position).getCn());
        MHIContact contact = getContact(position);
        // Only members that resolve to a local contact get a loaded photo.
        if (contact != null) {
            ContactPhotoHelper.forContact(contact).loadPhoto(false, holder.iconView);
        } else {
            // a photo still on its way for the row's previous contact is dropped
            holder.iconView.setTag(R.id.contact_photo_id, null);
            holder.iconView.setImageResource(R.drawable.default_head);
        }
        return convertView;
    }
}
