package cn.com.dormetra.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;

/**
 * 联系人详情(extra "contact_id")：头像、名称、号码、单位；未知联系人时关闭
 */
public class ContactDetailActivity extends BaseActivity {

    @Override
    public int getResID() {
        return R.layout.activity_contact_detail;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        MHIContact contact = ContactUtil.getContact(getIntent().getLongExtra("contact_id", -1));
        if (contact == null) {
            finish();
            return;
        }
        getActionBar().setTitle("详细资料");
        ContactPhotoHelper.forContact(contact).loadPhoto(false, (ImageView) findViewById(R.id.iv_contact_photo));
        ((TextView) findViewById(R.id.tv_contact_name)).setText(contact.getStatusText());
        ((TextView) findViewById(R.id.tv_contact_tel)).setText(contact.getPhoneNumber());
        ((TextView) findViewById(R.id.tv_contact_org)).setText(contact.getOrganization());
    }
}
