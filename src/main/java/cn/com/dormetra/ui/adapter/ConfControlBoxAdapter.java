/*
 * Lists conference contacts in rows inflated from the layout id given to the constructor, which
 * must contain the mx_conf_layout_select_text and mx_conf_layout_select_img views. The same list
 * is handed to ArrayAdapter and kept in contacts. As a result, the counts ArrayAdapter reports and
 * the lookups in getView read one list.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.MHIContact;

import java.util.ArrayList;

/**
 * Rows show each contact's display name and photo from the given layout.
 */
public class ConfControlBoxAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResId;
    private ArrayList<MHIContact> contacts = new ArrayList<MHIContact>();

    public ConfControlBoxAdapter(Context context, int layoutResourceId, ArrayList<MHIContact> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.contacts = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // The constructor's context must be an Activity, or this cast throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.mx_conf_layout_select_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.mx_conf_layout_select_img);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and photo are rebound on every call, so a reused row is refilled for the current
        // contact.
        MHIContact contact = contacts.get(position);
        holder.nameView.setText(contact.getDisplayName());
        ContactPhotoHelper.forContact(contact).loadPhoto(true, holder.iconView);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
