/*
 * Wraps one camera number string, readable only through getCameraNum.
 */
package cn.com.dormetra.msg;

/**跳转至指定摄像头
 * 
 * 
 */
public class MessageEventToGoCamera {
	private String cameraNum;

	public String getCameraNum() {
		return cameraNum;
	}
}
