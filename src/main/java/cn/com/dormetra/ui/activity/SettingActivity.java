/*
 * Presents call and audio settings as rows whose labels show the current preference values.
 * Tapping a row changes its value by cycling, toggling or a number dialog, then rewrites that
 * row's label. The values live in three holders: AppPreference for echo cancellation,
 * MHSDKPreference for voice detection and its threshold, and MHAppPreference for grid type and
 * retransmission count. Logout asks for confirmation first, then calls the application's logout,
 * cancels all notifications and closes the screen.
 */
package cn.com.dormetra.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dormetra.MxNotification;
import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.AppPreference;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.SundryUtil;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.text_view_nack)
    TextView text_view_nack;
    @BindView(R.id.text_view_conf_detail_grid_type)
    TextView text_view_conf_detail_grid_type;

    @Override
    public void initLayout() {
        super.initLayout();
        // Each refresh call below writes to a bound TextView, so binding has to happen first.
        ButterKnife.bind(this);
        refreshEchoCancellationText();
        refreshGridTypeText();
        refreshVaddtxText();
        refreshVaddtxLevelText();
        refreshNackText();

    }

    @OnClick(R.id.btn_logout)
    public void onClickLogout(View v) {
        // Cancel has a null listener and only closes the dialog, so logout runs only on OK.
        new MyAlertDialogBuilder(this).setMessage("确认退出登录？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).show();
    }

    private void logout() {

        PhoneCallApplication.logout();
        MxNotification.cancelAll();

        finish();
    }

    @BindView(R.id.text_view_echo_cancellation)
    TextView tvEchoCancellation;

    @OnClick(R.id.layout_echo_cancellation)
    public void onClickEchoCancellation(View v) {
        // The value returned by toggle goes to the Linphone core and to any call in progress, so
        // the change takes effect without redialling. When the core is null, only the preference
        // and the label change.
        boolean currentEnabled = AppPreference.getInstance().enableEchoCancellation.toggle();
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            lc.enableEchoCancellation(currentEnabled);
            LinphoneCall call = lc.getCurrentCall();
            if (call != null) {
                call.enableEchoCancellation(currentEnabled);
            }
        }
        refreshEchoCancellationText();
    }

    @OnClick(R.id.layout_conf_detail_grid_type)
    public void onClickConfDetailGridType(View v) {
        // Cycles 4 → 9 → 0 → 4. Any other stored value, such as 16, restarts the cycle at 4.
        int num = MHAppPreference.getInstance().confDetailGridType.get();
        if (num == 4) {
            num = 9;
        } else if (num == 9) {
            num = 0;
        } else {
            num = 4;
        }
        MHAppPreference.getInstance().confDetailGridType.set(num);
        refreshGridTypeText();
    }

    private void refreshEchoCancellationText() {
        boolean enabled = AppPreference.getInstance().enableEchoCancellation.get();
        String text = "回声抑制：" + (enabled ? "打开" : "关闭");
        tvEchoCancellation.setText(text);
    }

    private void refreshGridTypeText() {
        int type = MHAppPreference.getInstance().confDetailGridType.get();
        String text;
        // Matches the cycle above: 4 and 9 are shown as numbers, and any other value, including 0,
        // is labelled automatic.
        if (type == 4) {
            text = "等分屏窗口数：4分屏";
        } else if (type == 9) {
            text = "等分屏窗口数：9分屏";
        } else {
            text = "等分屏窗口数：自动";
        }
        text_view_conf_detail_grid_type.setText(text);
    }
    @BindView(R.id.text_view_enableVaddtx)
    TextView text_view_enableVaddtx;
    @BindView(R.id.text_view_enableVaddtx_level)
    TextView text_view_enableVaddtx_level;
    @OnClick(R.id.layout_enableVaddtx)
    public void onClickEnableVaddtx(View v) {
        // Only the preference flips here; nothing in this method sends the new value to a running
        // call.
        MHSDKPreference.getInstance().enableVaddtx.toggle();
        refreshVaddtxText();
    }

    @OnClick(R.id.layout_enableVaddtx_level)
    public void layout_enableVaddtx_level(View v) {
        showVaddtxLevelDialog();
    }

    private void refreshVaddtxText() {
        boolean enabled = MHSDKPreference.getInstance().enableVaddtx.get();
        String text = "语音检测功能：" + (enabled ? "打开" : "关闭");
        text_view_enableVaddtx.setText(text);
    }
    private void refreshVaddtxLevelText() {
        int level = MHSDKPreference.getInstance().vaddtxLevel.get();
        String text = "语音检测阈值：" + level;
        text_view_enableVaddtx_level.setText(text);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharePreferenceUtil.setEnableVideoCall(isChecked);

        }
    };

    @Override
    public int getResID() {
        return R.layout.activity_setting;
    }
    private void showVaddtxLevelDialog() {
        final EditText editText = new EditText(this);

        MyAlertDialogBuilder dialog = new MyAlertDialogBuilder(this);
        dialog.setTitle("请输入语音检测阈值0-1000")
                .setView(editText)
                .setOnCancelListener(null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WidgetUtil.hideSoftInput(SettingActivity.this, editText);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String strLevel = editText.getText().toString().trim();
                        // The keyboard is hidden before the checks, so it closes even when the
                        // input is rejected.
                        WidgetUtil.hideSoftInput(SettingActivity.this, editText);
                        if (TextUtils.isEmpty(strLevel)) {
                            WidgetUtil.showToast("请输入内容");
                            return;
                        }
                        if (!StringUtil.isInteger(strLevel)) {
                            WidgetUtil.showToast("请输入数字");
                            return;
                        }
                        // Comparing as Long rejects values above 1000 that still fit in a long,
                        // such as 5000000000, before Integer.valueOf runs. The accepted range is 0
                        // to 1000 inclusive. For example, 800 is stored and the label then reads
                        // 800.
                        if (Long.valueOf(strLevel) < 0 || Long.valueOf(strLevel) > 1000) {
                            WidgetUtil.showToast("请输入1-1000之间的数字");
                            return;
                        }
                        MHSDKPreference.getInstance().vaddtxLevel.setAndCommit(Integer.valueOf(strLevel));
                        refreshVaddtxLevelText();
                    }
                }).show();
    }

    private void refreshNackText() {
        int nackTimes = 0;
        // When retransmission is disabled, the label shows 0 whatever count is stored.
        if (MHAppPreference.getInstance().enableNack.get()) {
            nackTimes = MHAppPreference.getInstance().nackTimes.get();
        }
        String text = "丢包重传次数：" + nackTimes;
        text_view_nack.setText(text);
    }

    @OnClick(R.id.layout_nack)
    public void onClickNack(View v) {
        showNackDialog();
    }

    private void showNackDialog() {
        EditText editText = new EditText(this);
        MyAlertDialogBuilder dialog = new MyAlertDialogBuilder(this);
        dialog.setTitle("请输入重传次数（0-3）")
                .setView(editText)
                .setOnCancelListener(null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WidgetUtil.hideSoftInput(SettingActivity.this, editText);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strLevel = editText.getText().toString().trim();
                        WidgetUtil.hideSoftInput(SettingActivity.this, editText);
                        // The same checks run in the same order as the threshold dialog: empty,
                        // then not an integer, then out of range.
                        if (TextUtils.isEmpty(strLevel)) {
                            WidgetUtil.showToast("请输入内容");
                            return;
                        }
                        if (!StringUtil.isInteger(strLevel)) {
                            WidgetUtil.showToast("请输入数字");
                            return;
                        }
                        int nackTimes = SundryUtil.parseIntOrDefault(strLevel, 3);
                        if (nackTimes < 0 || nackTimes > 3) {
                            WidgetUtil.showToast("请输入0-3之间的数字");
                            return;
                        }
                        // A count of 0 turns retransmission off, and 1 to 3 turns it on, so the
                        // flag matches the count written next. For example, 2 sets the flag on and
                        // the count to 2, while 0 sets it off and the label shows 0.
                        MHAppPreference.getInstance().enableNack.set(nackTimes > 0);
                        MHAppPreference.getInstance().nackTimes.set(nackTimes);
                        refreshNackText();
                    }
                }).show();
    }
}
