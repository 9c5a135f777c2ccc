/*
 * Settings screen with two checkboxes that mirror and save the remote voice and vibrate
 * preferences, which MxRemotePTZActivity reads on each button click.
 */
package cn.com.dormetra.ui.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.SharePreferenceUtil;

public class MxRemoteSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox voiceCheckBox, vibratorCheckBox;

    @Override
    public void initLayout() {
        super.initLayout();
        getActionBar().setTitle(getResources().getString(R.string.remote_controller_text));
        initSettings();
    }

    private void initSettings() {
        vibratorCheckBox = (CheckBox) findViewById(R.id.cb_remote_setting_vibrator);
        voiceCheckBox = (CheckBox) findViewById(R.id.cb_remote_setting_voice);
        // Both preferences are read once here; afterwards the checkboxes are the only writers
        // while this screen is open.
        boolean vibrateEnabled = SharePreferenceUtil.isRemoteVibrateOn();
        boolean voiceEnabled = SharePreferenceUtil.isRemoteVoiceOn();
        voiceCheckBox.setChecked(voiceEnabled);
        vibratorCheckBox.setChecked(vibrateEnabled);
        // Listeners are attached after setChecked, so restoring the saved state does not trigger
        // onCheckedChanged and write the same values back.
        voiceCheckBox.setOnCheckedChangeListener(this);
        vibratorCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public int getResID() {
        return R.layout.layout_remote_setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves both boxes and picks the preference by view id; any other id is
        // ignored.
        switch (buttonView.getId()) {
            case R.id.cb_remote_setting_voice:
                SharePreferenceUtil.setRemoteVoiceOn(isChecked);
                break;
            case R.id.cb_remote_setting_vibrator:
                SharePreferenceUtil.setRemoteVibrateOn(isChecked);
                break;
            default:
                break;

        }
    }
}
