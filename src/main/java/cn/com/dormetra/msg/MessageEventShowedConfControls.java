package cn.com.dormetra.msg;

/**会议控制栏下方会透传一次事件
 * 同时关闭会中时，也会收到该事件
 * 
 * 
 */
public class MessageEventShowedConfControls {

}
