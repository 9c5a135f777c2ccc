package cn.com.dormetra.ui.activity;

import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;

/**
 * 处理应用内的操作请求，没有界面：extra "addcontact"(联系人id)向该联系人发送好友验证请求
 */
public class UrlHandlerActivity extends BaseActivity {

    @Override
    public int getResID() {
        return 0;
    }

    @Override
    public void initLayout() {
        // -1 is the default, and only positive ids act, so a missing or non-positive extra just
        // closes the activity.
        long contactId = getIntent().getLongExtra("addcontact", -1L);
        if (contactId > 0) {
            MHIContact contact = ContactUtil.getContact(contactId);
            if (contact == null) {
                WidgetUtil.showToast("该联系人不存在");
            } else {
                ContactUtil.getContactService().requestFriend(contact, null, new MHOperationCallback.SimpleCallback() {
                    @Override
                    protected void onDone() {
                        WidgetUtil.showToast("已发送好友验证请求");
                    }

                    @Override
                    protected void onFailureCode(int failureCode) {
                        WidgetUtil.showToast("发送好友验证请求失败");
                    }
                });
            }
        }
        // Finishes without waiting for the request; its result shows afterwards as a toast from
        // the callback.
        finish();
    }
}
