/*
 * Shows cities as one-line rows from select_location_item_name and disables the row whose index
 * equals selectedId. getView takes each row's text from getName and its index from getIndex, so
 * overriding those two is enough to list other items with the same binding. setSelectedId only
 * stores the id; rows change when the list is next redrawn.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    /**
     * -1 means no selection, so no row is disabled.
     */
    private int selectedId = -1;
    private List<City> cities = new ArrayList<>();
    private Context context;
    public void  setSelectedId(int id) {
           selectedId = id;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public CityAdapter(List<City> l, Context context) {
        cities = l;
        this.context =context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public City getCity(int position) {
        City c = cities.get(position);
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

        Object department = getItem(position);
        if (department != null) {
            holder.name.setText(getName(position));
            // willBeEnable is true for the selected row, which is then disabled. For example,
            // selectedId 3 and row index 3 give setEnabled(false), while selectedId -1 enables
            // every row it binds.
            boolean willBeEnable = (selectedId != -1 && getIndex(position) == selectedId);
            holder.name.setEnabled(!willBeEnable);
        }
        return convertView;
    }

    /** The row's text; ProvinceAdapter and DistrictAdapter draw their rows through this class. */
    protected String getName(int position) {
        return getCity(position).getCityName();
    }

    /** Compared with selectedId to disable the row. */
    protected int getIndex(int position) {
        return getCity(position).getIndex();
    }

    class Holder {
        TextView name;
    }
}
