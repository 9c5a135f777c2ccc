package cn.com.dormetra.ui.adapter;

import android.content.Context;

import cn.com.dormetra.ui.entity.District;

import java.util.List;

/**
 * District list that disables the row at position selectedId; -1 means none. Rows are drawn by
 * CityAdapter.
 */
public class DistrictAdapter extends CityAdapter {
    private List<District> districts;

    public DistrictAdapter(List<District> l, Context context) {
        // The parent gets no list; rows come from this list through the overrides below.
        super(null, context);
        districts = l;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getDistrict would still throw for any position.
        return districts == null ? 0 : districts.size();
    }

    @Override
    public Object getItem(int position) {
        return getDistrict(position);
    }

    public District getDistrict(int position) {
        return districts.get(position);
    }

    @Override
    protected String getName(int position) {
        // Throws on a null list, so getCount must report 0 before any row is drawn.
        return getDistrict(position).getDistrictName();
    }

    /** A district has no index of its own: the row's position is compared with selectedId. */
    @Override
    protected int getIndex(int position) {
        return position;
    }
}
