package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.ui.ControlPanel;
import cn.com.dormetra.ui.entity.RemoteBeen;
import cn.com.dormetra.util.RemoteManager;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.newtork.push.IMHPushService;

import java.util.HashMap;

/**
 * 遥控器：方向盘与各按键把按键码发给被遥控的盒子(extra "contact_id")；extra "scaned_box"为扫码得到的盒子时
 * 记入遥控列表(一天有效)。"摄像头"打开MxRemotePTZActivity，菜单"设置"打开MxRemoteSettingActivity。
 */
public class MxRemoteActivity extends BaseActivity {

    ControlPanel mKeyDirectionGroup;
    LinearLayout layoutSetPTZ;
    View ivEduMenu;

    private MHIContact contact;
    private Vibrator vibrator;
    private SoundPool soundPool;
    private int soundId;

    @Override
    public int getResID() {
        return R.layout.activity_mx_remote;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        ButterKnife.bind(this);
        long contactId = getIntent().getLongExtra("contact_id", -1);
        contact = contactId > 0 ? MHCore.getInstance().getContactService().getContact(contactId) : null;
        if (contact == null) {
            finish();
            return;
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(contact.getDisplayName());
        }
        if (getIntent().getBooleanExtra("scaned_box", false)) {
            RemoteBeen been = new RemoteBeen(String.valueOf(contactId));
            been.setName(contact.getDisplayName());
            RemoteManager.getInstance().addRemote(been);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attrBuilder.build()).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
        soundId = soundPool.load(this, com.telvilix.mhapp.R.raw.voice_start, 1);
        mKeyDirectionGroup.setContactId(contactId);
        mKeyDirectionGroup.setRemoteConfigure(vibrator, soundPool, soundId, ControlPanel.ControlModeEnum.REMOTE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_key_menu:
                sendKey(KeyEvent.KEYCODE_MENU);
                break;
            case R.id.iv_key_volume_reduce:
                sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                break;
            case R.id.iv_key_volume_increase:
                sendKey(KeyEvent.KEYCODE_VOLUME_UP);
                break;
            case R.id.iv_key_back:
                sendKey(KeyEvent.KEYCODE_BACK);
                break;
            case R.id.iv_key_mute:
                sendKey(KeyEvent.KEYCODE_VOLUME_MUTE);
                break;
            case R.id.iv_key_hangup:
                sendKey(KeyEvent.KEYCODE_ENDCALL);
                break;
            case R.id.iv_key_power:
                sendKey(KeyEvent.KEYCODE_POWER);
                break;
            case R.id.iv_key_keypad:
                showKeypad();
                break;
            case R.id.iv_key_ptz:
                Intent intent = new Intent(this, MxRemotePTZActivity.class);
                intent.putExtra("contact_id", contact.getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 按键音与震动(按设置)，并把按键码发给盒子
     */
    private void sendKey(int keyCode) {
        if (SharePreferenceUtil.isRemoteVoiceOn()) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
        if (SharePreferenceUtil.isRemoteVibrateOn()) {
            vibrator.vibrate(60);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keycode", String.valueOf(keyCode));
        MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, contact.getId(), params);
    }

    /**
     * 数字键盘：输入的每个数字依次作为按键发出
     */
    private void showKeypad() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new MyAlertDialogBuilder(this);
        builder.setTitle("输入数字").setView(input).setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (char c : input.getText().toString().toCharArray()) {
                            sendKey(KeyEvent.KEYCODE_0 + (c - '0'));
                        }
                    }
                });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "设置");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, MxRemoteSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
