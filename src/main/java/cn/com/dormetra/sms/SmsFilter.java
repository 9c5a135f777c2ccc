/*
 * Lets a caller rewrite an SMS body, given its sender number, before it is delivered.
 */
package cn.com.dormetra.sms;

/**
 * 短信内容过滤器
 *
 */
public interface SmsFilter
{
	String filterContent(String number,String content);
}
