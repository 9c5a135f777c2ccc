/*
 * Shows countries and their dialing codes in letter sections. The constructor sorts the list by
 * Country's natural order and opens a section whenever the initial letter changes.
 * getItemViewWithLayout then binds name and code into item_country_to_id rows through a tag-cached
 * ViewHolder.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dormetra.entity.Country;
import cn.com.dormetra.phonecall.R;

import java.util.Collections;
import java.util.List;

/**
 * <p> 国家，国际区号 适配器
 */
public class CountryToIdAdpter extends SectionAdapter<Country> {

    Activity activity;
    /**
     *  构造器
     * @param contacts 拼音排序的国家数据
     * @param activity adapter所在的activity（国家列表）
     */
    public CountryToIdAdpter(List<Country> contacts, Activity activity){
        this.activity=activity;
        fillSections(contacts);

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return getItemViewWithLayout(position, convertView, parent, R.layout.item_country_to_id);
    }

    private View getItemViewWithLayout(int position, View convertView, ViewGroup parent, int resId){
        Country item = (Country) getItem(position);
        ViewHolder holder;
        if( convertView == null ){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(resId, parent, false);
            holder.nameView = convertView.findViewById(R.id.item_each_country);
            holder.codeView = convertView.findViewById(R.id.item_each_country_id);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.getCountry());
        // Appending "" makes the code text whatever its type; a bare int would be taken by setText
        // as a string resource id.
        holder.codeView.setText(item.getCountryCode()+"");
        return convertView;
    }

    private void fillSections( List<Country> contacts)
    {
        // Null or empty input leaves the adapter with no sections.
        if( contacts == null || contacts.size() == 0 )
        {
            return;
        }

        // Sorts the caller's list in place. The order must keep equal initials together, since a
        // letter that reappears after another would open a second section.
        Collections.sort(contacts);

        int section = 0;
        char lastSectionChar = '\0';

        for( Country contact : contacts )
        {
            // The cast picks the initialLetter overload that takes a Character.
            char sectionChar = contact.initialLetter((Character) null);

            if( sectionChar != lastSectionChar )
            {
                section = addSection(String.valueOf(sectionChar));
                lastSectionChar = sectionChar;
            }

            addItem(section, contact);
        }
    }

    public static final class ViewHolder {
        public TextView nameView;
        public TextView codeView;
    }
}
