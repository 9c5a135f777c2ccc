package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.im.ChatContentImAudio;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.MHISession;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PTT key of a DSJ device (the model is set before the application starts, which then
 * registers the key): pressing it opens the talk screen, which records; releasing it writes the
 * recording as an audio chat log into the group session, whose screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PttIMActivityTest.DsjApplication.class)
public class PttIMActivityTest {

    public static class DsjApplication extends PhoneCallApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setModel("DSJ-A8");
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
        assertTrue(LoginActivityTest.waitFor(() -> pttSessionWithAudio(false) != null));

        PhoneCallApplication app = (PhoneCallApplication) RuntimeEnvironment.getApplication();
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

        MHISession session = pttSessionWithAudio(true);
        assertNotNull(session);
        Intent open = new Intent(app, SessionActivity.class).putExtra("id", session.getId());
        ListView list = Robolectric.buildActivity(SessionActivity.class, open).setup().visible().get()
                .findViewById(R.id.lv_list);
        MHIChatLog last = (MHIChatLog) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertTrue(last.getContent() instanceof ChatContentImAudio);
        assertEquals(6, ((ChatContentImAudio) last.getContent()).getSize());
    }

    /**
     * A session of a joined group, the one whose newest log is audio when audio is asked for.
     */
    private static MHISession pttSessionWithAudio(boolean audio) {
        for (MHIGroup group : MHCore.getInstance().getGroupService().getCachedGroups()) {
            if (group.isJoined() && group.isValid()) {
                MHISession session = SessionUtil.getSessionForGroup(group);
                MHIChatLog recent = session == null ? null : session.getRecentLog();
                if (!audio || (recent != null && recent.getContent() instanceof ChatContentImAudio)) {
                    return session;
                }
            }
        }
        return null;
    }
}
