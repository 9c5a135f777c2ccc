/*
 * Lets the user view, edit and dial a stored emergency number from a screen that wakes the device
 * and shows over the lock screen. initLayout binds the views and fills the input from the sosPhone
 * preference. The call button checks the text, plays a voice prompt from MediaPlayUtils and then
 * dials through ACTION_CALL, either when the prompt finishes or at once if the prompt cannot play,
 * and then closes the screen. The edit button saves the checked number back to the same
 * preference. The player is kept in a field so onDestroy can release it.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.MediaPlayUtils;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

public class SOSActivity extends BaseActivity {
    public static final String COM_SONIM_INTENT_ACTION_SOS_KEY_DOWN = "com.sonim.intent.action.SOS_KEY_DOWN";
    public static final String COM_SONIM_INTENT_ACTION_SOS_KEY_UP = "com.sonim.intent.action.SOS_KEY_UP";
    public static final String ZZX_ACTION_MIC = "zzx_action_mic";
    public static final String ACTION_CALL_SOS_CONTACT = "action_call_sos_contact";
    /**
     * Set by onClickCall and released in its completion listener or in onDestroy. It stays null
     * until the first call attempt.
     */
    MediaPlayer mediaPlayer;
    @BindView(R.id.sos_mobile)
    EditText sosMobileEditText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }

    @Override
    public void initLayout() {
        super.initLayout();
        // These flags let the screen light up, stay on and show over the keyguard, so the number
        // can be dialled without unlocking first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Binding has to come before the next line, because sosMobileEditText is null until then.
        ButterKnife.bind(this);
        sosMobileEditText.setText(MHAppPreference.getInstance().sosPhone.get());
        // Places the cursor after the stored text, so typing adds to the end instead of the start.
        // For example, a saved 10-digit number puts the cursor at index 10.
        if (!TextUtils.isEmpty(MHAppPreference.getInstance().sosPhone.get())) {
            sosMobileEditText.setSelection(MHAppPreference.getInstance().sosPhone.get().length());
        }
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("紧急号码");
        }
    }


    /**
     * Plays a voice prompt first and dials only when it ends. If createPlayer throws or returns
     * null, the number is dialled at once instead.
     */
    @OnClick(R.id.btn_call)
    public void onClickCall() {
        // Rejects the click before any audio starts, so an invalid entry neither plays the prompt
        // nor dials.
        if (!SundryUtil.isAccountNumber(sosMobileEditText.getText().toString())) {
            WidgetUtil.showToast("号码有误，拨打失败");
            return;
        }
        try {
            mediaPlayer = MediaPlayUtils.createPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.start();
                WidgetUtil.showToast("正在为您呼叫紧急联系人");
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        // The number is read when the prompt ends, not when the button was
                        // pressed. An edit made while the prompt plays is what gets dialled.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sosMobileEditText.getText().toString()));
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                WidgetUtil.showToast("语音提示失败");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sosMobileEditText.getText().toString()));
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            // Same path as the null-player branch: it dials at once and closes, and it logs only
            // after the call intent has been started.
            WidgetUtil.showToast("语音提示失败");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sosMobileEditText.getText().toString()));
            startActivity(intent);
            finish();
            MxLog.debugObjects("提示失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the screen closes, for example through cancel, while the prompt is
        // still playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @OnClick(R.id.btn_edit)
    public void onClickEdit() {
        if (!SundryUtil.isAccountNumber(sosMobileEditText.getText().toString())) {
            WidgetUtil.showToast("输入号码有误，修改失败");
            return;
        }
        // The stored value is trimmed, while the check above runs on the untrimmed text.
        MHAppPreference.getInstance().sosPhone.setAndCommit(sosMobileEditText.getText().toString().trim());
        WidgetUtil.showToast("修改成功");
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        finish();
    }

    @Override
    public int getResID() {
        return R.layout.activity_sos_phone;
    }
}
