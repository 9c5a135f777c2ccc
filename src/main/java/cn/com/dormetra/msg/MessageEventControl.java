/*
 * Mutable holder for one flag, set directly through the public field.
 */
package cn.com.dormetra.msg;

/**启用会议控制栏
 * 
 * 
 */
public class MessageEventControl {

	public boolean enabled;
	
}
