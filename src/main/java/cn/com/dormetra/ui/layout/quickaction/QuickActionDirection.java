/*
 * A class with no fields or methods of its own.
 */
package cn.com.dormetra.ui.layout.quickaction;

public class QuickActionDirection {
}
