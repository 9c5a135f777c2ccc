/*
 * Groups marker event classes for the conference screen. All but one are empty; the PC layout
 * event holds one flag, set in its constructor and read through getEnabled.
 */
package cn.com.dormetra.msg;

/**
 * 会议界面的消息
 * 
 */
public class ConferenceMsg {

	/**
	 * 会中累表
	 */
	public static class MessageEventMemberFilter {
	}

	/**
	 * PPT翻页
	 * 
	 */
	public static class MessageEventPPTChanged {
	}

	/**
	 * 分割改变
	 * 
	 */
	public static class MessageEventLayoutChanged {
	}

	/**
	 * PC视频窗口改变
	 * 
	 */
	public static class MessageEventLayoutChanged4Pc {

		boolean enabled;

		public MessageEventLayoutChanged4Pc(boolean isFull) {
			this.enabled = isFull;
		}

		public boolean getEnabled() {
			return enabled;
		}
	}

}
