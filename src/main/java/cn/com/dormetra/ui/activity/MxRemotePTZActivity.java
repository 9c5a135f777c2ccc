/*
 * Remote camera screen for one contact, whose id must arrive in the "contact_id" intent extra.
 * initLayout binds views, subscribes to EventBus and resolves the contact, finishing the activity
 * if the id or contact is missing. initControls then builds the vibrator and sound feedback that
 * the direction panel and popups share. Each click plays sound and vibration according to saved
 * preferences, then either publishes a camera switch, opens the location popup, or publishes a
 * keycode, all to the contact through the push service. An EventBus callback opens a preset popup,
 * and onDestroy releases the sound pool and unsubscribes.
 */
package cn.com.dormetra.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.ui.BottomPopupView;
import cn.com.dormetra.phonecall.ui.ControlPanel;
import cn.com.dormetra.phonecall.ui.LocationPopupView;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.util.EnumMapUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MxRemotePTZActivity extends BaseActivity {

    /**
     * Set in initLayout before initControls runs; every message and popup below addresses this
     * contact's id.
     */
    private MHIContact contact;
    @BindView(R.id.cp_key_direction_group_ptz)
    ControlPanel mKeyDirectionGroupPTZ;
    private Vibrator vibrator;
    private SoundPool soundPool;
    private int soundId;
    private  View setLocationButton;

    @Override
    public void initLayout() {
        super.initLayout();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ActionBar kitActionBar = getActionBar();
        final Intent intent = getIntent();
        // A missing extra yields -1, so any absent, zero or negative id ends the activity before
        // the contact lookup.
        final long contactIdPTZ = intent.getLongExtra("contact_id", -1);
        if (contactIdPTZ <= 0) {
            finish();
            return;
        }
        contact = MHCore.getInstance().getContactService().getContact(contactIdPTZ);
        if (contact == null) {
            finish();
            return;
        }
        if (kitActionBar != null) {
            kitActionBar.setTitle("调整摄像头");
        }
        // Reached only with a non-null contact, which initControls needs for contact.getId().
        initControls();


    }

    private void initControls() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        setLocationButton = findViewById(R.id.btn_set_location);
        // SoundPool.Builder exists only from Lollipop on; older devices use the deprecated
        // constructor. Both allow up to 10 streams on the system stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
        // The same soundPool and soundId are handed to the control panel and the popups, so every
        // one of them plays this one sample through a single pool that onDestroy releases.
        soundId = soundPool.load(this, com.telvilix.mhapp.R.raw.voice_start, 1);
        mKeyDirectionGroupPTZ.setContactId(contact.getId());
        mKeyDirectionGroupPTZ.setRemoteConfigure(vibrator, soundPool, soundId, ControlPanel.ControlModeEnum.PTZ);
        // The location button shows only when the runtime flag does not disable location setting.
        WidgetUtil.setVisible(setLocationButton, !MHAppRuntimeInfo.isLocationSettingDisabled());
    }

    @Override
    public int getResID() {
        return R.layout.activity_mx_remote_ptz;
    }

    @OnClick({R.id.btn_change_camera_front, R.id.btn_change_camera_behind, R.id.iv_key_zoom_reduce, R.id.iv_key_zoom_increase, R.id.btn_set_location, R.id.btn_menu})
    public void onClick(View view) {
        // -1 marks a click that needs no keycode; only the zoom and menu cases overwrite it with a
        // positive value.
        int mKeycode = -1;
        // Feedback happens before the switch, so every bound button sounds and vibrates per the
        // saved preferences even when it sends nothing.
        boolean vibrateEnabled = SharePreferenceUtil.isRemoteVibrateOn();
        if (SharePreferenceUtil.isRemoteVoiceOn()) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
        if (vibrateEnabled) {
            vibrator.vibrate(60);
        }
        switch (view.getId()) {
            // The front button sends cameraType CAMERA (1) and the behind button sends HDMI (0),
            // as registered in the CameraType enum.
            case R.id.btn_change_camera_front:
                JsonObject frontCam = new JsonObject();
                frontCam.addProperty("cameraType", CameraType.CAMERA.getValue());
                MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, contact.getId(), frontCam);
                break;
            case R.id.btn_change_camera_behind:
                JsonObject behindCam = new JsonObject();
                behindCam.addProperty("cameraType", CameraType.HDMI.getValue());
                MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, contact.getId(), behindCam);
                break;
            case R.id.iv_key_zoom_reduce:
                mKeycode = 140;
                break;
            case R.id.iv_key_zoom_increase:
                mKeycode = 139;
                break;
            case R.id.btn_set_location:
                new LocationPopupView(this, contact.getId(), true).show(vibrator, soundPool, soundId);
                break;
            case R.id.btn_menu:
                mKeycode = 82;
                break;
            default:
                break;
        }
        // Example: zoom increase sets mKeycode to 139, so a map {"keycode": "139"} is published to
        // the contact; camera and location clicks leave -1 and skip this.
        if (mKeycode > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("keycode", String.valueOf(mKeycode));
            MHCore.getInstance().getPushService().publishOnline(IMHPushService.P2PMessage.MX_BOX_PHONE_REMOTE, contact.getId(), params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool stays null when initLayout finished early before initControls, so the check
        // keeps onDestroy working in that case.
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool = null;
        }
        // Matches the register call in initLayout, which runs even when the activity then finishes
        // early.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 调用预置位EventBus的回调
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ControlPanel.MessageEventBack messageEvent) {
        // Every MessageEventBack posted to EventBus opens a JUMPTO preset popup on the main
        // thread; the event's contents are not read.
        new BottomPopupView(this, contact.getId(), RemotePTZEnum.JUMPTO).show(vibrator, soundPool, soundId);
    }

    /**
     * Tells the bottom popup which mode to open in; this activity uses only JUMPTO.
     */
    public enum RemotePTZEnum {
        SETPTZ, JUMPTO;
    }

    public enum CameraType {
        HDMI(0), CAMERA(1);

        /**
         * Each constant stores its integer through EnumMapUtil; getValue reads it back and casts
         * to Integer, relying on the int registered here.
         */
        CameraType(int i) {
            EnumMapUtil.register(this, i);
        }

        public int getValue() {
            return (Integer) EnumMapUtil.getValue(this);
        }
    }

}
