package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.util.CallUtil;
import cn.com.dormetra.util.ConfTips;
import cn.com.dormetra.util.Constants;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.google.gson.JsonObject;
import com.telvilix.mhapp.conference.controller.ConferencePhoneDetailFragment;
import com.telvilix.mhapp.conference.controller.ConferencePhoneMainFragment;
import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.record.HistoryRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A held consultation's 回拨 calls its lawyer and opens the call's screen.
 * Calling a contact: its detail shows its photo full screen, and its "发消息" opens the session
 * screen, whose "呼叫" starts the conference on the server stand-in; the session screen shows the
 * calling screen, then the conference screen over the chat, with the ringing callee being invited
 * and my name and photo in my small view, whose 邀请 adds the contacts picked,
 * whose 全屏 hides its controls, which shows a member's 举手, and whose 挂断 ends it, leaving the
 * call's record with its duration in the session's log; a call that the callee declines ends as a
 * failed call. A call in the 法律咨询 group's session is a consultation, which the history then
 * lists; there a member locked on the main screen stays after it leaves and is called again, until
 * it declines, my name shows in my cell of the member grid, whose 主席 mark leaves my photo seen, and
 * my box there is controlled until control stops, then hung up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConferenceCallTest {

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void callsShowTheConferenceScreenAndLeaveRecords() throws Exception {
        server = LoginActivityTest.startServerForApp();
        Robolectric.buildService(LinphoneService.class).create();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getGroupService().getCachedGroups().size() == 6));

        // 我的 → 历史记录: the held consultation's 回拨 calls its lawyer, while online, and opens
        // the call's screen
        SecondAccount lawyer = new SecondAccount(server, 1003, "13800000003");
        lawyer.listen();
        HistoryRecordActivity records = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        ListView recordList = (ListView) records.findViewById(R.id.lv_list);
        // The array lets the lambda keep the row it found; -1 means the record has not shown yet.
        final int[] row = {-1};
        assertTrue(LoginActivityTest.waitFor(() -> {
            for (int i = 0; i < recordList.getAdapter().getCount(); i++) {
                // If more than one row has this op number, the last one wins. waitFor repeats the
                // scan until the list holds it.
                row[0] = "OP9001".equals(((HistoryRecord) recordList.getAdapter().getItem(i)).getOpNumber()) ? i : row[0];
            }
            return row[0] >= 0;
        }));
        recordList.performItemClick(null, row[0], row[0]);
        AdvisoryDetatilActivity record = Robolectric.buildActivity(AdvisoryDetatilActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().visible().get();
        assertTrue(LoginActivityTest.waitFor(() -> "13800000003".contentEquals(
                ((TextView) record.findViewById(R.id.text_name_phone)).getText())));
        record.findViewById(R.id.rl_advisory_recall).performClick();
        assertTrue(LoginActivityTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否回拨至律师处".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The handler runs on the thread that posts the conference-created event. It holds that
        // thread for up to 20 × 50 ms = 1 s, or less once the conference has started.
        BusyMainThread busy = new BusyMainThread();
        EventBus.getDefault().register(busy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The started intent is only there after the clock has run, so it is waited for, not read
        // at once.
        Intent recall = waitForStarted(record);
        // Unregistered here, so later calls in this test are not held up.
        EventBus.getDefault().unregister(busy);
        assertEquals(SessionActivity.class.getName(), recall.getComponent().getClassName());
        // The recall screen must be bound to the conference that the 回拨 just created, not to some
        // other id.
        assertEquals(MHCore.getInstance().getConferenceService().getCurrentConference().getId(),
                recall.getStringExtra("conferenceId"));
        SessionActivity lawyerCall = Robolectric.buildActivity(SessionActivity.class, recall).setup().visible().get();
        // The conference screen only appears after the SDK's notify ticks, so the clock must move
        // while waiting.
        assertTrue(waitWithClock(() -> lawyerCall.findViewById(R.id.conf_screen_fragment_pager) != null));
        lawyerCall.findViewById(R.id.btnCcHangup).performClick();
        assertTrue(waitWithClock(() -> !MHCore.getInstance().getConferenceService().isInConf()));

        // Contact 1002 must be cached before its detail screen is built; this waits up to 5000 ms
        // for it.
        assertNotNull(MHCore.getInstance().getContactService().getContactWithTimeout(1002, 5000));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact_id", 1002L);
        ContactDetailActivity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().visible().get();
        // the photo opens full screen
        contact.findViewById(R.id.iv_contact_photo).performClick();
        assertFalse(Robolectric.buildActivity(AvatarImageActivity.class, shadowOf(contact).getNextStartedActivity())
                .setup().get().isFinishing());
        assertTrue(shadowOf(contact).clickMenuItem(1));
        Intent chat = shadowOf(contact).getNextStartedActivity();
        SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().visible().get();
        assertTrue(shadowOf(screen).clickMenuItem(1));
        // the calling screen, then the conference screen once the call connects
        assertTrue(LoginActivityTest.waitFor(() -> screen.findViewById(R.id.layoutConfControlButtonsContainer) != null));
        assertTrue(waitWithClock(() -> screen.findViewById(R.id.conf_screen_fragment_pager) != null));
        final IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
        assertTrue(conf.isStarted());
        assertTrue(LoginActivityTest.waitFor(() -> logRows(screen).contains("[视频呼叫中]")));
        // 1002, called and still ringing, is being invited
        assertTrue(waitWithClock(() -> conf.getMemberByUserId(1002).getMemberId() >= 0));
        assertEquals(IMHParticipant.CallStatus.INVITING, conf.getMemberByUserId(1002).getCallStatus());

        // 邀请: the contacts picked are added to the conference
        screen.findViewById(R.id.btnCcInvite).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker is never built; its OK result with contact 1003 is handed straight to the
        // session screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_SELECTED_IDS, new long[]{1003L}));
        assertTrue(LoginActivityTest.waitFor(() -> {
            for (IMHParticipant member : conf.getParticipants()) {
                if (member.getContactId() == 1003L) {
                    return true;
                }
            }
            return false;
        }));

        // 全屏 hides the conference controls, and shows them again
        screen.findViewById(R.id.btnFullScreen).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layoutConfControlButtonsContainer).getVisibility());
        // Without this idle, the debounce would drop the second 全屏 click, and the controls would
        // stay hidden.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btnFullScreen).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutConfControlButtonsContainer).getVisibility());

        // 挂断 of a one-to-one call ends the conference on the server
        SecondAccount peer = new SecondAccount(server, 1002, "13800000002");
        // 1002 joins through the server, so the count reaches 2: me and 1002.
        peer.send("POST", "/conf/" + conf.getId() + "/members/join", "{\"name\":\"李华\"}");
        assertTrue(LoginActivityTest.waitFor(() -> conf.getMemberCountOfInConf() == 2));
        // its name shows above my own small view and the conference controls
        assertTrue(waitWithClock(() -> memberView(screen, ConferencePhoneMainFragment.class, 1002) != null));
        final View name = memberView(screen, ConferencePhoneMainFragment.class, 1002).findViewById(R.id.tvName);
        assertTrue(above(name, screen.findViewById(R.id.layoutSmallConfMemberContainer))
                && above(name, screen.findViewById(R.id.layoutConfControlButtonsContainer)));
        // and my own name has room in my small view beside the 主席 tag, at 320 and at 360 dp
        assertTrue(waitWithClock(() -> memberView(screen, ConferencePhoneMainFragment.class, 1001) != null));
        // These are the widths of one of five small views: 320 / 5 = 64 dp and 360 / 5 = 72 dp.
        assertTrue(nameFits(memberView(screen, ConferencePhoneMainFragment.class, 1001), 64)
                && nameFits(memberView(screen, ConferencePhoneMainFragment.class, 1001), 72));
        // and its photo is larger than the video-off mark drawn over its centre
        View photo = memberView(screen, ConferencePhoneMainFragment.class, 1001).findViewById(R.id.ivAvatar);
        // The photo's width inside its padding is compared with the indicator's layout width.
        assertTrue(photo.getWidth() - photo.getPaddingLeft() - photo.getPaddingRight() > memberView(screen,
                ConferencePhoneMainFragment.class, 1001).findViewById(R.id.ivVideoOffIndicator).getLayoutParams().width);
        // 1002's 举手 shows on the conference screen
        peer.send("PUT", "/conf/" + conf.getId() + "/aff", "{\"applyFloor\":true}");
        assertTrue(waitWithClock(() -> screen.findViewById(R.id.applyFloorLayout).getVisibility() == View.VISIBLE
                && "1".equals(((TextView) screen.findViewById(R.id.tvApplyFloorNumber)).getText().toString())));
        // a click is taken once the main loop has run since the last one (ButterKnife's debounce);
        // the call's record tells how long it lasted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.findViewById(R.id.btnCcHangup).performClick();
        // This polls the server until its reply about the conference carries "ret".
        assertTrue(LoginActivityTest.waitFor(() -> peer.send("GET", "/conf/" + conf.getId(), null).has("ret")));
        assertTrue(conf.isEnded());
        assertEquals(0, LinphoneManager.getLc2().getCallsNb());
        // (?s) lets . cross the '\n' that logRows puts between rows.
        assertTrue(waitWithClock(() -> logRows(screen).matches("(?s).*\\[视频呼叫]呼叫结束，通话[1-9]\\d*秒.*")));

        // a call that 1002 declines ends, and its record is a failed call
        assertTrue(shadowOf(screen).clickMenuItem(1));
        assertTrue(waitWithClock(() -> screen.findViewById(R.id.conf_screen_fragment_pager) != null));
        final IMHConference declined = MHCore.getInstance().getConferenceService().getCurrentConference();
        // A quit sent before ever joining is how the callee declines.
        peer.send("POST", "/conf/" + declined.getId() + "/member/quit", "{}");
        assertTrue(waitWithClock(() -> declined.isEnded() && logRows(screen).contains("[视频呼叫]对方已拒接")));
        assertEquals(0, LinphoneManager.getLc2().getCallsNb());

        // 法律咨询's call opens the session of the 法律咨询 group, whose 呼叫 calls its lawyer
        LawAdvisoryApplicationActivity advisory = Robolectric.buildActivity(LawAdvisoryApplicationActivity.class).setup().get();
        advisory.findViewById(R.id.icon_advisory_call).performClick();
        Intent groupChat = shadowOf(advisory).getNextStartedActivity();
        SessionActivity group = Robolectric.buildActivity(SessionActivity.class, groupChat).setup().visible().get();
        assertTrue(shadowOf(group).clickMenuItem(1));
        Intent ask = shadowOf(group).getNextStartedActivity();
        ConfSecretaryActivity secretary = Robolectric.buildActivity(ConfSecretaryActivity.class, ask).setup().visible().get();
        secretary.findViewById(R.id.secret_model_call_all_member_conf_layout).performClick();
        // Robolectric does not return a result by itself, so the secretary's code and intent are
        // passed to the session by hand.
        shadowOf(group).receiveResult(ask, shadowOf(secretary).getResultCode(), shadowOf(secretary).getResultIntent());
        assertTrue(waitWithClock(() -> group.findViewById(R.id.conf_screen_fragment_pager) != null));
        final String consultation = MHCore.getInstance().getConferenceService().getCurrentConference().getId();
        // a member locked on the main screen stays there once it leaves, and its 呼叫成员 tells
        // whom the conference is inviting
        lawyer.send("POST", "/conf/" + consultation + "/members/join", "{\"name\":\"王静\"}");
        assertTrue(waitWithClock(() -> memberView(group, ConferencePhoneMainFragment.class, 1003) != null));
        // the count of its members shows below the conference id
        assertTrue(above(group.findViewById(R.id.tv_showConfId), group.findViewById(R.id.tvConfOnlineNum)));
        // 锁定 keeps this member on the main screen, which is why its view is still found after it
        // quits.
        memberView(group, ConferencePhoneMainFragment.class, 1003).performClick();
        choose("锁定");
        lawyer.send("POST", "/conf/" + consultation + "/member/quit", "{}");
        assertTrue(waitWithClock(() -> !memberView(group, ConferencePhoneMainFragment.class, 1003).getParticipant().isInConf()));
        memberView(group, ConferencePhoneMainFragment.class, 1003).performClick();
        choose("呼叫成员");
        assertTrue(waitWithClock(() -> tips(group).contains("正在邀请王律师入会")));
        // and stays invited while the server's updates still have it offline
        Thread.sleep(500);
        assertEquals(IMHParticipant.CallStatus.INVITING,
                memberView(group, ConferencePhoneMainFragment.class, 1003).getParticipant().getCallStatus());
        // until it declines
        lawyer.send("POST", "/conf/" + consultation + "/member/quit", "{}");
        assertTrue(waitWithClock(() -> memberView(group, ConferencePhoneMainFragment.class, 1003).getParticipant()
                .getCallStatus() == IMHParticipant.CallStatus.NOT_IN_CONF_REJECT));

        // 控制本地 of my box in the member grid, until its 取消控制本地 tells the box control stops
        SecondAccount box = new SecondAccount(server, 2001, "20260001", "box");
        box.listen();
        box.send("POST", "/conf/" + consultation + "/members/join", "{\"name\":\"一号会议室\"}");
        ((ViewPager) group.findViewById(R.id.conf_screen_fragment_pager)).setCurrentItem(1);
        assertTrue(waitWithClock(() -> memberView(group, ConferencePhoneDetailFragment.class, 2001) != null
                && memberView(group, ConferencePhoneDetailFragment.class, 2001).getParticipant().isInConf()));
        // my name has room in my cell beside the 主席 tag and the icons, in a 3×3 page at 320 and at 360 dp
        assertTrue(nameFits(memberView(group, ConferencePhoneDetailFragment.class, 1001), 320 / 3)
                && nameFits(memberView(group, ConferencePhoneDetailFragment.class, 1001), 360 / 3));
        // the 主席's apply-floor mark on my cell leaves my photo seen
        View mark = memberView(group, ConferencePhoneDetailFragment.class, 1001).findViewById(R.id.ivApplyFloor);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Real pixels are drawn because the class runs in NATIVE graphics mode. If hiding the mark
        // leaves the centre colour unchanged, the mark does not cover it.
        int marked = centre(memberView(group, ConferencePhoneDetailFragment.class, 1001));
        mark.setVisibility(View.GONE);
        assertEquals(centre(memberView(group, ConferencePhoneDetailFragment.class, 1001)), marked);
        memberView(group, ConferencePhoneDetailFragment.class, 2001).performClick();
        choose("控制本地");
        assertTrue(waitWithClock(() -> group.findViewById(R.id.local_control_box_status).getVisibility() == View.VISIBLE));
        Thread.sleep(250);
        memberView(group, ConferencePhoneDetailFragment.class, 2001).performClick();
        choose("取消控制本地");
        JsonObject control;
        // Pushes without "command" are skipped. poll gives null after 10 s with no push, which
        // ends the loop.
        do {
            control = box.pushes.poll(10, TimeUnit.SECONDS);
        } while (control != null && !control.has("command"));
        assertEquals("CONF_CONTROL_STOP", control.get("command").getAsString());
        assertEquals(View.GONE, group.findViewById(R.id.local_control_box_status).getVisibility());
        // 挂断成员: the box hung up reads so
        memberView(group, ConferencePhoneDetailFragment.class, 2001).performClick();
        choose("挂断成员");
        assertTrue(waitWithClock(() -> "用户被挂断".contentEquals(((TextView) memberView(group,
                ConferencePhoneDetailFragment.class, 2001).findViewById(R.id.tvVideoState_small)).getText())));
        group.findViewById(R.id.btnCcHangup).performClick();
        assertTrue(waitWithClock(() -> logRows(group).contains("呼叫结束")));

        // 我的 → 历史记录 lists the consultation beside the one the server held
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_list);
        // Two rows of index 2 are expected: the one the server held and the consultation just
        // ended.
        assertTrue(LoginActivityTest.waitFor(() -> {
            int consultations = 0;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                consultations += ((HistoryRecord) list.getAdapter().getItem(i)).getIndex() == 2 ? 1 : 0;
            }
            return consultations == 2;
        }));
    }

    /**
     * Keeps the main thread busy with the call being placed until the server has answered it, or
     * for a second, as a slow phone's would be.
     */
    public static class BusyMainThread {
        @Subscribe
        public void onEvent(CallUtil.MessageEventConfCreated created) throws InterruptedException {
            // At most 20 polls of 50 ms each, so one second of waiting.
            for (int i = 0; i < 20 && !created.conference.isStarted(); i++) {
                Thread.sleep(50);
            }
        }
    }

    private static Intent waitForStarted(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The short-circuit keeps the first
        // one found instead of asking again.
        waitWithClock(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Waits while the clock moves on: the conference's watchers are told from the SDK's notify
     * thread every 50 ms of it.
     */
    static boolean waitWithClock(Callable<Boolean> condition) throws Exception {
        return LoginActivityTest.waitFor(() -> {
            // Each check moves the main looper's clock 100 ms, which is two of the SDK's 50 ms
            // notify ticks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Whether the first view is drawn wholly above the second, so that neither hides the other.
     */
    static boolean above(View upper, View lower) {
        final int[] top = new int[2];
        final int[] bottom = new int[2];
        upper.getLocationOnScreen(top);
        lower.getLocationOnScreen(bottom);
        // This uses screen coordinates, so views under different parents compare. Edges that touch
        // still count as above.
        return top[1] + upper.getHeight() <= bottom[1];
    }

    /**
     * Whether the member's name shows whole in its view laid out that many dp wide (five small
     * views share the screen's width).
     */
    static boolean nameFits(View member, int dp) {
        // Dp are turned to pixels by density and rounded; for example, 64 dp at density 1.5 is 96
        // px. The height stays as laid out.
        member.measure(View.MeasureSpec.makeMeasureSpec(Math.round(dp * member.getResources().getDisplayMetrics().density),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(member.getHeight(), View.MeasureSpec.EXACTLY));
        // Only the width changes: left, top and bottom stay, so the name's text layout is built
        // again for the new width.
        member.layout(member.getLeft(), member.getTop(), member.getLeft() + member.getMeasuredWidth(), member.getBottom());
        Layout name = ((TextView) member.findViewById(R.id.tvName)).getLayout();
        // A name cut short shows its ellipsis on its last line; a count of 0 there means it shows
        // whole.
        return name.getEllipsisCount(name.getLineCount() - 1) == 0;
    }

    /**
     * The colour that the view draws at its centre.
     */
    private static int centre(View view) {
        // The view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // A 200 × 100 view is read at pixel (100, 50).
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * The view of the user's member on the conference screen's page, if it shows one.
     */
    static MHMemberView memberView(Activity screen, Class<?> page, long uid) {
        // Only the first fragment of the page's class is searched. If it has no view for the user,
        // the result is null even when another such fragment has one.
        for (Fragment conference : screen.getFragmentManager().getFragments()) {
            for (Fragment shown : conference.getChildFragmentManager().getFragments()) {
                if (page.isInstance(shown)) {
                    return memberView(shown.getView(), uid);
                }
            }
        }
        return null;
    }

    private static MHMemberView memberView(View view, long uid) {
        // Only a visible member view whose participant's contact id is the uid matches; views with
        // no participant are passed over.
        if (view instanceof MHMemberView && view.getVisibility() == View.VISIBLE
                && ((MHMemberView) view).getParticipant() != null
                && ((MHMemberView) view).getParticipant().getContactId() == uid) {
            return (MHMemberView) view;
        }
        // The search is depth-first, in child order, so the first match wins. Views that are not
        // groups end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MHMemberView found = memberView(((ViewGroup) view).getChildAt(i), uid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Chooses the item of the member menu shown last.
     */
    static void choose(String item) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Items are matched by their exact text.
        menu.clickOnItem(java.util.Arrays.asList(menu.getItems()).indexOf(item));
    }

    /**
     * The notices the conference screen shows.
     */
    static String tips(Activity screen) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.mConfTips);
        StringBuilder tips = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            tips.append(((ConfTips) grid.getAdapter().getItem(i)).getContent()).append('\n');
        }
        return tips.toString();
    }

    /**
     * The texts of the rows in the session's chat log.
     */
    static String logRows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        StringBuilder rows = new StringBuilder();
        // With no chat log yet the text is empty, so waits on it just repeat. Rows are built
        // fresh, so rows off screen are read too.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append('\n');
        }
        return rows.toString();
    }
}
