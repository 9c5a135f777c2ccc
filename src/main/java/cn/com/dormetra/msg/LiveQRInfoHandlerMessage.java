package cn.com.dormetra.msg;

/**直播二维码信息的回复
 *
 * The three values come as sent in the push reply and may be null.
 */
public class LiveQRInfoHandlerMessage {

	public final String result;
	public final String state;
	public final String content;

	public LiveQRInfoHandlerMessage(String result, String state, String content) {
		this.result = result;
		this.state = state;
		this.content = content;
	}
}
