/*
 * Empty public class in the UI constants package; its body declares nothing.
 */
package cn.com.dormetra.ui.consts;

public class EditType
{
}
