/*
 * Feeds a list with lawyer rows, each showing name, gender, mobile number and area of skill from
 * the list given to the constructor. Row views are inflated from mx_item_advisory_lawyer only when
 * none is offered for reuse. Their four text views are cached in a ViewHolder kept as the view's
 * tag and refilled for every position.
 */
package cn.com.dormetra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.enterprise.AdvisoryLayerListResp;

import java.util.List;

public class AdvisoryLawyerAdapter extends BaseListAdapter {

    private Context context;

    private LayoutInflater inflater = null;

    /**
     * Must not be null: getCount calls size() on it without a check.
     */
    private List<AdvisoryLayerListResp.Lawer> lawyers;

    public AdvisoryLawyerAdapter(Context context, List<AdvisoryLayerListResp.Lawer> lawyers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lawyers = lawyers;
    }

    @Override
    public int getCount() {
        return lawyers.size();
    }

    public AdvisoryLayerListResp.Lawer getLawyer(int position) {
        return lawyers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getLawyer(position);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvisoryLayerListResp.Lawer item = getLawyer(position);
        ViewHolder holder;
        // Only a fresh row needs inflating and the findViewById lookups; a reused row gives back
        // its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mx_item_advisory_lawyer, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_lawyer_name);
            holder.sexView = (TextView) convertView.findViewById(R.id.tv_lawyer_sex);
            holder.phoneView = (TextView) convertView.findViewById(R.id.text_name_phone);
            holder.skillView = (TextView) convertView.findViewById(R.id.tv_lawyer_skill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Null entries are skipped, so the row keeps its previous text. Gender and skill are shown
        // as given, with no default for empty values.
        if (item != null) {
            holder.nameView.setText(item.getName());//律师名
            holder.sexView.setText(item.getGender());
            holder.phoneView.setText(item.getMobile());//联系电话
            holder.skillView.setText(item.getSkillIn());
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView sexView;
        TextView phoneView;
        TextView skillView;
    }

}
