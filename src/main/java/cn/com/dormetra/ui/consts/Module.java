/*
 * Empty public class in the UI constants package, declaring no fields or methods.
 */
package cn.com.dormetra.ui.consts;

public class Module {
}
