package cn.com.dormetra.ui.activity;

import android.content.Intent;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 呼叫 in a group's session screen asks the conference secretary; 呼叫全体成员参会 starts the group's
 * conference on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfSecretaryTest extends LoggedInApp {

    @Test
    public void callInAGroupsSessionAsksTheSecretaryAndCallsAllMembers() throws Exception {
        SessionActivity session = openGroupSession("3001");
        assertTrue(shadowOf(session).clickMenuItem(1));
        Intent ask = shadowOf(session).getNextStartedActivity();
        ConfSecretaryActivity secretary = Robolectric.buildActivity(ConfSecretaryActivity.class, ask).setup().visible().get();
        secretary.findViewById(R.id.secret_model_call_all_member_conf_layout).performClick();
        assertTrue(secretary.isFinishing());
        shadowOf(session).receiveResult(ask, shadowOf(secretary).getResultCode(), shadowOf(secretary).getResultIntent());

        assertTrue(LoginActivityTest.waitFor(() -> {
            IMHConference conf = MHCore.getInstance().getConferenceService().getCurrentConference();
            return conf != null && conf.isStarted() && "3001".equals(conf.getSession().getGroupId());
        }));
    }
}
