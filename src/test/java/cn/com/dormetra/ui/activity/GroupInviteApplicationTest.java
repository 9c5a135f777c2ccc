package cn.com.dormetra.ui.activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        GroupInviteApplicationActivity application = Robolectric.buildActivity(GroupInviteApplicationActivity.class,
                openNewestRowWithLihua()).setup().visible().get();
        assertTrue(shadowOf(application).clickMenuItem(1));

        assertTrue(LoginActivityTest.waitFor(application::isFinishing));
        JsonObject detail = lihua.post("/group/v2/display/detail", "{\"groupid\":\"3006\"}");
        assertEquals(1003, detail.getAsJsonArray("appendings").get(0).getAsJsonObject().get("id").getAsLong());
    }
}
