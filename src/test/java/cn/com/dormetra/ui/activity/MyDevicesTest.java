package cn.com.dormetra.ui.activity;

import android.view.KeyEvent;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.entity.RemoteBeen;
import cn.com.dormetra.util.SharePreferenceUtil;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的 → 我的设备 lists the boxes I may control; a box opens the remote, whose keys, and the zoom of
 * its camera screen, reach the box through the push connection; its settings turn the keys' sound
 * on or off.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest extends LoggedInApp {

    /**
     * 我的 tab → 我的设备.
     */
    static MyDevicesActivity openMyDevices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(4).performClick();
        main.findViewById(R.id.layout_my_devices).performClick();
        return Robolectric.buildActivity(MyDevicesActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
    }

    /**
     * The list's row of the box, or -1.
     */
    static int rowOf(ListView list, String boxId) {
        // The result is -1 until the box is listed, which the callers poll on.
        for (int i = 0; i < list.getCount(); i++) {
            if (boxId.equals(((RemoteBeen) list.getItemAtPosition(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void remoteKeyFromMyDevicesReachesTheBox() throws Exception {
        // The box logs in as account 2001. listen() collects the pushes it receives into
        // box.pushes.
        SecondAccount box = new SecondAccount(server, 2001, "20260001", "box");
        box.listen();
        MyDevicesActivity devices = openMyDevices();
        final ListView list = (ListView) devices.findViewById(R.id.lv_remote);
        // The list fills from the server asynchronously.
        assertTrue(LoginActivityTest.waitFor(() -> rowOf(list, "2001") >= 0));
        list.performItemClick(null, rowOf(list, "2001"), 0);
        MxRemoteActivity remote = Robolectric.buildActivity(MxRemoteActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().visible().get();

        remote.findViewById(R.id.iv_key_volume_increase).performClick();
        // poll returns null after 10 s, hence the assertNotNull.
        JsonObject key = box.pushes.poll(10, TimeUnit.SECONDS);
        assertNotNull(key);
        assertEquals("mx.box.phone.remote", key.get("name").getAsString());
        // The key is sent as the Android keycode in text: KEYCODE_VOLUME_UP is 24, sent as "24".
        assertEquals(String.valueOf(KeyEvent.KEYCODE_VOLUME_UP), key.get("keycode").getAsString());

        // 摄像头: the camera's zoom (ButterKnife takes the next click once the main loop has run)
        ShadowLooper.idleMainLooper();
        remote.findViewById(R.id.iv_key_ptz).performClick();
        MxRemotePTZActivity ptz = Robolectric.buildActivity(MxRemotePTZActivity.class,
                shadowOf(remote).getNextStartedActivity()).setup().visible().get();
        ptz.findViewById(R.id.iv_key_zoom_increase).performClick();
        JsonObject zoom = box.pushes.poll(10, TimeUnit.SECONDS);
        assertNotNull(zoom);
        assertEquals("139", zoom.get("keycode").getAsString());

        // 设置: the keys' sound is turned off or on
        assertTrue(shadowOf(remote).clickMenuItem(1));
        MxRemoteSettingActivity settings = Robolectric.buildActivity(MxRemoteSettingActivity.class,
                shadowOf(remote).getNextStartedActivity()).setup().visible().get();
        // The current value is read first, so the test holds whichever way the sound starts.
        boolean voice = SharePreferenceUtil.isRemoteVoiceOn();
        settings.findViewById(R.id.cb_remote_setting_voice).performClick();
        assertEquals(!voice, SharePreferenceUtil.isRemoteVoiceOn());
    }
}
