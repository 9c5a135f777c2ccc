package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Province list that disables the row whose index equals selectedId; -1 means none.
 */
public class ProvinceAdapter extends BaseAdapter {
    private int selectedId = -1;
    private List<Province> provinces = new ArrayList<>();
    private Context context;
    public void  setSelectedId(int id) {
           selectedId = id;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public ProvinceAdapter(List<Province> l, Context context) {
        provinces = l;
        this.context =context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getProvince would still throw for any position.
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int position) {
        return getProvince(position);
    }

    public Province getProvince(int position) {
        Province c = provinces.get(position);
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

        Province department = getProvince(position);
        if (department != null) {
            holder.name.setText(department.getProvinceName());
            // True only when a selection exists and this province's index matches it, so that row is
            // shown disabled.
            boolean willBeEnable = (selectedId != -1 && getProvince(position).getIndex() == selectedId);
            holder.name.setEnabled(!willBeEnable);
        }
        return convertView;
    }

    class Holder {
        TextView name;
    }
}
