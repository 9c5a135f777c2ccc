/*
 * Receives the SMS body after SmsHandler has put it through its filter.
 */
package cn.com.dormetra.sms;

/**
 * 短信响应的回调接口
 */

public interface SmsResponseCallback
{
	void onCallbackSmsContent(String content);
}
