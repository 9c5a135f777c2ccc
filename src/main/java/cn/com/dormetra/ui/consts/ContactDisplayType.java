/*
 * Empty public class in the UI constants package, with no fields or methods.
 */
package cn.com.dormetra.ui.consts;

public class ContactDisplayType {
}
