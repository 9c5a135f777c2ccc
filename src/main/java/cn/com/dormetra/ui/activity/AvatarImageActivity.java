/*
 * Shows a contact's photo in a full-window image view with the action bar hidden, and closes on a
 * tap. The contact is looked up by the long "contact" extra, which defaults to -1 when absent.
 * When no contact matches, the screen finishes before any view is touched.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;

public class AvatarImageActivity extends BaseActivity {
    private ImageView  avatarView = null;
    private MHIContact contact    = null;

    @Override
    public void initLayout() {
        super.initLayout();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // A missing extra yields -1, so the lookup then returns whatever the contact store holds
        // for that ID, normally nothing.
        contact = ContactUtil.getContact(getIntent().getLongExtra("contact", -1L));
        if (contact == null) {
            this.finish();
            return;
        }

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        ContactPhotoHelper.forContact(contact)
                          .loadPhoto(true, avatarView);

        // A tap anywhere on the image closes the screen, since there is no action bar to navigate
        // back with.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarImageActivity.this.finish();
            }
        });
    }

    @Override
    public int getResID() {
        return R.layout.activity_avatar_image;
    }
}
