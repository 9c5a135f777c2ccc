/*
 * Robolectric tests that start a LinphoneManager on the test application before each test and
 * destroy it after. Between those two steps each test drives the manager's core, or MicManager,
 * and checks what reaches the listeners. One test follows a call from invite to its end and checks
 * the states the core reports and what it keeps afterwards. Another test covers the GSM line gate,
 * and a third covers the mic's mute factors.
 */
package org.linphone;

import android.app.Application;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreImpl;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.MicManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class LinphoneManagerTest {

    @Before
    public void setUp() {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, so the next setUp starts a new manager.
        // noSipCallWhileAGsmCallHoldsTheLine leaves its second call open when it finishes.
        LinphoneManager.destroy();
    }

    @Test
    public void endingACallTellsTheListenerAndLogsIt() {
        LinphoneCore lc = LinphoneManager.getLc();
        // This list can be checked straight after each call because the core calls its listeners
        // at once, on the calling thread.
        final List<LinphoneCall.State> states = new ArrayList<>();
        lc.addListener(new LinphoneCoreListener() {
            @Override
            public void callState(LinphoneCore core, LinphoneCall call, LinphoneCall.State state, String message) {
                states.add(state);
            }
        });

        // The display name is the text before "<", trimmed and with its quotes removed. So
        // "\"conf-42\" <sip:...>" gives "conf-42". An address with no "<" would give null.
        LinphoneCall call = lc.invite("\"conf-42\" <sip:conf-42@fs.example.org>");
        assertEquals("conf-42", call.getRemoteAddress().getDisplayName());
        assertSame(call, lc.getCurrentCall());
        assertEquals(1, lc.getCallsNb());

        // terminateCall removes the call, clears the current call, stamps the hang-up time, and
        // then tells CallEnd and CallReleased in that order. A call the core no longer holds is
        // ignored and reports nothing.
        lc.terminateCall(call);
        assertEquals(Arrays.asList(LinphoneCall.State.OutgoingInit, LinphoneCall.State.CallEnd,
                LinphoneCall.State.CallReleased), states);
        assertEquals(0, lc.getCallsNb());
        assertNull(lc.getCurrentCall());
        // The core's call log reports Aborted for every call.
        assertEquals(LinphoneCallLog.CallStatus.Aborted, call.getCallLog().getStatus());
        // hangupTime is set from SystemClock.elapsedRealtime() only when terminateCall ends the
        // call.
        assertTrue(call.getHangupTime() > 0);
    }

    @Test
    public void noSipCallWhileAGsmCallHoldsTheLine() {
        LinphoneManager.setGsmIdle(false);
        assertNull(LinphoneManager.getLc().invite("sip:conf-1@fs.example.org"));
        LinphoneManager.setGsmIdle(true);
        // The same invite succeeds once the GSM line is idle again, so the refusal lasts only
        // while the line is busy.
        assertNotNull(LinphoneManager.getLc().invite("sip:conf-1@fs.example.org"));
    }

    @Test
    public void micStaysMutedWhileAFactorHoldsItAndStatusListenerIsTold() {
        try {
            // All tests run in one JVM, so an earlier test may already have set the type. The
            // AssertionError is then swallowed, and the test goes on with whatever type was set.
            MHConstants.setDeviceType(MHConstants.DeviceType.APP);
        } catch (AssertionError alreadySet) {
            // set once per process
        }
        final List<Boolean> told = new ArrayList<>();
        // StatusListeners sit in a static list that core destroy does not clear, so this listener
        // stays registered after the test.
        LinphoneCoreImpl.addListener(new StatusListener() {
            @Override
            public void muteChange(boolean isMute) {
                told.add(isMute);
            }

            @Override
            public void muteHDMIINChange(boolean isMute) {
            }
        });

        MicManager.muteMic(true, "*conf");
        MicManager.muteMic(true, MicManager.FACTOR_BY_USER);
        assertTrue(MicManager.isMute());
        // a choice of the user drops the "*" factors, so the user's unmute frees the mic
        MicManager.muteMic(false, MicManager.FACTOR_BY_USER);
        // Each of the three calls reaches the listener, including the second mute while the mic is
        // already muted. That is why true appears twice.
        assertEquals(Arrays.asList(true, true, false), told);
        assertFalse(MicManager.isMute());
    }
}
