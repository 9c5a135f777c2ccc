/*
 * Adds nothing to WXCallbackActivity; all WeChat callback behavior is inherited from it.
 */
package cn.com.dormetra.phonecall.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{
}
