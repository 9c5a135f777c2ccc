/*
 * Runs the second login step, where a newly logged-in user sets a nickname, a real name and an
 * avatar. initViews fills both names from the user's own contact, showing the fixed placeholder
 * name as empty, and shows the contact's photo or a default head. Tapping the avatar lets the user
 * choose camera or album; PickAndCropPhotoActivity is started with request code 1 and a save URI
 * pointing at the raw avatar file. onActivityResult loads that file, uploads it, and after the
 * upload shows it with rounded corners. Saving requires both names to be non-empty, calls
 * updateProfile, and on success sends event 10002, the same event step one sends when the profile
 * is already complete.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.LoginActivity;
import cn.com.dormetra.ui.activity.MyInfoActivity;
import cn.com.dormetra.ui.activity.PickAndCropPhotoActivity;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.AsyncImageLoader;
import com.telvilix.mhsdk.util.ImageUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.Types;

import java.io.File;

public class LoginStep2Fragment extends BaseFragment {
    public static final LoginStep2Fragment newInstance() {
        LoginStep2Fragment f = new LoginStep2Fragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    private ImageView avatarView = null;
    private EditText nicknameInput = null;
    private EditText realnameInput = null;
    LoginActivity activity;
    /**
     * File URI of the raw avatar path. It is passed to the crop activity as "saveUri" and read
     * back after the upload.
     */
    Uri avatarUri = null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_step2;
    }

    @Override
    public void initViews(View view) {
        activity = (LoginActivity) getActivity();
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nicknameInput = (EditText) view.findViewById(R.id.edt_nickname);
        realnameInput = (EditText) view.findViewById(R.id.edt_realname);

        /* fill in self info */
        MHIContact me = ContactUtil.getMyContact();
        assert (me != null);
        String name = me.getNickname();
        String dispName = me.getName();
        // The placeholder name is shown as an empty field, so the save check forces the user to
        // type a real name.
        nicknameInput.setText(name.equals("\u672a\u547d\u540d") ? "" : name);
        realnameInput.setText(dispName.equals("\u672a\u547d\u540d") ? "" : dispName);

        avatarUri = Uri.fromFile(new File(MyInfoActivity.getAvatarFilePath_raw()));
        ContactPhotoHelper helper = ContactPhotoHelper.forContact(me);
        // loadPhoto may return a drawable at once, and the callback may deliver one later. A null
        // drawable in the callback is ignored, which keeps the default head shown below.
        BitmapDrawable resultDrawable = helper.loadPhoto(false, activity, new AsyncImageLoader.ImageCallback() {
            @Override
            public boolean onImageLoaded(BitmapDrawable drawable, String imageUrl, boolean usingCacheOnly) {
                if (drawable != null) {
                    setAvatarDrawable(drawable);
                }
                return false;
            }

            @Override
            public void onError(int errCode) {

            }
        });
        if (resultDrawable == null) {
            avatarView.setImageResource(R.drawable.default_head);
        } else {
            setAvatarDrawable(resultDrawable);
        }
    }

    @Override
    public void setupViews(Activity activity, View root) {
        root.findViewById(R.id.iv_avatar).setOnClickListener(avatarClickListener);
        root.findViewById(R.id.btn_save).setOnClickListener(saveClickListener);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String nickname = WidgetUtil.getText(nicknameInput, false);
            String realname = WidgetUtil.getText(realnameInput, false);
            // Both names must be non-empty. The first empty one shows its own toast and stops the
            // save.
            if (nickname.length() == 0) {
                WidgetUtil.showToast(R.string.error_invalid_nickname);
                return;
            }
            if (realname.length() == 0) {
                WidgetUtil.showToast(R.string.error_invalid_realname);
                return;
            }
            activity.getProgressHandler().show(getString(R.string.login_saving_my_info));
            // Only the two names are set here; the number argument is 0 and the remaining string
            // arguments are empty.
            MHCore.getInstance().getContactService().updateProfile(realname, nickname, 0, "", "", "", "", "", new MHOperationCallback.ResultWithMessageCallback() {
                @Override
                public void onSuccess(Types.ResultWithMessage result) {
                    activity.getProgressHandler().dismiss();
                    activity.getProgressHandler().sendEmptyMessage(10002);
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    activity.getProgressHandler().dismiss(getString(R.string.login_save_my_info_failed));
                }
            });
        }
    };

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] options = {
                    getString(R.string.pick_avatar_take_photo),
                    getString(R.string.pick_avatar_from_album)};
            AlertDialog.Builder builder = new MyAlertDialogBuilder(getActivity());
            builder.setTitle(R.string.pick_avatar_title);
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first option, index 0, takes a photo; any other choice picks from the
                    // album.
                    pickAvatar(which == 0);
                }
            });
            builder.show();
        }
    };

    private void pickAvatar(boolean takePhoto) {
        Intent intent = new Intent(getActivity(), PickAndCropPhotoActivity.class);
        intent.putExtra("takePhoto", takePhoto);
        intent.putExtra("saveUri", avatarUri);
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    private void setAvatarBitmap(Bitmap bitmap) {
        // The corner radius is half the shorter side. For example, a 200x150 bitmap gets radius
        // 75, which makes a square image fully round.
        bitmap = ImageUtil.roundCorners(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
        avatarView.setImageBitmap(bitmap);
    }

    private void loadAvatarFromUri(Uri uri) {
        Bitmap bitmap = ImageUtil.loadBitmap(uri.getPath());
        setAvatarBitmap(bitmap);
    }

    private void setAvatarDrawable(Drawable drawable) {
        Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
        setAvatarBitmap(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick leaves the current avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                Bitmap bitmap = ImageUtil.loadBitmap(MyInfoActivity.getAvatarFilePath_raw());
                // The runnable runs once the upload is done. It reloads the image from avatarUri,
                // the same raw file that was uploaded, and then calls handleAvatarAfterUpload.
                MyInfoActivity.uploadAvatar(bitmap, activity.getProgressHandler(), new Runnable() {
                    @Override
                    public void run() {
                        loadAvatarFromUri(avatarUri);
                        MyInfoActivity.handleAvatarAfterUpload();
                    }
                });
                break;
        }
    }
}
