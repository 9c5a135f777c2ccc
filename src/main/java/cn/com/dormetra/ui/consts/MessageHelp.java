/*
 * Empty public class in the UI constants package; it holds no members.
 */
package cn.com.dormetra.ui.consts;

public class MessageHelp {
}
