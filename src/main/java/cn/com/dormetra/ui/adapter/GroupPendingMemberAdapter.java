/*
 * Draws the member rows for a SectionAdapter of contacts, leaving header rows to SectionAdapter.
 * Each row shows the contact's photo and display name. The approve button is visible only in
 * section 0, and clicking it passes that row's contact to the listener.
 */
package cn.com.dormetra.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.RealnameGroupApplication;

import java.util.List;

/**
 * 实名群待批准/待确认成员列表：分组由子类加入，第一组(待审批)的成员行带"批准"按钮，点击交给IEventListener
 */
public class GroupPendingMemberAdapter extends SectionAdapter<MHIContact> {

    public interface IEventListener {
        void onClickApprove(MHIContact contact);
    }

    private MHIGroup group;
    private IEventListener listener;
    /** 待审批成员所在的入群申请 */
    protected List<RealnameGroupApplication> applications;

    public GroupPendingMemberAdapter(MHIGroup group, IEventListener listener) {
        this.group = group;
        this.listener = listener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_pending_member, parent, false);
        }
        // SectionAdapter calls getItemView only for non-header positions, where getItem returns
        // the section item, so the cast holds.
        final MHIContact contact = (MHIContact) getItem(position);
        ContactPhotoHelper.forContact(contact).loadPhoto(false, (ImageView) convertView.findViewById(R.id.contact_icon));
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getDisplayName());

        // Views are looked up on every bind because no holder is kept.
        Button approveBtn = (Button) convertView.findViewById(R.id.btn_approve);
        // 只有待审批分组(第一组)可以批准
        approveBtn.setVisibility(getItemInfo(position).section == 0 ? View.VISIBLE : View.GONE);
        // A new click listener is set on every bind, so a recycled row's button reports the
        // contact it shows now, not an earlier one.
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is ignored.
                if (listener != null) {
                    listener.onClickApprove(contact);
                }
            }
        });
        return convertView;
    }
}
