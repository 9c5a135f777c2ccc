package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.im.ChatContentImAudio;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.SessionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PTT key of a DSJ device (the model is set, and its storage mounted, before the application
 * starts, which then registers the key): pressing it opens the talk screen, which records; releasing it writes the
 * recording as an audio chat log into the session of the first joined group that the 群组 tab
 * lists, every time, and that session's screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PttIMActivityTest.DsjApplication.class)
public class PttIMActivityTest {

    public static class DsjApplication extends PhoneCallApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setModel("DSJ-A8");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void pttKeyRecordsIntoTheGroupSession() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getGroupService().getCachedGroups().size() == 6));

        PhoneCallApplication app = (PhoneCallApplication) RuntimeEnvironment.getApplication();
        for (int press = 0; press < 2; press++) {
            // a device up for longer than the key's 1 s debounce
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            app.sendBroadcast(new Intent("zzx_action_down_keycode_volume_up"));
            ShadowLooper.idleMainLooper();
            Intent started;
            do {
                started = shadowOf(app).getNextStartedActivity();
            } while (started != null && !started.getComponent().getClassName().equals(PttIMActivity.class.getName()));
            assertNotNull(started);

            PttIMActivity ptt = Robolectric.buildActivity(PttIMActivity.class, started).setup().get();
            // Robolectric's recorder writes nothing: the test writes what the microphone would
            try (FileOutputStream out = new FileOutputStream(new File(ptt.getCacheDir(), "ptt.amr"))) {
                out.write("#!AMR\n".getBytes());
            }
            app.sendBroadcast(new Intent("zzx_action_up_keycode_volume_up"));
            ShadowLooper.idleMainLooper();
            assertTrue(ptt.isFinishing());
        }

        // both went to the first joined group that the 群组 tab lists
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(2).performClick();
        ListView groups = main.findViewById(R.id.lv_group);
        MHIGroup first = null;
        for (int i = 0; i < groups.getCount() && first == null; i++) {
            Object row = groups.getItemAtPosition(i);
            if (row instanceof MHIGroup && ((MHIGroup) row).isJoined() && ((MHIGroup) row).isValid()) {
                first = (MHIGroup) row;
            }
        }
        assertNotNull(first);
        Intent open = new Intent(app, SessionActivity.class).putExtra("id", SessionUtil.getSessionForGroup(first).getId());
        ListView list = Robolectric.buildActivity(SessionActivity.class, open).setup().visible().get()
                .findViewById(R.id.lv_list);
        assertTrue(list.getAdapter().getCount() >= 2);
        for (int back = 1; back <= 2; back++) {
            MHIChatLog log = (MHIChatLog) list.getAdapter().getItem(list.getAdapter().getCount() - back);
            assertTrue(log.getContent() instanceof ChatContentImAudio);
            assertEquals(6, ((ChatContentImAudio) log.getContent()).getSize());
        }
    }
}
