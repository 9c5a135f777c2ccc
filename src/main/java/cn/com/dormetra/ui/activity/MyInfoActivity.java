package cn.com.dormetra.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.ProgressHandler;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.ImageUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

import java.io.File;

/**
 * 我的资料：头像(点击拍照/从相册选取并上传)、昵称、姓名
 */
public class MyInfoActivity extends BaseActivity {

    private ImageView avatarView;

    /**
     * 拍照/裁剪后头像的临时文件
     */
    public static String getAvatarFilePath_raw() {
        return SundryUtil.getFilesDirPath(true) + "avatar_raw.jpg";
    }

    /**
     * 上传头像，成功后在界面线程运行onUploaded
     */
    public static void uploadAvatar(Bitmap bitmap, final ProgressHandler progressHandler, final Runnable onUploaded) {
        progressHandler.show("正在上传头像...");
        ContactUtil.getContactService().setAvatar(bitmap, new MHOperationCallback.SimpleCallback() {
            @Override
            protected void onDone() {
                progressHandler.dismiss();
                progressHandler.post(onUploaded);
            }

            @Override
            protected void onFailureCode(int failureCode) {
                progressHandler.dismiss("上传头像失败");
            }
        });
    }

    /**
     * 上传后：重新读入自己的头像，删去临时文件
     */
    public static void handleAvatarAfterUpload() {
        ContactPhotoHelper.forContact(ContactUtil.getMyContact()).refresh(true, null, true, null);
        new File(getAvatarFilePath_raw()).delete();
    }

    @Override
    public int getResID() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        getActionBar().setTitle("我的资料");
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        MHIContact me = ContactUtil.getMyContact();
        if (me == null) {
            finish();
            return;
        }
        ContactPhotoHelper.forContact(me).loadPhoto(false, avatarView);
        ((TextView) findViewById(R.id.tv_nickname)).setText(me.getNickname());
        ((TextView) findViewById(R.id.tv_realname)).setText(me.getName());
    }

    @Override
    public void setListener(android.app.Activity activity) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] options = {getString(R.string.pick_avatar_take_photo), getString(R.string.pick_avatar_from_album)};
                AlertDialog.Builder builder = new MyAlertDialogBuilder(MyInfoActivity.this);
                builder.setTitle(R.string.pick_avatar_title);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MyInfoActivity.this, PickAndCropPhotoActivity.class);
                        intent.putExtra("takePhoto", which == 0);
                        intent.putExtra("saveUri", Uri.fromFile(new File(getAvatarFilePath_raw())));
                        startActivityForResult(intent, 1);
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        final Bitmap bitmap = ImageUtil.loadBitmap(getAvatarFilePath_raw());
        uploadAvatar(bitmap, getProgressHandler(), new Runnable() {
            @Override
            public void run() {
                avatarView.setImageBitmap(bitmap);
                handleAvatarAfterUpload();
            }
        });
    }
}
