/*
 * Shows departments as one section under a fixed header, with each row giving the department's ou
 * and size. The constructor keeps the list and calls buildSections, which fills that section.
 * getItemView then binds rows from list_item_department through a tag-cached ViewHolder.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.pinyin.RealNameGroupPinyinComparator;

import com.telvilix.mhsdk.enterprise.DepartmentDetailResp;

import java.util.List;

public class DepartmentAdapter extends SectionAdapter<DepartmentDetailResp.Data.DepartmentBean> {


    public static class ViewHolder {

        public TextView nameView;
        public CheckBox checkBox;
        public View itemView;
    }

    private RealNameGroupPinyinComparator pinyinComparator = new RealNameGroupPinyinComparator();

    List<DepartmentDetailResp.Data.DepartmentBean> departments;
    LayoutInflater inflater = null;

    public DepartmentAdapter(@NonNull Context context, List<DepartmentDetailResp.Data.DepartmentBean> departments) {
        this.departments = departments;
        this.inflater = LayoutInflater.from(context);

        buildSections();

    }

    /**
     * Each call appends another section holding the whole list; a null or empty list adds none.
     */
    public void buildSections(){
        if (departments != null && departments.size() > 0) {
            int section = addSection("部门");
            for (DepartmentDetailResp.Data.DepartmentBean d : departments) {
                addItem(section, d);
            }
        }

    }

    @Override
    public int getViewTypeCount() {
        // Adds one type to the base class's count, to go with the two values getItemViewType
        // returns.
        return super.getViewTypeCount()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get type 0 and departments get type 1, so ListView only offers getItemView a
        // recycled department row.
        if (isSectionHeader(position)) {
            return 0;
        }

        return 1;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        DepartmentDetailResp.Data.DepartmentBean item = (DepartmentDetailResp.Data.DepartmentBean) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_department, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_departmentName);
            holder.checkBox = convertView.findViewById(R.id.cbSelectDepartmentItem);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null!=item) {
            // For example, ou "Sales" with size 12 shows "Sales(12)"; a null item keeps the row's
            // old text.
            holder.nameView.setText(item.getOu() + "(" + item.getSize() + ")");//部门名称
        }
        holder.itemView=convertView;
        return convertView;

    }

}
