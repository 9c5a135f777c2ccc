/*
 * Empty public class in the UI constants package; it declares no members.
 */
package cn.com.dormetra.ui.consts;

public class CommonVar {
}
