/*
 * Builds a sectioned contact list: an optional favorites section first, then, in the five-argument
 * constructor, one section per initial letter, filled from contacts sorted by PinyinComparator.
 * insertContact and removeContact later edit those sections in place. They find a section by a
 * case-insensitive scan of section names and a row by binary search with the same comparator, so
 * both rely on sections and rows staying in that order. Rows bind through a tag-cached ViewHolder
 * that ContactAdapterForSelect reuses.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.ContactWrapper;
import cn.com.dormetra.pinyin.PinyinComparator;
import cn.com.dormetra.ui.layout.RoundImageView;

import com.telvilix.mhalarm.R;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactAdapter extends SectionAdapter<MHIContact> {

    Activity activity;
    PinyinComparator pinyinComparator;
    /**
     * When set, favorites are section 0, so insertContact and removeContact start their scans at
     * section 1.
     */
    boolean hasFavorites = false;
    boolean showRemark = false;
    private List<ContactWrapper> contactWrappers;
    /**
     * <p>构造器</p>
     *
     * @param activity   adapter所在的Activity
     * @param contacts   用于排序的联系人列表
     * @param favorites  将显示在特殊分组的联系人列表
     */
    public ContactAdapter(ListView listView, Activity activity, List<MHIContact> contacts, List<MHIContact> favorites) {
        this(listView, activity, contacts, favorites, true);
    }

    public ContactAdapter(ListView listView, Activity activity, List<MHIContact> contacts, List<MHIContact> favorites, boolean isSearch, boolean ignoreMe, boolean showRemark) {
        // Builds through the five-argument constructor with isSearch true, then sets showRemark.
        this(listView, activity, contacts, favorites, true);
        this.showRemark = showRemark;
    }

    /**
     * Sorts contacts in place (it must not be null) and builds only the favorites section. Unlike
     * the five-argument constructor, it adds no lettered sections.
     */
    public ContactAdapter(ListView listView, Activity activity, List<MHIContact> contacts, List<MHIContact> favorites, boolean isSearch, boolean ignoreMe) {
        contactWrappers = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        this.activity = activity;
        isSearching = isSearch;
        if (contacts.size() > 0) {
            Collections.sort(contacts, pinyinComparator);
        }

        if (favorites != null && favorites.size() > 0) {
            Collections.sort(favorites, pinyinComparator);
            hasFavorites = true;
            int section = addSection("★关注好友");
            for (MHIContact contact : favorites) {
                addItem(section, contact);
            }
        }
    }

    /**
     * <p>构造器夹间数据列表</p>
     *
     * @param activity   adapter所在的Activity
     * @param contacts   用于排序的联系人列表
     * @param favorites  将显示在特殊分组的联系人列表
     * @param isSearch   是否首次搜索
     */
    public ContactAdapter(ListView listView, Activity activity, List<MHIContact> contacts, List<MHIContact> favorites, boolean isSearch) {
        contactWrappers = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        this.activity = activity;
        isSearching = isSearch;
        // contacts must not be null, since size() is called on it first, and the sort reorders the
        // caller's list.
        if (contacts.size() > 0) {
            /*非民心版客户端不显示该固定联系人*/
            if(!"mingxin".equals(activity.getResources().getString(R.string.app_type))){
                // Drops the contact ContactUtil returns for this constant number from the caller's
                // list before sorting, so it gets no row; List.remove matches by equals.
                MHIContact contact = ContactUtil.getContact("10010000153");
            if (contact != null) {
                    contacts.remove(contact);
                }
            }
            Collections.sort(contacts, pinyinComparator);
        }

        // Favorites are sorted in place and put in one section added before any letter section, so
        // it is section 0.
        if (favorites != null && favorites.size() > 0) {
            Collections.sort(favorites, pinyinComparator);
            hasFavorites = true;
            int section = addSection("★关注好友");
            for (MHIContact contact : favorites) {
                addItem(section, contact);
            }
        }

        // Sorted contacts keep equal initials adjacent, so one pass opens a section per run. For
        // example, initials A, A, B, C, C give sections A, B and C holding 2, 1 and 2 contacts.
        // The '\0' start makes the first contact open a section.
        if (contacts != null && contacts.size() > 0) {
            int section = 0;
            char lastSectionChar = '\0';

            for (MHIContact contact : contacts) {
                char sectionChar = contact.getInitial(null).charValue();

                if (sectionChar != lastSectionChar) {
                    section = addSection(String.valueOf(sectionChar));
                    lastSectionChar = sectionChar;
                }

                addItem(section, contact);
            }
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
       // The layout comes from the phonecall R, not the imported one; subclasses can call
       // getItemViewWithLayout directly to bind into another layout.
       return getItemViewWithLayout(position, convertView, parent, cn.com.dormetra.phonecall.R.layout.item_contact);
    }

    /**
     * resId must contain all six ids looked up below. A reused view must come from a layout bound
     * here, since its tag is cast to ViewHolder.
     */
    public View getItemViewWithLayout(int position, View convertView, ViewGroup parent, int resId){
        MHIContact item = (MHIContact) getItem(position);
        ViewHolder holder;
        if( convertView == null ){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(resId, parent, false);
            holder.checkBox = convertView.findViewById(cn.com.dormetra.phonecall.R.id.cb_select);
            holder.nameView = convertView.findViewById(cn.com.dormetra.phonecall.R.id.contact_name);
            holder.telView = convertView.findViewById(cn.com.dormetra.phonecall.R.id.contact_tel);
            holder.remarkView=convertView.findViewById(cn.com.dormetra.phonecall.R.id.tv_remark);
            holder.iconView = convertView.findViewById(cn.com.dormetra.phonecall.R.id.contact_icon);
            holder.indicatorView = convertView.findViewById(cn.com.dormetra.phonecall.R.id.iv_type_box_indicator);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the indicator, checkbox and remark, so nothing set for the row's
        // previous contact survives reuse. ContactAdapterForSelect shows the checkbox again after
        // this call.
        holder.indicatorView.setVisibility(View.GONE);
        holder.indicatorView.setVisibility(item.isBox() ? View.VISIBLE : View.GONE);
        holder.checkBox.setVisibility(View.GONE);
            holder.remarkView.setText("");
        holder.nameView.setText(item.getDisplayName());
        holder.iconView.setBadgeRadius(0);

        ContactPhotoHelper iconHelper = ContactPhotoHelper.forContact(item);
        iconHelper.loadPhoto(false, holder.iconView);
        return convertView;
    }

    /**
     * <p>向UI中添加联系人</p>
     * @param contact  新联系人
     */
    public void insertContact(MHIContact contact)
    {
        String sectionName = String.valueOf(contact.getInitial(null).charValue());

        int i = hasFavorites ? 1 : 0;
        boolean findSection = false;

        // A case-insensitive scan finds the first section name not below the letter. For example,
        // with sections A, C, D, letter b stops at C with result < 0. Letter Z runs past all of
        // them, so i equals getSectionCount and the new section goes after the rest.
        while( i < getSectionCount())
        {
            // A section that sorts after the name also stops the scan; a new section is then
            // inserted before it.
            int result = sectionName.compareToIgnoreCase(getSectionName(i));
            if( result <= 0)
            {
                findSection = result == 0;
                break;
            }

            ++i;
        }

        if( !findSection )
        {
            insertSection(i, sectionName);
        }

        List<MHIContact> sectionData = getSectionItems(i);
        MHIContact [] sectionContacts = sectionData.toArray(new MHIContact[0]);
        // binarySearch needs the section sorted by pinyinComparator. A miss returns -(insertion
        // point) - 1, which the next step turns back, e.g. -3 gives index 2.
        int index = Arrays.binarySearch(sectionContacts, 0, sectionContacts.length, contact, pinyinComparator);

        // A non-negative index means an equal contact is already there, so nothing is added,
        // though the list is still notified.
        if( index < 0 )
        {
            index = -index - 1;
            insertItem(i, index, contact);
        }

        notifyDataSetChanged();
    }

    /**
     * <p>从UI中删除联系人</p>
     * @param contact   待删除联系人
     */
    public void removeContact(MHIContact contact)
    {
        String sectionName = String.valueOf(contact.getInitial(null).charValue());
        int i = hasFavorites ? 1 : 0;

        // This is the same scan as in insertContact: a section sorting after the letter means the
        // contact has no section, so nothing changes.
        while( i < getSectionCount())
        {
            int result = sectionName.compareToIgnoreCase(getSectionName(i));
            if( result <= 0 )
            {
                if( result < 0 )
                    return;

                List<MHIContact> sectionData = getSectionItems(i);
                MHIContact [] sectionContacts = sectionData.toArray(new MHIContact[0]);
                int index = Arrays.binarySearch(sectionContacts, 0, sectionContacts.length, contact, pinyinComparator);

                // A miss leaves the section alone; a section emptied by the removal is dropped so
                // no bare header is left.
                if( index >= 0 )
                {
                    removeItem(i, index);
                    if( getItemCountInSection(i) == 0)
                    {
                        removeSection(i);
                    }
                    notifyDataSetChanged();
                }
            }

            ++i;
        }
    }

    public static final class ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView telView;
        public TextView remarkView;
        public RoundImageView iconView;
        public ImageView indicatorView;
    }
}
