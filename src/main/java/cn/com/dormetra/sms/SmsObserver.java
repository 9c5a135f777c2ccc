package cn.com.dormetra.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.telvilix.mhsdk.util.MxLog;

/**
 * 短信数据库观察者：收件箱有变化时读出最新一条短信，交给SmsHandler（消息1001，[发送者, 内容]）回调给调用者。
 */
public class SmsObserver extends ContentObserver
{
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

	private final Activity activity;
	private final SmsHandler handler;

	public SmsObserver(Activity activity, SmsResponseCallback callback)
	{
		this(activity, new SmsHandler(callback));
	}

	private SmsObserver(Activity activity, SmsHandler handler)
	{
		super(handler);
		this.activity = activity;
		this.handler = handler;
	}

	public void register()
	{
		activity.getContentResolver().registerContentObserver(SMS_URI, true, this);
	}

	public void unregister()
	{
		activity.getContentResolver().unregisterContentObserver(this);
	}

	/**
	 * Reading the inbox needs READ_SMS; without it, or without a message, nothing is sent.
	 */
	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		Cursor cursor = null;
		try
		{
			cursor = activity.getContentResolver().query(SMS_INBOX_URI,
					new String[]{"address", "body"}, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst())
			{
				String sender = cursor.getString(cursor.getColumnIndex("address"));
				String content = cursor.getString(cursor.getColumnIndex("body"));
				handler.obtainMessage(1001, new String[]{sender, content}).sendToTarget();
			}
		}
		catch (Exception e)
		{
			MxLog.warnObjects("read sms failed", e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
}
