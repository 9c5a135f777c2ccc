/*
 * Carries a fragment reference and two flags, both false unless set.
 */
package cn.com.dormetra.msg;

import cn.com.dormetra.conference.fragment.ConferenceScreenFragment;

/**全屏时事件
 * 
 * 
 */
public class MessageEventFullScreenInfo {

    public ConferenceScreenFragment fragment;
	public boolean fullScreen=false;
	public boolean visible=false;

}
