/*
 * Inherits the popupWindow field from PopupWindows and declares no members of its own.
 */
package cn.com.dormetra.ui.layout.quickaction;

public class QuickAction extends PopupWindows {
}
