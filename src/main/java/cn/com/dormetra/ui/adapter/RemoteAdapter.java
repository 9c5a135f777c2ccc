/*
 * Builds the list of remote-controllable boxes in two passes: first box contacts from the contact
 * service and the BoxOrderInfo order map, then the scanned boxes held by RemoteManager. filter
 * rebuilds the list from scratch and keeps the first entry seen for each id, so a contact box wins
 * over a scanned box with the same id. An entry is kept when the filter is null or empty, or when
 * its name or id contains the filter text. Rows reuse item_contact with the checkbox and box
 * indicator hidden, show name and id, and load a photo when the id resolves to a contact.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.entity.RemoteBeen;
import cn.com.dormetra.util.RemoteManager;

import com.telvilix.mhsdk.contact.BoxOrderInfo;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 可遥控的盒子列表：已绑定的盒子(好友或订单里的盒子)加上扫码得到、尚未过期的盒子(RemoteManager)，
 * 按名称或号码过滤
 */
public class RemoteAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Cleared and refilled in place, so the adapter always works on the same list object.
     */
    private final List<RemoteBeen> remotes = new ArrayList<>();

    public RemoteAdapter(Activity activity, String filter) {
        this.activity = activity;
        filter(filter);
    }

    /**
     * 重新收集盒子并按filter过滤
     */
    public void filter(String filter) {
        remotes.clear();
        // Ids already added, used to drop duplicates across both passes; each check is a linear
        // scan.
        List<String> ids = new ArrayList<>();
        // The LinkedHashSet merges both sources without repeats, using the contacts' equals and
        // hashCode, and keeps contact-service order ahead of order-map keys.
        Set<MHIContact> contacts = new LinkedHashSet<>(ContactUtil.getContactService().getAllContacts());
        contacts.addAll(BoxOrderInfo.contactOrderMap.keySet());
        for (MHIContact contact : contacts) {
            // A contact passes only if it both has type BOX and reports isBox.
            if (contact.getType() != MHIContact.ContactType.BOX || !contact.isBox()) {
                continue;
            }
            // Boxes in the order map are kept even when matchesFilter rejects them.
            if (!contact.matchesFilter(false, true) && !BoxOrderInfo.contactOrderMap.containsKey(contact)) {
                continue;
            }
            // The contact id, as a string, serves as the dedupe key and as the number shown in the
            // row.
            RemoteBeen been = new RemoteBeen(String.valueOf(contact.getId()));
            been.setName(contact.getDisplayName());
            addIfMatches(been, filter, ids);
        }
        List<RemoteBeen> scanned = RemoteManager.getInstance().getRemotes();
        // With no scanned list, only contact boxes are shown.
        if (scanned != null) {
            for (RemoteBeen been : scanned) {
                addIfMatches(been, filter, ids);
            }
        }
        // A single redraw after the whole rebuild.
        notifyDataSetChanged();
    }

    private void addIfMatches(RemoteBeen been, String filter, List<String> ids) {
        // A repeated id is dropped before any filter test.
        if (ids.contains(been.getId())) {
            return;
        }
        // A null name counts as empty, so only the id can match. Example: filter 12 with a null
        // name and id 8123 is kept through the id.
        String name = been.getName() == null ? "" : been.getName();
        // Plain case-sensitive substring test on name or id.
        if (filter == null || filter.isEmpty() || name.contains(filter) || been.getId().contains(filter)) {
            ids.add(been.getId());
            remotes.add(been);
        }
    }

    @Override
    public int getCount() {
        return remotes.size();
    }

    @Override
    public Object getItem(int position) {
        return remotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
            // Hidden once at inflation; getView never shows them again, so recycled rows keep them
            // hidden.
            convertView.findViewById(R.id.cb_select).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_type_box_indicator).setVisibility(View.GONE);
        }
        RemoteBeen been = remotes.get(position);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(been.getName());
        ((TextView) convertView.findViewById(R.id.contact_tel)).setText(been.getId());
        // Scanned boxes whose id resolves to no contact get the default head.
        MHIContact contact = ContactUtil.getContact(been.getId());
        ImageView iconView = (ImageView) convertView.findViewById(R.id.contact_icon);
        if (contact != null) {
            ContactPhotoHelper.forContact(contact).loadPhoto(false, iconView);
        } else {
            // a photo still on its way for the row's previous contact is dropped
            iconView.setTag(R.id.contact_photo_id, null);
            iconView.setImageResource(R.drawable.default_head);
        }
        return convertView;
    }
}
