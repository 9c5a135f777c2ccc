/*
 * Receives SMS data posted as a message and passes the body to a callback. Only what == 1001 with
 * a two-element String[] of sender and content is handled. The body goes through the filter, which
 * defaults to DefaultSmsFilter and so passes unchanged, before onCallbackSmsContent gets it.
 */
package cn.com.dormetra.sms;

import android.os.Handler;
import android.os.Message;

/**
 *
 * 用于接收广播回调信息的handler
 */
public class SmsHandler extends Handler
{
	private SmsResponseCallback callback;
	private SmsFilter filter;
	public SmsHandler(SmsResponseCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 1001)
		{
			String[] smsInfo = (String[]) msg.obj;
			// Messages with a null array, a length other than two, or no callback are ignored
			// without notice.
			if (null != smsInfo && smsInfo.length == 2 && null != callback)
			{
				String sender = smsInfo[0];
				String smsContent = smsInfo[1];

				//收到短信内容后，调用onCallbackSmsContent()通知调用者
				if (null == filter)
				{
					filter = new DefaultSmsFilter();
				}
				String result = filter.filterContent(sender, smsContent);
				callback.onCallbackSmsContent(result);
            }
		}
	}
}
