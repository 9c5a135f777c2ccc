/*
 * Lists departments in a RecyclerView, showing each one's display name, or its ou when that is
 * empty. The last position is drawn in a fixed color with its size appended and its select icon
 * hidden. The adapter is the click listener of every row: bindItem puts the position in the row's
 * tag, and onClick reads it back for the registered OnItemClickListener. Each holder saves its
 * starting text colors and icon visibility so rows can be reset.
 */
package cn.com.dormetra.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.enterprise.DepartmentDetailResp;

import java.util.List;

public class DepartmentNameListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener
{
    public static interface OnItemClickListener {
        void onItemClick (View view ,int position);
    }

    private OnItemClickListener itemClickListener = null;


    @NonNull
    private List<DepartmentDetailResp.Data.DepartmentBean> departments;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        return createDepartmentViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DeparmentNameViewHolder deparmentViewHolder = (DeparmentNameViewHolder)holder;

        bindItem(deparmentViewHolder, position);
    }

    public DepartmentNameListAdapter( List<DepartmentDetailResp.Data.DepartmentBean> departments)
    {
        this.departments = departments;
    }

    @Override
    public void onClick(View v) {

        if(  itemClickListener != null ){
            // The tag is the position stored at the row's last bind.
            itemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public DeparmentNameViewHolder createDepartmentViewHolder(ViewGroup parent, int viewType)
    {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_department_name, parent, false);

        DeparmentNameViewHolder holder = new DeparmentNameViewHolder(itemview);

        // One listener, this adapter, serves every row; onClick tells rows apart by tag.
        itemview.setOnClickListener(this);

        return holder;
    }

    public void bindItem(DeparmentNameViewHolder holder, int position)
    {

        DepartmentDetailResp.Data.DepartmentBean department = departments.get(position);
        if(  null != department ){
            String deparmentName = department.getDisplayDn();
            if(TextUtils.isEmpty(deparmentName)){
                deparmentName = department.getOu();
            }
            holder.nameView.setText(deparmentName);
            // Only the last position is highlighted. For example, with 3 departments, position 2
            // gets the fixed color, its size appended and no icon, while positions 0 and 1 get the
            // saved defaults back.
            if (position == getItemCount() - 1) {
                holder.nameView.setTextColor(Color.parseColor("#F18844"));
                holder.selectIcon.setVisibility(View.GONE);
                // There is no separator, so name "Sales" with size 12 shows "Sales12".
                holder.nameView.setText(deparmentName + department.getSize());//部门名称
            } else {
                // Holders are reused, so one last bound as the final row would keep the highlight
                // without this reset.
                holder.nameView.setTextColor(holder.defaultTextColors);
                holder.selectIcon.setVisibility(holder.defaultIconVisibility);
            }

        }

        // Set even when the department is null, so a click on that row still reports its position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        return departments.size();
    }

    class DeparmentNameViewHolder extends RecyclerView.ViewHolder
    {
        View itemView;

        TextView nameView;
        ImageView selectIcon;
        ColorStateList defaultTextColors;
        int defaultIconVisibility;

        DeparmentNameViewHolder(View view)
        {
            super(view);
            itemView = view;

            nameView = view.findViewById(R.id.tv_departmentName);
            selectIcon = view.findViewById(R.id.iv_deparment_select);
            // Read before any bind changes them, so they hold the layout's own defaults.
            defaultTextColors = nameView.getTextColors();
            defaultIconVisibility = selectIcon.getVisibility();

        }


    }


}
