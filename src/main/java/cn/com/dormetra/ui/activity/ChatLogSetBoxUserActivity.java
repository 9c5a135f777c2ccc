/*
 * Shows an invitation to become a user of a box device, from either the sender's side or the
 * receiver's side, and lets the receiver accept it. initLayout reads the sender flag, box id, box
 * name and inviter id from the launching intent. If any of them is missing it reports the
 * invitation as expired and finishes; otherwise updateViews fills in the photo, name, title and
 * button state. setListener uses views found in initLayout, so it relies on that method having run
 * first. Accepting asks the SDK contact service to add the current user, and on success opens the
 * box's detail page and finishes.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHIDeviceInfo;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.Locale;

public class ChatLogSetBoxUserActivity extends BaseActivity {


    /**
     * True when the intent marks this as the sending side; it decides which of the sender and
     * receiver layouts is visible.
     */
    boolean isSender;
    long boxId;
    String boxName;
    MHIContact inviter;

    private ImageView boxPhoto;
    private TextView boxNameView;
    private TextView receiverTitle;
    private Button acceptBtn;
    private Button rejectBtn;

    @Override
    public int getResID() {
        return R.layout.activity_chatlog_set_box_user;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("邀请成为使用人");
        }

        boxPhoto = (ImageView) findViewById(R.id.iv_box_photo);
        boxNameView = (TextView) findViewById(R.id.tv_box_name);
        receiverTitle = (TextView) findViewById(R.id.tv_receiver_title);
        acceptBtn = (Button) findViewById(R.id.btn_accept);
        rejectBtn = (Button) findViewById(R.id.btn_reject);

        final Intent intent = getIntent();
        isSender = intent.getBooleanExtra("direction_send", false);
        // -1 marks a missing id, and the check below tests for it; a missing inviter id is also
        // passed as -1 to ContactUtil.getContact, and a null result from that lookup counts as
        // missing.
        boxId = intent.getLongExtra("boxid", -1);
        boxName = intent.getStringExtra("boxName");
        inviter = ContactUtil.getContact(
                intent.getLongExtra("inviter", -1));

        // All three values are required: a box id of -1, a null name or an unknown inviter each
        // end the screen with the expired message.
        if (boxId != -1 && boxName != null && inviter != null) {
            updateViews();
        } else {
            WidgetUtil.showToast("此邀请已过期");
            finish();
        }
    }

    private void updateViews() {
        findViewById(R.id.layout_sender).setVisibility(isSender ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_receiver).setVisibility(!isSender ? View.VISIBLE : View.GONE);

        // INVISIBLE hides the reject button but, unlike GONE, keeps its space in the layout.
        rejectBtn.setVisibility(View.INVISIBLE);

        boxNameView.setText(boxName);
        MHIContact boxContact = ContactUtil.getContact(boxId);
        // If the box is not a known contact, the photo and accept button stay as the layout
        // defines them, but the name and title are still filled from the intent.
        if (boxContact != null) {
            //头像
            ContactPhotoHelper.forContact(boxContact).loadPhoto(false, boxPhoto);
            //更新按钮状态
            MHIDeviceInfo deviceInfo = boxContact.getDeviceInfo();
            // The current user already counts as a box user when their own contact id is in the
            // device's contact-id list; in that case the accept button is relabelled and disabled.
            if (deviceInfo != null && deviceInfo.getContactIds().contains(ContactUtil.getMyContactId())) {
                //成为了使用人
                acceptBtn.setText("您已接受成为使用人");
                acceptBtn.setEnabled(false);
            }
        }

        // Built with the default locale from the inviter's display name and the box name, e.g.
        // inviter "A" and box "B" give "A邀请您成为B使用人".
        String title = String.format(Locale.getDefault(),
                "%s邀请您成为%s使用人",
                inviter.getDisplayName(), boxName);
        receiverTitle.setText(title);
    }

    @Override
    public void setListener(Activity context) {
        super.setListener(context);

        boxPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactDetail();
            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptInvitation();
            }
        });
    }

    /**
     * Opens the detail page of the box, not of the inviter, by passing boxId as contact_id.
     */
    void openContactDetail() {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("contact_id", boxId);
        startActivity(intent);
    }

    /**
     * The box contact is looked up again at tap time; if it is unknown, the tap does nothing.
     */
    void acceptInvitation(){
        MHIContact boxContact = ContactUtil.getContact(boxId);
        if (boxContact == null) {
            return;
        }

        MHIDeviceInfo deviceInfo = boxContact.getDeviceInfo();
        // Same membership test as updateViews, but here the button is only relabelled and no
        // request is sent.
        if (deviceInfo != null && deviceInfo.getContactIds().contains(ContactUtil.getMyContactId())) {
            //成为了使用人
            acceptBtn.setText("您已接受成为使用人");
            return;
        }

        // The progress dialog opens before the asynchronous call, and each callback path closes it
        // with its own message.
        progressHandler.show("操作中，请稍候...");
        MHCore.getInstance().getContactService().acceptBoxUser(boxContact, new MHOperationCallback.SimpleCallback() {
            @Override
            public void onDone() {
                progressHandler.dismiss("您已成为使用人");
                // On success the user goes to the box's detail page, and finish removes this
                // invitation from the back stack.
                Intent intent = new Intent(ChatLogSetBoxUserActivity.this, ContactDetailActivity.class);
                intent.putExtra("contact_id", boxId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailureCode(int code) {
                // On failure the screen stays open, so the user can tap accept again.
                progressHandler.dismiss("操作失败，请重试");
            }
        });
    }
}
