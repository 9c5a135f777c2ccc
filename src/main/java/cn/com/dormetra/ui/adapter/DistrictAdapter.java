package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.entity.District;

import java.util.ArrayList;
import java.util.List;

/**
 * District list that disables the row at position selectedId; -1 means none.
 */
public class DistrictAdapter extends BaseAdapter {
    private int selectedId = -1;
    private List<District> districts = new ArrayList<>();
    private Context context;
    public void  setSelectedId(int id) {
           selectedId = id;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public DistrictAdapter(List<District> l, Context context) {
        districts = l;
        this.context =context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getDistrict would still throw for any position.
        return districts == null ? 0 : districts.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int position) {
        return getDistrict(position);
    }

    public District getDistrict(int position) {
        District c = districts.get(position);
        return c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_location_item_name, parent, false);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_selected_area_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        District department = getDistrict(position);
        if (department != null) {
            holder.name.setText(department.getDistrictName());
            // True only when a selection exists and this row is the selected one, so that row is
            // shown disabled.
            boolean willBeEnable = (selectedId != -1 && position == selectedId);
            holder.name.setEnabled(!willBeEnable);
        }
        return convertView;
    }

    class Holder {
        TextView name;
    }
}
