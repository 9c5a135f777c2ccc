/*
 * Feeds a list with law-firm rows, each showing the firm's name, lawyer count, office phone and
 * address from the list given to the constructor. getView inflates mx_item_advisory_lawfirm only
 * when no row is offered for reuse. It keeps the row's four text views in a ViewHolder stored as
 * the view's tag, and rebinds them for every position. The list is kept by reference, so later
 * changes to it appear once the adapter is notified.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.enterprise.AdvisoryLayerListResp;

import java.util.List;

public class AdvisoryLawfirmAdapter extends BaseListAdapter {

    private Context context;

    private LayoutInflater inflater = null;

    /**
     * Must not be null: getCount calls size() on it without a check.
     */
    private List<AdvisoryLayerListResp.LawFirm> lawFirms;

    public AdvisoryLawfirmAdapter(Context context, List<AdvisoryLayerListResp.LawFirm> lawFirms) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lawFirms = lawFirms;
    }

    @Override
    public int getCount() {
        return lawFirms.size();
    }

    public AdvisoryLayerListResp.LawFirm getLawFirm(int position) {
        return lawFirms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getLawFirm(position);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvisoryLayerListResp.LawFirm item = getLawFirm(position);
        ViewHolder holder;
        // A reused row already carries its ViewHolder in the tag, so findViewById runs only for
        // fresh rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mx_item_advisory_lawfirm, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_lawfirm_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_lawfirm_number);
            holder.phoneView = (TextView) convertView.findViewById(R.id.text_name_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_lawfirm_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the row with the text it was last bound with.
        if (item != null) {
            holder.nameView.setText(item.getName());//律所名称
            // A null or empty count is shown as "0"; e.g. "" gives "0", while "12" stays "12".
            holder.numberView.setText(TextUtils.isEmpty(item.getCount()) ? "0" : item.getCount());//律师数量
            holder.phoneView.setText(item.getOfficeTel());//联系电话
            holder.addressView.setText(item.getAddress());//律所地址
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView numberView;
        TextView phoneView;
        TextView addressView;
    }

}
