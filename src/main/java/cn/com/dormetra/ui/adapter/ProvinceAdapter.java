package cn.com.dormetra.ui.adapter;

import android.content.Context;

import cn.com.dormetra.ui.entity.Province;

import java.util.List;

/**
 * Province list that disables the row whose index equals selectedId; -1 means none. Rows are drawn
 * by CityAdapter.
 */
public class ProvinceAdapter extends CityAdapter {
    private List<Province> provinces;

    public ProvinceAdapter(List<Province> l, Context context) {
        // The parent gets no list; rows come from this list through the overrides below.
        super(null, context);
        provinces = l;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getProvince would still throw for any position.
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return getProvince(position);
    }

    public Province getProvince(int position) {
        return provinces.get(position);
    }

    @Override
    protected String getName(int position) {
        return getProvince(position).getProvinceName();
    }

    @Override
    protected int getIndex(int position) {
        // Unlike DistrictAdapter, the province's own index is compared with selectedId, not the
        // row position.
        return getProvince(position).getIndex();
    }
}
