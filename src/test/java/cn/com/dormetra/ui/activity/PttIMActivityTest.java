package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.PttImQueueUtil;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PTT key of a DSJ device (the model is set, and its storage mounted, before the application
 * starts, which then registers the key): pressing it opens the talk screen, which records; releasing it writes the
 * recording as an audio chat log into the session of the first joined group that the 群组 tab
 * lists, every time, and that session's screen lists it; the recording reaches 1002 in that group
 * (one that 1002 makes with me) through the platform, and one released at once is too short to
 * send. A recording that 1002 sends to the group is listed there under 李华, downloaded and played;
 * one still queued is dropped when I press the key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PttIMActivityTest.DsjApplication.class)
public class PttIMActivityTest {

    public static class DsjApplication extends PhoneCallApplication {
        @Override
        public void onCreate() {
            // The model and storage must be set before super.onCreate, which registers the PTT
            // key. Otherwise the key broadcasts below open nothing.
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
        // The six groups the server holds for 1001 are all loaded before 1002 makes another.
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getGroupService().getCachedGroups().size() == 6));
        // 1002 makes a group with me whose name comes first in the 群组 tab
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");
        // listen() lets 1002 collect the audio pushes asserted below.
        lihua.listen();
        lihua.post("/group/create/group", "{\"name\":\"对讲组\",\"members\":[{\"id\":\"1001\"}]}");
        // The PTT key picks only a joined, valid group, so the new group must be both before any
        // press.
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getGroupService().getCachedGroups().stream()
                .anyMatch(group -> "对讲组".equals(group.getName()) && group.isJoined() && group.isValid())));

        PhoneCallApplication app = (PhoneCallApplication) RuntimeEnvironment.getApplication();
        // Presses 0 and 1 record a 6-byte file and are sent. Press 2 records an empty file and is
        // refused as too short.
        for (int press = 0; press < 3; press++) {
            // a device up for longer than the key's 1 s debounce
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            app.sendBroadcast(new Intent("zzx_action_down_keycode_volume_up"));
            ShadowLooper.idleMainLooper();
            Intent started;
            // Other activities may have been started first; they are skipped until PttIMActivity.
            do {
                started = shadowOf(app).getNextStartedActivity();
            } while (started != null && !started.getComponent().getClassName().equals(PttIMActivity.class.getName()));
            assertNotNull(started);

            PttIMActivity ptt = Robolectric.buildActivity(PttIMActivity.class, started).setup().get();
            // Robolectric's recorder writes nothing: the test writes what the microphone would
            try (FileOutputStream out = new FileOutputStream(new File(ptt.getCacheDir(), "ptt.amr"))) {
                // "#!AMR\n" is 6 bytes, the size asserted on both sent logs.
                out.write(press < 2 ? "#!AMR\n".getBytes() : new byte[0]);
            }
            app.sendBroadcast(new Intent("zzx_action_up_keycode_volume_up"));
            ShadowLooper.idleMainLooper();
            // The talk screen finishes on release whether or not the recording was sent.
            assertTrue(ptt.isFinishing());
        }
        // The latest toast comes from the empty third recording.
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        // both went to the first joined group that the 群组 tab lists
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(2).performClick();
        ListView groups = main.findViewById(R.id.lv_group);
        MHIGroup first = null;
        // This applies the PTT key's own rule, the first joined and valid group in tab order; rows
        // that are not groups are skipped.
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
        // The two newest logs are the sent recordings; the empty one was never logged.
        assertTrue(list.getAdapter().getCount() >= 2);
        for (int back = 1; back <= 2; back++) {
            // back 1 and 2 address the last and second-to-last rows.
            MHIChatLog log = (MHIChatLog) list.getAdapter().getItem(list.getAdapter().getCount() - back);
            assertTrue(log.getContent() instanceof ChatContentImAudio);
            assertEquals(6, ((ChatContentImAudio) log.getContent()).getSize());
        }

        // 1002 got both, with a url that serves what I said
        for (int sent = 0; sent < 2; sent++) {
            JsonObject push;
            // Other pushes to 1002 are skipped until an mx.im.audio arrives, each poll waiting up
            // to 10 s.
            do {
                push = lihua.pushes.poll(10, TimeUnit.SECONDS);
                assertNotNull(push);
            } while (!"mx.im.audio".equals(push.get("name").getAsString()));
            JsonObject body = push.getAsJsonObject("body");
            assertEquals(first.getId(), body.get("groupid").getAsString());
            assertEquals(1001, body.get("userid").getAsLong());
            // The url serves exactly the bytes the app recorded.
            assertEquals("#!AMR\n", lihua.request(new URL(body.get("url").getAsString()).getPath(), null));
        }

        // 1002 talks to the group: listed under 李华, downloaded and given to a player
        List<DataSource> played = new ArrayList<>();
        // Every source given to a player is recorded. Each plays 1000 ms and prepares with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // The count is taken first, so the wait below is for exactly one more row.
        int before = list.getAdapter().getCount();
        lihua.put("/ptt/" + first.getId() + "/1.amr", "#!AMR\nvoice".getBytes());
        assertTrue(LoginActivityTest.waitFor(() -> {
            // Each poll advances the looper a second so the download and play timers run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return list.getAdapter().getCount() == before + 1;
        }));
        MHIChatLog received = null;
        // The last log from 1002 is kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MHIChatLog log = (MHIChatLog) list.getAdapter().getItem(i);
            if (log.getContact() != null && log.getContact().getId() == 1002) {
                received = log;
            }
        }
        assertNotNull(received);
        assertEquals("李华", received.getContact().getDisplayName());
        String path = ((ChatContentImAudio) received.getContent()).getPath();
        assertTrue(LoginActivityTest.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return played.contains(DataSource.toDataSource(app, Uri.parse(path)));
        }));
        // The downloaded file holds the uploaded bytes unchanged.
        assertEquals("#!AMR\nvoice", new String(Files.readAllBytes(new File(path).toPath())));

        // a press drops what is queued and not played yet (the clock stands still: the queue's
        // worker, which the tick thread has run by now, is not due again)
        Thread.sleep(1100);
        lihua.put("/ptt/" + first.getId() + "/2.amr", "#!AMR\nmore".getBytes());
        // The wait ensures exactly one recording is queued and unplayed before the press.
        assertTrue(LoginActivityTest.waitFor(() -> PttImQueueUtil.getQueue().size() == 1));
        app.sendBroadcast(new Intent("zzx_action_down_keycode_volume_up"));
        // The press is handled on the main looper; right after it the queue is empty.
        ShadowLooper.idleMainLooper();
        assertTrue(PttImQueueUtil.getQueue().isEmpty());
    }
}
