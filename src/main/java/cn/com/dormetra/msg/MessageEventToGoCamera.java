package cn.com.dormetra.msg;

/**跳转至指定摄像头
 * 
 * 
 */
public class MessageEventToGoCamera {
	private String cameraNum;

	/**
	 * Returns the cameraNum field under an id-style name.
	 */
	public String getCameraId() {
		return cameraNum;
	}
}
