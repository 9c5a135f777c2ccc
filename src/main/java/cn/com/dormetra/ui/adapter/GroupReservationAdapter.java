/*
 * Feeds a ListView with group schedule rows sorted by start time, each showing the group's name,
 * its time text and up to four contact avatars. The constructor sorts the given list in place,
 * earliest start first, and keeps it. getView looks up each row's group with GroupUtil.findGroup,
 * puts the owner in the first avatar slot, fills the rest with other members and hides unused
 * slots. Rows are recycled through a ViewHolder stored as the view's tag, so each bind resets
 * every visibility it may have changed.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.layout.RoundImageView;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupScheduleBean;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupReservationAdapter extends BaseAdapter {

    /**
     * The caller's own list object, sorted in place by the constructor rather than copied.
     */
    List<GroupScheduleBean> items;
    LayoutInflater inflater;

    public GroupReservationAdapter(Context context, List<GroupScheduleBean> items) {
        inflater = LayoutInflater.from(context);
        // Orders by getStartTime ascending, e.g. start times 300, 100, 200 become 100, 200, 300,
        // so the earliest reservation sits at position 0.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(@NonNull Object lhs, @NonNull Object rhs) {
                return compareStartTimes((GroupScheduleBean) lhs,
                        (GroupScheduleBean) rhs);
            }
            /**
             * 比较两个时间
             */
            public int compareStartTimes(@NonNull GroupScheduleBean lhs,
                                            @NonNull GroupScheduleBean rhs) {
                // Returns 0 for equal start times, so such ties keep their existing order.
                if (lhs.getStartTime() > rhs.getStartTime()) {
                    return 1;
                }
                if (lhs.getStartTime() < rhs.getStartTime()) {
                    return -1;
                }
                return 0;
            }
        });
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }
    /**
     * Resource ids of the four avatar slots in row order; index i is bound to
     * ViewHolder.photos[i], so the array must keep the length 4 that getView loops over.
     */
    static int[] contactPhotoIds = new int[]{
            R.id.iv_contact_photo_1,
            R.id.iv_contact_photo_2,
            R.id.iv_contact_photo_3,
            R.id.iv_contact_photo_4};
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupScheduleBean item = (GroupScheduleBean) getItem(position);
        // Rows whose group cannot be resolved show only the name and time, with no avatars.
        MHIGroup group = GroupUtil.findGroup(item.getGroupId());

        ViewHolder viewHolder;
        // View lookups and setRectRadius run only when a row is inflated; a recycled view keeps
        // both and hands back its holder through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_group_reservation, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_group_time);
            for (int i = 0; i < 4; i++) {
                viewHolder.photos[i] = (RoundImageView) convertView.findViewById(contactPhotoIds[i]);
                viewHolder.photos[i].setRectRadius(2.0f);
            }
            viewHolder.photo2 = (RoundImageView) convertView.findViewById(R.id.iv_contact_photo_desc_for_2);
            viewHolder.photo3 = (RoundImageView) convertView.findViewById(R.id.iv_contact_photo_desc_for_3);
            viewHolder.photo2.setRectRadius(2.0f);
            viewHolder.photo3.setRectRadius(2.0f);
            viewHolder.desc2Text = (TextView) convertView.findViewById(R.id.tv_contact_photo_desc_for_2);
            viewHolder.desc3Text = (TextView) convertView.findViewById(R.id.tv_contact_photo_desc_for_3);
            viewHolder.invitationIndicator = (ImageView) convertView.findViewById(R.id.iv_invitation_indicator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Overwritten on every bind, so these fields describe the row now shown rather than the
        // one the recycled view showed before.
        viewHolder.group = group;
        viewHolder.position = position;
        viewHolder.itemView = convertView;

        // The invitation indicator is hidden on every row, whether or not the group resolves.
        viewHolder.invitationIndicator.setVisibility(View.INVISIBLE);

        if (group == null) {
            for (int i = 0; i < 4; i++) {
                viewHolder.photos[i].setVisibility(View.INVISIBLE);
            }
            viewHolder.photo2.setVisibility(View.GONE);
            viewHolder.desc2Text.setVisibility(View.GONE);
            viewHolder.photo3.setVisibility(View.GONE);
            viewHolder.desc3Text.setVisibility(View.GONE);
            viewHolder.groupNameText.setText(item.getGroupName());
            viewHolder.timeText.setText(item.getTimeDescription());
            return convertView;
        }

        // count is the next free avatar slot and ends as the number of slots filled, at most 4.
        int count=0;

        MHIContact chairman = group.getOwner();
        if (chairman != null) {
            bindContactPhoto(viewHolder.photos[count], chairman);
            count++;
        }
        // Up to four members are fetched and the owner is skipped by reference, so it is not shown
        // twice; the loop stops once all four slots are full. Example: owner O with members [O, A,
        // B, C] fills slots O, A, B, C.
        List<MHIContact> contacts = group.getMembers(4);
        for (MHIContact contact : contacts) {
            if (count >= 4) {
                break;
            }
            if (contact == group.getOwner()) {
                continue;
            }
            bindContactPhoto(viewHolder.photos[count], contact);
            count++;
        }

        // Unfilled slots become INVISIBLE rather than GONE, so the row keeps its four-slot
        // spacing; an owner plus one member leaves slots 2 and 3 hidden.
        for (int i = count; i < 4; i++) {
            viewHolder.photos[i].setVisibility(View.INVISIBLE);
        }
        // 0 and 8 are View.VISIBLE and View.GONE: the extra photo and text pair for two or three
        // members shows only when getMemberCount is exactly 2 or 3, e.g. a count of 3 shows photo3
        // and desc3Text and hides the two-member pair.
        viewHolder.photo2.setVisibility(group.getMemberCount()==2?0:8);
        viewHolder.desc2Text.setVisibility(group.getMemberCount()==2?0:8);
        viewHolder.photo3.setVisibility(group.getMemberCount()==3?0:8);
        viewHolder.desc3Text.setVisibility(group.getMemberCount()==3?0:8);

        viewHolder.groupNameText.setText(item.getGroupName());
        viewHolder.timeText.setText(item.getTimeDescription());

        return convertView;
    }
    /**
     * 建立联系人和头像view之间的绑定
     */
    private void bindContactPhoto(ImageView view, MHIContact contact) {
        // Made visible first because this slot may have been hidden while the recycled view showed
        // another row.
        view.setVisibility(View.VISIBLE);
        ContactPhotoHelper.forContact(contact).loadPhoto(false, view);
    }

    /**
     * Per-row view cache kept in the row's tag; photos holds the four avatar slots in
     * contactPhotoIds order.
     */
    public static class ViewHolder {
        public MHIGroup group;
        public int position;
        public View itemView;
        public RoundImageView[] photos = new RoundImageView[4];
        public TextView timeText;
        public TextView desc2Text;
        public TextView desc3Text;
        public TextView groupNameText;
        public ImageView invitationIndicator;
        public RoundImageView photo2;
        public RoundImageView photo3;
    }
}
