/*
 * Drives one approval flow against the local PlatformServer that LoggedInApp starts. A second
 * logged-in account (1002) asks to add member 1003 to group "3006". The test waits until the SDK
 * holds the application in memory and has written it to its database. It then opens the
 * application from the newest row of the session with 1002, approves it from the menu, and asks
 * the server's group detail, as 1002, whether 1003 is now pending. The push connection is waited
 * for first, so the server's push about the application reaches the app.
 */
package cn.com.dormetra.ui.activity;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.group.GroupUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 李华's application to invite 王静 into my real-name group is a row in my session with 李华, which
 * opens the application; 批准 invites 王静.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteApplicationTest extends LoggedInApp {

    @Test
    public void applicationRowIsApprovedFromTheSession() throws Exception {
        openGroupSession("3006");
        waitForPushConnection();
        SecondAccount lihua = new SecondAccount(server, 1002, "13800000002");
        lihua.post("/group/authadd/members", "{\"groupid\":\"3006\",\"members\":[{\"id\":\"1003\"}]}");
        // the application is stored (the queued writes run a second later), so a restart keeps it
        assertTrue(LoginActivityTest.waitFor(() -> !GroupUtil.findGroup("3006").getApplications(false).isEmpty()));
        // Moves the simulated clock past the delay of the queued database writes; without this the
        // row count below would stay at zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(LoginActivityTest.waitFor(() -> storedApplications() == 1));

        GroupInviteApplicationActivity application = Robolectric.buildActivity(GroupInviteApplicationActivity.class,
                openNewestRowWithLihua()).setup().visible().get();
        // Menu item id 1 is the approve action; clickMenuItem returns false if nothing handled it.
        assertTrue(shadowOf(application).clickMenuItem(1));

        // The activity finishes once approval is done, so the server is queried only after that.
        assertTrue(LoginActivityTest.waitFor(application::isFinishing));
        JsonObject detail = lihua.post("/group/v2/display/detail", "{\"groupid\":\"3006\"}");
        assertEquals(1003, detail.getAsJsonArray("appendings").get(0).getAsJsonObject().get("id").getAsLong());
    }

    /**
     * Opens a fresh read-only handle on the SDK database each time waitFor polls, and closes it in
     * finally so that repeated polling leaves no open handles.
     */
    private static long storedApplications() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("mhsdk.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "TBL_GROUP_INVITE_APPLICATION");
        } finally {
            db.close();
        }
    }
}
