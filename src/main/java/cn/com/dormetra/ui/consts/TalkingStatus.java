/*
 * Empty public class in the UI constants package; nothing is declared inside it.
 */
package cn.com.dormetra.ui.consts;

public class TalkingStatus {
}
