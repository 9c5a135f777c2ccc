package com.telvilix.mhsdk.session;

import com.telvilix.mhsdk.CoreStubs;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.contact.MHIContactService;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.watch.MHThreadModeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telvilix.mhsdk.CoreStubs.swapService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * Chat logs added to a contact's session are kept in SQLite: read back from the table in time
 * order with their content, type and extension values; the session's watcher is told of each
 * one, and the last one is the session's recent log; the history pages back from the newest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatLogStoreTest {

    /**
     * A proxy of the interface: isLoggedIn true (the DB opens only then), getId 7, else
     * null / false / 0.
     */
    private static <T> T stub(Class<T> type) {
        Map<String, Object> answers = new HashMap<>();
        answers.put("isLoggedIn", true);
        answers.put("getId", 7L);
        return CoreStubs.stub(type, answers);
    }

    @Test
    public void logsAreStoredReadBackInOrderAndWatched() throws ReflectiveOperationException {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        swapService("loginService", stub(MHILoginService.class));
        swapService("contactService", stub(MHIContactService.class));
        swapService("sessionService", SessionUtil.getSessionService());

        MHISession session = SessionUtil.getSessionForContact(stub(MHIContact.class));
        assertSame(session, SessionUtil.getSession(session.getId()));

        final List<MHIChatLog> added = new ArrayList<>();
        // watchers are held weakly: this one stays referenced until removed below
        MHWatch4Session.SessionWatcher watcher = new MHWatch4Session.SimpleSessionWatcher() {
            @Override
            public void onChatLogAdded(MHISession source, MHWatch4Session.CHAT_LOG.Added event) {
                added.add(event.item);
            }
        };
        ((MHSession) session).getWatchInfo().addWatcherWithMode(watcher, MHThreadModeEnum.POSTING, 0L);

        MHChatLogService service = MHChatLogService.getInstance();
        int sysMsg = ChatContentSysMsg.systemMessage.getId();
        MHIChatLog first = service.addLog(session, 1000000L, null, new ChatContentSysMsg("第一条"), sysMsg, 11);
        MHIChatLog second = service.addLog(session, 2000000L, null, new ChatContentSysMsg("second"), sysMsg, 11);
        service.updateLogField(second, 0, 42L);
        service.markLogRead(second);

        assertEquals(2, added.size());
        assertSame(first, added.get(0));
        assertSame(second, added.get(1));
        assertSame(second, session.getRecentLog());
        session.removeWatcher(watcher);

        // the session's history as its screen reads it: a page of the newest, then the older ones
        List<MHIChatLog> logs = service.getLogsBefore(session, null, 1);
        assertEquals(1, logs.size());
        assertEquals(second.getId(), logs.get(0).getId());
        logs = service.getLogsBefore(session, logs.get(0), 10);
        assertEquals(1, logs.size());
        assertEquals(first.getId(), logs.get(0).getId());

        // a row read from the table, not the cached object
        ChatLog stored = service.getPersistence().findById(second.getId());
        assertNotSame(second, stored);
        assertEquals("second", stored.getContentText(false));
        assertEquals(sysMsg, stored.getStatus());
        assertEquals(12, stored.getType());
        assertEquals(42L, stored.getFieldValue(0));
        assertEquals(2000000L, stored.getTime().getTimeInMillis());
        assertEquals("第一条", service.getPersistence().findById(first.getId()).getContentText(false));
    }
}
