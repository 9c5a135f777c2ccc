package cn.com.dormetra.ui.activity;

import android.content.Intent;

import cn.com.dormetra.RecordAndCaptureService;

/**
 * 执法记录仪拍照键的入口(录制服务未运行时由TakePictureReceiver打开)，没有界面：
 * extra "TAKE_PICTURE_ACTION"为true时交给RecordAndCaptureService拍照
 */
public class RecordAndCaptureActivity extends BaseActivity {

    @Override
    public int getResID() {
        return 0;
    }

    @Override
    public void initLayout() {
        if (getIntent().getBooleanExtra("TAKE_PICTURE_ACTION", false)) {
            Intent intent = new Intent(this, RecordAndCaptureService.class);
            intent.putExtra("TAKE_PICTURE_ACTION", true);
            startService(intent);
        }
        finish();
    }
}
