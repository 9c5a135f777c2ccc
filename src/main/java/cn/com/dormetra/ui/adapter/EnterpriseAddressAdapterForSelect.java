/*
 * Reuses the parent's row binding, then shows the checkbox and sets its checked and enabled states
 * from the callback for each row. A member with no local contact is drawn unchecked and disabled
 * whatever the callback says.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.enterprise.EnterpriseMemberBean;

import java.util.List;

/**
 * 企业通讯录成员列表，每行带勾选框；勾选与可选状态由回调给出，未注册的成员不可选。
 */
public class EnterpriseAddressAdapterForSelect extends EnterpriseAddressAdapter {

    public interface IGetInfoEnterpriseAddressInterface {
        boolean isChecked(MHIContact contact);

        boolean isEnabled(MHIContact contact);
    }

    /**
     * May be null: rows are then never checked, and a row is enabled exactly when its member has a
     * contact.
     */
    IGetInfoEnterpriseAddressInterface infoCallback;

    public EnterpriseAddressAdapterForSelect(Activity activity, List<EnterpriseMemberBean> members,
                                             IGetInfoEnterpriseAddressInterface callback) {
        super(activity, members);
        infoCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // The parent's getView has just set this tag, so the cast holds for rows from this
        // adapter.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MHIContact contact = getContact(position);
        holder.checkBox.setVisibility(View.VISIBLE);
        // 点击由整行处理，勾选框只显示状态
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(contact != null && infoCallback != null && infoCallback.isChecked(contact));
        // With a contact and a null callback the box is enabled; with no contact it is disabled
        // before the callback is consulted.
        holder.checkBox.setEnabled(contact != null && (infoCallback == null || infoCallback.isEnabled(contact)));
        return convertView;
    }
}
