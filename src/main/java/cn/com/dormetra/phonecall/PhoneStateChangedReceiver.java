/*
 * Keeps conference media out of the way of ordinary phone calls. When the telephony state turns to
 * ringing during a conference, the current call on getLc2() is paused, or ended if pausing fails;
 * back at idle, that call is resumed if it still exists. Every broadcast also reports to
 * LinphoneManager whether the phone is idle.
 */
package cn.com.dormetra.phonecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.conf.IMHConferenceService;
import com.telvilix.mhsdk.util.MxLog;

import java.util.Arrays;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;

public class PhoneStateChangedReceiver extends BroadcastReceiver {
	/**
	 * Static, so the call paused on ringing is still known when a later idle broadcast arrives.
	 */
	private static LinphoneCall pausedCall;
	IMHConferenceService conferenceService = MHCore.getInstance ().getConferenceService ();

	@Override
	public void onReceive(Context context, Intent intent) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = tm.getCallState();

		switch (callState) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (conferenceService.getCurrentConference () != null) {
					pausedCall = LinphoneManager.getLc2().getCurrentCall();

					boolean result = LinphoneManager.getLc2().pauseCall(pausedCall);
					MxLog.infoObjects ("暂停会议" ,result);
					if (!result){
						// A call that cannot be paused is ended and not remembered, so idle has
						// nothing to resume.
						LinphoneManager.getLc2().terminateCall(pausedCall);
						pausedCall = null;
					}
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 接听
				break;
			case TelephonyManager.CALL_STATE_IDLE:// 空闲
				if (pausedCall != null) {
					LinphoneCall[] calls = LinphoneManager.getLc2().getCalls();
					MxLog.infoObjects ( (Object[]) calls);
					// The call may have ended in the meantime, so it is resumed only if getCalls()
					// still lists it; pausedCall is cleared either way.
					if (Arrays.asList(calls).contains(pausedCall)) {
						boolean resume = LinphoneManager.getLc2().resumeCall(pausedCall);
						MxLog.infoObjects ("恢复会议" ,resume);
						if (!resume){
							LinphoneManager.getLc2().terminateCall(pausedCall);
						}
					}
					pausedCall = null;
				}
				break;
		}
		boolean GSMIdle;
		if (callState == TelephonyManager.CALL_STATE_IDLE){
			GSMIdle = true;
		}else {
			GSMIdle = false;
		}
		LinphoneManager.setGsmIdle(GSMIdle);

	}
}
