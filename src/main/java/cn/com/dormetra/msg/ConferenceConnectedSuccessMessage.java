/*
 * Empty message type with no fields or methods, so only its class identity can carry meaning.
 */
package cn.com.dormetra.msg;

public class ConferenceConnectedSuccessMessage {

}
