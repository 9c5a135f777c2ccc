/*
 * Lists mediation participants with their name, sex, nation and age, one row per entry in the list
 * given to the constructor. getView inflates mx_item_mediation_person only for new rows and caches
 * its views in a holder kept as the tag. All four texts are rewritten on every bind, so a recycled
 * row never keeps another person's data.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.record.MediationHistoryRecord;

import java.util.List;

public class MediationPersonAdapter extends BaseAdapter {

    @NonNull
    private List<MediationHistoryRecord.MediationPersons> persons;
    private Context context;

    public MediationPersonAdapter(Context context, List<MediationHistoryRecord.MediationPersons> persons){
        this.persons = persons;
        this.context = context;
    }
    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int i) {
        return getPerson(i);
    }

    public MediationHistoryRecord.MediationPersons getPerson(int i) {
        return persons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so they change whenever the list does.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MediationHistoryRecord.MediationPersons person = getPerson(i);
        ViewHolder holder;
        View convertView = view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mx_item_mediation_person, viewGroup, false);
            holder = new ViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_person_name);
            holder.sexText = (TextView)convertView.findViewById(R.id.tv_person_sex);
            holder.nationText = (TextView)convertView.findViewById(R.id.tv_person_nation);
            holder.ageText = (TextView)convertView.findViewById(R.id.tv_person_age);
            holder.dividerView = convertView.findViewById(R.id.view_dividing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(person.getName());
        holder.sexText.setText(person.getSex());
        holder.nationText.setText(person.getNation());
        holder.ageText.setText(person.getAge());

        return convertView;
    }

    /**
     * Holds a row's views, found once when the row is inflated and reused on every later bind.
     */
    class ViewHolder {
        private TextView nameText;
        private TextView sexText;
        private TextView nationText;
        private TextView ageText;
        private View dividerView;
    }
}
