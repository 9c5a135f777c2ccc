/*
 * Shows one contact looked up from the "contact_id" extra. initLayout resolves the contact and
 * fills the photo and text views, setListener makes the photo open a full-screen viewer, and the
 * options menu opens a session with the contact. All three share the contact field. When the
 * lookup fails, the activity finishes, and initLayout and setListener both return early.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.SessionUtil;

/**
 * 联系人详情(extra "contact_id")：头像(点击全屏查看)、名称、号码、单位，"发消息"打开与其的会话；未知联系人时关闭
 */
public class ContactDetailActivity extends BaseActivity {

    /**
     * Null when the id did not resolve; every later use either checks it or runs only after
     * initLayout found it.
     */
    private MHIContact contact;

    @Override
    public int getResID() {
        return R.layout.activity_contact_detail;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // A missing extra gives -1, which is looked up like any other id; a null result ends the
        // screen right here.
        contact = ContactUtil.getContact(getIntent().getLongExtra("contact_id", -1));
        if (contact == null) {
            finish();
            return;
        }
        getActionBar().setTitle("详细资料");
        ContactPhotoHelper.forContact(contact).loadPhoto(false, (ImageView) findViewById(R.id.iv_contact_photo));
        ((TextView) findViewById(R.id.tv_contact_name)).setText(contact.getDisplayName());
        ((TextView) findViewById(R.id.tv_contact_tel)).setText(contact.getPhoneNumber());
        ((TextView) findViewById(R.id.tv_contact_org)).setText(contact.getOrganization());
    }

    /**
     * 点击头像全屏查看
     */
    @Override
    public void setListener(Activity activity) {
        // initLayout may have finished the activity without a contact, and the click handler below
        // would otherwise call getId on null.
        if (contact == null) {
            return;
        }
        findViewById(R.id.iv_contact_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the contact id under the key "contact", not the "contact_id" key
                // this screen reads.
                startActivity(new Intent(ContactDetailActivity.this, AvatarImageActivity.class).putExtra("contact", contact.getId()));
            }
        });
    }

    /**
     * "发消息"：打开与该联系人的会话(在会话中可呼叫)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "发消息").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the only mapped item; any other item, or a contact for which no session comes
        // back, falls through to the base handler.
        MHISession session = item.getItemId() == 1 ? SessionUtil.getSessionForContact(contact) : null;
        if (session == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, SessionActivity.class).putExtra("id", session.getId()));
        return true;
    }
}
