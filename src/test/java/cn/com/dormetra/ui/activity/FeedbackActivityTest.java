package cn.com.dormetra.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.ui.entity.FeedBackModel;
import cn.com.dormetra.util.UpLoadLogUtil;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.network.http.MHIExecuteResult;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 意见反馈 on Wi-Fi: each feedback sent is filed on the server stand-in, and the logs are then
 * uploaded to each pending feedback once, in order; 查看反馈 follows the HTTPS setting.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void twoFeedbacksGetTheirLogsOnceEach() throws Exception {
        server = LoginActivityTest.startServerForApp();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        for (String content : new String[]{"视频卡顿", "声音断续"}) {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText(content);
            feedback.findViewById(R.id.btn_feedback_submit).performClick();
        }
        // the main thread runs as on a device, at once, while the uploads go on
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
        }
        // the feedbacks as their sender sees them (我的反馈), each with its attachments
        SecondAccount myOtherDevice = new SecondAccount(server, 1001, "13800000001");
        String[] mine = new String[1];
        assertTrue(LoginActivityTest.waitFor(() -> {
            mine[0] = myOtherDevice.request("/feedbackWeb", null);
            return mine[0].contains("声音断续") && !mine[0].contains("附件 0<") && UpLoadLogUtil.pendingFeedbacks.isEmpty();
        }));
        assertTrue(mine[0], mine[0].contains("视频卡顿"));
        assertEquals(mine[0], 2, mine[0].split("附件 1<").length - 1);

        // logs for a feedback the server does not know are sent once, not over and over
        LogUploads uploads = new LogUploads();
        MHCore.getInstance().getEventBus().register(uploads);
        FeedBackModel unknown = new FeedBackModel();
        unknown.setContent("no-such-feedback");
        UpLoadLogUtil.pendingFeedbacks.add(unknown);
        UpLoadLogUtil.getInstance().uploadLogs();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
        }
        MHCore.getInstance().getEventBus().unregister(uploads);
        assertEquals(1, uploads.count.get());

        // with HTTPS on, 查看反馈 sends the Authorization header over https
        System.setProperty("mx.feedbackHost", "127.0.0.1:" + server.getHttpPort());
        MHConstants.setHttpsEnabled(true);
        CheckFeedBackActivity check = Robolectric.buildActivity(CheckFeedBackActivity.class).setup().get();
        MHConstants.setHttpsEnabled(false);
        WebView page = (WebView) ((ViewGroup) check.findViewById(R.id.webview_check_feedback)).getChildAt(0);
        assertEquals("https://127.0.0.1:" + server.getHttpPort() + "/feedbackWeb", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Counts the log uploads answered by the server.
     */
    public static class LogUploads {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onResult(MHIExecuteResult result) {
            if (result.getResponse() != null && result.getResponse().request().url().encodedPath().endsWith("/upload/log")) {
                count.incrementAndGet();
            }
        }
    }
}
