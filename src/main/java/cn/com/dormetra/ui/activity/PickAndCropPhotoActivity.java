package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.telvilix.mhsdk.util.ImageUtil;
import com.telvilix.mhsdk.util.MxLog;

/**
 * 无界面：拍照(extra "takePhoto")或从相册选图，居中裁成正方形缩到200像素，存为extra "saveUri"指向的文件，
 * 成功时RESULT_OK
 */
public class PickAndCropPhotoActivity extends BaseActivity {

    private static final int PHOTO_SIZE = 200;
    private Uri saveUri;

    @Override
    public int getResID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveUri = getIntent().getParcelableExtra("saveUri");
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra("takePhoto", false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // 拍照时图片已写到saveUri，相册选取时在data里
            Uri source = data != null && data.getData() != null ? data.getData() : saveUri;
            Bitmap bitmap = ImageUtil.decodeUri(getContentResolver(), source, PHOTO_SIZE * 2, PHOTO_SIZE * 2);
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            ImageUtil.saveJpeg(Bitmap.createScaledBitmap(square, PHOTO_SIZE, PHOTO_SIZE, true), saveUri.getPath());
            setResult(RESULT_OK);
        } catch (Exception e) {
            MxLog.debugObjects("裁剪头像失败", e.getMessage());
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
