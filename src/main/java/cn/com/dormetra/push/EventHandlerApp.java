/*
 * Turns two kinds of push message into EventBus events. A recording-state message becomes a
 * ConferenceCommonMainFragment.RecordState, and a live QR info response becomes a
 * LiveQRInfoHandlerMessage. Each handler is created as a field of the single EventHandlerApp
 * instance, and subscribers on the default EventBus receive what they post.
 */
package cn.com.dormetra.push;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.msg.LiveQRInfoHandlerMessage;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.newtork.push.IMHPushService;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * app相关的消息
 *
 */

public class EventHandlerApp
{

	/**
	 * Holder-class singleton: the JVM creates the instance on the first getInstance call, and
	 * class loading makes that creation thread-safe.
	 */
	private static class SingletonInstance {
		private static final EventHandlerApp instance = new EventHandlerApp();
	}

	public static EventHandlerApp getInstance() {
		return SingletonInstance.instance;
	}

	/**
	 * Private, so getInstance gives the only instance.
	 */
	private EventHandlerApp() {}

	public void init() {

	}

	RecordInstructHandler recordInstructHandler = new RecordInstructHandler();
	private class RecordInstructHandler extends MHIPushMessageHandler.MHPushMessageHandler
	{
		RecordInstructHandler()
		{
			// Handles pushes whose type string is "mx.box.record.state.to.instruct".
			super("mx.box.record.state.to.instruct");
		}

		/**
		 * synchronized on this handler object, so deliveries to this handler run one at a time.
		 */
		@Override
		public synchronized void onMessageReceived(String dm_type, JsonObject dm_msg, String dm_ext)
		{
			String state = GsonUtil.getString(dm_msg, "state");
			// The "state" field arrives as a string and must hold a decimal integer, because
			// RecordState takes an int.
			ConferenceCommonMainFragment.RecordState recordState = new ConferenceCommonMainFragment.RecordState(Integer.parseInt(state));
			EventBus.getDefault().post(recordState);
		}
	}

	LiveQRInfoHandler liveQRInfoHandler = new LiveQRInfoHandler();

	private class LiveQRInfoHandler extends MHIPushMessageHandler.MHPushMessageHandler
	{
		LiveQRInfoHandler()
		{
			// Takes its message type from the SDK's P2PMessage enum instead of a literal string.
			super(IMHPushService.P2PMessage.MX_REMOTE_LIVEQRINFO_RESPONSE.name);
		}

		@Override
		public synchronized void onMessageReceived(String dm_type, JsonObject dm_msg, String dm_ext)
		{
			String result = GsonUtil.getString(dm_msg, "result");
			String state = GsonUtil.getString(dm_msg, "state");
			String content = GsonUtil.getString(dm_msg, "content");
			// The result, state and content strings are passed to the event unchanged.
			LiveQRInfoHandlerMessage liveQRInfoHandlerMessage = new LiveQRInfoHandlerMessage(result, state, content);
			EventBus.getDefault().post(liveQRInfoHandlerMessage);
		}
	}
}
