package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.SundryUtil;

/**
 * 按下SOS键而尚未设置紧急号码时弹出的对话框界面：输入并保存紧急号码
 */
public class SoSDialogActivity extends BaseActivity {

    EditText sosMobileEditText;

    @Override
    public int getResID() {
        return R.layout.activity_sos_dialog;
    }

    @Override
    public void initLayout() {
        // Like SOSActivity, shows over the lock screen and wakes it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setTitle("紧急号码");
        sosMobileEditText = (EditText) findViewById(R.id.sos_mobile);
    }

    @Override
    public void setListener(Activity activity) {
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is checked before anything is stored, so a bad entry never replaces
                // the saved emergency number.
                String number = WidgetUtil.getText(sosMobileEditText, true);
                // On an invalid number the dialog stays open with the text kept, so the user can
                // correct it.
                if (!SundryUtil.isAccountNumber(number)) {
                    WidgetUtil.showToast("输入号码有误，设置失败");
                    return;
                }
                // Saved before finish(), so the number is stored even though the dialog closes
                // right after.
                MHAppPreference.getInstance().sosPhone.setAndCommit(number);
                WidgetUtil.showToast("设置成功");
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without touching the saved number.
                finish();
            }
        });
    }
}
