/*
 * Returns the SMS content unchanged and ignores the sender number.
 */
package cn.com.dormetra.sms;

/**
 * 默认的
 */

public class DefaultSmsFilter implements SmsFilter {
	@Override
	public String filterContent(String from, String content) {
		return content;
	}
}
